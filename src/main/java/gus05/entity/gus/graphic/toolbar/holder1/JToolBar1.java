/*
 * A fixed, non-floating toolbar whose action buttons are square and borderless, H (20) pixels high
 * by default, and which takes keyboard focus when clicked.
 */
package gus05.entity.gus.graphic.toolbar.holder1;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public class JToolBar1 extends JToolBar {

  private static Border empty = BorderFactory.createEmptyBorder();
  private static Border etched = BorderFactory.createEtchedBorder();

  private Dimension buttonSize;
  private Border border;

  public static int H = 20;

  public JToolBar1() {
    this(H);
  }

  public JToolBar1(int height) {
    super();

    setFloatable(false);

    buttonSize = new Dimension(height, height);
    border = empty;

    setFocusable(true);
    setBorder(empty);

    // A press anywhere on the bar pulls focus to it, which setFocusable(true) allows.
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        requestFocusInWindow();
      }
    });
  }

  public JButton add(Action a) {
    JButton button = super.add(a);
    // Setting both minimum and maximum to the same square keeps each button at height by height,
    // e.g. 20 by 20, whatever its icon or text.
    button.setMinimumSize(buttonSize);
    button.setMaximumSize(buttonSize);
    button.setBorder(border);

    setMinimumSize(new Dimension(0,0));
    
    return button;
  }
}
