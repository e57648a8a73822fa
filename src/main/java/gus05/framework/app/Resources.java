/*
 * Answers Outside.resource lookups by key and holds the program's shared state: application
 * properties, the AppData folder, the tee output stream, cached icons, the program arguments and
 * the main frame. Most parts load lazily on first use, behind synchronized static methods. get
 * checks keys in a fixed order. A key it does not know but the entity registry does returns that
 * entity, and any other key throws. The anonymous ICONS, STRINGS, ACTIONS, FILES and RESTART
 * objects are handed out as resources, and they use the same static helpers.
 */
package gus05.framework.app;

import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.resources.ActionBuilder;
import gus05.framework.resources.FileProvider;
import gus05.framework.resources.IconProvider;
import gus05.framework.resources.StringProvider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * The program's resources, reached through Outside.resource(caller, key).
 */
public final class Resources
{
	/**
	 * Null until props() first runs; from then on it is the merged map returned to every caller.
	 */
	private static Map props;
	private static Properties strings;
	private static PrintStream out;
	/**
	 * Extra streams that get a copy of everything written to out; set by addOut.
	 */
	private static List outs = new CopyOnWriteArrayList();
	private static AppData data;
	private static Map icons = new HashMap();
	/**
	 * Empty until Main.start calls setArgs.
	 */
	private static String[] args = new String[0];
	private static JFrame frame;
	private static JMenuBar menubar;

	private Resources() {}

	/**
	 * The first matching key wins. "defaultdatamap" and "defaultdir" depend on the caller: an
	 * Entity's getName(), "app" for null, or otherwise the class name. So two callers with the
	 * same name share one map and one folder.
	 */
	public static Object get(Object caller, String key) throws Exception
	{
		if(key.equals("out")) return out();
		if(key.equals("app.args")) return args;
		// Gives null if the property is missing.
		if(key.equals("app.name") || key.equals("app.title")) return props().get(key);
		if(key.equals("app.prop.map")) return props();
		if(key.equals("app.icon")) return icon("app.icon");
		if(key.equals("app.gui.icons")) return ICONS;
		// "icon#save" looks up icon("save"), cutting off the five characters of the "icon#"
		// prefix.
		if(key.startsWith("icon#")) return icon(key.substring(5));
		if(key.equals("app.gui.frame")) return frame;
		if(key.equals("menubar")) return menubar;
		if(key.equals("app.actionbuilder")) return ACTIONS;
		if(key.equals("app.strings")) return STRINGS;
		if(key.equals("app.files")) return FILES;
		if(key.equals("app.executerestart")) return RESTART;
		if(key.equals("defaultdatamap")) return data().map(Outside.name(caller));
		if(key.equals("defaultdir")) return data().folder(Outside.name(caller));
		// A map owned by the key itself, not by the caller, so every entity asking for it shares
		// it.
		if(key.equals("mailaccount.info")) return data().map(key);
		// A key that is neither a resource nor a registry name throws below.
		if(Outside.isEntity(key)) return Outside.entity(key);
		throw new Exception("Unknown resource: " + key);
	}

	static void setArgs(String[] a) {args = a;}
	static void setFrame(JFrame f, JMenuBar m) {frame = f; menubar = m;}

	/**
	 * The application properties: app.properties of the class path, where a Java system property
	 * of the same name wins; system properties named app.* are added to them.
	 */
	public static synchronized Map props() throws Exception
	{
		// Example: app.properties has app.name=a and the JVM runs with -Dapp.name=b -Dapp.x=c; the
		// map gets app.name=b and app.x=c. System properties outside the file that do not start
		// with "app." are ignored.
		if(props == null)
		{
			Properties p = load("/app.properties");
			Map map = new HashMap();
			for(Iterator it = p.stringPropertyNames().iterator(); it.hasNext();)
			{
				String name = (String)it.next();
				// The file value is the default, so a system property of the same name overrides
				// it.
				map.put(name, System.getProperty(name, p.getProperty(name)));
			}
			for(Iterator it = System.getProperties().stringPropertyNames().iterator(); it.hasNext();)
			{
				String name = (String)it.next();
				if(name.startsWith("app.")) map.put(name, System.getProperty(name));
			}
			props = map;
		}
		return props;
	}

	public static synchronized AppData data() throws Exception
	{
		// The base folder is ".NAME" in the user's home, where NAME is app.name.
		if(data == null)
			data = new AppData(new File(System.getProperty("user.home"), "." + props().get("app.name")));
		return data;
	}

