package gus05.entity.gus.file.action.findnextfile;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Transform;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * FindNextFile returns the next (or previous) file with the same
 * extension in the directory of the given file
 *
 */

public class FindNextFile
	    implements Entity, Transform, Give
{
	public String getName()
	{
		return("gus.file.action.findnextfile");
	}

	public String getCreationDate()
	{
		return("2006.07.14");
	}
	
	private int inc = +1;
	private boolean repeat = true;

	/**
	 * "+" steps forward and "-" steps back, and "-" wins when both are present. With no sign the
	 * previous direction is kept. "*" turns wrapping on, and its absence turns it off.
	 */
	public void give(Object data) throws Exception
	{
		String mode = (String)data;
		if(mode.contains("+")) inc = +1;
		if(mode.contains("-")) inc = -1;
		repeat = mode.contains("*");
	}
	
	public Object transform(Object data) throws Exception
	{
		File file = (File)data;
		String extension = getFileExtension(file);
		File[] list = file.getParentFile()
						  .listFiles(new ExtensionFilter(extension));
		// Sorting is required for binarySearch. The given file is in the list, since the filter
		// compares extensions the same way, a name with no extension included.
		Arrays.sort(list);
		int index = Arrays.binarySearch(list,file);
		index += inc;
		// With three files, index 2 plus 1 gives 3, which wraps to list[0] when repeating and
		// gives null otherwise.
		if(index == list.length) return(repeat ? list[0] : null); // dernier -> +1
		if(index == -1) return(repeat ? list[list.length-1] : null); // premier -> -1
		return(list[index]);
	}
	
	private String getFileExtension(File file)
	{
		String fileName = file.getName();
		// recherche de l'extension du fichier
		String[] tab = fileName.split("\\.");
		// The extension is the last dot-separated part, lowercased. A name with no dot gives "".
		if(tab.length > 1)
			return(tab[tab.length-1].toLowerCase());
		// constat d'absence d'extension
		return(""); 
	}
	
	private class ExtensionFilter implements FileFilter
	{
		private String ext;
		ExtensionFilter(String extension){ext = extension;}
		public boolean accept(File file)
		{
			// Matching ignores case, so "A.TXT" passes for "txt". Folders are left out, as a name
			// with no extension is common among them.
			return(file.isFile() && getFileExtension(file).equals(ext));
		}
	}

}
