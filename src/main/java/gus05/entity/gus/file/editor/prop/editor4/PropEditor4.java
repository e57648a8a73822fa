/*
 * Edits a properties file through one file-holder service and three map-editor services shown as
 * tabs. give hands the data to the holder, takes the Map it provides and passes that same Map
 * instance to all three editors. Registration and the action listeners are forwarded to the
 * holder, so listeners hear about the holder's events.
 */
package gus05.entity.gus.file.editor.prop.editor4;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.features.Support;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class PropEditor4 implements Entity,Support,Give,Graphic,Register {

 public String getName() {return "gus.file.editor.prop.editor4";}
 public String getCreationDate() {return "2008.06.08";}

 // ===

 private Service mapEditor1;
 private Service mapEditor2;
 private Service mapEditor3;
 private Service fileHolder=Outside.service(this,"gus.file.holder.properties");

 private JTabbedPane tab;
 private Map map;

 /**
  * The three editors are looked up by the names mapEditor1 to mapEditor3. Their GUIs are added as
  * tabs in the same order, so tab index 0 is editor1.
  */
 public PropEditor4() throws Exception{
  mapEditor1=Outside.service(this,"mapEditor1");
  mapEditor2=Outside.service(this,"mapEditor2");	 
  mapEditor3=Outside.service(this,"mapEditor3");
  tab=new JTabbedPane();
  tab.addTab("editor1",mapEditor1.gui());
  tab.addTab("editor2",mapEditor2.gui());
  tab.addTab("editor3",mapEditor3.gui());
 }

 /**
  * The holder must receive the data before provide is called, because provide returns the map for
  * the file just given.
  */
 public void give(Object data) throws Exception{
  fileHolder.give(data);
  map=(Map)fileHolder.provide();
  mapEditor1.give(map);
  mapEditor2.give(map);
  mapEditor3.give(map);
 }

 public JComponent gui(){
  return tab;
 }

 /**
  * Keys are not checked here; the holder decides which keys it accepts.
  */
 public void register(String key,Object data) throws Exception{
  fileHolder.register(key,data);
 }

 public void addActionListener(ActionListener listener){fileHolder.addActionListener(listener);}
 public void removeActionListener(ActionListener listener){fileHolder.removeActionListener(listener);}
 public List listeners(){return fileHolder.listeners();}

}
