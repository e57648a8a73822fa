/*
 * Sizes and centres the main application frame when the startup support event fires, then hands it
 * to a position persistence service. The screen size is read at construction from the default
 * device's display mode. The frame is made 20 pixels narrower and 50 pixels shorter than the
 * screen, so 1920x1080 gives 1900x1030, and is then centred.
 */
package gus05.entity.gus.management.gui.frame.size2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class FrameSize2 extends Object implements Entity {
	
	private Service positionsPers;
	private JFrame frame;
	private int screenHeight, screenWidth;
	
	@Override
	public String getName() {
		return "gus.management.gui.frame.size2";
	}

	@Override
	public String getCreationDate() {
		return "2008.11.15";
	}
	
	public FrameSize2() throws Exception {
		
		DisplayMode mode = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
		screenHeight = mode.getHeight();
		screenWidth = mode.getWidth();
		
		positionsPers = Outside.service(this, "gus.graphic.persistence.positions1");
		frame = (JFrame) Outside.resource(this, "app.gui.frame");
		Outside.service(this, "app.supportstart").addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				init();
			}
		});
		
	}
	
	private void init() {
		
		try {
			frame.setSize(new Dimension(screenWidth - 20, screenHeight - 50));
			frame.setLocationRelativeTo(null);
			// Registered only after sizing and centring, so the persistence service receives the
			// frame in its computed place.
			positionsPers.register("mainframe_position", frame);
		}
		catch (Exception e) {
			Outside.err(this, "init()", e);
		}
		
	}

}
