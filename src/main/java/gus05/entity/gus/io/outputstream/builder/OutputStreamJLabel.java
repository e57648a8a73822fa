package gus05.entity.gus.io.outputstream.builder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.swing.JLabel;

/**
 * The label shows only the current line. Example: "ab\ncd" shows "ab" until 'c' clears it.
 */
public class OutputStreamJLabel extends OutputStream
{
  private JLabel gui;
  private boolean EOL = true;
  // The bytes of the current line, decoded whole, so a character encoded on several bytes shows.
  private ByteArrayOutputStream line = new ByteArrayOutputStream();

  public OutputStreamJLabel(JLabel gui) {
    this.gui = gui;
  }

  public void write(int c) {
    if(EOL) {
      gui.setText("");
      line.reset();
      EOL = false;
    }

    // '\r' is dropped; '\n' only marks the next character to clear the label.
    if((char)c == '\n') {
      EOL = true;
    } else if((char)c != '\r') {
      line.write(c);
      gui.setText( line.toString() );
    }
  }
}
