/*
 * Discards every byte written, used when no target is given.
 */
package gus05.entity.gus.io.outputstream.builder;

import java.io.OutputStream;

public class OutputStreamNull extends OutputStream
{
  public void write(int data) {}
}