	/**
	 * Built once. It writes each byte to System.out as it was at the first call, so a later
	 * System.setOut is not followed, and also to every stream added by addOut. It is created with
	 * autoflush on.
	 */
	public static synchronized PrintStream out()
	{
		if(out == null)
		{
			final PrintStream std = System.out;
			out = new PrintStream(new OutputStream()
			{
				// Single bytes go through the array write, so the added streams get them as well.
				public void write(int b) {write(new byte[]{(byte)b}, 0, 1);}
				public void write(byte[] b, int off, int len)
				{
					std.write(b, off, len);
					// Each copy is flushed at once. The copy-on-write list lets addOut run during
					// a write without ConcurrentModificationException.
					for(Object o : outs) {((PrintStream)o).write(b, off, len); ((PrintStream)o).flush();}
				}
				public void flush() {std.flush();}
			}, true);
		}
		return out;
	}

	/**
	 * Streams are never removed, and each one gets only what is written after it is added.
	 */
	static void addOut(PrintStream stream) {outs.add(stream);}

	/**
	 * Reads a class-path resource; the name starts with "/", so it is looked up from the
	 * class-path root.
	 */
	private static Properties load(String name) throws Exception
	{
		Properties p = new Properties();
		try(InputStream is = Resources.class.getResourceAsStream(name)) {p.load(is);}
		return p;
	}

	/**
	 * Cached per key, so repeated requests for one key return the same ImageIcon object.
	 */
	private static synchronized Icon icon(String key)
	{
		// No art exists: every icon is a blank placeholder image (a light square, so that a button
		// showing only its icon can still be seen).
		ImageIcon icon = (ImageIcon)icons.get(key);
		if(icon == null)
		{
			// A 16x16 ARGB image with a transparent edge: the white fill covers pixels 1 to 14,
			// and drawRect(1,1,13,13) outlines that same 14-pixel square.
			BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.white);
			g.fillRect(1, 1, 14, 14);
			g.setColor(Color.gray);
			g.drawRect(1, 1, 13, 13);
			g.dispose();
			icon = new ImageIcon(image);
			icons.put(key, icon);
		}
		return icon;
	}

	private static final IconProvider ICONS = new IconProvider()
	{public Icon getIcon(String key) {return icon(key);}};

	private static final StringProvider STRINGS = new StringProvider()
	{
		// strings.properties is loaded on first use. A missing key returns the key itself, and so
		// does any failure to load; strings then stays null, so the next call tries again.
		public synchronized String getString(String key)
		{
			try
			{
				if(strings == null) strings = load("/strings.properties");
				return strings.getProperty(key, key);
			}
			catch(Exception e) {return key;}
		}
	};

	private static final ActionBuilder ACTIONS = new ActionBuilder()
	{
		// The action's name and tooltip are the string for id, and its icon is the cached icon of
		// id. An exception from execute is reported with the id and not thrown on.
		public Action build(final String id, final Execute execute)
		{
			String name = STRINGS.getString(id);
			Action action = new AbstractAction(name, icon(id))
			{
				public void actionPerformed(ActionEvent e)
				{
					try {execute.execute();}
					catch(Exception ex) {Outside.err(this, "actionPerformed(" + id + ")", ex);}
				}
			};
			action.putValue(Action.SHORT_DESCRIPTION, name);
			return action;
		}
	};

	/**
	 * File ids come from the application properties as app.file.ID=path; a relative path lies in the
	 * data folder. An unknown id gives null.
	 */
	private static final FileProvider FILES = new FileProvider()
	{
		// Example: app.file.log=logs/a.txt gives logs/a.txt inside the AppData folder, while an
		// absolute path is used as it is. Any exception, including one from props() or data(),
		// gives null.
		public File getFile(String id)
		{
			try
			{
				String path = (String)props().get("app.file." + id);
				if(path == null) return null;
				File file = new File(path);
				return file.isAbsolute() ? file : new File(data().dir(), path);
			}
			catch(Exception e) {return null;}
		}
	};

	/**
	 * Starts the same java command with the same arguments, then exits.
	 */
	private static final Execute RESTART = new Execute()
	{
		// Builds the new command from this process's executable and arguments. When they are not
		// available it falls back to "java" with no arguments. inheritIO shares this console. The
		// new process is started before the exit, and app.executeexit saves data and ends this
		// JVM.
		public void execute() throws Exception
		{
			ProcessHandle.Info info = ProcessHandle.current().info();
			List command = new ArrayList();
			command.add(info.command().orElse("java"));
			for(String a : info.arguments().orElse(new String[0])) command.add(a);
			new ProcessBuilder(command).inheritIO().start();
			Outside.service(null, "app.executeexit").execute();
		}
	};
}
