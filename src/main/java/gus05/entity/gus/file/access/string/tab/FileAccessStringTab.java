package gus05.entity.gus.file.access.string.tab;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Transform;

import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;

/**
 * Wraps a File in a holder whose give writes a String[][] as tab-separated lines and whose provide
 * reads it back.
 */
public class FileAccessStringTab implements
	    Entity, Transform
{
	public String getName()
	{
		return("gus.file.access.string.tab");
	}

	public String getCreationDate()
	{
		return("2008.02.27");
	}
	
	public Object transform(Object data) throws Exception
	{
		return(new FileHolder((File)data));
	}
	
	private class FileHolder
		    implements Give, Provide
	{
			private File file;
			
			FileHolder(File f){file = f;}
			
			public void give(Object data) throws Exception
			{
				writeTab(file,(String[][])data);
			}
			
			public Object provide() throws Exception
			{
				return(readTab(file));
			}
	}
	
	private void writeTab(File fichier, String[][] tabLignesColonnes) throws Exception
	{
		// creation du flux de sortie
		PrintStream out;
		// The stream is opened, and the file emptied, before the size checks, so an empty array or
		// an empty first row leaves an empty file.
		out = new PrintStream(fichier);
		
		if(tabLignesColonnes.length == 0) {out.close(); return;}
		if(tabLignesColonnes[0].length == 0) {out.close(); return;}
		
		// traduction des donnees en type chaine
		for(int iLignes = 0 ; iLignes < tabLignesColonnes.length ; iLignes++)
		{
			String[] tabColonnes = tabLignesColonnes[iLignes];
			// Cells are joined by tabs and the last cell ends the line, so {"a","b"} is written as
			// "a", tab, "b", then a line separator.
			for(int iColonnes = 0 ; iColonnes < (tabColonnes.length-1) ; iColonnes++)
				out.print(tabColonnes[iColonnes]+"\t");
			out.println(tabColonnes[tabColonnes.length-1]);
		}
		
		out.close();
	}
	
	private String[][] readTab(File fichier) throws Exception
	{
		String[][] result = null;
		
		// chargement et traduction du fichier en chaine
		String line = readTextFile(fichier);
		// Runs of CR and LF count as one delimiter, so "\r\n" and blank lines do not add rows, and
		// the line end of the last row adds none either: "a\tb\n" gives the one row "a\tb".
		String[] tabLignes = line.split("[\n\r]+");
		
		// verification de l'integrite des donnees separees
		int lengthLignes = tabLignes.length;
		int lengthColonnes = 0;
		// The column count is the widest row, and shorter rows keep "" in their missing cells.
		for(int n = 0 ; n < lengthLignes ; n++)
		{
			int nelem = tabLignes[n].split("\t",-1).length;
			if(lengthColonnes < nelem) lengthColonnes = nelem;
		}
				
		if(lengthLignes == 0) throw new Exception("no line delimiters found");
		if(lengthColonnes == 0) throw new Exception("no elements delimiters found");
		
		// construction de la matrice
		result = new String[lengthLignes][lengthColonnes];
		// les cellules sont initialisees a vide ("")
		for(int i = 0 ; i < lengthLignes ; i++)
			for(int j = 0 ; j < lengthColonnes ; j++)
				result[i][j] = "";
		// les cellules sont ensuite remplies avec les valeurs
		for(int i = 0 ; i < lengthLignes ; i++)
		{
			String[] tabColonnes = tabLignes[i].split("\t",-1);
			for(int j = 0 ; j < tabColonnes.length ; j++)
				result[i][j] = tabColonnes[j];
		}
				
		return(result);
	}
	
	private String readTextFile(File fichier) throws Exception
	{
		
		// creation du flux d'lecture
		FileReader reader = new FileReader(fichier);
		
		// lecture du contenu du fichier
		char[] buffer = new char[(int) fichier.length()];
		// The buffer is sized from the file length in bytes, and FileReader decodes with the
		// platform default charset, so a character of several bytes leaves the buffer's end unused.
		int length = 0, read;
		while(length < buffer.length && (read = reader.read(buffer, length, buffer.length - length)) > 0)
			length += read;
		reader.close();
		
		return(new String(buffer, 0, length));
	}
}
