package gus05.entity.gus.io.outputstream.builder;

import java.io.OutputStream;

import javax.swing.JTextArea;

public class OutputStreamJTextArea extends OutputStream 
{
	private JTextArea gui;

  public OutputStreamJTextArea(JTextArea gui) {
    this.gui = gui;
  }

	public void write(int d) {
    byte[] buff = {(byte)d};
    gui.append(new String(buff));

    // Scroll down
    gui.setCaretPosition(gui.getDocument().getLength() );    
	}
}
