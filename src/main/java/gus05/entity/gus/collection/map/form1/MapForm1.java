/*
 * Turns a Map into a form panel with one row per key, in key order: the key as a label on the left
 * and a 30-column text field on the right. The form keeps the map itself and a TreeMap from each
 * key to its field. register("editable", Boolean) switches every field at once. execute() only
 * copies the map's current values into the fields, showing null values as empty text. Keys added
 * to the map after the form is built get no row.
 */
package gus05.entity.gus.collection.map.form1;

import gus05.framework.core.Entity;
import gus05.framework.features.Execute;
import gus05.framework.features.Register;
import gus05.framework.features.Transform;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Turns a Map into a form: one row per key, the key then its value as text. register("editable")
 * sets whether the values can be edited; execute() shows the map's current values.
 */
public class MapForm1 implements Entity, Transform
{
	public String getName() {return "gus.collection.map.form1";}
	public String getCreationDate() {return "2026.12.17";}

	public Object transform(Object data) throws Exception
	{return new Form((Map)data);}

	private static class Form extends JPanel implements Register, Execute
	{
		private Map map;
		private Map fields = new TreeMap();

		Form(Map map)
		{
			super(new GridBagLayout());
			this.map = map;
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(2, 4, 2, 4);
			c.anchor = GridBagConstraints.WEST;
			int row = 0;
			// Copying into a TreeMap sorts the keys, so the rows follow key order. The keys must
			// be mutually comparable, or the copy throws.
			for(Iterator it = new TreeMap(map).keySet().iterator(); it.hasNext(); row++)
			{
				Object key = it.next();
				JTextField field = new JTextField(30);
				fields.put(key, field);
				c.gridy = row;
				c.gridx = 0;
				add(new JLabel(String.valueOf(key)), c);
				c.gridx = 1;
				add(field, c);
			}
			// Filling the fields at the end of the constructor makes the form show the initial
			// values.
			execute();
		}

		public void register(String key, Object data) throws Exception
		{
			if(!key.equals("editable")) throw new Exception("Unknown key: " + key);
			for(Iterator it = fields.values().iterator(); it.hasNext();)
				((JTextField)it.next()).setEditable(((Boolean)data).booleanValue());
		}

		public void execute()
		{
			for(Iterator it = fields.keySet().iterator(); it.hasNext();)
			{
				Object key = it.next();
				Object value = map.get(key);
				((JTextField)fields.get(key)).setText(value == null ? "" : String.valueOf(value));
			}
		}
	}
}
