/*
 * Draws a rounded-rectangle border whose top and left edges use one color and whose bottom and
 * right edges use another, giving a raised look. The corner radius is m_w across and m_h down.
 */
package gus05.entity.gus.graphic.textcomp.build.barcopypasteclear;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class OvalBorder implements Border
{
  protected int     m_w = 6;
  protected int     m_h = 6;
  protected Color   m_topColor = Color.white;
  protected Color   m_bottomColor = Color.gray;

  public OvalBorder() {
    m_w = 6;
    m_h = 6;
  }

  public OvalBorder(int w, int h) {
    m_w = w;
    m_h = h;
  }

  public OvalBorder(int w, int h, Color topColor, Color bottomColor) {
    m_w = w;
    m_h = h;
    m_topColor = topColor;
    m_bottomColor = bottomColor;
  }

  public Insets getBorderInsets(Component c) {
      // Reserves m_w on the left and right and m_h on top and bottom, so the content clears the
      // corner arcs.
      return new Insets(m_h, m_w, m_h, m_w);
  }

  public boolean isBorderOpaque() { return true; }

  public void paintBorder(Component c, Graphics g, int x, int y,
    int width, int height) {
      // Shrinking by one makes the right and bottom lines land on the last pixel inside the area.
      // With the defaults, each corner arc is drawn in a 12 by 12 box.
      width--;
      height--;
      g.setColor(m_topColor);
      g.drawLine(x, y+height-m_h, x, y+m_h);
      g.drawArc(x, y, 2*m_w, 2*m_h, 180, -90);
      g.drawLine(x+m_w, y, x+width-m_w, y);
      g.drawArc(x+width-2*m_w, y, 2*m_w, 2*m_h, 90, -90);
      g.setColor(m_bottomColor);
      g.drawLine(x+width, y+m_h, x+width, y+height-m_h);
      g.drawArc(x+width-2*m_w, y+height-2*m_h, 2*m_w, 2*m_h, 0, -90);
      g.drawLine(x+m_w, y+height, x+width-m_w, y+height);
      g.drawArc(x, y+height-2*m_h, 2*m_w, 2*m_h, -90, -90);
  }
}
