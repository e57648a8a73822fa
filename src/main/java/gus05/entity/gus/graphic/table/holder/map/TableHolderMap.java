/*
 * Shows a map in a single-selection JTable backed by MapTableModel. Callers can push a map, select
 * a row by key, rename the two columns, and read the key of the selected row. A given map is also
 * handed to the "gus.app.support.holder" service, and that service's action events make the model
 * reload the same map, re-reading its keys. Each selection change is passed to the inherited send
 * with the message "selectionChanged()".
 */
package gus05.entity.gus.graphic.table.holder.map;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TableHolderMap extends DefaultSupport implements Entity, Give, Provide, Register, Graphic, ListSelectionListener, ActionListener {

	/**
	 * Field initializers run before the constructor body, so the service is ready when the
	 * constructor adds this as its listener.
	 */
	private Service supportHolder = Outside.service(this, "gus.app.support.holder");

	public String getName(){
		return "gus.graphic.table.holder.map";
	}

	public String getCreationDate(){
		return "2009.02.02";
	}

	private JTable table;

	private MapTableModel model;

	private Map map;

	public TableHolderMap() throws Exception {
		super();
		supportHolder.addActionListener(this);
		model = new MapTableModel();
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
	}

	public void give(Object value) throws Exception {
		map = (Map) value;
		supportHolder.give(map);
		// A full data change makes the JTable clear its selection, which in turn reaches
		// valueChanged.
		model.setMap(map);
	}

	public void actionPerformed(ActionEvent e){
		// Reloads the stored map, so keys added or removed since the last give show up as rows.
		model.setMap(map);
	}

	public JComponent gui(){
		return table;
	}

	public Object provide() throws Exception {
		if(table.getSelectionModel().isSelectionEmpty()){
			return null;
		}
		int selectedRow = table.getSelectedRow();
		// Column 0 holds the key, so the selected key is returned; with no selection the result is
		// null.
		return table.getValueAt(selectedRow, 0);
	}

	public void register(String key, Object value) throws Exception {
		if(key.equals("select")){
			select((String) value);
			return;
		}
		if(key.equals("columnKey")){
			model.setKeyName((String) value);
			return;
		}
		if(key.equals("columnValue")){
			model.setValueName((String) value);
			return;
		}
		throw new Exception("Unknown key: " + key);
	}

	private void select(String key){
		// The key must be a String among the model's keys; otherwise the index is -1.
		int indexForKey = model.indexForKey(key);
		table.getSelectionModel().setSelectionInterval(indexForKey, indexForKey);
		scrollToVisible(table, indexForKey, 0);
	}

	private void scrollToVisible(JTable table, int row, int column){
		// Scrolling only happens when the table sits directly in a viewport, such as inside a
		// JScrollPane.
		if(!(table.getParent() instanceof JViewport)){
			return;
		}
		JViewport viewport = (JViewport)table.getParent();
		Rectangle rect = table.getCellRect(row, column, true);
		Point position = viewport.getViewPosition();
		// The cell rectangle is in table coordinates, but the viewport expects coordinates
		// relative to its view; for example, a cell at y 400 with the view at y 300 becomes y 100.
		rect.setLocation(rect.x - position.x, rect.y - position.y);
		viewport.scrollRectToVisible(rect);
	}

	public void valueChanged(ListSelectionEvent e){
		selectionChanged();
	}

	private void selectionChanged(){
		send(this, "selectionChanged()");
	}

}
