/*
 * Shows the entries of a zip file as a read-only table and can pass the file to the quick-unzip
 * service. give opens the archive, fills one row per entry and closes it again. The "unzip" button
 * and execute both call unzipFile on the last file given.
 */
package gus05.entity.gus.file.editor.zip.editor2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ZipEditor2 extends DefaultSupport
 implements Entity,Give,Graphic,Register,Execute,ActionListener
{

 public String getName() {return "gus.file.editor.zip.editor2";}
 public String getCreationDate() {return "2006.08.07";}

 // ===

 private Service quickUnzip=Outside.service(this,"gus.file.zip.quickunzip");

 private JTable table=new JTable();
 private JButton button;
 private JPanel panel;

 private File file;
 private ZipFile zipFile;

 public ZipEditor2() throws Exception{
  // Disabling the table stops the user from selecting or editing cells.
  table.setEnabled(false);
  // ===
  button=new JButton("unzip");
  button.addActionListener(this);
  // ===
  panel=new JPanel(new BorderLayout());
  panel.add(new JScrollPane(table),BorderLayout.CENTER);
  panel.add(button,BorderLayout.SOUTH);
 }

 public JComponent gui(){
  return panel;
 }

 /**
  * The data must be a File. zipFile is only open while buildContent runs, and the new model
  * replaces the old table contents completely.
  */
 public void give(Object data) throws Exception{
  file=(File)data;
  zipFile=new ZipFile(file,ZipFile.OPEN_READ);
  String[][] rowData=buildContent();
  String[] columnNames={"name","comment","compressed size","size","CRC","directory"};
  table.setModel(new DefaultTableModel(rowData,columnNames));
  zipFile.close();
 }

 /**
  * Needs zipFile to be open. The array is sized by zipFile.size() and filled in the order
  * entries() returns them, with columns matching the names set in give. Size and compressed size
  * show -1 when the archive does not record them, and the comment column holds null when an entry
  * has none.
  */
 private String[][] buildContent(){
  String[][] rows=new String[zipFile.size()][6];
  Enumeration e=zipFile.entries();
  int i=0;
  while(e.hasMoreElements()){
   ZipEntry entry=(ZipEntry)e.nextElement();
   rows[i][0]=entry.getName();
   rows[i][1]=entry.getComment();
   rows[i][2]=""+entry.getCompressedSize();
   rows[i][3]=""+entry.getSize();
   rows[i][4]=""+entry.getCrc();
   rows[i][5]=entry.isDirectory()?"DIR":"";
   i++;
  }
  return rows;
 }

 /**
  * No key is accepted.
  */
 public void register(String key,Object data) throws Exception{
  throw new Exception("Unknown key: "+key);
 }

 public void execute() throws Exception{
  unzipFile();
 }

 public void actionPerformed(ActionEvent event){
  unzipFile();
 }

 /**
  * Does nothing before the first give. Otherwise the file is handed to the quick-unzip service,
  * and errors are reported through Outside.err, not thrown, so a failed unzip does not propagate
  * out of the button handler.
  */
 private void unzipFile(){
  try{
   if(file==null) return;
   quickUnzip.give(file);
  }
  catch(Exception e){
   Outside.err(this,"unzipFile()",e);
  }
 }

}
