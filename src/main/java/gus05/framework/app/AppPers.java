/*
 * Stores values under keys in the AppData map owned by "app.pers", which is loaded when the entity
 * is built. Values reach disk only when AppData.save runs (Main.shutdown does this); a non-String
 * value is then written as String.valueOf(value).
 */
package gus05.framework.app;

import gus05.framework.core.Entity;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;

import java.util.Map;

/**
 * app.pers: Strings stored by key in the data folder, saved at exit.
 */
public class AppPers implements Entity, Register, Retrieve
{
	public String getName() {return "app.pers";}
	public String getCreationDate() {return "2026.12.17";}

	private Map map = Resources.data().map("app.pers");

	public AppPers() throws Exception {}

	public void register(String key, Object data) throws Exception
	{map.put(key, data);}

	public Object retrieve(String key) throws Exception
	{return map.get(key);}
}
