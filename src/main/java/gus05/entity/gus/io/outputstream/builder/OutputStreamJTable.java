/*
 * Collects bytes into a line and, at each newline, splits it on tabs into one row for the table's
 * model. The row is added at the bottom, or at the top when insertOnTop is set.
 */
package gus05.entity.gus.io.outputstream.builder;

import java.io.OutputStream;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class OutputStreamJTable extends OutputStream 
{
  private JTable gui;
  private StringBuffer buff;

  private boolean insertOnTop = false;

  public OutputStreamJTable(JTable gui) {
    this.gui = gui;
    buff = new StringBuffer();
  }

  public OutputStreamJTable(JTable gui, boolean insertOnTop) {
    this.gui = gui;
    this.insertOnTop = insertOnTop;
    buff = new StringBuffer();
  }

  public void write(int d) {
    buff.append((char)d);
    
    // handle newline
    if((char) d == '\n') {
      commit();
    }
  }

  private void commit() {
    String str = buff.toString();
    buff = new StringBuffer();

    String[] paramArr = str.split("\t");

    // handle invalid data
    int len = gui.getColumnCount();

    // A line whose field count differs from the column count fills every cell with #E# plus the
    // raw line. For example, with 3 columns, x followed by a newline gives three cells reading
    // #E#x and the newline.
    if(paramArr.length != len) {
      paramArr = new String[len];
      for(int i=0; i < len; i++) {
        paramArr[i] = "#E#" + str;
      }
    }

    // push to gui
    DefaultTableModel model = (DefaultTableModel) gui.getModel();

    if(insertOnTop) {
      model.insertRow(0, paramArr);
    } else {
      model.addRow(paramArr);
    }
  }
}
