package gus05.entity.gus.file.dirscan.info.handler.digest1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Transform;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * - ----------------------------------------
 * - File handler:	HandlerDigest1
 * - ----------------------------------------
 * 	This file handler map digests of scanned files with their corresponding file names
 * --------------------------------------------
 */
public class HandlerDigest1
	    implements Entity, Give, Provide, Transform, Filter
{		
	public String getName()
	{
		return("gus.file.dirscan.info.handler.digest1");
	}

	public String getCreationDate()
	{
		return("2006.09.06");
	}	
	
	private Service digest;
	/**
	 * Both maps are kept in step. md_file maps a digest to the set of files that have it, and
	 * file_md maps a file to its current digest.
	 */
	private Hashtable md_file;
	private Hashtable file_md;
	
	/**
	 * Looking up an unknown digest adds an empty set to md_file, and sets emptied by removals stay
	 * in the map.
	 */
	private HashSet set(String md)
	{
		if(!md_file.containsKey(md))
			md_file.put(md, new HashSet());
		return((HashSet)md_file.get(md));
	}
	
	private boolean isMultipleMD(String md)
	{
		return(set(md).size() > 1);
	}
	
	private boolean isMultipleMDFile(File f) throws Exception
	{
		if(!file_md.containsKey(f))
			throw new Exception("File not handled yet: "+f);
		return(isMultipleMD((String)file_md.get(f)));
	}
	
	public HandlerDigest1() throws Exception
	{
		digest = Outside.service(this,"gus.file.read.info.messagedigest");
		md_file = new Hashtable(200);
		file_md = new Hashtable(200);
	}
	
	/**
	 * Behavior of the handler:
	 * - if sent data is a File, it is stored into the map
	 * - if sent data is null, the map is purged
	 * purged files are those that no longer exist
	 */
	public void give(Object data) throws Exception
	{
		if(data == null)
			purge();
		else
			handleFile((File)data);
	}
	
	/**
	 * Returns the live map, so later handling and purging change what the caller holds.
	 */
	public Object provide() throws Exception
	{
		return(md_file);
	}
	
	/**
	 * The digest is computed on first request. Directories are never stored, so they give null.
	 */
	public Object transform(Object data) throws Exception
	{
		File f = (File)data;
		if(!file_md.containsKey(f))
			handleFile(f);
		return(file_md.get(f));
	}
	
	/**
	 * True when more than one file shares the digest. A File not handled yet throws instead of
	 * giving false.
	 */
	public boolean filter(Object data) throws Exception
	{
		if(data instanceof String)
			return(isMultipleMD((String)data));
		else
		if(data instanceof File)
			return(isMultipleMDFile((File)data));
		else
			throw new Exception("Invalid data type: "+data.getClass().getName());
	}
	
	private void handleFile(File file) throws Exception
	{
		// detection de repertoire
		if(file.isDirectory()) return;
		// obtention du digest
		String md = (String)digest.transform(file);
		// suppression de l'ancien md associe au file event
		if(file_md.containsKey(file))
		{
			// existence d'un digest associe au fichier
			// comparaison des digests:
			// si c'est le meme, cela signifie probablement une
			// simple modification du fichier, donc on ne change
			// rien
			// si ce n'est pas le meme, on supprime le file
			// du set associe a ce md
			String oldMd = (String)file_md.get(file);
			// The same digest means the file content is unchanged, so both maps stay as they are.
			if(oldMd.equals(md))
				return;
			else
				set(oldMd).remove(file);
		}
		// ajout dans le set du nouveau md
		set(md).add(file);
		// mise a jour de file_md
		file_md.put(file, md);
	}
	
	private void purge()
	{
		// Removal goes through the iterator because changing file_md directly while iterating
		// would throw ConcurrentModificationException.
		Iterator it = file_md.keySet().iterator();
		while(it.hasNext())
		{
			File file = (File)it.next();
			if(!file.exists())
			{
				set((String)file_md.get(file)).remove(file);
				it.remove();
			}
		}
	}
}
