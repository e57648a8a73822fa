/*
 * Wraps a Map so that changes made through the wrapper reach the underlying map and then notify
 * listeners. transform returns a SupportMap whose Map methods forward to the given map. Its put,
 * remove, clear and putAll each send a message naming the method once the change is done. lastKey
 * records the key of the last put or remove and is read through retrieve("lastKey"). The other
 * known keys return null, and any other key throws.
 */
package gus05.entity.gus.collection.support;

import gus05.framework.core.Entity;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Transform;
import gus05.framework.tools.DefaultSupport;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a Map in a Map that writes through to it and tells its listeners of each change:
 * "put(Object,Object)", "remove(Object)", "clear()", "putAll(Map)". retrieve("lastKey") gives the
 * key of the last put or remove.
 */
public class CollectionSupport implements Entity, Transform
{
	public String getName() {return "gus.collection.support";}
	public String getCreationDate() {return "2026.12.17";}

	public Object transform(Object data) throws Exception
	{return new SupportMap((Map)data);}

	private static class SupportMap extends DefaultSupport implements Map, Retrieve
	{
		private Map map;
		private Object lastKey;

		SupportMap(Map map) {this.map = map;}

		public Object retrieve(String key) throws Exception
		{
			if(key.equals("lastKey")) return lastKey;
			if(key.equals("keyClass") || key.equals("valueClass")) return null;
			if(key.equals("keyName") || key.equals("valueName")) return null;
			throw new Exception("Unknown key: " + key);
		}

		public Object put(Object key, Object value)
		{
			// The map is changed before lastKey is set and the message is sent, so a listener that
			// reads either one sees the new state.
			Object old = map.put(key, value);
			lastKey = key;
			send(this, "put(Object,Object)");
			return old;
		}

		public Object remove(Object key)
		{
			Object old = map.remove(key);
			lastKey = key;
			send(this, "remove(Object)");
			return old;
		}

		public void clear()
		{
			map.clear();
			send(this, "clear()");
		}

		public void putAll(Map m)
		{
			map.putAll(m);
			send(this, "putAll(Map)");
		}

		public int size() {return map.size();}
		public boolean isEmpty() {return map.isEmpty();}
		public boolean containsKey(Object key) {return map.containsKey(key);}
		public boolean containsValue(Object value) {return map.containsValue(value);}
		public Object get(Object key) {return map.get(key);}
		/**
		 * These are the underlying map's own views, so changes made through them send no message.
		 */
		public Set keySet() {return map.keySet();}
		public Collection values() {return map.values();}
		public Set entrySet() {return map.entrySet();}
		public boolean equals(Object o) {return map.equals(o);}
		public int hashCode() {return map.hashCode();}
	}
}
