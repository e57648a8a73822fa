/*
 * Starts the GUI program. main builds the window on the Swing event thread through start(). start
 * registers the frame with Resources, fills a menu bar with two action entities, builds four tabs
 * (TABS) and a status bar (STATUS), makes the START entities and then fires app.supportstart with
 * "started()". Closing the window goes only through the app.executeexit entity, and shutdown() is
 * the part of that exit which fires app.supportexit, saves AppData and disposes of the frame.
 * part, gui and action report failures and return null, so a broken entity leaves an empty tab or
 * a missing item.
 */
package gus05.framework.app;

import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The program's start: builds the main window with its menus, tabs and status bar, makes the start
 * entities, fires app.supportstart and shows the window. A part that fails to build is reported
 * through Outside.err and the rest still starts.
 */
public class Main
{
	/**
	 * Tab title followed by entity name; index 3 must stay the log, because start builds it first
	 * and reuses it.
	 */
	public static final String[][] TABS = {
		{"Editor", "gus.file.editing.editor2"},
		{"Mailing", "gus.mail.send.mailingsender.gui"},
		{"Sent mails", "gus.mail.send.mailsender.historic"},
		{"Log", "gus.management.console.log1"}};

	/**
	 * Entity names whose gui() components fill the status bar, from left to right.
	 */
	public static final String[] STATUS = {
		"gus.mail.send.mailsender.sendlabel",
		"gus.mail.account.mainaccount.statuslabel",
		"gus.mail.send.autosender.statuslabel"};

	/**
	 * Entities made only for what their construction does; the Service objects returned are
	 * dropped.
	 */
	public static final String[] START = {
		"gus.management.gui.frame.size2",
		"gus.management.gui.systemtray.init",
		"gus.mail.account.mainaccount.changeaction.initmenu",
		"gus.env.config.filesverifier.init",
		"gus.app.watchrelease.init"};

	/**
	 * Kept so that shutdown can dispose of the window; it stays null if start never ran.
	 */
	private static JFrame frame;

	/**
	 * invokeAndWait makes main return only after the window is built and shown; an exception from
	 * start is reported and no window appears.
	 */
	public static void main(final String[] args) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try {start(args).setVisible(true);}
				catch(Exception e) {Outside.err(null, "main(String[])", e);}
			}
		});
	}

	/**
	 * Builds the window and fires app.supportstart; the caller shows it.
	 */
	public static JFrame start(String[] args) throws Exception
	{
		// Set first, so entities made later can read app.args.
		Resources.setArgs(args);
		frame = new JFrame((String)Outside.resource(null, "app.title"));
		frame.setIconImage(((ImageIcon)Outside.resource(null, "app.icon")).getImage());
		JMenuBar menubar = new JMenuBar();
		frame.setJMenuBar(menubar);
		// Frame and menu bar are published before any entity is made, so entities that look up
		// app.gui.frame or menubar while they are built get them.
		Resources.setFrame(frame, menubar);

		// The log is made first, so that what the other parts print lands in it.
		JComponent log = gui(TABS[3][1]);

		JMenu file = new JMenu("File");
		menubar.add(file);
		JMenu help = new JMenu("?");
		menubar.add(help);
		// Both actions come from entities' provide(); if one fails, its menu is left empty.
		Action exit = action("gus.app.action.exit");
		if(exit != null) file.add(exit);
		Action about = action("gus.app.action.about.darkpanel2");
		if(about != null) help.add(about);

		JTabbedPane tabs = new JTabbedPane();
		for(int i = 0; i < TABS.length; i++)
		{
			// Reuses the log made earlier, so the log entity is not made a second time.
			JComponent c = i == 3 ? log : gui(TABS[i][1]);
			tabs.addTab(TABS[i][0], c != null ? c : new JPanel());
		}
		JPanel status = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for(int i = 0; i < STATUS.length; i++)
		{
			JComponent c = gui(STATUS[i]);
			if(c != null) status.add(c);
		}
		frame.getContentPane().add(tabs, BorderLayout.CENTER);
		frame.getContentPane().add(status, BorderLayout.SOUTH);
		// With DO_NOTHING_ON_CLOSE the close button does nothing by itself; the listener below
		// routes it to app.executeexit, which saves the data before the JVM ends.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				try {Outside.service(null, "app.executeexit").execute();}
				catch(Exception ex) {Outside.err(null, "windowClosing()", ex);}
			}
		});
		// Set before the START entities run, so a size one of them applies afterward replaces it.
		frame.setSize(900, 650);

		for(int i = 0; i < START.length; i++) part(START[i]);
		((DefaultSupport)Outside.resource(null, "app.supportstart")).send(frame, "started()");
		return frame;
	}

	/**
	 * The exit without its end of the JVM: fires app.supportexit, saves the data and closes the
	 * window.
	 */
	public static void shutdown() throws Exception
	{
		// Exit listeners run first, then data is saved, so map changes they make while closing are
		// written.
		DefaultSupport exit = (DefaultSupport)Outside.resource(null, "app.supportexit");
		exit.send(exit, "exit()");
		Resources.data().save();
		if(frame != null) frame.dispose();
	}

	/**
	 * Outside.service makes the entity, so its constructor runs here; any failure is logged with
	 * the name, and the result is null.
	 */
	private static Service part(String name)
	{
		try {return Outside.service(null, name);}
		catch(Exception e) {Outside.err(null, "start: " + name, e); return null;}
	}

	/**
	 * Null when the entity could not be made or its gui() threw.
	 */
	private static JComponent gui(String name)
	{
		Service s = part(name);
		try {return s == null ? null : s.gui();}
		catch(Exception e) {Outside.err(null, "start: " + name, e); return null;}
	}

	/**
	 * Casts whatever provide() returns to Action; a ClassCastException is reported like any other
	 * failure.
	 */
	private static Action action(String name)
	{
		Service s = part(name);
		try {return s == null ? null : (Action)s.provide();}
		catch(Exception e) {Outside.err(null, "start: " + name, e); return null;}
	}
}
