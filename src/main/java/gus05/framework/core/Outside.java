package gus05.framework.core;

import gus05.framework.app.Resources;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The way entities reach each other: services by entity name, from the registry file, and the
 * program's resources. A new entity is made for each call, except for the app.* names and the
 * names that the application properties list as shared (app.shared), made once.
 */
public final class Outside
{
	private static Properties registry;
	private static Set shared;
	private static Map instances = new ConcurrentHashMap();
	private static Map failures = new ConcurrentHashMap();

	private Outside() {}

	public static Service service(Object caller, String name) throws Exception
	{return new Service(entity(name));}

	public static Object resource(Object caller, String key) throws Exception
	{return Resources.get(caller, key);}

	public static void err(Object caller, String method, Exception e)
	{
		try
		{
			PrintStream out = Resources.out();
			out.println("ERROR " + name(caller) + " " + method + ": " + e);
			if(e.getCause() != null) out.println("  caused by: " + e.getCause());
		}
		catch(Throwable t) {t.printStackTrace();}
	}

	public static String name(Object caller)
	{
		if(caller instanceof Entity) return ((Entity)caller).getName();
		return caller == null ? "app" : caller.getClass().getName();
	}

	public static boolean isEntity(String name) throws Exception
	{return registry().containsKey(name);}

	/**
	 * Gives the entity object of a name: the one shared instance for a shared name, else a new one.
	 * A shared entity is made once: when that fails, later calls get the same failure.
	 */
	public static Object entity(String name) throws Exception
	{
		if(!name.startsWith("app.") && !shared().contains(name)) return create(name);
		Object entity = instances.get(name);
		if(failures.containsKey(name)) throw (Exception)failures.get(name);
		if(entity == null)
		{
			try {entity = create(name);}
			catch(Exception e) {failures.put(name, e); throw e;}
			Object first = instances.putIfAbsent(name, entity);
			if(first != null) entity = first;
		}
		return entity;
	}

	private static Object create(String name) throws Exception
	{
		String className = registry().getProperty(name);
		if(className == null) throw new Exception("Unknown entity: " + name);
		try
		{return Class.forName(className.trim()).getDeclaredConstructor().newInstance();}
		catch(InvocationTargetException e)
		{
			if(e.getCause() instanceof Exception) throw (Exception)e.getCause();
			throw e;
		}
	}

	private static synchronized Properties registry() throws Exception
	{
		if(registry == null)
		{
			Properties p = new Properties();
			try(InputStream is = Outside.class.getResourceAsStream("/entities.properties")) {p.load(is);}
			registry = p;
		}
		return registry;
	}

	private static synchronized Set shared() throws Exception
	{
		if(shared == null)
		{
			String list = (String)((Map)Resources.get(null, "app.prop.map")).get("app.shared");
			shared = new HashSet(Arrays.asList(list.trim().split("\\s*,\\s*")));
		}
		return shared;
	}
}
