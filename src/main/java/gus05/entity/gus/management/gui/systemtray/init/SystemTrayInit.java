/*
 * Puts the application in the system tray. The tray icon shows the app icon and title; a left
 * click hides or restores the main frame, and a popup-trigger click shows a menu holding the exit
 * action. Minimising the frame hides it instead, remembering the earlier state so a later click
 * restores it. Other entities can show error, warning or info balloons through register, and can
 * fetch the tray icon or popup through retrieve. The icon is added to the tray only when the
 * startup support event fires.
 */
package gus05.entity.gus.management.gui.systemtray.init;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;

import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.TrayIcon.MessageType;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.PrintStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SystemTrayInit extends Object implements Entity, Register, Retrieve,
		MouseListener, WindowStateListener {

	// services
	private Service provideActionExit = Outside.service(this, "gus.app.action.exit");
	
	// fields
	private TrayIcon tray;
	private JFrame mainFrame;
	private String appTitle;
	private ImageIcon appIcon;
	private PrintStream out;
	/**
	 * Extended frame state to restore on activation; minimising sets it to the state before
	 * minimising, and a click-hide sets it to the current state.
	 */
	private int activatedState;
	private Timer timer;
	
	private JPopupMenu popup;
	private Action actionExit;
	
	public String getName() {
		return "gus.management.gui.systemtray.init";
	}

	public String getCreationDate() {
		return "2007.03.21";
	}
	
	public SystemTrayInit() throws Exception {
		
		// get resources
		out = (PrintStream) Outside.resource(this, "out");
		mainFrame = (JFrame) Outside.resource(this, "app.gui.frame");
		appTitle = (String) Outside.resource(this, "app.title");
		appIcon = (ImageIcon) Outside.resource(this, "app.icon");
		
		// check support
		if (!SystemTray.isSupported()) {
			out.println("SystemTray is not available: entity disabled");
			// Returning here skips creating the timer, popup and tray icon, and never hooks init
			// to startup.
			return;
		}
		
		// create resources
		timer = new Timer();
		popup = new JPopupMenu();
		actionExit = (Action) provideActionExit.provide();
		popup.add(actionExit);
		tray = new TrayIcon(appIcon.getImage(), appTitle);
		tray.addMouseListener(this);
		
		// add listeners
		if (mainFrame != null)
			mainFrame.addWindowStateListener(this);
		
		// register
		Outside.service(this, "app.supportstart").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				init();
			}
		});
		
	}
	
	/* WINDOW STATE */
	
	private void init() {
		
		try {
			SystemTray.getSystemTray().add(tray);
		}
        catch (Exception e) {
        	Outside.err(this, "init()", e);
        }
		
	}
	
	public void windowStateChanged(WindowEvent e) {
		
		// The new state is a bit mask, so both a plain minimise and minimising a maximised frame
		// must be matched; ICONIFIED|MAXIMIZED_BOTH is 1|6 = 7.
		if (e.getNewState() == Frame.ICONIFIED || e.getNewState() == (Frame.ICONIFIED | Frame.MAXIMIZED_BOTH)) {
			if (mainFrame != null)
				mainFrame.setVisible(false);
			// The old state, for example MAXIMIZED_BOTH, is what activate restores, so a maximised
			// window comes back maximised.
			activatedState = e.getOldState();
		}
		
	}
	
	/* MOUSE EVENTS */
	
	public void mouseEntered(MouseEvent e) {}
	
	public void mouseExited(MouseEvent e) {}
	
	/**
	 * Popup triggers arrive on press on some platforms and on release on others, so both events
	 * are checked.
	 */
	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}
    
    public void mouseReleased(MouseEvent e) {
    	maybeShowPopup(e);
    }
    
    public void mouseClicked(MouseEvent e) {
    	if (e.getButton() == MouseEvent.BUTTON1)
    		changeActivation();
    }
    
    private void changeActivation() {
    	
    	if (mainFrame == null)
    		return;
    	
    	// Visibility decides the toggle because minimising hides the frame rather than leaving it
    	// iconified on screen.
    	if (!mainFrame.isVisible())
    		activate();
    	else
    		disactivate();
    	
    }
    
    private void activate() {
    	mainFrame.setVisible(true);
    	mainFrame.setExtendedState(activatedState);
		mainFrame.toFront();
    }
    
    private void disactivate() {
    	// Saved before hiding, so a maximised frame hidden by a click comes back maximised.
    	activatedState = mainFrame.getExtendedState();
    	mainFrame.setVisible(false);
    }
	
	private void maybeShowPopup(MouseEvent e) {
		
		if (!e.isPopupTrigger())
			return;
		
		popup.show(e.getComponent(), e.getX(), e.getY());
		
		TimerTask task = new TimerTask() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {popup.setVisible(false);}
				});
			}
		};
		// The popup closes on the event thread after two seconds, whether or not an item was
		// chosen; each trigger schedules its own task on the shared timer.
		timer.schedule(task, 2000);
		
		
	}
	
	/* REGISTER */

	public void register(String key, Object resource) throws Exception {
		
		// The resource must be a String array holding the title at index 0 and the message at
		// index 1; the key E, W or M picks the balloon type.
		String[] args = (String[]) resource;
		
		if (key.equals("E"))
			displayErrorMessage(args[0], args[1]);
		else if (key.equals("W"))
			displayWarningMessage(args[0], args[1]);
		else if (key.equals("M"))
			displayInfoMessage(args[0], args[1]);
		else
			throw new Exception("Unknown key: "+key);
		
	}
	
	private void displayErrorMessage(String title, String message) {
		tray.displayMessage(title, message, MessageType.ERROR);
	}
	private void displayWarningMessage(String title, String message) {
		tray.displayMessage(title, message, MessageType.WARNING);
	}
	private void displayInfoMessage(String title, String message) {
		tray.displayMessage(title, message, MessageType.INFO);
	}

	/* RETRIEVE */
	
	public Object retrieve(String key) throws Exception {
		
		if (key.equals("tray"))
			return tray;
		else if (key.equals("popup"))
			return popup;
		else if (key.equals("keys"))
			return new String[] { "tray", "popup" };
		else
			throw new Exception("Unknown key: "+key);
		
	}

}
