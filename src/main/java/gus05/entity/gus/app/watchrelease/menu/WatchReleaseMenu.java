/*
 * Announces a new release in the menu bar. give takes a two-string array and builds the text
 * "Release r (version v)". It then queues the Swing work on the event thread, where a new menu
 * with one item is added to the bar. Choosing the item shows an information dialog with that text.
 */
package gus05.entity.gus.app.watchrelease.menu;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * give(String[]{release, version}) adds to the menu bar a menu saying that this release is
 * available; its item shows the release and version.
 */
public class WatchReleaseMenu implements Entity, Give
{
	public String getName() {return "gus.app.watchrelease.menu";}
	public String getCreationDate() {return "2026.12.17";}

	private JMenuBar menuBar = (JMenuBar)Outside.resource(this, "menubar");

	public WatchReleaseMenu() throws Exception {}

	public void give(Object data) throws Exception
	{
		final String[] info = (String[])data;
		final String text = "Release " + info[0] + " (version " + info[1] + ")";
		// The menu changes go through invokeLater because give may be called off the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				JMenu menu = new JMenu("New release available");
				JMenuItem item = new JMenuItem(text);
				item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{JOptionPane.showMessageDialog(null, text + " is available", "New release", JOptionPane.INFORMATION_MESSAGE);}
				});
				menu.add(item);
				// Each call adds a further menu, and earlier ones stay. revalidate and repaint
				// make the bar lay out and show the new menu.
				menuBar.add(menu);
				menuBar.revalidate();
				menuBar.repaint();
			}
		});
	}
}
