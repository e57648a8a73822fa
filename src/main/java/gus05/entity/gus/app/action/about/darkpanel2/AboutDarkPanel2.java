/*
 * Builds the about action: when run, it covers the main frame with a translucent black glass pane
 * that holds an AboutPanel, and a click anywhere on that pane hides it. provide() wraps show() in
 * an Execute and hands it to the action builder under "APP_about". Each run therefore builds a
 * fresh panel and replaces whatever glass pane the frame had.
 */
package gus05.entity.gus.app.action.about.darkpanel2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;
import gus05.framework.resources.StringProvider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Provides the Action that shows the about panel on a dark panel over the main window; a click
 * closes it.
 */
public class AboutDarkPanel2 implements Entity, Provide
{
	public String getName() {return "gus.app.action.about.darkpanel2";}
	public String getCreationDate() {return "2026.12.17";}

	/**
	 * Fetched once, when the entity is constructed, so it is ready before provide() can run.
	 */
	private ActionBuilder actionBuilder = (ActionBuilder)Outside.resource(this, "app.actionbuilder");

	public AboutDarkPanel2() throws Exception {}

	public Object provide() throws Exception
	{
		return actionBuilder.build("APP_about", new Execute() {public void execute() throws Exception {show();}});
	}

	private void show() throws Exception
	{
		final JFrame frame = (JFrame)Outside.resource(this, "app.gui.frame");
		Icon icon = (Icon)Outside.resource(this, "app.icon");
		AboutPanel about = new AboutPanel((Map)Outside.resource(this, "app.prop.map"),
			(StringProvider)Outside.resource(this, "app.strings"), icon, icon,
			Outside.class.getName(), new JLabel(), new JLabel());
		// The pane is left non-opaque so Swing paints the frame's content beneath it first. This
		// paintComponent then fills the whole area with the background colour, and its alpha of
		// 180 out of 255 lets that content show through, darkened.
		final JPanel dark = new JPanel(new GridBagLayout())
		{
			protected void paintComponent(Graphics g)
			{
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		dark.setOpaque(false);
		dark.setBackground(new Color(0, 0, 0, 180));
		dark.add(about);
		// Giving the glass pane a mouse listener also makes it take mouse events, so while it
		// shows, clicks do not reach the frame's components.
		dark.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e) {dark.setVisible(false);}
		});
		frame.setGlassPane(dark);
		dark.setVisible(true);
	}
}
