/*
 * Shows a BMP file as an image with an info caption. give decodes the file with the bmp reader
 * service, puts that reader's "info" text in the label under the image, and hands the decoded
 * image to the image screen service, whose component fills the panel centre. register ignores
 * every key.
 */
package gus05.entity.gus.file.editor.bmp.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BmpEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register {
  
  public String getName() {
    return "gus.file.editor.bmp.editor1";
  }
  
  public String getCreationDate() {
    return "2006.07.15";
  }
  
  
  private Service screen = Outside.service(this, "gus.graphic.panel.screen.image");
  private Service bmpReader = Outside.service(this, "gus.file.read.bmp");
  
  private JPanel panel;
  
  private JLabel infoLabel = new JLabel(" ");
  
  
  /**
   * The screen component is added once here; later images reach it through give and the panel is
   * not rebuilt.
   */
  public BmpEditor1() throws Exception {
    panel = new JPanel(new BorderLayout());
    panel.add(screen.gui(), BorderLayout.CENTER);
    panel.add(infoLabel, BorderLayout.SOUTH);
  }
  
  public JComponent gui() {
    return panel;
  }
  
  public void give(Object object) throws Exception {
    File file = (File)object;
    Image image = (Image)bmpReader.transform(file);
    // Info is read right after transform, so it is whatever the reader holds once this file has
    // been decoded.
    String info = (String)bmpReader.retrieve("info");
    infoLabel.setText(info);
    screen.give(image);
  }
  
  public void register(String key, Object value) throws Exception {
    
  }
  
}
