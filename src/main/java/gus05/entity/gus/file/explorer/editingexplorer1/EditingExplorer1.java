/*
 * Pairs a file chooser, shown as a plain panel without buttons and accepting both files and
 * folders, with the editor from gus.file.editing.editor2 in a horizontal split. Each non-null
 * change of the chooser's selected file is passed to the editor's give, so selecting a file opens
 * it. give(File) drives the same path by moving the chooser to the file's folder and selecting the
 * file. provide() reads the current selection.
 */
package gus05.entity.gus.file.explorer.editingexplorer1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JSplitPane;

/**
 * A file explorer (a file chooser used as a panel, without its buttons) beside an editor showing
 * the file selected in it. provide() gives the selected File or null; give(File) selects it.
 */
public class EditingExplorer1 implements Entity, Graphic, Provide, Give
{
	public String getName() {return "gus.file.explorer.editingexplorer1";}
	public String getCreationDate() {return "2026.12.17";}

	private Service editor = Outside.service(this, "gus.file.editing.editor2");
	private JFileChooser chooser = new JFileChooser();
	private JSplitPane split;

	public EditingExplorer1() throws Exception
	{
		chooser.setControlButtonsAreShown(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				// Errors from the editor are reported through Outside.err rather than thrown,
				// because this listener method cannot throw checked exceptions.
				try {if(e.getNewValue() != null) editor.give(e.getNewValue());}
				catch(Exception ex) {Outside.err(EditingExplorer1.this, "propertyChange(PropertyChangeEvent)", ex);}
			}
		});
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, chooser, editor.gui());
	}

	public JComponent gui() {return split;}

	public Object provide() throws Exception {return chooser.getSelectedFile();}

	public void give(Object data) throws Exception
	{
		File file = (File)data;
		if(file.getParentFile() != null) chooser.setCurrentDirectory(file.getParentFile());
		chooser.setSelectedFile(file);
	}
}
