/*
 * Appends each written value to the StringBuffer as one char, so each byte becomes one character.
 */
package gus05.entity.gus.io.outputstream.builder;

import java.io.OutputStream;

public class OutputStreamStringBuffer extends OutputStream 
{
	private StringBuffer sb;

  public OutputStreamStringBuffer(StringBuffer sb) {
    this.sb = sb;
  }

	public void write(int d) {
    sb.append((char)d);
	}
}
