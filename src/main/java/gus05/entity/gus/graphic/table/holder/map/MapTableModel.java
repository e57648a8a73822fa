/*
 * Presents a map as a two-column, read-only string table with one row per key in sorted order.
 * setMap takes a sorted snapshot of the keys, and cells read values from the map through that
 * snapshot.
 */
package gus05.entity.gus.graphic.table.holder.map;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class MapTableModel extends AbstractTableModel {

	private Map map;

	private List keys;

	private String keyName = "key";

	private String valueName = "value";

	/**
	 * Firing a structure change makes the JTable rebuild its columns, so the new header name
	 * appears.
	 */
	public void setKeyName(String keyName){
		this.keyName = keyName;
		this.fireTableStructureChanged();
	}

	public void setValueName(String valueName){
		this.valueName = valueName;
		this.fireTableStructureChanged();
	}

	public void setMap(Map map){
		this.map = map;
		if(this.map == null){
			keys = new Vector();
		} else {
			keys = new Vector(this.map.keySet());
		}
		// Keys must be mutually comparable, or the sort throws ClassCastException.
		Collections.sort(keys);
		this.fireTableDataChanged();
	}

	public int getRowCount(){
		return (map != null) ? map.size() : 0;
	}

	public int getColumnCount(){
		return 2;
	}

	public Object getValueAt(int row, int column){
		// Row numbers index the sorted key snapshot, which only setMap refreshes.
		Object key = keys.get(row);
		if(column == 0){
			return key;
		} else {
			return map.get(key);
		}
	}

	public int indexForKey(String key){
		// Returns -1 when the key is not in the snapshot.
		return keys.indexOf(key);
	}

	public boolean isCellEditable(int row, int column){
		return false;
	}

	public Class getColumnClass(int column){
		return String.class;
	}

	public String getColumnName(int column){
		return (column == 0) ? keyName : valueName;
	}

}
