package gus05.entity.gus.file.action.choose.file.filtered;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.resources.FileProvider;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * FileChooserFiltered presents a JFileChooser
 * that allows to choose a file. The file chooser is constrained to filter
 * a specific type of file. For this purpose the filter description and
 * extension have to be specified in the settings. 
 * 
 */

public class FileChooserFiltered
	    implements Entity, FileProvider
{		
	public String getName()
	{
		return("gus.file.action.choose.file.filtered");
	}

	public String getCreationDate()
	{
		return("2008.02.27");
	}	
	
	private Service fcHolder;
	private JFileChooser fc;
	
	public FileChooserFiltered() throws Exception
	{
		// The chooser comes from a holder service that FileDirChooser also uses, so the mode below
		// is set on every call and not only on the first fetch.
		fcHolder = Outside.service(this,"gus.graphic.filechooser.holder");
	}
	
	private void init()
	{
		try
		{
			if(fc == null)
				fc = (JFileChooser)fcHolder.provide();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		catch(Exception ex)
		{
			Outside.err(this, "init()", ex);
		}
	}
	
	public File getFile(String settings)
	{
		File result = null;

		init();
		
		// Settings must hold three tab-separated fields, mode, filter description and extension,
		// as in "open\tText files\ttxt". Fewer fields throw ArrayIndexOutOfBoundsException.
		String[] set = settings.split("\t");
		String dialogMode = set[0];
		String filterDescription = set[1];
		String filterExtension = set[2];

		FileNameExtensionFilter ff =
			new FileNameExtensionFilter
				(filterDescription,filterExtension);
		fc.setFileFilter(ff);
		// obtention de la selection de l'utilisateur
		int returnVal = showDialog(dialogMode);
		// The filter is removed after the dialog closes so later users of the chooser do not
		// inherit it.
		fc.setFileFilter(null);
		// traitement de la selection de l'utilisateur
		if(returnVal == JFileChooser.APPROVE_OPTION)
			result = fc.getSelectedFile();
		
		// Null when the dialog is cancelled or closed.
		return(result);
	}	
	
	/**
	 * Shows a JFileChooser dialog
	 * @param dialogMode is either "save" or "open" or any String
	 * to be shown on the dialog
	 * @return an int as in the JFileChooser itself (see JFileChooser)
	 */
	private int showDialog(String dialogMode)
	{
		int result = 0;
		if(dialogMode.equals("save"))
			result = fc.showSaveDialog(null);
		else
		if(dialogMode.equals("open"))
			result = fc.showOpenDialog(null);
		else
		{
			// Any other mode becomes the dialog title, with "OK" as the approve button.
			fc.setDialogTitle(dialogMode);
			result = fc.showDialog(null,"OK");
			// The chooser is shared, so its save and open dialogs get their own titles back.
			fc.setDialogTitle(null);
		}
		return(result);
	}
}
