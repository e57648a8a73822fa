/*
 * Turns a Map into a table of {key, value} String pairs in key order. It copies the map into a
 * TreeMap and fills one two-element row per entry; an empty map gives an empty array.
 */
package gus05.entity.gus.collection.map.string.tostringtable;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a Map into String[][] rows of {key, value}, sorted by key.
 */
public class MapToStringTable implements Entity, Transform
{
	public String getName() {return "gus.collection.map.string.tostringtable";}
	public String getCreationDate() {return "2026.12.17";}

	public Object transform(Object data) throws Exception
	{
		Map sorted = new TreeMap((Map)data);
		String[][] rows = new String[sorted.size()][];
		int i = 0;
		for(Iterator it = sorted.entrySet().iterator(); it.hasNext(); i++)
		{
			Map.Entry e = (Map.Entry)it.next();
			// Keys and values are cast to String, so any other type throws ClassCastException.
			rows[i] = new String[]{(String)e.getKey(), (String)e.getValue()};
		}
		return rows;
	}
}
