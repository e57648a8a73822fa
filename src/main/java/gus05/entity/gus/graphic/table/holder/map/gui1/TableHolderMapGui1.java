/*
 * Builds a titled map browser by placing the table from "gus.graphic.table.holder.map" in a scroll
 * pane, with a raised title label above it and the component from
 * "gus.graphic.label.holder.colsize2" below it. A given map goes to both services, and provide
 * returns the table service's result. register handles "title" itself and hands every other key to
 * the table service. The listener methods delegate to the table service, so listeners added here
 * are attached there.
 */
package gus05.entity.gus.graphic.table.holder.map.gui1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class TableHolderMapGui1 implements Entity, Support, Give, Provide, Graphic, Register, Retrieve {

	private Service tableHolder = Outside.service(this, "gus.graphic.table.holder.map");

	private Service labelHolder = Outside.service(this, "gus.graphic.label.holder.colsize2");

	private JPanel panel;

	private JLabel labelTitle;

	private JLabel labelSize;

	/**
	 * Fields initialize in textual order, so tableHolder is already set when this initializer
	 * runs; moving this field above it would leave tableHolder null.
	 */
	private JTable table = (JTable) tableHolder.gui();

	private Map map;

	public String getName(){
		return "gus.graphic.table.holder.map.gui1";
	}

	public String getCreationDate(){
		return "2009.02.15";
	}

	public TableHolderMapGui1() throws Exception {

		labelSize = (JLabel) labelHolder.gui();

		labelTitle = new JLabel();
		labelTitle.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		labelTitle.setHorizontalAlignment(SwingConstants.CENTER);

		panel = new JPanel(new BorderLayout());
		panel.add(labelTitle, BorderLayout.NORTH);
		// The scroll pane makes the table's parent a JViewport, which the table service needs
		// before its selection can scroll into view.
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		panel.add(labelSize, BorderLayout.SOUTH);

	}

	public void give(Object value) throws Exception {
		this.map = (Map) value;
		tableHolder.give(map);
		labelHolder.give(map);
	}

	public JComponent gui(){
		return panel;
	}

	public Object provide() throws Exception {
		return tableHolder.provide();
	}

	public void register(String key, Object value) throws Exception {
		if(key.equals("title")){
			setTitle((String) value);
			return;
		}
		// Keys other than "title" go to the table service, which decides whether they are valid.
		tableHolder.register(key, value);
	}

	public Object retrieve(String key) throws Exception {

		if(key.equals("table")){
			return table;
		}

		if(key.equals("labelSize")){
			return labelSize;
		}

		if(key.equals("labelTitle")){
			return labelTitle;
		}

		// Lists the keys that return components; "keys" itself is not included.
		if(key.equals("keys")){
			return new String[]{"table", "labelSize", "labelTitle"};
		}

		throw new Exception("Unknown key: " + key);

	}

	private void setTitle(String title){
		labelTitle.setText(title);
	}

	public void addActionListener(ActionListener listener){
		tableHolder.addActionListener(listener);
	}

	public void removeActionListener(ActionListener listener){
		tableHolder.removeActionListener(listener);
	}

	public List listeners(){
		return tableHolder.listeners();
	}

}
