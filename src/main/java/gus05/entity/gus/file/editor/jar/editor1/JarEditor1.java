/*
 * Lists the entry names of a jar file in a read-only text area. give opens the file, writes one
 * name per line and closes the file again.
 */
package gus05.entity.gus.file.editor.jar.editor1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class JarEditor1 extends DefaultSupport implements Entity,Graphic,Give,Register {

 public String getName() {return "gus.file.editor.jar.editor1";}
 public String getCreationDate() {return "2006.07.15";}

 // ===
 
 private JTextArea textArea=new JTextArea();
 private JarFile jarFile;

 public JarEditor1(){
  textArea.setEditable(false);
 }

 public JComponent gui(){
  return textArea;
 }

 /**
  * The data must be a File. The jar is opened read-only with signature verification on. Names are
  * appended in the order entries() returns them, and the file is closed only after the text has
  * been set.
  */
 public void give(Object data) throws Exception{
  File file=(File)data;
  jarFile=new JarFile(file,true,JarFile.OPEN_READ);
  StringBuffer buffer=new StringBuffer();
  Enumeration e=jarFile.entries();
  while(e.hasMoreElements()){
   JarEntry entry=(JarEntry)e.nextElement();
   buffer.append(entry.getName()+"\n");
  }
  textArea.setText(buffer.toString());
  jarFile.close();
 }

 public void register(String key,Object data) throws Exception{
 }

}
