/*
 * Runs batch operations on a string map, chosen from three groups of combo box and button
 * (display, modify, import/export) above a text area. Each operation label is added both to its
 * group's combo and to `actions`, which maps the label to an Execute. A button looks up its
 * combo's selected label and runs it through perform, which does nothing until give supplies a
 * map. Display operations write the map into the text area and import operations parse the text
 * area back into the map line by line. Modify operations rebuild the map and then refill it with
 * clear followed by putAll, so the same map object is kept.
 */
package gus05.entity.gus.data.editor.map.string.editortool1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MapStringEditorTool1 implements Entity, Give, Graphic {
  public String getName() { return "gus.data.editor.map.string.editortool1"; }
  public String getCreationDate() { return "2008.06.13"; }
  
  //services
  private Service mapToTable          = Outside.service(this, "gus.collection.map.string.tostringtable");
  private Service saveData            = Outside.service(this, "gus.file.savedata.tabtoexcel"); // String[][]
  /**
   * Transforms the whole map into a new map; pbeDecrypt below is used the same way.
   */
  private Service pbeEncrypt          = Outside.service(this, "gus.security.encryption.pbe1.stringcol.encrypt"); // String,String => String,String
  private Service pbeDecrypt          = Outside.service(this, "gus.security.encryption.pbe1.stringcol.decrypt"); // String,String => String,String
  private Service barCopyPastClear    = Outside.service(this, "gus.graphic.textcomp.build.barcopypasteclear");
  private Service quickReplace        = Outside.service(this, "gus.graphic.textcomp.action.w.quickreplace");
  private Service undo                = Outside.service(this, "gus.graphic.textcomp.action.z.undo");
  
  private JPanel panel;
  private JTextArea textArea;
  
  private Map map; // Map<String, String>
  /**
   * Labels share one map across all three groups, so a repeated label would replace the earlier
   * Execute.
   */
  private Map actions = new HashMap(); // Map<String, Execute>
  
  
  public MapStringEditorTool1() throws Exception {
    //---- init
    textArea = new JTextArea();
    // The text area gets quick-replace and undo behaviour from these services.
    quickReplace.give(textArea);
    undo.give(textArea);
    
    //---- init panel: display, modify, import/export
    JPanel panel_display  = buildPanel("Display",           initializeActions_display());
    JPanel panel_modify   = buildPanel("Modify",            initializeActions_modify());
    JPanel panel_io       = buildPanel("Import / Export",   initializeActions_importExport());
    // Places the three operation groups side by side.
    JPanel panel_fields = new JPanel(new GridLayout(1,3));
    panel_fields.add(panel_display);
    panel_fields.add(panel_modify);
    panel_fields.add(panel_io);
    
    //---- init panel2: copy, paste, clear
    JPanel panel2 = (JPanel) barCopyPastClear.transform(textArea);
    
    //---- init this.panel: panels 1 + textArea + panel2
    this.panel = new JPanel(new BorderLayout());
    this.panel.add(panel_fields, BorderLayout.NORTH);
    this.panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
    this.panel.add(panel2, BorderLayout.SOUTH);
  }
  public void give(Object o) throws Exception { map = (Map) o; }
  public JComponent gui() { return panel; }
  
  
  /**
   * Pairs a combo over the given labels with a button that runs the selected one.
   */
  private JPanel buildPanel(String name, Vector actions) {
    JPanel panel0 = new JPanel(new GridLayout(2,1));
    
    StringJComboBox combo = new StringJComboBox(actions);
    PerformButton button = new PerformButton(name, combo);
    
    panel0.add(combo);
    panel0.add(button);
    return panel0;
  }
  
  /** a simple class to wrap up the everyday call to perform(String). */
  private class PerformButton extends JButton implements ActionListener {
    private StringJComboBox combo;
    public PerformButton(String name, StringJComboBox combo) {
      super(name);
      this.combo = combo;
      addActionListener(this);
    }
    public void actionPerformed(ActionEvent e) {
      String s = (String) combo.getSelectedItem();
      perform(s);
    }
  }
  /**
   * A label with no registered Execute gives null, and the resulting exception is caught and
   * reported through Outside.err like any other failure.
   */
  private void perform(String command) {
    if (map == null) return;
    try {
      ((Execute) actions.get(command)).execute();
    } catch (Exception e) {
      Outside.err(this, "perform(String)", new Exception("FAILED for "+command+"\n"+e));
    }
  }
  
  private Vector initializeActions_display() {
    Vector actions = new Vector();
    add(actions, "Display key(tab)value",              new Execute() {public void execute() throws Exception { displayKeyTabValue(); } } );
    add(actions, "Display key=value",                  new Execute() {public void execute() throws Exception { displayKeyEqValue(); } } );
    add(actions, "Display keys",                       new Execute() {public void execute() throws Exception { displayKeys();     } } );
    add(actions, "Display values",                     new Execute() {public void execute() throws Exception { displayValues();   } } );
    add(actions, "Display value(tab)frequencies",      new Execute() {public void execute() throws Exception { displayValueFrequencies(); } } );
    
    return actions;
  }
  private Vector initializeActions_modify() {
    Vector actions = new Vector();
    
    add(actions, "Empty values",                   new Execute() {public void execute() throws Exception { emptyValues();          } } );
    add(actions, "Clear all",                      new Execute() {public void execute() throws Exception { clearProperties();      } } );
    add(actions, "Invert key value",               new Execute() {public void execute() throws Exception { invertKeyValue();       } } );
    add(actions, "Encrypt prop",                   new Execute() {public void execute() throws Exception { encryptProp();          } } );
    add(actions, "Decrypt prop",                   new Execute() {public void execute() throws Exception { decryptProp();          } } );
    
    return actions;
  }
  private Vector initializeActions_importExport() {
    Vector actions = new Vector();
    
    add(actions, "Replace: key(tab)value",             new Execute() { public void execute() throws Exception { replaceKeyTabValue();     } } );
    add(actions, "Complete: key(tab)value",            new Execute() { public void execute() throws Exception { completeKeyTabValue();    } } );
    add(actions, "Replace: key=value",                 new Execute() { public void execute() throws Exception { replaceKeyEqValue();      } } );
    add(actions, "Complete: key=value",                new Execute() { public void execute() throws Exception { completeKeyEqValue();     } } );
    add(actions, "Complete: keys",                     new Execute() { public void execute() throws Exception { completeKeys();           } } );
    
    add(actions, "Export properties to Excel file",    new Execute() { public void execute() throws Exception { exportToExcel();          } } );
    
    return actions;
  }
  /**
   * Keeps the combo order and the lookup table in step for each label.
   */
  private void add(Vector actions, String name, Execute e) {
    actions.add(name);
    this.actions.put(name, e);
  }
  
  //========================================= Actions
  private void println(String s) { textArea.append(s+'\n'); }
  private void resetArea() { textArea.setText(""); }
  
  private void displayKeys() {
    resetArea();
    for (String key : (Set<String>) map.keySet())
      println(key);
  }
  
  private void displayValues() {
    resetArea();
    for (String value : (Collection<String>) map.values())
      println(value);
  }
  
  /**
   * Counts each distinct value, e.g. values a, b, a print "a 2" and "b 1", in HashMap iteration
   * order rather than sorted.
   */
  private void displayValueFrequencies() {
    resetArea();
    Map frequencies = new HashMap(); // Map<String, Integer>
    for (String value : (Collection<String>) map.values()) {
      Integer count = (Integer) frequencies.get(value);
      frequencies.put(value, count == null ? 1 : count + 1);
    }
    for (String value : (Set<String>) frequencies.keySet())
      println(value + "\t" + frequencies.get(value));
  }
  
  private void displayKeyEqValue() {
    resetArea();
    // Lines come out in the map's own iteration order.
    for (String key : (Set<String>) map.keySet()) {
      String value = (String) map.get(key);
      println(key + " = " + value);
    }
  }
  
  private void displayKeyTabValue() {
    resetArea();
    for (String key : (Set<String>) map.keySet()) {
      String value = (String) map.get(key);
      println(key + "\t" + value);
    }
  }
  
  /**
   * Keys are kept and each value becomes the empty string.
   */
  private void emptyValues() {
    for (String key : (Set<String>) map.keySet())
      map.put(key, "");
  }
  
  private void clearProperties() {
    map.clear();
  }
  
  /**
   * Inverts the map. A value that is already used as a new key gets the first free suffix, e.g.
   * x→v and y→v become v→x and v_1→y, and a further duplicate becomes v_2. Which key gets the
   * suffix depends on iteration order.
   */
  private void invertKeyValue() {
    HashMap newMap = new HashMap();
    for (String key : (Set<String>) map.keySet()) {
      String value = (String) map.get(key);
      if (newMap.containsKey(value)) {
        int i;
        for (i = 1; newMap.containsKey(value+"_"+i); i++);
        value = value+"_"+i;
      }
      newMap.put(value, key);
    }
    // Refilling through clear and putAll keeps the caller's map object rather than replacing it.
    map.clear();
    map.putAll(newMap);
  }
  
  private void encryptProp() throws Exception {
    Map newMap = (Map) pbeEncrypt.transform(map);
    map.clear();
    map.putAll(newMap);
  }
  private void decryptProp() throws Exception {
    Map newMap = (Map) pbeDecrypt.transform(map);
    map.clear();
    map.putAll(newMap);
  }
  
  /**
   * Failures are reported through Outside.err instead of being thrown.
   */
  private void exportToExcel() {
    try {
      String[][] data = (String[][]) mapToTable.transform(map);
      saveData.give(data);
    } catch (Exception e) {
      Outside.err(this, "exportToExcel()", e);
    }
  }
  
  private void completeKeys() {
    // Splitting on runs of CR and LF skips blank lines and handles CRLF endings; a leading newline
    // or empty text leaves a single "" element, which is skipped.
    String[] input = textArea.getText().split("[\n\r]+");
    for (int i = 0; i < input.length; i++) {
      String key = input[i];
      if (key.equals("")) continue;
      // Only keys not yet present are added, each with an empty value.
      if (!map.containsKey(key)) map.put(key, "");
    }
  }
  
  private void completeKeyTabValue() {
    String[] input = textArea.getText().split("[\n\r]+");
    for (int i = 0; i < input.length; i++) {
      // Limit 2: only the first tab separates, so "a\tb\tc" gives key "a" and value "b\tc". A line
      // with no tab yields one element, and is skipped like an empty line.
      String[] key_value = input[i].split("\t", 2);
      String key = key_value[0];
      if (key.equals("") || key_value.length < 2) continue;
      String value = key_value[1];
      // Complete mode never overwrites a value that is already present.
      if (!map.containsKey(key)) map.put(key, value);
    }
  }
  
  private void completeKeyEqValue() {
    String[] input = textArea.getText().split("[\n\r]+");
    for (int i = 0; i < input.length; i++) {
      // Only the first "=" separates, and the spaces around it are dropped, so "a = b=c" gives key
      // "a" and value "b=c". Tabs and any spaces at the start of the line stay in the key.
      String[] key_value = input[i].split(" *= *", 2);
      String key = key_value[0];
      if (key.equals("") || key_value.length < 2) continue;
      String value = key_value[1];
      if (!map.containsKey(key)) map.put(key, value);
    }
  }
  
  private void replaceKeyTabValue() {
    String[] input = textArea.getText().split("[\n\r]+");
    for (int i = 0; i < input.length; i++) {
      String[] key_value = input[i].split("\t", 2);
      String key = key_value[0];
      if (key.equals("") || key_value.length < 2) continue;
      String value = key_value[1];
      // Replace mode overwrites existing values, unlike the complete operations.
      map.put(key, value);
    }
  }
  
  private void replaceKeyEqValue() {
    String[] input = textArea.getText().split("[\n\r]+");
    for (int i = 0; i < input.length; i++) {
      String[] key_value = input[i].split(" *= *", 2);
      String key = key_value[0];
      if (key.equals("") || key_value.length < 2) continue;
      String value = key_value[1];
      map.put(key, value);
    }
  }
}
