/*
 * Shows a web page read-only in a text pane. give turns the incoming object into a URL and
 * displayURL loads it. A null input leaves the pane blank.
 */
package gus05.entity.gus.file.editor.html.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JTextPane;

public class HtmlEditor1 extends DefaultSupport implements Entity,Graphic,Give,Register {

 public String getName() {return "gus.file.editor.html.editor1";}
 public String getCreationDate() {return "2006.07.15";}

 // ===

 private JTextPane textPane=new JTextPane();

 public HtmlEditor1(){
  textPane.setEditable(false);
  textPane.setContentType("text/html");
 }

 /**
  * The pane is switched to plain text and emptied first, so the previous page disappears even when
  * the URL is null. The HTML content type is set back before setPage loads the new page. Load
  * errors are reported through Outside.err, not thrown.
  */
 public void displayURL(URL url){
  try{
   textPane.setContentType("text/plain");
   textPane.setText("");
   if(url==null) return;
   textPane.setContentType("text/html");
   textPane.setPage(url);
  }
  catch(IOException e){
   Outside.err(this,"displayURL(URL)",e);
  }
 }

 public JComponent gui(){
  return textPane;
 }

 public void give(Object data) throws Exception{
  displayURL(toURL(data));
 }

 /**
  * A URL is used as is, and a File goes through its URI. Any other object is parsed from its
  * toString; a bad string throws MalformedURLException out of give.
  */
 private URL toURL(Object data) throws MalformedURLException{
  if(data==null) return null;
  if(data instanceof URL) return (URL)data;
  if(data instanceof File) return ((File)data).toURI().toURL();
  return new URL(data.toString());
 }

 /**
  * Every key is accepted and ignored.
  */
 public void register(String key,Object data) throws Exception{
 }

}
