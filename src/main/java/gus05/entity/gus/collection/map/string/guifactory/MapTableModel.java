/*
 * Shows a Map in a two-column Swing table, with keys in column 0 and their values in column 1.
 * Rows follow `keys`, a sorted copy of the map's key set. When the map implements Support, setMap
 * registers this model as its action listener, and change events from the map then insert, delete
 * or update single rows. When the map implements Retrieve, it supplies column classes, column
 * names and the last key it touched. Edits made in the table go straight into the map, and `keys`
 * changes only when the map reports the change back through actionPerformed.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class MapTableModel extends AbstractTableModel implements ActionListener {
  /**
   * The map being displayed, or null, in which case the table has no rows.
   */
  private Map map;
  /**
   * Sorted snapshot of the map's keys; row i shows the entry for keys.get(i).
   */
  private List keys;
  /**
   * Null until a map implementing Retrieve is set; the getters below catch the resulting exception
   * and fall back to defaults.
   */
  private Retrieve map_ret;
  
  /** returns the current {@code Map}. */
  public Map getMap() { return map; }

  /**
   * Sets the {@code Map} to be displayed.
   * The change is listened to, if the {@code Map} implements {@code Support},
   * whenever it changes the table gets updated.
   */
  public void setMap(Map map0) {
    // Detach from the previous map first, so that it stops pushing events into this model once it
    // is no longer shown.
    if (map != null && map instanceof Support)
      ((Support) map).removeActionListener(this);
    map = map0;
    
    // A null map empties the key list and refreshes; getRowCount then reports 0.
    if (map == null) {
      keys = new Vector();
      fireTableDataChanged();
      return;
    }
    if (map instanceof Support)
      ((Support) map).addActionListener(this);
    if (map instanceof Retrieve)
      map_ret = (Retrieve) map;
    updateTable();
  }
  /** updates the whole table. Keys are extracted and sorted. */
  private void updateTable() {
    keys = new Vector(map.keySet());
    // Sorting needs mutually comparable keys; keys of mixed types make Collections.sort throw
    // ClassCastException.
    Collections.sort(keys);
    fireTableDataChanged();
  }
  
  
  public int getRowCount() {
    // Counted from the live map rather than from `keys`, so the count can move ahead of the key
    // list between a put and its event.
    return map != null ? map.size() : 0;
  }
  public int getColumnCount() {
    return 2;
  }
  public Object getValueAt(int row, int col) {
    Object o = keys.get(row);
    if (col == 0) return o;
    // Column 1 reads the current value from the map, so value changes show up without rebuilding
    // `keys`.
    return map.get(o);
  }
  
  public boolean isCellEditable(int row, int col) { return true; }
  
  public Class getColumnClass(int column) {
    if (column == 0) return getKeyClass();
    return getValueClass();
  }
  /**
   * Falls back to String.class when keyClass is null, is not a Class, or no Retrieve map is set.
   */
  public Class getKeyClass() {
    try {
      Class c = (Class) map_ret.retrieve("keyClass");
      if (c == null) throw new Exception("class null");
      return c;
    } catch (Exception e) {
      return String.class;
    }
  }
  /**
   * Same lookup as getKeyClass for valueClass, with Object.class as the fallback.
   */
  public Class getValueClass() {
    try {
      Class c = (Class) map_ret.retrieve("valueClass");
      if (c == null) throw new Exception("class null");
      return c;
    } catch (Exception e) {
      return Object.class;
    }
  }
  
  public String getColumnName(int column) {
    if (column == 0) return getKeyName();
    return getValueName();
  }
  /**
   * A null name or any failure gives "key"; getValueName does the same with "value".
   */
  public String getKeyName() {
    try {
      String s = (String) map_ret.retrieve("keyName");
      if (s == null) return "key";
      return s;
    } catch (Exception e) {
      return "key";
    }
  }
  public String getValueName() {
    try {
      String s = (String) map_ret.retrieve("valueName");
      if (s == null) return "value";
      return s;
    } catch (Exception e) {
      return "value";
    }
  }
  
  
  /**
   * Column indexes other than 0 and 1 are ignored.
   */
  public void setValueAt(Object aValue, int row, int col) {
    if (col == 0) modifyKeyAt(row, aValue);
    if (col == 1) modifyValueAt(row, aValue);
  }
  /**
   * The entry is moved by removing the old key and putting the new one, so an existing entry under
   * newKey loses its value. The row list is refreshed only through the map's events.
   */
  public void modifyKeyAt(int row, Object newKey) {
    Object oldKey = keys.get(row);
    Object value = map.get(oldKey);
    map.remove(oldKey);
    map.put(newKey, value);
  }
  public void modifyValueAt(int row, Object newValue) {
    Object key = keys.get(row);
    map.put(key, newValue);
  }
  public void removeValueAt(int row) {
    Object key = keys.get(row);
    map.remove(key);
  }
  /**
   * Dispatches on the map's command string; any other command rebuilds the whole key list.
   */
  public void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("put(Object,Object)")) { put(); return; }
    if (s.equals("remove(Object)")) { removed(); return; }
    if (s.equals("clear()")) { cleared(); return; }
    if (s.equals("putAll(Map)")) { putAll(); return; }
    updateTable();
  }
  private void put() {
    try {
      Object key = map_ret.retrieve("lastKey");
      // If the map now holds more entries than `keys`, the put added a new key and a row is
      // inserted; otherwise an existing key got a new value and only its cell is refreshed.
      // Failures are ignored.
      if (map.size() > keys.size()) addNewKey(key);
      else updateKey(key);
    } catch (Exception e) {}
  }
  /**
   * Same rebuild as updateTable, since putAll may add many keys at once.
   */
  private void putAll() {
    keys = new Vector(map.keySet());
    Collections.sort(keys);
    fireTableDataChanged();
  }
  private void removed() {
    try {
      Object key = map_ret.retrieve("lastKey");
      removeKey(key);
    } catch (Exception e) {}
  }
  private void cleared() {
    keys.clear();
    fireTableDataChanged();
  }
  private void addNewKey(Object key) {
    keys.add(key);
    Collections.sort(keys);
    // The row index is read after sorting, e.g. adding "b" to [a, c] gives [a, b, c] and inserts
    // row 1.
    int index = keys.indexOf(key);
    fireTableRowsInserted(index, index);
  }
  private void removeKey(Object key) {
    // The index is taken before removal so the deleted row can be reported; an unknown key gives
    // -1.
    int index = keys.indexOf(key);
    keys.remove(key);
    fireTableRowsDeleted(index, index);
  }
  private void updateKey(Object key) {
    int index = keys.indexOf(key);
    // Only the value column changes for an existing key.
    fireTableCellUpdated(index, 1);
  }
}
