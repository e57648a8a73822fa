/*
 * Turns a text component into a one-row panel of three buttons. They copy all its text to the
 * clipboard, replace all its text with the clipboard, or empty it. Each button acts directly on
 * the component passed to transform.
 */
package gus05.entity.gus.graphic.textcomp.build.barcopypasteclear;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class BarCopyPastClear implements Entity, Transform
{
  /**
   * Get ALIAS Name.
   */
  public String getName()
  {
    return "gus.graphic.textcomp.build.barcopypasteclear";
  }

  /**
   * Get creation date.
   */
  public String getCreationDate()
  {
    return "2009.01.28";
  }

  /**
   * One border instance is shared by every button of every bar built here.
   */
  private static OvalBorder border = new OvalBorder();

  public Object transform(Object in) throws Exception
  {
    // Input that is not a JTextComponent fails here with ClassCastException.
    JTextComponent comp = (JTextComponent) in;

    return new BarPanel(comp);
  }

  private class BarPanel extends JPanel
  {
    private JTextComponent comp;

    public BarPanel(JTextComponent comp)
    {
      super(new GridLayout(1,3,3,3));
      this.comp = comp;

      JButton b1 = new JButton("Copy text");
      b1.setBorder(border);
      b1.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
          // Selecting everything makes copy take the whole text, and select(0,0) then drops the
          // selection so the text is left unhighlighted.
          BarPanel.this.comp.selectAll();
          BarPanel.this.comp.copy();
          BarPanel.this.comp.select(0,0);
        }});
      
      JButton b2 = new JButton("Past text");
      b2.setBorder(border);
      b2.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
          // With all text selected, paste replaces the whole content rather than inserting at the
          // caret.
          BarPanel.this.comp.selectAll();
          BarPanel.this.comp.paste();
        }});

      JButton b3 = new JButton("Clear text");
      b3.setBorder(border);
      b3.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
          BarPanel.this.comp.setText("");
        }});      

      add(b1);
      add(b2);
      add(b3);

    }
  }
}
