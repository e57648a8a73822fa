/*
 * Shows a component in a modal dialog owned by the main frame, sized by the registered dimension,
 * which is 400 by 300 until set. Because the dialog is modal, give(component) blocks until the
 * dialog closes. give(null) disposes it, so it takes effect only when called while the dialog
 * shows, for example from an event handler inside it. filter("isVisible") reports whether the last
 * dialog is showing.
 */
package gus05.entity.gus.graphic.dialog.popup0.blocked;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Register;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * give(component) shows it in a modal dialog (of the registered "dimension") and returns when the
 * dialog closes; give(null) closes it. filter("isVisible") tells whether it is showing.
 */
public class Popup0Blocked implements Entity, Register, Give, Filter
{
	public String getName() {return "gus.graphic.dialog.popup0.blocked";}
	public String getCreationDate() {return "2026.12.17";}

	private Dimension dimension = new Dimension(400, 300);
	private JDialog dialog;

	public void register(String key, Object data) throws Exception
	{
		if(!key.equals("dimension")) throw new Exception("Unknown key: " + key);
		dimension = (Dimension)data;
	}

	public void give(Object data) throws Exception
	{
		if(data == null)
		{
			if(dialog != null) dialog.dispose();
			return;
		}
		// Each call makes a new dialog and drops the reference to the previous one.
		dialog = new JDialog((Frame)Outside.resource(this, "app.gui.frame"), true);
		dialog.getContentPane().add((JComponent)data);
		dialog.setSize(dimension);
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	public boolean filter(Object data) throws Exception
	{
		if(!"isVisible".equals(data)) throw new Exception("Unknown filter: " + data);
		return dialog != null && dialog.isVisible();
	}
}
