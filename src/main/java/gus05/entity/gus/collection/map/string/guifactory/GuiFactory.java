package gus05.entity.gus.collection.map.string.guifactory;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Retrieve;

import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The parts of a map editor: a JTable on a MapTableModel ("mapJTable"), a label kept at " keys="
 * and the map's size ("mapJLabel") and the key field ("mapJTextField"). give(Map) shows the map.
 */
public class GuiFactory implements Entity, Retrieve, Give
{
	public String getName() {return "gus.collection.map.string.guifactory";}
	public String getCreationDate() {return "2026.12.17";}

	private MapTableModel model = new MapTableModel();
	private JTable table = new JTable(model);
	private JLabel label = new JLabel(" keys=");
	private JTextField keyField = new JTextField();

	public GuiFactory()
	{
		model.addTableModelListener(new TableModelListener()
		{public void tableChanged(TableModelEvent e) {label.setText(" keys=" + model.getRowCount());}});
	}

	public Object retrieve(String key) throws Exception
	{
		if(key.equals("mapJTable")) return table;
		if(key.equals("mapJLabel")) return label;
		if(key.equals("mapJTextField")) return keyField;
		throw new Exception("Unknown key: " + key);
	}

	public void give(Object data) throws Exception
	{model.setMap((Map)data);}
}
