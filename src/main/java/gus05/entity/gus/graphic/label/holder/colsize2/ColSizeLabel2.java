/*
 * Shows " size=n" for the object last given, where n is the size of a Map or Collection and 0 for
 * anything else or null. When the object is a Support, the label registers as its listener, and
 * each action event recounts it.
 */
package gus05.entity.gus.graphic.label.holder.colsize2;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A label showing the size of the given Map or Collection, following its changes when it is a
 * Support.
 */
public class ColSizeLabel2 implements Entity, Graphic, Give, ActionListener
{
	public String getName() {return "gus.graphic.label.holder.colsize2";}
	public String getCreationDate() {return "2026.12.17";}

	private JLabel label = new JLabel(" size=0");
	private Object data;

	public JComponent gui() {return label;}

	public void give(Object object) throws Exception
	{
		// The label stops listening to the previous object before switching, so an old Support
		// that still fires cannot overwrite the count of the new one.
		if(data instanceof Support) ((Support)data).removeActionListener(this);
		data = object;
		if(data instanceof Support) ((Support)data).addActionListener(this);
		update();
	}

	public void actionPerformed(ActionEvent e) {update();}

	private void update()
	{
		// Maps are tested before Collections. Any other type, including null, counts as 0.
		int size = data instanceof Map ? ((Map)data).size() : data instanceof Collection ? ((Collection)data).size() : 0;
		label.setText(" size=" + size);
	}
}
