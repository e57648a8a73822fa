/*
 * Keeps the program's persistent key/value data and working folders under one base directory.
 * map(owner) loads data/OWNER.properties once per run and caches a synchronized map, so every
 * caller naming the same owner shares one instance. save() writes back only the owners loaded
 * during this run; other files stay untouched. folder(owner) gives dirs/OWNER and creates it on
 * demand.
 */
package gus05.framework.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The program's data folder: one map of Strings per owner, loaded on first use from
 * data/OWNER.properties and written back by save(), and one folder per owner under dirs/.
 */
public class AppData
{
	private File dir;
	private Map maps = new HashMap();

	public AppData(File dir)
	{this.dir = dir;}

	public File dir()
	{return dir;}

	/**
	 * The first call for an owner reads its file, if one exists; later calls return the cached
	 * map, so changes stay in memory until save(). Values read from the file are Strings, but
	 * callers may put any object.
	 */
	public synchronized Map map(String owner) throws Exception
	{
		Map map = (Map)maps.get(owner);
		if(map != null) return map;
		// The wrapper lets several threads put and get at once; save locks the same wrapper while
		// it iterates.
		map = Collections.synchronizedMap(new HashMap());
		File file = mapFile(owner);
		if(file.exists())
		{
			Properties p = new Properties();
			try(InputStream is = new FileInputStream(file)) {p.load(is);}
			map.putAll(p);
		}
		maps.put(owner, map);
		return map;
	}

	/**
	 * mkdirs runs on every call and its result is not checked, so a folder that cannot be created
	 * only shows up when it is used.
	 */
	public File folder(String owner)
	{
		File folder = new File(new File(dir, "dirs"), owner);
		folder.mkdirs();
		return folder;
	}

	/**
	 * Each cached map is copied into a Properties, converting keys and values with String.valueOf,
	 * and then replaces its whole file. Entries whose key or value is null are skipped, because
	 * Properties cannot hold null.
	 */
	public synchronized void save() throws Exception
	{
		for(Iterator it = maps.keySet().iterator(); it.hasNext();)
		{
			String owner = (String)it.next();
			Map map = (Map)maps.get(owner);
			Properties p = new Properties();
			// Iterating a synchronizedMap needs its lock held by hand; without it, a concurrent
			// put could throw ConcurrentModificationException.
			synchronized(map)
			{
				for(Iterator e = map.entrySet().iterator(); e.hasNext();)
				{
					Map.Entry entry = (Map.Entry)e.next();
					if(entry.getKey() != null && entry.getValue() != null)
						p.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
				}
			}
			File file = mapFile(owner);
			// The data folder may not exist yet on a first run.
			file.getParentFile().mkdirs();
			try(OutputStream os = new FileOutputStream(file)) {p.store(os, owner);}
		}
	}

	private File mapFile(String owner)
	{return new File(new File(dir, "data"), owner + ".properties");}
}
