package gus05.entity.gus.file.action.choose.filedir;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.resources.FileProvider;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * FileDirChooser provides a file
 * which can be either a file or a directory
 */

public class FileDirChooser
	    implements Entity, FileProvider
{		
	public String getName()
	{
		return("gus.file.action.choose.filedir");
	}

	public String getCreationDate()
	{
		return("2006.06.07");
	}	
	
	private Service fcHolder;	
	private JFileChooser fc;
	
	public FileDirChooser() throws Exception
	{
		fcHolder = Outside.service(this,"gus.graphic.filechooser.holder");
	}

	private void init()
	{
		try
		{
			if(fc == null)
				fc = (JFileChooser)fcHolder.provide();
			// This is set on each call because the chooser comes from a holder service that
			// FileChooserFiltered also uses with FILES_ONLY.
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		}
		catch(Exception ex)
		{
			Outside.err(this, "init()", ex);
		}
	}
	
	/**
	 * "save" and "open" give the standard dialogs, and any other string is shown as the title.
	 * Returns null unless the user approves.
	 */
	public File getFile(String dialogMode)
	{
		File result = null;

		init();
		
		// obtention de la selection de l'utilisateur
		int returnVal = showDialog(dialogMode);
		
		// traitement de la selection de l'utilisateur
		if(returnVal == JFileChooser.APPROVE_OPTION)
			result = fc.getSelectedFile();
		
		return(result);
	}
	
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
			fc.setDialogTitle(dialogMode);
			result = fc.showDialog(null,"OK");
			// The chooser is shared, so its save and open dialogs get their own titles back.
			fc.setDialogTitle(null);
		}
		return(result);
	}
}
