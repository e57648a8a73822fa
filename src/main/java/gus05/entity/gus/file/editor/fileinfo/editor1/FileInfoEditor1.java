/*
 * Shows read-only properties of a given File in a form built from a map. The constructor seeds a
 * HashMap with six keys, passes it to the form service to build the component, and switches
 * editing off. give then writes new values into that same map and calls the component's execute.
 * Errors during the update go to Outside.err and are not thrown.
 */
package gus05.entity.gus.file.editor.fileinfo.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JComponent;

public class FileInfoEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register {
  
  /**
   * These six strings are the keys of the map handed to the form service.
   */
  public static final String NAME = "name";
  public static final String LENGTH = "length";
  public static final String LASTMODIFIED = "last modified";
  public static final String CANREAD = "can read";
  public static final String CANWRITE = "can write";
  public static final String DIR = "dir";
  
  public String getName() {
    return "gus.file.editor.fileinfo.editor1";
  }
  
  public String getCreationDate() {
    return "2006.07.15";
  }
  
  private File file;
  
  private HashMap map;
  private Service form = Outside.service(this, "gus.collection.map.form1");
  
  private JComponent comp;
  
  /**
   * Each key starts with an empty string, so all six entries are present when the form is built
   * from the map.
   */
  public FileInfoEditor1() throws Exception {
    map = new HashMap();
    map.put(NAME, "");
    map.put(LENGTH, "");
    map.put(LASTMODIFIED, "");
    map.put(CANREAD, "");
    map.put(CANWRITE, "");
    map.put(DIR, "");
    comp = (JComponent)form.transform(map);
    ((Register)comp).register("editable", Boolean.FALSE);
  }
  
  public JComponent gui(){
    return comp;
  }
  
  public void give(Object object) throws Exception {
    file = (File)object;
    updateMap();
  }
  
  /**
   * Values are written into the map that was passed to the form, and then the component, which
   * must implement Execute, is called. A null file fails inside the try, so it is reported and not
   * rethrown.
   */
  private void updateMap() {
    try{
      map.put(NAME, file.getName());
      map.put(LENGTH, ""+file.length());
      // Stored as a Date while the others are strings; a file that does not exist has lastModified
      // 0, which shows as the epoch.
      map.put(LASTMODIFIED, new Date(file.lastModified()));
      map.put(CANREAD, ""+file.canRead());
      map.put(CANWRITE, ""+file.canWrite());
      map.put(DIR, ""+file.isDirectory());
      ((Execute)comp).execute();
    }
    catch(Exception e){
      Outside.err(this, "updateMap()", e);
    }
  }
  
  public void register(String key, Object value) throws Exception {
    
  }
  
}
