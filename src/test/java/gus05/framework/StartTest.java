/*
 * Drives the application's startup end to end: each test brings up the local mail and web servers
 * through StandIns, builds the main window on the Swing event thread with Main.start, and inspects
 * the result with the Gui helpers. The tests cover the menus and tabs, text printed to the "out"
 * resource appearing in the Log tab, the exit item saving the window bounds that a later start
 * restores, the about panel on the glass pane, a release announced from the website, and the
 * online watcher following the web server going down and up.
 */
package gus05.framework;

import static gus05.test.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gus05.framework.app.Main;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.test.StandIns;

import java.awt.Rectangle;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class StartTest
{
	/**
	 * StandIns.start comes first because it stores the mail login in the "mailaccount.info"
	 * resource, and later calls reuse the servers it already started. Main.start goes through edt
	 * so the frame is built on the event dispatch thread.
	 */
	JFrame start(String... args) throws Exception
	{
		StandIns.start();
		return edt(() -> Main.start(args));
	}

	@Test
	void theStartBuildsTheWindowAndTheLogShowsWhatGoesToOut() throws Exception
	{
		JFrame frame = start();
		assertEquals("Mailing tool (test)", frame.getTitle());
		assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
		assertEquals("?", frame.getJMenuBar().getMenu(1).getText());
		assertEquals("Mail Account", frame.getJMenuBar().getMenu(2).getText());
		JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class).get(0);
		assertEquals("Editor", tabs.getTitleAt(0));
		assertEquals("Mailing", tabs.getTitleAt(1));
		assertEquals("Sent mails", tabs.getTitleAt(2));
		assertEquals("Log", tabs.getTitleAt(3));
		((PrintStream)Outside.resource(this, "out")).println("hello log");
		((PrintStream)Outside.resource(this, "out")).println("sending mail to josé@x.org");
		// The log area is searched for inside tab index 3, which the assertions above showed to be
		// Log.
		JTextArea log = find(tabs.getComponentAt(3), JTextArea.class).get(0);
		assertTrue(log.getText().contains("hello log"));
		assertTrue(log.getText().contains("sending mail to josé@x.org"));
		assertFalse(log.getText().contains("ERROR app start"));
	}

	@Test
	void fileExitFiresTheExitSavesTheDataAndTheWindowComesBackWhereItWas() throws Exception
	{
		JFrame frame = start();
		boolean[] heard = new boolean[1];
		Outside.service(this, "app.supportexit").addActionListener(e -> heard[0] = true);
		edt(() -> {frame.setBounds(10, 20, 700, 500); return null;});
		// This security manager allows everything except System.exit, which it turns into a
		// SecurityException so the exit path runs without ending the test JVM. The finally block
		// removes it so later tests run without it.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p) {}
			public void checkExit(int status) {throw new SecurityException("exit " + status);}
		});
		try {edt(() -> {frame.getJMenuBar().getMenu(0).getItem(0).doClick(); return null;});}
		finally {System.setSecurityManager(null);}
		assertTrue(heard[0]);
		assertFalse(frame.isDisplayable());
		// The bounds are read back from the persistence file under the user's home, stored as
		// x,y,width,height.
		File pers = new File(System.getProperty("user.home"), ".mailingtool/data/app.pers.properties");
		assertTrue(Files.readString(pers.toPath()).contains("mainframe_position=10,20,700,500"));
		// A fresh start reads that file, so its frame takes the same rectangle, 10,20,700,500.
		assertEquals(new Rectangle(10, 20, 700, 500), start().getBounds());
	}

	@Test
	void aboutShowsTheApplicationOverADarkPanelThatAClickCloses() throws Exception
	{
		JFrame frame = start();
		// This is the first item of the second menu, "?".
		edt(() -> {frame.getJMenuBar().getMenu(1).getItem(0).doClick(); return null;});
		JComponent glass = (JComponent)frame.getGlassPane();
		assertTrue(glass.isVisible());
		assertTrue(find(glass, JLabel.class).stream().anyMatch(l -> l.getText().equals("Mailing tool (test)")));
		assertTrue(find(glass, JLabel.class).stream().anyMatch(l -> l.getText().equals("version 1.0 build 20261217")));
		edt(() -> {
			// A single click at (5,5) on the glass pane itself, sent on the event thread, is what
			// must hide the panel.
			glass.dispatchEvent(new java.awt.event.MouseEvent(glass, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			return null;
		});
		assertFalse(glass.isVisible());
	}

	@Test
	void aNewerReleaseOnTheWebsiteIsAnnouncedInTheLogAndAMenu() throws Exception
	{
		JFrame frame = start();
		// The release file is written after start, into the folder served with basic
		// authentication; it names r2 as latest with version 2.0.
		Files.writeString(new File(StandIns.WEBSITE, "restricted/mailingtool.properties").toPath(), "latest=r2\nr2=2.0\n");
		// This gives the watcher the application name, user and password, one per line. The check
		// runs in the background, so the loop polls the last menu every 100 ms for about 5 s.
		Outside.service(this, "gus.app.watchrelease.infos").give("mailingtool\n" + StandIns.USER + "\n" + StandIns.PASSWORD);
		JMenu last = null;
		for(int i = 0; i < 50; i++)
		{
			last = frame.getJMenuBar().getMenu(frame.getJMenuBar().getMenuCount() - 1);
			if(last.getText().equals("New release available")) break;
			Thread.sleep(100);
		}
		assertEquals("New release available", last.getText());
		assertEquals("Release r2 (version 2.0)", last.getItem(0).getText());
		JTextArea log = find(find(frame.getContentPane(), JTabbedPane.class).get(0).getComponentAt(3), JTextArea.class).get(0);
		assertTrue(log.getText().contains("latest online release: r2:2.0"));
		assertTrue(log.getText().contains("WARNING: current app version is not up to date !"));

		Service check = Outside.service(this, "gus.app.watchrelease.checkfilename");
		// The filter accepts the announced 2.0 and refuses 1.0, the version the about panel shows.
		assertTrue(check.filter("2.0"));
		assertFalse(check.filter("1.0"));
	}

	@Test
	void startingWithAnInstalledReleaseSaysSo() throws Exception
	{
		String[] message = new String[1];
		// The answering thread starts before start so it can record the dialog's message and click
		// OK while start is still running.
		answer("OK", d -> message[0] = find(d, JOptionPane.class).get(0).getMessage().toString());
		start("releaseinstalled=r2");
		assertEquals("Release r2 was successfuly installed", message[0]);
	}

	@Test
	void onlineWatchingFollowsTheWebsite() throws Exception
	{
		StandIns.start();
		Service online = Outside.service(this, "gus.watching.online");
		// filter(null) tells whether the website is reachable; it is true here because
		// StandIns.start launched the web server.
		assertTrue(online.filter(null));
		// The list is thread-safe because the watcher fires its events from its own thread.
		java.util.List<String> events = new java.util.concurrent.CopyOnWriteArrayList<String>();
		online.addActionListener(e -> events.add(e.getActionCommand()));
		StandIns.stopWebsite();
		// Each loop polls up to 80 times at 100 ms, about 8 s. The final assertion then demands
		// exactly one offline() followed by one online(), so no repeated event may have fired.
		for(int i = 0; i < 80 && online.filter(null); i++) Thread.sleep(100);
		assertFalse(online.filter(null));
		StandIns.startWebsite();
		for(int i = 0; i < 80 && !online.filter(null); i++) Thread.sleep(100);
		assertTrue(online.filter(null));
		assertEquals(java.util.List.of("offline()", "online()"), events);
	}
}
