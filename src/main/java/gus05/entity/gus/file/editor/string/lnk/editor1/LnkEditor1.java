/*
 * Shows the target path stored in a Windows shortcut file in a read-only text field. give(File)
 * reads all the bytes, and target() walks them in little-endian order. It checks the header and
 * skips the item ID list when flag 0x1 is set. When flag 0x2 is set, it reads two offsets from the
 * link info block and joins the zero-terminated strings they point to. Every register call throws.
 */
package gus05.entity.gus.file.editor.string.lnk.editor1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows, read-only, the target path that a Windows shortcut (.lnk) file holds: the local base path
 * of its link info, followed by its common path suffix.
 */
public class LnkEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register
{
	public String getName() {return "gus.file.editor.string.lnk.editor1";}
	public String getCreationDate() {return "2026.12.17";}

	private static final int HEADER_SIZE = 0x4C;
	private static final int HAS_ID_LIST = 0x1;
	private static final int HAS_LINK_INFO = 0x2;

	private JTextField field = new JTextField();
	private JPanel panel = new JPanel(new BorderLayout());

	public LnkEditor1()
	{
		field.setEditable(false);
		panel.add(field, BorderLayout.NORTH);
	}

	public JComponent gui() {return panel;}

	public void give(Object data) throws Exception
	{
		field.setText(target(Files.readAllBytes(((File)data).toPath())));
	}

	private String target(byte[] bytes) throws Exception
	{
		ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		// The header's first int is its own size, 0x4C; a shorter file or any other value is
		// rejected.
		if(bytes.length < HEADER_SIZE || b.getInt(0) != HEADER_SIZE) throw new Exception("Not a shortcut file");
		int flags = b.getInt(0x14);
		int offset = HEADER_SIZE;
		// The ID list starts with a 2-byte unsigned size that does not count itself, hence the
		// extra 2. For example, a size of 0x100 moves the offset from 0x4C to 0x14E.
		if((flags & HAS_ID_LIST) != 0) offset += 2 + (b.getShort(offset) & 0xFFFF);
		if((flags & HAS_LINK_INFO) == 0) return "";
		// The ints 16 and 24 bytes into the link info block are offsets, relative to the block's
		// start, of the base path and of the suffix. A suffix offset of zero means there is no
		// suffix.
		int basePath = b.getInt(offset + 16);
		int suffix = b.getInt(offset + 24);
		String path = string(bytes, offset + basePath);
		String end = suffix == 0 ? "" : string(bytes, offset + suffix);
		return path + end;
	}

	private String string(byte[] bytes, int start)
	{
		int end = start;
		while(end < bytes.length && bytes[end] != 0) end++;
		// The bytes are decoded with the platform's default charset. Without a terminator, the
		// string runs to the end of the file.
		return new String(bytes, start, end - start);
	}

	public void register(String key, Object data) throws Exception
	{
		throw new Exception("Unknown key: " + key);
	}
}
