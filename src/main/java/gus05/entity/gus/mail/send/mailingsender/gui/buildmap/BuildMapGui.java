/*
 * Builds the settings screen that produces the mail map sent by the mailing GUI. For recipients,
 * sender name, subject, files, content and reading confirmation, a radio group picks either a
 * dedicated text area or the shared tab-separated table in area 0. A separate yes/no group sets
 * testing. provide() reads the root folder from the explorer, parses area 0 into per-column maps
 * when any field uses it, and then calls one helper per field to fill the MAIL keys. Every text
 * area and radio button is registered with a persistence service under a name prefixed by
 * getName(). area0_map is rebuilt at the start of each provide call and read by the field helpers,
 * so they must run after it.
 */
package gus05.entity.gus.mail.send.mailingsender.gui.buildmap;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class BuildMapGui implements Entity, Provide, Graphic {

	/**
	 * Column headers expected in the first line of area 0; KEY_TO marks the recipient column, and
	 * the others are the keys the per-field helpers read from area0_map.
	 */
	public static final String KEY_TO = "to";
	public static final String KEY_FROM = "from";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_FILES = "files";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_CONFIRMATION = "confirmation";
	public static final String KEY_TEST = "test";
	/**
	 * Strings written into the map for yes/no settings, also produced by formatValue from table
	 * cells.
	 */
	public static final String VALUE_TRUE = "true";
	public static final String VALUE_FALSE = "false";

	@Override
	public String getName() {
		return "gus.mail.send.mailingsender.gui.buildmap";
	}

	@Override
	public String getCreationDate() {
		return "2009.05.03";
	}

	/**
	 * These services are set at field declaration, so they already exist when the constructor body
	 * runs.
	 */
	private Service persistFile = Outside.service(this, "gus.persistence.fileholder");
	private Service persistGui = Outside.service(this, "gus.graphic.persistence.persistence1");
	private Service form;
	private Service explorer = Outside.service(this, "gus.file.explorer.editingexplorer1");
	private Service quickReplace;
	private Service undo;
	/**
	 * Result of the last buildArea0Map: "to" maps to the recipient list, every other header to a
	 * recipient-to-value map; null when no field uses area 0 or area 0 is empty.
	 */
	private Map area0_map;
	/**
	 * tabs :
	 * - Settings
	 * - Area 0
	 * - Files root
	 */
	private JTabbedPane tab;

	private JTextArea area0;
	private JTextArea area1;
	private JTextArea area2;
	private JTextArea area3;
	private JTextArea area4;
	private JTextArea area5;

	private JRadioButton b_to_area0;
	private JRadioButton b_to_area1;
	private JRadioButton b_from_area0;
	private JRadioButton b_from_area2;
	private JRadioButton b_subject_area0;
	private JRadioButton b_subject_area3;

	private JRadioButton b_files_area0;
	private JRadioButton b_files_area4;
	private JRadioButton b_content_area0;
	private JRadioButton b_content_area5;

	private JRadioButton b_confirmation_area0;
	private JRadioButton b_confirmation_yes;
	private JRadioButton b_confirmation_no;
	private JRadioButton b_test_yes;
	private JRadioButton b_test_no;

	public BuildMapGui() throws Exception {
		form = Outside.service(this, "gus.graphic.panel.form1");
		quickReplace = Outside.service(this, "gus.graphic.textcomp.action.w.quickreplace");
		undo = Outside.service(this, "gus.graphic.textcomp.action.z.undo");

		// The explorer is registered with the file holder under a name derived from getName().
		persistFile.register(getName() + "_explorer", explorer);

		area0 = area("area0");
		area1 = area("area1");
		area2 = area("area2");
		area3 = area("area3");
		area4 = area("area4");
		area5 = area("area5");

		quickReplace.give(area0);

		undo.give(area0);
		undo.give(area1);
		undo.give(area2);
		undo.give(area3);
		undo.give(area4);
		undo.give(area5);

		// Defaults: each field reads its own area, and confirmation and test are "no".
		b_to_area0 = radio("b_to_area0", "area 0", false);
		b_from_area0 = radio("b_from_area0", "area 0", false);
		b_subject_area0 = radio("b_subject_area0", "area 0", false);
		b_files_area0 = radio("b_files_area0", "area 0", false);
		b_content_area0 = radio("b_content_area0", "area 0", false);
		b_confirmation_area0 = radio("b_confirmation_area0", "area 0", false);

		b_to_area1 = radio("b_to_area1", "area 1", true);
		b_from_area2 = radio("b_from_area2", "area 2", true);
		b_subject_area3 = radio("b_subject_area3", "area 3", true);
		b_files_area4 = radio("b_files_area4", "area 4", true);
		b_content_area5 = radio("b_content_area5", "area 5", true);

		b_confirmation_yes = radio("b_confirmation_yes", "yes", false);
		b_confirmation_no = radio("b_confirmation_no", "no", true);

		b_test_yes = radio("b_test_yes", "yes", false);
		b_test_no = radio("b_test_no", "no", true);

		// radioPanel puts each field's buttons in one ButtonGroup, so at most one source per field
		// is selected.
		form.register(KEY_TO, radioPanel(b_to_area0, b_to_area1));
		form.register(KEY_FROM, radioPanel(b_from_area0, b_from_area2));
		form.register(KEY_SUBJECT, radioPanel(b_subject_area0, b_subject_area3));
		form.register(KEY_FILES, radioPanel(b_files_area0, b_files_area4));
		form.register(KEY_CONTENT, radioPanel(b_content_area0, b_content_area5));
		form.register(KEY_CONFIRMATION, radioPanel(b_confirmation_area0, b_confirmation_yes, b_confirmation_no));
		form.register(KEY_TEST, radioPanel(b_test_yes, b_test_no));

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Area1: to", new JScrollPane(area1));
		tabbedPane.addTab("Area2: from", new JScrollPane(area2));
		tabbedPane.addTab("Area3: subject", new JScrollPane(area3));
		tabbedPane.addTab("Area4: files", new JScrollPane(area4));
		tabbedPane.addTab("Area5: content", new JScrollPane(area5));

		JPanel panelArea0 = new JPanel(new BorderLayout());
		panelArea0.add(new JScrollPane(area0), BorderLayout.CENTER);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(form.gui(), BorderLayout.WEST);
		panel.add(tabbedPane, BorderLayout.CENTER);
		tab = new JTabbedPane();
		tab.addTab("Settings", panel);
		tab.addTab("Area 0", panelArea0);
		tab.addTab("Files root", explorer.gui());
	}

	private JPanel radioPanel(JRadioButton b0, JRadioButton b1) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The BoxLayout replaces the FlowLayout given to the constructor, laying buttons in a row;
		// the outer panel anchors that row to the WEST so it stays left-aligned.
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(b0);
		p.add(b1);

		ButtonGroup bg = new ButtonGroup();
		bg.add(b0);
		bg.add(b1);

		JPanel p0 = new JPanel(new BorderLayout());
		p0.add(p, BorderLayout.WEST);
		return p0;
	}

	private JPanel radioPanel(JRadioButton b0, JRadioButton b1, JRadioButton b2) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(b0);
		p.add(b1);
		p.add(b2);

		ButtonGroup bg = new ButtonGroup();
		bg.add(b0);
		bg.add(b1);
		bg.add(b2);

		JPanel p0 = new JPanel(new BorderLayout());
		p0.add(p, BorderLayout.WEST);
		return p0;
	}

	/**
	 * The persistence key is getName() + "_" + name, e.g.
	 * "gus.mail.send.mailingsender.gui.buildmap_area0".
	 */
	private void persist(String name, JComponent component) throws Exception {
		persistGui.register(getName() + "_" + name, component);
	}

	private JRadioButton radio(String name, String text, boolean selected) throws Exception {
		JRadioButtonBold b = new JRadioButtonBold(text, selected);
		persist(name, b);
		return b;
	}

	private JTextArea area(String name) throws Exception {
		JTextArea area = new JTextArea();
		persist(name, area);

		return area;
	}

	@Override
	public JComponent gui() {
		return tab;
	}

	@Override
	public Object provide() throws Exception {
		String area0Text = area0.getText();

		// Empty string when the explorer has no file selected, which later leaves file paths
		// unprefixed.
		String filesRoot = findFilesRoot();

		// Area 0 is parsed only when some field uses it and it holds text; otherwise the map is
		// cleared.
		if (usingArea0() && !area0Text.equals(""))
			area0_map = buildArea0Map(area0Text);
		else
			area0_map = null;

		Object to = to(); 
		// No recipients means no map, and the caller then skips the mailing.
		if (to == null)
			return null;

		Map map = new HashMap();

		map.put(MAIL.KEY_TO, to);
		map.put(MAIL.KEY_FROM_NAME, from());
		map.put(MAIL.KEY_SUBJECT, subject());
		map.put(MAIL.KEY_FILES, files(filesRoot));
		map.put(MAIL.KEY_CONTENT, content());
		map.put(MAIL.KEY_CONFIRM_READING, confirmation());
		map.put(MAIL.KEY_TESTING, test());

		return map;
	}

	private boolean usingArea0() 
	{
		// The test setting has no area-0 option, so it is not checked here.
		return b_confirmation_area0.isSelected()
				||
				b_content_area0.isSelected()
				||
				b_to_area0.isSelected()
				||
				b_from_area0.isSelected()
				||
				b_subject_area0.isSelected()
				||
				b_files_area0.isSelected();
	}

	// first line: tab separated keys (one of them "to"), next lines: one recipient each
	private Map buildArea0Map(String text) throws Exception {
		Map map = new HashMap();

		// Lines split on any run of CR/LF characters, so blank lines are dropped; a header and at
		// least one data line are required.
		String[] lines = text.split("[\n\r]+");
		if (lines.length < 2)
			throw new Exception("Invalid area0 input");
		String[] keys = lines[0].split("\t");
		int size = keys.length;
		// At least two columns are needed: "to" plus one setting.
		if (size < 2)
			throw new Exception("Invalid area0 input");
		int indexTo = findIndexTo(keys);
		if (indexTo == -1)
			throw new Exception("Invalid area0 input");

		List to = new ArrayList();
		map.put(keys[indexTo], to);

		for (int i = 0; i < size; i++)
			if (i != indexTo) {
				Map e = new HashMap();
				map.put(keys[i], e);
			}

		// Example: header "to\tsubject" and row "a@x\tHello" give {to=[a@x], subject={a@x=Hello}}.
		for (int iLine = 1; iLine < lines.length; iLine++) {
			String[] cells = lines[iLine].split("\t");

			// Each row must have as many cells as the header; split drops trailing empty cells, so
			// a row ending in empty cells is rejected. The reported line counts the header as 0.
			if (cells.length != size)
				throw new Exception("Invalid area0 input at line: " + (iLine));

			String recipient = cells[indexTo];
			to.add(recipient);

			for (int iKey = 0; iKey < size; iKey++)
				if (iKey != indexTo) {
					String value = formatValue(cells[iKey]);
					((Map) map.get(keys[iKey])).put(recipient, value);
				}

		}
		return map;
	}

	/**
	 * Case-insensitive: "YES" or "oui" becomes "true", "No" or "non" becomes "false", anything
	 * else is returned unchanged.
	 */
	private String formatValue(String value) {
		String v = value.toLowerCase();

		if (v.equals("yes") || v.equals("oui"))
			return VALUE_TRUE;

		if (v.equals("no") || v.equals("non"))
			return VALUE_FALSE;

		return value;
	}

	/**
	 * Exact, case-sensitive match on "to"; the first matching column wins.
	 */
	private int findIndexTo(String[] keys) {
		for (int i = 0; i < keys.length; i++)
			if (keys[i].equals(KEY_TO))
				return i;

		return -1;
	}


	private String findFilesRoot() throws Exception {
		File file = (File) explorer.provide();

		if (file == null)
			return "";

		return file.getAbsolutePath();
	}

	/**
	 * Joins root and file with the platform separator and collapses doubled separators, e.g. root
	 * "/data/" and "a.txt" with "/" give "/data//a.txt" and then "/data/a.txt".
	 */
	private String formatFilePath(String file, String root) {
		// An empty path means no file, with or without a root.
		if (file.equals(""))
			return file;

		String sep = File.separator;

		String path = root + sep + file;

		while (path.contains(sep + sep))
			path = path.replace(sep + sep, sep);

		return path;
	}
	
	private String formatFilePathSequence(String filePathSequence, String filesRoot) {
		// Without ";" the whole text is one path; otherwise each segment is prefixed and rejoined,
		// e.g. "a;b" with root "/r" gives "/r/a;/r/b", while empty segments stay empty.
		if (!filePathSequence.contains(";"))
			return formatFilePath(filePathSequence, filesRoot);

		String[] files = filePathSequence.split(";");

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < files.length; i++) {
			sb.append(formatFilePath(files[i], filesRoot));

			if (i < files.length - 1)
				sb.append(";");
		}

		return sb.toString();
	}
	
	/**
	 * Every recipient's path sequence is rewritten with the root; values are cast to String.
	 */
	private Map formatFilePathMap(Map map, String filesRoot) {
		Map map0 = new HashMap();
		
		for(Object key : map.keySet())
		{
			String filePathSequence = (String)map.get(key);
			map0.put(key, formatFilePathSequence(filePathSequence, filesRoot));
		}
		
		return map0;
	}

	/**
	 * Empty area 1 gives null; one line gives a String, several lines a List, matching the
	 * String-or-List form of MAIL.KEY_TO.
	 */
	private Object to() {
		if (b_to_area0.isSelected())
			return area0_map.get(KEY_TO);
		
		String area1Text = area1.getText();
		if (area1Text.equals(""))
			return null;

		String[] lines = area1Text.split("[\n\r]+");

		if (lines.length == 1)
			return lines[0];
		else
			return Arrays.asList(lines);

	}

	private Object from() {
		if (b_from_area0.isSelected())
			return area0_map.get(KEY_FROM);
		else
			return area2.getText();
	}

	private Object subject() {
		if (b_subject_area0.isSelected())
			return area0_map.get(KEY_SUBJECT);
		else
			return area3.getText();
	}

	private Object files(String filesRoot) {
		// With no root, both sources pass through unchanged; with a root, each path gets the root
		// prefixed.
		if (filesRoot.equals("")) { 
			if (b_files_area0.isSelected())
				return area0_map.get(KEY_FILES);
			else
				return area4.getText();
		}
		
		if (b_files_area0.isSelected())
			return formatFilePathMap((Map) area0_map.get(KEY_FILES), filesRoot);
			
		else
			return formatFilePathSequence(area4.getText(), filesRoot);
	}

	private Object content() {
		if (b_content_area0.isSelected())
			return area0_map.get(KEY_CONTENT);
		else
			return area5.getText();
	}

	private Object confirmation() {
		// When area 0 is used, per-recipient values come from formatValue, so yes/no cells are
		// already "true" or "false".
		if (b_confirmation_area0.isSelected())
			return area0_map.get(KEY_CONFIRMATION);
		else if (b_confirmation_yes.isSelected())
			return VALUE_TRUE;
		else
			return VALUE_FALSE;
	}

	private Object test() {
		if (b_test_yes.isSelected())
			return VALUE_TRUE;
		else
			return VALUE_FALSE;
	}
}
