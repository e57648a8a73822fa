/*
 * Builds a panel for editing a string-to-string map. A form with key and value fields sits above a
 * table, with a count label below. The guifactory service supplies the table, the label and the
 * key field. Pressing Enter in the key field moves focus to the value field, and Enter there puts
 * the pair into the map and clears both fields. give wraps a plain map so that it reports changes,
 * and provide returns that wrapped map rather than the object that was given.
 */
package gus05.entity.gus.data.editor.map.string.editor2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Support;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class MapStringEditor2 implements Entity, Give, Provide, Graphic {
  public String getName() { return "gus.data.editor.map.string.editor2"; }
  public String getCreationDate() { return "2006.10.10"; }
  
  private Service textFieldJapanese;
  private Service textFieldRecall;
  
  /**
   * Supplies the table, the label and the key field, and later receives the map through give, so
   * these widgets all show the same map.
   */
  private Service factory = Outside.service(this, "gus.collection.map.string.guifactory");
  private Service mapSupport;
  private Service form = Outside.service(this, "gus.graphic.panel.form1");
  
  private JTable mapTable;
  private JTextField keyTextField;
  private JTextField valueTextField;
  private JLabel numberLabel;
  private JPanel panel;
  
  /**
   * Null until give is called; addEntry needs it set.
   */
  private Map map; //Map<String,String>
  
  
  public MapStringEditor2() throws Exception {
    mapSupport = Outside.service(this, "gus.collection.support");
    textFieldJapanese = Outside.service(this, "gus.graphic.textfield.japanese1");
    textFieldRecall = Outside.service(this, "gus.graphic.textfield.recall");
    
    mapTable = (JTable) factory.retrieve("mapJTable");
    numberLabel = (JLabel) factory.retrieve("mapJLabel");
    keyTextField = (JTextField) factory.retrieve("mapJTextField");
    // The value field is created here rather than taken from the factory.
    valueTextField = new JTextField();
    
    // Both fields get the same two behaviours from the japanese1 and recall services.
    textFieldJapanese.give(keyTextField);
    textFieldJapanese.give(valueTextField);
    textFieldRecall.give(keyTextField);
    textFieldRecall.give(valueTextField);
    
    numberLabel.setText(" keys=");
    
    keyTextField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        valueTextField.requestFocusInWindow();
      } }
    );
    valueTextField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addEntry();
        keyTextField.requestFocusInWindow();
      } }
    );
    
    form.register(" key: ", keyTextField);
    form.register(" value: ", valueTextField);
    
    panel = new JPanel(new BorderLayout());
    panel.add(form.gui(), BorderLayout.NORTH);
    panel.add(new JScrollPane(mapTable), BorderLayout.CENTER);
    panel.add(numberLabel, BorderLayout.SOUTH);
    Outside.service(this, "gus.graphic.table.tooltip").give(mapTable);
    Outside.service(this, "gus.graphic.table.sort").give(mapTable);
  }
  
  /**
   * Blank keys and values are accepted, and an existing key has its value overwritten.
   */
  private void addEntry() {
    String key = keyTextField.getText();
    String value = valueTextField.getText();
    map.put(key, value);
    keyTextField.setText("");
    valueTextField.setText("");
  }
  
  public void give(Object o) throws Exception {
    map = (Map) o;
    // A map without Support is transformed so that edits raise events the factory's table can
    // follow.
    if (!(map instanceof Support))
      map = (Map) mapSupport.transform(map);
    // The factory receives the wrapped map, so the table listens to the same object that addEntry
    // changes.
    factory.give(map);
  }
  
  /**
   * May be a different object from the one passed to give when wrapping took place.
   */
  public Object provide() throws Exception { return map; }
  
  public JComponent gui() { return panel; }
}
