/*
 * Shows an RTF file read-only through an RTFEditorKit and can write the document back. give loads
 * the file, and register with "save" writes the pane's document to the same file.
 */
package gus05.entity.gus.file.editor.rtf.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.text.rtf.RTFEditorKit;

public class RtfEditor1 extends DefaultSupport implements Entity,Graphic,Give,Register {

 public String getName() {return "gus.file.editor.rtf.editor1";}
 public String getCreationDate() {return "2006.07.14";}

 // ===

 private RTFEditorKit rtf=new RTFEditorKit();
 private JEditorPane editorPane=new JEditorPane();
 private File file;

 public RtfEditor1(){
  editorPane.setEditorKit(rtf);
  editorPane.setEditable(false);
 }

 public JComponent gui(){
  return editorPane;
 }

 /**
  * The pane is cleared before the null check, so null data leaves it empty. The RTF is read into
  * the pane's own document at offset 0, and the caret is moved back to the start.
  */
 public void give(Object data) throws Exception{
  editorPane.setText("");
  file=(File)data;
  if(file==null) return;
  try(FileInputStream inputStream=new FileInputStream(file)){
   rtf.read(inputStream,editorPane.getDocument(),0);
  }
  editorPane.setCaretPosition(0);
 }

 /**
  * The whole document is written, from offset 0 to its current length, over the last file given.
  * Failures are reported through Outside.err, not thrown.
  */
 private void saveFile(){
  try{
   FileOutputStream outputStream=new FileOutputStream(file);
   int length=editorPane.getDocument().getLength();
   rtf.write(outputStream,editorPane.getDocument(),0,length);
   outputStream.close();
  }
  catch(Exception e){
   Outside.err(this,"saveFile()",e);
  }
 }

 /**
  * "save" is the only key; any other key throws.
  */
 public void register(String key,Object data) throws Exception{
  if(key.equals("save")){saveFile();return;}
  throw new Exception("Unknown key: "+key);
 }

}
