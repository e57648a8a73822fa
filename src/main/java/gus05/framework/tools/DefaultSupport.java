/*
 * send builds one ActionEvent and calls each listener in turn on the caller's thread. An exception
 * from one listener stops the others and reaches the caller. The copy-on-write list lets a
 * listener add or remove listeners during send without error; that send still uses the list as it
 * was when it began.
 */
package gus05.framework.tools;

import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of listeners and sends them ActionEvents. While deactivated, send fires nothing.
 */
public class DefaultSupport implements Support
{
	private List listeners = new CopyOnWriteArrayList();
	/**
	 * True from the start; while it is false, send does nothing and the events are lost, not
	 * queued.
	 */
	private boolean activated = true;

	public void addActionListener(ActionListener listener)
	{listeners.add(listener);}

	public void removeActionListener(ActionListener listener)
	{listeners.remove(listener);}

	/**
	 * Gives the live list, so changes a caller makes to it change who gets events.
	 */
	public List listeners()
	{return listeners;}

	public void setActivated(boolean activated)
	{this.activated = activated;}

	public void send(Object source, String command)
	{
		if(!activated) return;
		ActionEvent event = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command);
		for(Object listener : listeners)
			((ActionListener)listener).actionPerformed(event);
	}
}
