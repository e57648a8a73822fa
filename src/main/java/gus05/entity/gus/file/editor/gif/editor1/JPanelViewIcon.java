/*
 * Grid of up to MAX icon labels with one highlighted cell. The labels are created once and
 * refilled by each init, and select changes their backgrounds.
 */
package gus05.entity.gus.file.editor.gif.editor1;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JPanelViewIcon extends JPanel {
  
  /**
   * Icons past the first 225 are never shown.
   */
  public static final int MAX = 15 * 15;
  
  private Color unselected;
  private Color selected;
  
  private JLabel[] labels;
  
  private int selectedIndex = -1;
  
  public JPanelViewIcon() {
    super(new GridLayout());
    labels = new JLabel[MAX];
    for(int i = 0; i < MAX; i++) {
      labels[i] = new JLabel("", JLabel.CENTER);
      labels[i].setOpaque(true);
    }
    unselected = labels[0].getBackground();
    selected = Color.LIGHT_GRAY;
  }
  
  /**
   * The side is the smallest integer whose square holds min; one column is dropped when
   * side*(side-1) still fits. For 10 icons: sqrt 3 rounds up to 4, and 10 <= 12 gives a 4x3 grid.
   * For 7: side 3, and 7 > 6 gives 3x3.
   */
  public void init(Icon[] icons) {
    removeAll();
    int min = Math.min(icons.length, MAX);
    int sqrt = (int)Math.sqrt(min);
    if(sqrt * sqrt < min) sqrt++;
    if(min <= (sqrt * sqrt) - sqrt) {
      setLayout(new GridLayout(sqrt, sqrt - 1));
    }
    else {
      setLayout(new GridLayout(sqrt, sqrt));
    }
    for(int i = 0; i < min; i++) {
      labels[i].setIcon(icons[i]);
      add(labels[i]);
    }
    validate();
    repaint();
  }
  
  /**
   * The previous highlight is cleared first; an index outside 0 to MAX-1, such as -1, leaves no
   * cell selected.
   */
  public void select(int index) {
    if(selectedIndex != -1) labels[selectedIndex].setBackground(unselected);
    if(index < MAX && index >= 0) {
      selectedIndex = index;
      labels[selectedIndex].setBackground(selected);
    }
    else {
      selectedIndex = -1;
    }
  }
  
}
