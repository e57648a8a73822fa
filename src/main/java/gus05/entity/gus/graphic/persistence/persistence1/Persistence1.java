/*
 * Keeps the contents of registered Swing components across runs through the app.pers service.
 * register stores the component and at once restores any saved value. At application exit,
 * actionPerformed writes every component's current value back under its key.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * register(key, component) restores from app.pers the text of a text component, or the selected
 * state of a button, saved under key, and saves it again at exit.
 */
public class Persistence1 implements Entity, Register, ActionListener
{
	public String getName() {return "gus.graphic.persistence.persistence1";}
	public String getCreationDate() {return "2026.12.17";}

	private Service pers = Outside.service(this, "app.pers");
	private Map components = new HashMap();

	public Persistence1() throws Exception
	{
		// The listener on app.supportexit is what triggers the save. Without it, values would be
		// restored but never stored.
		Outside.service(this, "app.supportexit").addActionListener(this);
	}

	public void register(String key, Object data) throws Exception
	{
		JComponent comp = (JComponent)data;
		// The component is kept even when nothing is saved yet, so it is still written at exit.
		// Registering the same key again replaces the earlier component.
		components.put(key, comp);
		String value = (String)pers.retrieve(key);
		if(value == null) return;
		// Components that are neither text components nor buttons are kept but never restored or
		// saved. For buttons, any stored text other than "true" (ignoring case) gives false.
		if(comp instanceof JTextComponent) ((JTextComponent)comp).setText(value);
		else if(comp instanceof AbstractButton) ((AbstractButton)comp).setSelected(Boolean.parseBoolean(value));
	}

	public void actionPerformed(ActionEvent e)
	{
		// Each key is saved on its own. A failure is reported through Outside.err and the loop
		// goes on with the remaining keys.
		for(Iterator it = components.keySet().iterator(); it.hasNext();)
		{
			String key = (String)it.next();
			Object comp = components.get(key);
			try
			{
				if(comp instanceof JTextComponent) pers.register(key, ((JTextComponent)comp).getText());
				else if(comp instanceof AbstractButton) pers.register(key, "" + ((AbstractButton)comp).isSelected());
			}
			catch(Exception ex) {Outside.err(this, "actionPerformed(ActionEvent)", ex);}
		}
	}
}
