/*
 * Shows a table of sent mails, one row per key of the sender's store map, sorted in time order,
 * with columns for send time, a delivery status icon and the address. The user selects rows and
 * picks one of four radio buttons to tag them. Tags live in a separate status map keyed by the
 * same send-time strings. Action events from the mail sender service rebuild the row list, and
 * selecting a row enables the buttons and shows that row's current status.
 */
package gus05.entity.gus.mail.send.mailsender.historic;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;
import gus05.framework.resources.IconProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class MailSenderHistoric implements Entity, Graphic, ActionListener, ListSelectionListener {
	public static final String STATUS_MAYBE = "MAYBE";
	public static final String STATUS_ABSENCE = "ABSENCE";
	public static final String STATUS_READ = "READ";
	public static final String STATUS_FAILED = "FAILED";
	private Service mailSender;
	private Service tableTooltip;
	private IconProvider iconProvider;
	private Map storeMap;
	private Map statusMap;
	/**
	 * Sorted snapshot of the store map's keys. A table row index is an index into this list, so
	 * the list is replaced only in updateGui, right before the data-changed event.
	 */
	private ArrayList keys;
	private JPanel panel;
	private SentMailTableModel model;
	private JTable table;
	private JRadioButton radio_maybe;
	private JRadioButton radio_absence;
	private JRadioButton radio_read;
	private JRadioButton radio_failed;
	public String getName() {
		return "gus.mail.send.mailsender.historic";
	}
	public String getCreationDate() {
		return "2009.05.02";
	}
	private Icon icon(String key) {
		return iconProvider.getIcon(key);
	}
	public MailSenderHistoric() throws Exception {
		super();
		mailSender = Outside.service(this, "gus.mail.send.mailsender");
		tableTooltip = Outside.service(this, "gus.graphic.table.tooltip");
		iconProvider = (IconProvider) Outside.resource(this, "app.gui.icons");
		storeMap = (Map) mailSender.retrieve("storeMap");
		// Status tags are kept here under the same send-time keys the store map uses.
		statusMap = (Map) Outside.resource(this, "defaultdatamap");
		keys = new ArrayList();
		model = new SentMailTableModel();
		table = new JTable(model);
		// Every column reports String as its class, so this one renderer draws all cells.
		table.setDefaultRenderer(String.class, new SentMailCellRenderer());
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		tableTooltip.give(table);
		// Equal minimum and maximum fix the first two columns at 150 and 50 pixels, leaving the
		// address column to take the rest of the width.
		columnLength(0, 150);
		columnLength(1, 50);
		radio_maybe = new JRadioButtonBold("Received ?", false);
		radio_absence = new JRadioButtonBold("Absence", false);
		radio_read = new JRadioButtonBold("Read", false);
		radio_failed = new JRadioButtonBold("Failed", false);
		radio_maybe.setIcon(statusIcon(STATUS_MAYBE));
		radio_absence.setIcon(statusIcon(STATUS_ABSENCE));
		radio_read.setIcon(statusIcon(STATUS_READ));
		radio_failed.setIcon(statusIcon(STATUS_FAILED));
		ButtonGroup group = new ButtonGroup();
		group.add(radio_maybe);
		group.add(radio_absence);
		group.add(radio_read);
		group.add(radio_failed);
		JPanel buttonPanel = new JPanel(new GridLayout(1, 4));
		buttonPanel.add(radio_maybe);
		buttonPanel.add(radio_absence);
		buttonPanel.add(radio_read);
		buttonPanel.add(radio_failed);
		radio_maybe.addActionListener(this);
		radio_absence.addActionListener(this);
		radio_read.addActionListener(this);
		radio_failed.addActionListener(this);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(buttonPanel, BorderLayout.WEST);		
		panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		panel.add(bottomPanel, BorderLayout.SOUTH);
		// Each action event the sender service delivers re-reads the store map, so newly logged
		// sends appear as rows.
		mailSender.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateGui();
			}
		});
		updateGui();
	}
	public JComponent gui() {
		return panel;
	}
	public void actionPerformed(ActionEvent e) {
		statusEdited();
	}
	public void valueChanged(ListSelectionEvent e) {
		selectionChanged();
	}
	private class SentMailTableModel extends AbstractTableModel {
		public int getColumnCount() {
			return 3;
		}
		public int getRowCount() {
			return keys.size();
		}
		public Class getColumnClass(int col) {
			return String.class;
		}
		public String getColumnName(int col) {
			if (col == 0)
				return "Sending time";
			if (col == 1)
				return "Status";
			return "Mail address";
		}
		public Object getValueAt(int row, int col) {
			String key = (String) keys.get(row);
			if (col == 0)
				return key;
			// Column 1 yields the status string, not an icon; the renderer turns it into one.
			if (col == 1)
				return getStatus(key);
			return storeMap.get(key);
		}
	}
	/**
	 * One label is reused for every cell, so each call resets text, icon, alignment, color and
	 * font; otherwise settings from the previously drawn cell would carry over.
	 */
	private class SentMailCellRenderer extends JLabel implements TableCellRenderer {
		private Font font_b;
		private Font font_p;
		public SentMailCellRenderer() {
			super();
			setOpaque(true);
			setBackground(Color.WHITE);
			font_b = getFont().deriveFont(Font.BOLD);
			font_p = getFont().deriveFont(Font.PLAIN);
		}
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col) {
			String text = (String) value;
			if (col == 0) {
				setText(" " + formatTime(text));
				setIcon(null);
				setHorizontalAlignment(SwingConstants.LEFT);
			} else if (col == 1) {
				setText("");
				setIcon(statusIcon(text));
				setHorizontalAlignment(SwingConstants.CENTER);
			} else {
				setText(" " + text);
				setIcon(icon("MAIL_mailSent"));
				setHorizontalAlignment(SwingConstants.LEFT);
			}
			if (isSelected) {
				setForeground(Color.GREEN);
				setFont(font_b);
			} else {
				setForeground(Color.BLACK);
				setFont(font_p);
			}	
			return this;
		}
	}
	private void updateGui() {
		// Copies the keys so the row list stays fixed while the map grows. The fixed-width key
		// format makes plain string sorting chronological.
		keys = new ArrayList(storeMap.keySet());
		Collections.sort(keys);
		model.fireTableDataChanged();
		// A full data-changed event clears the table's selection, so the buttons stay disabled
		// until the user selects again.
		setRadioEnabled(false);
	}
	/**
	 * Applies the chosen status to every selected row, not only the row whose status the buttons
	 * were showing.
	 */
	private void statusEdited() {
		String status = status();
		int[] rows = table.getSelectedRows();
		for (int i=0; i<rows.length; i++) {
			setStatus(rows[i], status);
		}
		// getSelectedRows is ascending, so this range runs from the first to the last selected row
		// and also repaints any unselected rows between them.
		model.fireTableRowsUpdated(rows[0], rows[rows.length-1]);
	}
	private void setStatus(int row, String status) {
		String key = (String) keys.get(row);
		statusMap.put(key, status);
	}
	private void setRadioEnabled(boolean enabled) {
		radio_maybe.setEnabled(enabled);
		radio_absence.setEnabled(enabled);
		radio_read.setEnabled(enabled);
		radio_failed.setEnabled(enabled);
	}
	/**
	 * getSelectedRow gives the lowest selected index, so with several rows selected the buttons
	 * reflect the first one.
	 */
	private void selectionChanged() {
		int row = table.getSelectedRow();
		if (row < 0) {
			setRadioEnabled(false);
			return;
		}
		setRadioEnabled(true);
		String status = getStatus((String) keys.get(row));
		// A stored string matching none of the four constants leaves the button selection
		// unchanged.
		if (status.equals(STATUS_MAYBE))
			radio_maybe.setSelected(true);
		if (status.equals(STATUS_ABSENCE))
			radio_absence.setSelected(true);
		if (status.equals(STATUS_READ))
			radio_read.setSelected(true);
		if (status.equals(STATUS_FAILED))
			radio_failed.setSelected(true);
	}
	private void columnLength(int col, int length) {
		table.getColumnModel().getColumn(col).setMinWidth(length);
		table.getColumnModel().getColumn(col).setMaxWidth(length);
	}
	/**
	 * Mails with no recorded status count as MAYBE, so new rows show the Received ? icon.
	 */
	private String getStatus(String key) {
		if (statusMap.containsKey(key))
			return (String) statusMap.get(key);
		return STATUS_MAYBE;
	}
	/**
	 * The button group allows at most one selected button; with none selected this falls back to
	 * MAYBE.
	 */
	private String status() {
		if (radio_maybe.isSelected())
			return STATUS_MAYBE;
		if (radio_absence.isSelected())
			return STATUS_ABSENCE;
		if (radio_read.isSelected())
			return STATUS_READ;
		if (radio_failed.isSelected())
			return STATUS_FAILED;
		return STATUS_MAYBE;
	}
	/**
	 * Any string other than the four constants also gets the MAYBE icon.
	 */
	private Icon statusIcon(String status) {
		if (status.equals(STATUS_ABSENCE))
			return icon("MAIL_mailSent_Delivered_Absence");
		if (status.equals(STATUS_MAYBE))
			return icon("MAIL_mailSent_Delivered_Maybe");
		if (status.equals(STATUS_READ))
			return icon("MAIL_mailSent_Delivered_Read");
		if (status.equals(STATUS_FAILED))
			return icon("MAIL_mailSent_DeliveryFailed");
		return icon("MAIL_mailSent_Delivered_Maybe");
	}
	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss"); 
	/**
	 * parse reads only the leading yyyyMMdd_HHmmss part and ignores the trailing _SSS
	 * milliseconds, so the display drops them. Text that does not match is reported and shown
	 * unchanged.
	 */
	private String formatTime(String s) {
		try {
			Date date = parseFormat.parse(s);
			return displayFormat.format(date);
		} catch (ParseException e) {
			Outside.err(this, "formatTime(String)", e);
			return s;
		}
	}
}
