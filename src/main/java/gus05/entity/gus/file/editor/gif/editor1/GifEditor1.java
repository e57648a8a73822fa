/*
 * Shows every file in the given file's folder that shares its extension as a grid of icons, and
 * highlights the given one. give rebuilds the icon list only when the folder or extension differs
 * from the last call, then finds the file's position in that list and selects the matching cell.
 * The dir, ext and files fields carry over between calls, and findFileIndex scans the list from
 * the last rebuild.
 */
package gus05.entity.gus.file.editor.gif.editor1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.FileFilter;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class GifEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register {
  
  public String getName() {
    return "gus.file.editor.gif.editor1";
  }
  
  public String getCreationDate() {
    return "2006.07.15";
  }
  
  
  private JPanelViewIcon panel = new JPanelViewIcon();
  
  private File file;
  private String ext;
  private File dir;
  private File[] files;
  private Icon[] icons;
  
  public JComponent gui() {
    return panel;
  }
  
  
  /**
   * True on the first call, when no folder is stored yet.
   */
  private boolean directoryChanged(File dir) {
    return this.dir == null || ! this.dir.equals(dir);
  }
  
  private boolean extensionChanged(String ext) {
    return this.ext == null || ! this.ext.equals(ext);
  }
  
  
  public void give(Object object) throws Exception {
    file = (File)object;
    String ext = extension(file);
    File dir = file.getParentFile();
    
    // Giving a.gif and then b.gif from one folder skips the rebuild and only moves the highlight;
    // giving c.png there next rebuilds because the extension changed.
    if(directoryChanged(dir) || extensionChanged(ext)) {
      this.dir = dir;
      this.ext = ext;
      rebuildPanel();
    }

    int fileIndex = findFileIndex();
    panel.select(fileIndex);
  }
  
  
  private void rebuildPanel() {
    // The filter reads the ext field, so ext must be updated before this runs; cell order follows
    // the order listFiles returns.
    files = dir.listFiles(new FileFilter(){
      public boolean accept(File f) {
        return extension(f).equals(ext);
      }
    });
    icons = new Icon[files.length];
    for(int i = 0; i < files.length; i++) {
      icons[i] = new ImageIcon(files[i].getAbsolutePath());
    }
    panel.init(icons);
  }
  
  /**
   * Same rule as the holder's: "Pic.GIF" gives "gif" and a name with no dot gives "".
   */
  private String extension(File file) {
    String[] parts = file.getName().split("\\.");
    if(parts.length > 1) return parts[parts.length - 1].toLowerCase();
    return "";
  }
  
  /**
   * Returns -1 when the file is not in the cached list, e.g. a file created after the last
   * rebuild; select then clears the highlight.
   */
  private int findFileIndex() {
    for(int i = 0; i < files.length; i++) {
      if(files[i].equals(file)) return i;
    }
    return -1;
  }
  
  public void register(String key, Object value) throws Exception {
    
  }
  
}
