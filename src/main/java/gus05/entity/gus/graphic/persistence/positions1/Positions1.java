/*
 * Saves and restores the bounds of registered AWT components through app.pers. register applies
 * saved bounds at once, and the app.supportexit listener writes the current bounds of every
 * component at exit as "x,y,width,height".
 */
package gus05.entity.gus.graphic.persistence.positions1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * register(key, component) restores the bounds saved in app.pers under key ("x,y,width,height")
 * and saves them again at exit.
 */
public class Positions1 implements Entity, Register, ActionListener
{
	public String getName() {return "gus.graphic.persistence.positions1";}
	public String getCreationDate() {return "2026.12.17";}

	private Service pers = Outside.service(this, "app.pers");
	private Map components = new HashMap();

	public Positions1() throws Exception
	{
		// Without this listener, positions would be restored but never saved.
		Outside.service(this, "app.supportexit").addActionListener(this);
	}

	public void register(String key, Object data) throws Exception
	{
		Component comp = (Component)data;
		components.put(key, comp);
		String value = (String)pers.retrieve(key);
		if(value == null) return;
		// For example, "10,20,640,480" splits into four parts and gives setBounds(10, 20, 640,
		// 480). A value with fewer than four parts, or with a non-integer part, throws from
		// register.
		String[] v = value.split(",");
		comp.setBounds(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
	}

	public void actionPerformed(ActionEvent e)
	{
		for(Iterator it = components.keySet().iterator(); it.hasNext();)
		{
			String key = (String)it.next();
			// getBounds is read at exit, so the saved value reflects whatever moves or resizes the
			// user made.
			Rectangle r = ((Component)components.get(key)).getBounds();
			try {pers.register(key, r.x + "," + r.y + "," + r.width + "," + r.height);}
			catch(Exception ex) {Outside.err(this, "actionPerformed(ActionEvent)", ex);}
		}
	}
}
