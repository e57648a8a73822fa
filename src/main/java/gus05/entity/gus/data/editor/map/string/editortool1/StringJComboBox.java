/*
 * A combo box whose items are drawn by a plain-font label on a white background, turning light
 * gray when selected. Every constructor calls init, so the renderer, the plain font and the white
 * background apply however the items are supplied.
 */
package gus05.entity.gus.data.editor.map.string.editortool1;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class StringJComboBox extends JComboBox {
  
  public StringJComboBox() { init(); }
  public StringJComboBox(Object[] items) { super(items); init(); }
  public StringJComboBox(Vector items) { super(items); init(); }
  public StringJComboBox(ComboBoxModel aModel) { super(aModel); init(); }
  
  private void init() {
    setRenderer(new Renderer());
    setFont(getFont().deriveFont(Font.PLAIN));
    setBackground(Color.WHITE);
  }
  
  private class Renderer extends JLabel implements ListCellRenderer {
    public Renderer() {
      setOpaque(true);
      // The label's own font is made plain as well, so the list items match the combo.
      setFont(getFont().deriveFont(Font.PLAIN));
    }
    
    public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {
      
      // Items must be Strings; any other item type makes this cast throw ClassCastException.
      String s = (String) value;
      setText(s);
      if (isSelected) setBackground(Color.LIGHT_GRAY);
      else setBackground(Color.WHITE);
      // The same label instance is reconfigured and returned for every cell.
      return this;
    }
  }
}
