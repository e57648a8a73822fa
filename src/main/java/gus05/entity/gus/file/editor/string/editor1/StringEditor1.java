/*
 * A plain-text file editor. give reads the file into a text area, and the area's document listener
 * reports every insert or removal as a "dataModified()" message. register can save the text or
 * replace it, and retrieve returns the current text.
 */
package gus05.entity.gus.file.editor.string.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

public class StringEditor1 extends DefaultSupport implements Entity,Graphic,Give,Register,Retrieve {

 public String getName() {return "gus.file.editor.string.editor1";}
 public String getCreationDate() {return "2006.07.14";}

 // ===

 private JTextArea textArea=new JTextArea();
 private JScrollPane scroll;

 private File file;

 /**
  * Only insertions and removals count as changes; attribute changes are ignored. The action set
  * service receives the text area before the scroll pane wraps it.
  */
 public StringEditor1() throws Exception{
  textArea.getDocument().addDocumentListener(new DocumentListener(){
   public void insertUpdate(DocumentEvent event){dataModified();}
   public void removeUpdate(DocumentEvent event){dataModified();}
   public void changedUpdate(DocumentEvent event){}
  });
  Service textCompActionService=Outside.service(this,"gus.graphic.textcomp.action.set1");
  textCompActionService.give(textArea);
  scroll=new JScrollPane(textArea);
 }

 private void dataModified(){
  send(this,"dataModified()");
 }

 public JComponent gui(){
  return scroll;
 }

 /**
  * The load is done between setActivated(false) and setActivated(true), so the document events
  * caused by setText happen while this support is deactivated.
  */
 public void give(Object data) throws Exception{
  file=(File)data;
  String string=readFile();
  setActivated(false);
  textArea.setText(string);
  textArea.setCaretPosition(0);
  // the undo history starts at the loaded text
  ((UndoManager)textArea.getClientProperty(UndoManager.class)).discardAllEdits();
  setActivated(true);
 }

 /**
  * "data" replaces the text, which fires the document listener and so sends dataModified. "save"
  * writes the text to the current file. Any other key throws.
  */
 public void register(String key,Object data) throws Exception{
  if(key.equals("save")){saveFile();return;}
  if(key.equals("data")){textArea.setText((String)data);return;}
  throw new Exception("Unknown key: "+key);
 }

 public Object retrieve(String key) throws Exception{
  if(key.equals("data")){return textArea.getText();}
  throw new Exception("Unknown key: "+key);
 }

 /**
  * With no file the text is empty. The loop stops when the buffer is full or read returns -1. For
  * example, a 10-byte file holding two 2-byte characters fills only 8 chars, so an 8-char string
  * is returned. An empty file gives a zero-length buffer and "".
  */
 private String readFile() throws Exception{
  if(file==null) return "";
  FileReader reader=new FileReader(file);
  char[] c=new char[(int)file.length()];
  // the byte length is an upper bound; keep only the chars actually decoded
  int count=0;
  int n;
  while(count<c.length && (n=reader.read(c,count,c.length-count))>0) count+=n;
  reader.close();
  return new String(c,0,count);
 }

 /**
  * A null file means nothing is saved. Otherwise the text overwrites the file, and errors are
  * reported through Outside.err, not thrown.
  */
 private void saveFile(){
  try{
   if(file==null) return;
   String string=textArea.getText();
   PrintStream stream=new PrintStream(file);
   stream.print(string);
   stream.close();
  }
  catch(Exception e){
   Outside.err(this,"saveFile()",e);
  }
 }

}
