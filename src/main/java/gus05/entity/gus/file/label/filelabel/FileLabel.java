package gus05.entity.gus.file.label.filelabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the current file's name (its path as tooltip) beside a load button. A file given here is
 * kept and shown, and listeners hear "fileChanged()"; a null (cancelled dialog) changes nothing.
 */
public class FileLabel extends DefaultSupport implements Entity, Graphic, Give, Provide
{
	public String getName() {return "gus.file.label.filelabel";}
	public String getCreationDate() {return "2026.12.17";}

	private JLabel label = new JLabel(" ");
	private JPanel panel = new JPanel(new BorderLayout());
	private File file;

	public FileLabel() throws Exception
	{
		Action load = (Action)Outside.service(this, "gus.file.action.load.filedir").transform(this);
		panel.add(new JButton(load), BorderLayout.WEST);
		panel.add(label, BorderLayout.CENTER);
	}

	public JComponent gui() {return panel;}

	public void give(Object data) throws Exception
	{
		if(data == null) return;
		file = (File)data;
		label.setText(" " + file.getName() + " ");
		label.setToolTipText(file.getAbsolutePath());
		send(this, "fileChanged()");
	}

	public Object provide() throws Exception {return file;}
}
