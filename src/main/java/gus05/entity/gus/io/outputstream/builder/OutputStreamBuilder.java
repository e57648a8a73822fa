/*
 * Picks an OutputStream that writes to the given target. Null gives a stream that drops
 * everything, and a PrintStream is returned as it is. Files, Swing text widgets, tables and string
 * buffers get matching adapters, and any other type throws.
 */
package gus05.entity.gus.io.outputstream.builder;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class OutputStreamBuilder implements Entity, Transform
{
  // ALIAS
  public String getName() {
    return "gus.io.outputstream.builder";
  }

  // creation date
  public String getCreationDate() {
    return "2006.08.06";
  }

  public Object transform(Object o) throws Exception {
    if(o == null) {
      return new OutputStreamNull();
    }

    if(o instanceof PrintStream) {
      return o;
    }

    if(o instanceof File) {
      return new FileOutputStream((File)o);
    }

    // JTextArea is checked before the broader JTextComponent. Text areas therefore append at the
    // end, while other text components get new lines inserted at the top.
    if(o instanceof JTextArea) {
      return new OutputStreamJTextArea((JTextArea)o);
    }

    if(o instanceof JLabel) {
      return new OutputStreamJLabel((JLabel)o);
    }

    if(o instanceof JTable) {
      return new OutputStreamJTable((JTable)o);
    }

    if(o instanceof JTextComponent) {
      return new OutputStreamJTextComponent((JTextComponent)o, true);
    }

    if(o instanceof StringBuffer) {
      return new OutputStreamStringBuffer((StringBuffer)o);
    }

    throw new Exception("Invalid data type: " + o.getClass().getName());
  }
}
