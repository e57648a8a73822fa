/*
 * Shows written bytes in a text area as they arrive, decoding them with the default charset and
 * scrolling to the end after each byte.
 */
package gus05.entity.gus.io.outputstream.builder;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import javax.swing.JTextArea;

public class OutputStreamJTextArea extends OutputStream 
{
	private JTextArea gui;
	// The bytes of a character encoded on several bytes wait here until the character is whole.
	private CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
		.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
	private ByteBuffer bytes = ByteBuffer.allocate(16);
	private CharBuffer chars = CharBuffer.allocate(16);

  public OutputStreamJTextArea(JTextArea gui) {
    this.gui = gui;
  }

	public void write(int d) {
    // Flip exposes the buffered bytes to the decoder. Compact keeps any trailing bytes of an
    // unfinished character for the next call, so nothing is appended until the character is whole.
    bytes.put((byte)d).flip();
    decoder.decode(bytes, chars, false);
    bytes.compact();
    gui.append(chars.flip().toString());
    chars.clear();

    // Scroll down
    gui.setCaretPosition(gui.getDocument().getLength() );    
	}
}
