/*
 * Holds a toolbar and lets callers fill it and toggle its elements through register, keyed by
 * alias. The map links each alias to the button or component placed in the bar. The reserved
 * aliases hide and show take an element's alias as their value and change that element's
 * visibility.
 */
package gus05.entity.gus.graphic.toolbar.holder1;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

public class ToolBarHolder1 implements Entity, Graphic, Register
{
  /**
   * Get component identifier.
   */
  public String getName() {
      return "gus.graphic.toolbar.holder1";
  }

  /**
   * Get creation date.
   */
  public String getCreationDate() {
      return "2006.07.14";
  }

  private Component comp(String alias) {
    return (Component)map.get(alias);
  }

  private JToolBar1 bar;

  private HashMap map;

  public ToolBarHolder1() {
    bar = new JToolBar1();

    map = new HashMap();
  }

  public JComponent gui() {
    return bar;
  }

  public void register(String alias, Object component) throws Exception {
    if(alias.equals("hide")) {
      hideElement((String)component);
      return;
    }
    
    if(alias.equals("show")) {
      showElement((String)component);
      return;
    }
    
    registerElement(alias, component);
  }

  private void hideElement(String alias) {
    // An alias that was never registered yields null from the map, so this throws
    // NullPointerException.
    comp(alias).setVisible(false);
    bar.repaint();
  }

  private void showElement(String alias) {
    comp(alias).setVisible(true);
    bar.repaint();
  }

  private void registerElement(String alias, Object component) {
    // register Action
    if(component instanceof Action) {
      JButton button = bar.add((Action)component);
    
      map.put(alias, button);
    }

    // register Component
    if(component instanceof Component) {
      bar.add((Component)component);

      map.put(alias, component);
    }
  }
}
