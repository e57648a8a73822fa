/*
 * Buffers bytes and, at each newline, inserts the finished line into a text component, at the end
 * or, when inversed, at the start.
 */
package gus05.entity.gus.io.outputstream.builder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.swing.text.JTextComponent;

public class OutputStreamJTextComponent extends OutputStream
{
  private JTextComponent gui;
  private ByteArrayOutputStream baos;
  private boolean inversed;

  public OutputStreamJTextComponent(JTextComponent gui, boolean inversed) {
    this.gui = gui;
    this.inversed = inversed;
    baos = new ByteArrayOutputStream();
  }

  public void write(int d) {
    baos.write(d);

    // handle newline
    if((char) d == '\n') {
      gui.setCaretPosition(gui.getDocument().getLength());

      // insert the new line at the top when inversed
      if(inversed) {
        gui.setCaretPosition(0);
      }
      
      // The line keeps its newline and is decoded in the default charset. Bytes after the last
      // newline wait in the buffer.
      gui.replaceSelection(baos.toString());  
      baos.reset();
    }
  }
}
