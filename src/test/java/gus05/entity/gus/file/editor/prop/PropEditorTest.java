/*
 * Tests the properties editor service against a two-entry properties file that is written into a
 * fresh temporary folder before each test. Each test opens the file through Outside.service and
 * works the tabbed GUI through the Gui helpers, with changes made on the event thread by edt. The
 * map behind the first tab's table is fetched by reflection. The tests assert on that one map
 * after acting through other tabs, and check that the tables of those tabs follow it. The second
 * tab's actions run through perform, and the editor's action commands are collected in events.
 */
package gus05.entity.gus.file.editor.prop;

import static gus05.test.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropEditorTest
{
	/**
	 * JUnit supplies a new directory for each test, so every test starts from the same k1 and k2
	 * content.
	 */
	@TempDir File dir;
	File file;
	Service editor;
	JTabbedPane tabs;
	Map map;
	/**
	 * Collects only the action commands the editor fires after the listener is added in open.
	 */
	List<String> events = new ArrayList<String>();

	@BeforeEach
	void open() throws Exception
	{
		file = new File(dir, "p.properties");
		Files.writeString(file.toPath(), "k1=v1\nk2=v2\n");
		// Built on the event thread because the service makes Swing components.
		editor = edt(() -> Outside.service(this, "gus.file.editor.prop.editor4"));
		edt(() -> {editor.give(file); return null;});
		// Added after give, so events raised while the file is given are not collected.
		editor.addActionListener(e -> events.add(e.getActionCommand()));
		tabs = (JTabbedPane)editor.gui();
		// The map behind tab 0's table; later tests read and change this same object.
		map = mapOf(table(0));
	}

	static Map mapOf(JTable t) throws Exception
	{
		// getMethod finds only public methods, looked up on the model's runtime class rather than
		// on TableModel.
		java.lang.reflect.Method m = t.getModel().getClass().getMethod("getMap");
		// Needed when the model's class is not public; without it invoke throws
		// IllegalAccessException even for a public method.
		m.setAccessible(true);
		return (Map)m.invoke(t.getModel());
	}

	/**
	 * The first JTable found inside the given tab.
	 */
	JTable table(int tab) {return find(tabs.getComponentAt(tab), JTable.class).get(0);}

	List<String> rows(JTable t)
	{
		List<String> rows = new ArrayList<String>();
		// Reads through the table view, so rows come in the row sorter's order as "key=value".
		for(int i = 0; i < t.getRowCount(); i++) rows.add(t.getValueAt(i, 0) + "=" + t.getValueAt(i, 1));
		return rows;
	}

	/** A key press as the field gets it: its key listeners first, then its Enter action. */
	void key(JTextField c, int code)
	{
		// A bare key press with no modifiers, a zero timestamp and no character.
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for(java.awt.event.KeyListener l : c.getKeyListeners()) l.keyPressed(e);
		// The listeners called above do not include the field's action listeners, so Enter also
		// fires them as a real field would.
		if(code == KeyEvent.VK_ENTER) c.postActionEvent();
	}

	@Test
	void editor1AddsEntriesSortsAndShowsTooltips() throws Exception
	{
		JComponent tab = (JComponent)tabs.getComponentAt(0);
		List<JTextField> fields = find(tab, JTextField.class);
		JTextField key = fields.get(0), value = fields.get(1);
		edt(() -> {
			// A key then a value adds k0; the same steps with k1 replace its value rather than
			// adding a row.
			key.setText("k0"); key(key, KeyEvent.VK_ENTER);
			value.setText("v0"); key(value, KeyEvent.VK_ENTER);
			key.setText("k1"); key(key, KeyEvent.VK_ENTER);
			value.setText("new"); key(value, KeyEvent.VK_ENTER);
			return null;
		});
		JTable t = table(0);
		// Rows come sorted by key, so the new k0 row shows first.
		assertEquals(List.of("k0=v0", "k1=new", "k2=v2"), rows(t));
		assertTrue(find(tab, JLabel.class).stream().anyMatch(l -> l.getText().equals(" keys=3")));
		assertTrue(events.contains("dataModified()"));

		// Up recalls earlier keys, latest first: k1, then k0; two Down presses go past the latest
		// and leave the field empty.
		edt(() -> {key(key, KeyEvent.VK_UP); return null;});
		assertEquals("k1", key.getText());
		edt(() -> {key(key, KeyEvent.VK_UP); return null;});
		assertEquals("k0", key.getText());
		edt(() -> {key(key, KeyEvent.VK_DOWN); key(key, KeyEvent.VK_DOWN); return null;});
		assertEquals("", key.getText());

		// The first toggle sorts ascending and the second descending, which puts k2 in row 0.
		edt(() -> {t.getRowSorter().toggleSortOrder(0); t.getRowSorter().toggleSortOrder(0); return null;});
		assertEquals("k2", t.getValueAt(0, 0));

		Rectangle cell = t.getCellRect(0, 1, true);
		// A mouse move over row 0, column 1 sets the table tooltip to that cell's text.
		edt(() -> {t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false)); return null;});
		assertEquals("v2", t.getToolTipText());
	}

	JTextArea area() {return find(tabs.getComponentAt(1), JTextArea.class).get(0);}

	/**
	 * Runs a tab 1 action by name: every combo box holding that item is set to it and the button
	 * at index 1 of its parent is clicked. A name that no combo holds does nothing.
	 */
	void perform(String action) throws Exception
	{
		edt(() -> {
			for(JComboBox c : find(tabs.getComponentAt(1), JComboBox.class))
				for(int i = 0; i < c.getItemCount(); i++)
					if(c.getItemAt(i).equals(action))
					{
						c.setSelectedIndex(i);
						Component button = c.getParent().getComponent(1);
						((javax.swing.AbstractButton)button).doClick();
					}
			return null;
		});
	}

	@Test
	void editor2ActionsWorkOnTheSameMap() throws Exception
	{
		perform("Display keys");
		assertEquals(List.of("k1", "k2"), List.of(area().getText().trim().split("\n")).stream().sorted().toList());
		// an empty line or a line with no separator is skipped, and the lines after it are read
		area().setText("\nno separator\na = x=y\nk1 = kept\n");
		perform("Complete: key=value");
		// The line is split at its first '=' and both parts are trimmed, so "a = x=y" gives key a
		// and value x=y; Complete keeps k1 at v1.
		assertEquals("x=y", map.get("a"));
		assertEquals("v1", map.get("k1"));
		area().setText("\nno tab\nk1\tz\tw\n");
		perform("Replace: key(tab)value");
		// Split at the first tab, so "k1\tz\tw" sets k1 to z\tw while a and k2 stay.
		assertEquals("z\tw", map.get("k1"));
		perform("Empty values");
		perform("Invert key value");
		// Empty values leave a, k1 and k2 all mapped to ""; inverting makes three equal keys,
		// which come out as "", "_1" and "_2".
		assertEquals(3, map.size());
		assertTrue(map.containsKey("") && map.containsKey("_1") && map.containsKey("_2"));
		// Tab 2's table shows the same map in key order.
		assertEquals(List.of("=" + map.get(""), "_1=" + map.get("_1"), "_2=" + map.get("_2")), rows(table(2)));
		perform("Clear all");
		assertEquals(0, table(2).getRowCount());
		assertTrue(find(tabs.getComponentAt(2), JLabel.class).stream().anyMatch(l -> l.getText().equals(" size=0")));
	}

	@Test
	void valueFrequenciesCountTheKeysHoldingEachValue() throws Exception
	{
		// Done on the event thread because the map feeds the tables.
		edt(() -> {map.clear(); map.putAll(Map.of("a", "x", "b", "x", "c", "y")); return null;});
		perform("Display value(tab)frequencies");
		// Each value with the number of keys holding it: x is held by a and b, y only by c.
		assertEquals(List.of("x\t2", "y\t1"), List.of(area().getText().trim().split("\n")).stream().sorted().toList());
	}

	void password(String button, String password)
	{
		// answer gets the button label and a callback that types the password into the dialog's
		// first JPasswordField.
		answer(button, d -> find(d, JPasswordField.class).get(0).setText(password));
	}

	@Test
	void encryptThenDecryptGivesBackTheMapAndAWrongPasswordFails() throws Exception
	{
		Map before = new TreeMap(map);
		password("OK", "secret");
		perform("Encrypt prop");
		// Keys are encrypted as well, so k1 is gone while the count stays at 2.
		assertFalse(map.containsKey("k1"));
		assertEquals(2, map.size());
		// TreeMap copies fix a snapshot and make the comparison independent of order.
		Map encrypted = new TreeMap(map);
		password("OK", "wrong");
		perform("Decrypt prop");
		// A wrong password, and then a cancelled dialog, leave the encrypted map as it was.
		assertEquals(encrypted, new TreeMap(map));
		password("Cancel", "");
		perform("Decrypt prop");
		assertEquals(encrypted, new TreeMap(map));
		password("OK", "secret");
		perform("Decrypt prop");
		assertEquals(before, new TreeMap(map));
	}

	@Test
	void exportWritesTheRowsToTheChosenFile() throws Exception
	{
		File xls = new File(dir, "out.xls");
		answer("Save", d -> find(d, JFileChooser.class).get(0).setSelectedFile(xls));
		perform("Export properties to Excel file");
		String sep = System.lineSeparator();
		// One key, tab, value line per row, each ended by the platform line separator.
		assertEquals("k1\tv1" + sep + "k2\tv2" + sep, Files.readString(xls.toPath()));
	}

	@Test
	void supportMapEventsKeepTheTableInStep() throws Exception
	{
		JTable t = table(0);
		edt(() -> {
			map.put("k3", "v3");
			map.put("k1", "changed");
			map.remove("k2");
			return null;
		});
		// Edits made straight on the map reach the table with no refresh call, in sorted order.
		assertEquals(List.of("k1=changed", "k3=v3"), rows(t));
		edt(() -> {map.putAll(Map.of("a", "1", "z", "2")); return null;});
		assertEquals(List.of("a=1", "k1=changed", "k3=v3", "z=2"), rows(t));
		edt(() -> {map.clear(); return null;});
		assertEquals(List.of(), rows(t));
		// Clearing the map also empties tab 2's table.
		assertEquals(List.of(), rows(table(2)));
	}

	@Test
	void saveWritesTheFileAndReloadBringsItBack() throws Exception
	{
		// A second editing service for the same file, with Save and Reload buttons.
		Service editor2 = edt(() -> Outside.service(this, "gus.file.editing.editor2"));
		JComponent gui = edt(() -> editor2.gui());
		edt(() -> {editor2.give(file); return null;});
		JTabbedPane tabs2 = find(gui, JTabbedPane.class).get(0);
		JTable t = find(tabs2.getComponentAt(0), JTable.class).get(0);
		Map m = mapOf(t);
		edt(() -> {m.put("k9", "v9"); return null;});
		// Save shows only while there are unsaved changes and hides again once written.
		assertTrue(button(gui, "Save").isVisible());
		edt(() -> {button(gui, "Save").doClick(); return null;});
		assertTrue(Files.readString(file.toPath()).contains("k9=v9"));
		assertFalse(button(gui, "Save").isVisible());
		// k9 is removed only in memory, so Reload reads it back from the file.
		edt(() -> {m.remove("k9"); button(gui, "Reload").doClick(); return null;});
		// The table is looked up afresh after Reload, so the check reads what is showing now.
		JTable t2 = find(find(gui, JTabbedPane.class).get(0).getComponentAt(0), JTable.class).get(0);
		assertEquals(List.of("k1=v1", "k2=v2", "k9=v9"), rows(t2));
	}
}
