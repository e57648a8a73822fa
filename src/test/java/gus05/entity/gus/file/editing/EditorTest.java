/*
 * Drives the file-editor entity through its Swing component. Each test gives it a file, reads
 * retrieve("editorName") to see which sub-editor was chosen, then works on components found inside
 * gui() and checks text, shown values or the file on disk. Changes to Swing objects run through
 * edt so they happen on the event thread. The last test works the digest handler entity directly.
 */
package gus05.entity.gus.file.editing;

import static gus05.test.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gus05.entity.gus.file.editor.gif.editor1.JPanelViewIcon;
import gus05.framework.app.Main;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorTest
{
	@TempDir File dir;
	Service editor;
	JComponent gui;

	/**
	 * A fresh service and component for each test, both made on the event thread.
	 */
	@BeforeEach
	void makeEditor() throws Exception
	{
		editor = edt(() -> Outside.service(this, "gus.file.editing.editor2"));
		gui = edt(() -> editor.gui());
	}

	File file(String name, String text) throws Exception
	{
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	File image(String name, String format, int w, int h) throws Exception
	{
		File f = new File(dir, name);
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, f);
		return f;
	}

	/**
	 * give and retrieve run in one event-thread call, so the name read belongs to the file just
	 * given.
	 */
	String open(File f) throws Exception
	{
		return edt(() -> {editor.give(f); return (String)editor.retrieve("editorName");});
	}

	/**
	 * Calls the action bound to Ctrl+key in the component's input map directly, with no key event;
	 * a key with no binding fails with a NullPointerException.
	 */
	void key(JTextComponent c, int key)
	{
		Object id = c.getInputMap().get(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
		c.getActionMap().get(id).actionPerformed(new ActionEvent(c, 0, ""));
	}

	/**
	 * The Save and Reload buttons stay hidden until the text changes. Reload replaces unsaved text
	 * with the file's content.
	 */
	@Test
	void textFileEditSaveReloadAndKeys() throws Exception
	{
		File f = file("a.txt", "one two one");
		assertEquals("gus.file.editor.string.editor1", open(f));
		JTextArea area = find(gui, JTextArea.class).get(0);
		AbstractButton save = button(gui, "Save");
		assertEquals("one two one", area.getText());
		assertFalse(save.isVisible());
		edt(() -> {area.insert("X", 0); return null;});
		assertTrue(save.isVisible() && button(gui, "Reload").isVisible());
		edt(() -> {save.doClick(); return null;});
		assertEquals("Xone two one", Files.readString(f.toPath()));
		edt(() -> {area.setText("changed"); button(gui, "Reload").doClick(); return null;});
		assertEquals("Xone two one", area.getText());

		// Ctrl+F highlights the selection, Ctrl+Z and Ctrl+Y undo and redo
		edt(() -> {area.select(1, 4); key(area, KeyEvent.VK_F); return null;});
		// The selection (1,4) is "one", which occurs at offsets 1 and 9 of "Xone two one", so 2
		// highlights.
		assertEquals(2, area.getHighlighter().getHighlights().length);
		// Ctrl+Z removes the appended "!", and Ctrl+Y then puts it back.
		edt(() -> {area.append("!"); key(area, KeyEvent.VK_Z); return null;});
		assertEquals("Xone two one", area.getText());
		edt(() -> {key(area, KeyEvent.VK_Y); return null;});
		assertEquals("Xone two one!", area.getText());

		// Ctrl+W replaces every occurrence
		Thread what = answer("OK", d -> find(d, JTextField.class).get(0).setText("one"));
		Thread with = new Thread(() -> {try {what.join();} catch(Exception e) {} answer("OK", d -> find(d, JTextField.class).get(0).setText("1"));});
		with.start();
		edt(() -> {area.select(0, 0); key(area, KeyEvent.VK_W); return null;});
		assertEquals("X1 two 1!", area.getText());

		// on exit with unsaved changes the program asks, and yes saves
		answer("Yes", null);
		// shutdown fires the exit support and saves data without ending the JVM, so the file can
		// be checked afterwards.
		edt(() -> {Main.shutdown(); return null;});
		assertEquals("X1 two 1!", Files.readString(f.toPath()));
	}

	/**
	 * After a.txt and then b.txt are opened, two Ctrl+Z do not go back past b's loaded text. A
	 * replace of all "b" with "1" is then undone by a single Ctrl+Z.
	 */
	@Test
	void undoStopsAtTheLoadAndTakesAQuickReplaceAtOnce() throws Exception
	{
		open(file("a.txt", "aaa"));
		open(file("b.txt", "b b"));
		JTextArea area = find(gui, JTextArea.class).get(0);
		// the caret is at the start, nothing selected, so typing inserts there
		edt(() -> {key(area, KeyEvent.VK_Z); key(area, KeyEvent.VK_Z); area.replaceSelection("X"); return null;});
		// replaceSelection inserts at the caret, which is at offset 0.
		assertEquals("Xb b", area.getText());
		Thread what = answer("OK", d -> find(d, JTextField.class).get(0).setText("b"));
		Thread with = new Thread(() -> {try {what.join();} catch(Exception e) {} answer("OK", d -> find(d, JTextField.class).get(0).setText("1"));});
		with.start();
		edt(() -> {key(area, KeyEvent.VK_W); return null;});
		assertEquals("X1 1", area.getText());
		edt(() -> {key(area, KeyEvent.VK_Z); return null;});
		assertEquals("Xb b", area.getText());
		// Reload drops the unsaved edit, leaving the file unchanged.
		edt(() -> {button(gui, "Reload").doClick(); return null;});
	}

	@Test
	void imagesShowInTheirEditors() throws Exception
	{
		assertEquals("gus.graphic.panel.screen.image", open(image("r.jpg", "jpg", 40, 30)));
		// The preferred size of the jpg panel equals the 40x30 image.
		assertEquals(new Dimension(40, 30), find(gui, JPanel.class).stream()
			.filter(p -> p.getClass().getName().contains("ScreenImage")).findFirst().get().getPreferredSize());

		assertEquals("gus.file.editor.bmp.editor1", open(image("b.bmp", "bmp", 20, 10)));
		assertTrue(find(gui, JLabel.class).stream().anyMatch(l -> l.getText().startsWith("20 x 10 pixels")));

		// every gif of the folder is shown, the opened one highlighted
		image("g1.gif", "gif", 8, 8);
		// Both gifs of the folder appear as icons. The highlighted one, with a LIGHT_GRAY
		// background, is the opened g2.gif, 12 pixels wide, where g1.gif is 8.
		assertEquals("gus.file.editor.gif.editor1", open(image("g2.gif", "gif", 12, 6)));
		List<JLabel> icons = find(gui, JLabel.class).stream().filter(l -> l.getParent() instanceof JPanelViewIcon).toList();
		assertEquals(2, icons.size());
		assertEquals(12, icons.stream().filter(l -> l.getBackground().equals(Color.LIGHT_GRAY)).findFirst().get().getIcon().getIconWidth());
	}

	@Test
	void htmlAndRtfAreShown() throws Exception
	{
		assertEquals("gus.file.editor.html.editor1", open(file("h.html", "<html><body><h1>Title</h1></body></html>")));
		JEditorPane html = find(gui, JEditorPane.class).get(0);
		// Polls up to 50 times, 50 ms apart, because the HTML text may appear after give returns.
		for(int i = 0; i < 50 && !html.getText().contains("Title"); i++) Thread.sleep(50);
		assertTrue(html.getText().contains("Title"));

		assertEquals("gus.file.editor.rtf.editor1", open(file("r.rtf", "{\\rtf1\\ansi hello rtf}")));
		JEditorPane rtf = find(gui, JEditorPane.class).get(0);
		assertTrue(rtf.getDocument().getText(0, rtf.getDocument().getLength()).contains("hello rtf"));
	}

	@Test
	void zipEntriesAreListedAndUnzipGoesToAFolderNamedAfterTheFile() throws Exception
	{
		// With the name "data.tar.zip", unzip writes into "data.tar", so only the last extension
		// is dropped.
		File zip = new File(dir, "data.tar.zip");
		try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			out.putNextEntry(new ZipEntry("sub/in.txt"));
			out.write("inner".getBytes());
		}
		assertEquals("gus.file.editor.zip.editor2", open(zip));
		assertEquals("sub/in.txt", find(gui, JTable.class).get(0).getValueAt(0, 0));
		edt(() -> {button(gui, "unzip").doClick(); return null;});
		assertEquals("inner", Files.readString(new File(dir, "data.tar/sub/in.txt").toPath()));

		File jar = new File(dir, "a.jar");
		zip.renameTo(jar);
		// The same bytes renamed to .jar pick the jar editor, which lists entry names one per
		// line.
		assertEquals("gus.file.editor.jar.editor1", open(jar));
		assertEquals("sub/in.txt\n", find(gui, JTextArea.class).get(0).getText());
	}

	@Test
	void csvEditSavesBackWithItsQuoting() throws Exception
	{
		// Tab-separated cells. A quoted cell may hold a tab, and a doubled quote inside quotes
		// reads as one quote, so "q""" is q".
		File f = file("t.csv", "a\tb\n\"x\ty\"\t\"q\"\"\"\n");
		assertEquals("gus.file.editor.string.csv.editor1", open(f));
		JTable table = find(gui, JTable.class).get(0);
		assertEquals("x\ty", table.getValueAt(1, 0));
		assertEquals("q\"", table.getValueAt(1, 1));
		edt(() -> {table.setValueAt("new\nline", 0, 1); return null;});
		assertTrue(button(gui, "Save").isVisible());
		edt(() -> {button(gui, "Save").doClick(); return null;});
		String sep = System.lineSeparator();
		// The cell holding a newline is quoted on save. Rows end with the system line separator,
		// while the "\n" inside the cell stays as it is.
		assertEquals("a\t\"new\nline\"" + sep + "\"x\ty\"\t\"q\"\"\"" + sep, Files.readString(f.toPath()));
		// Opening another file and then f again reloads f from disk, proving the saved form reads
		// back.
		open(file("other.txt", ""));
		open(f);
		assertEquals("new\nline", find(gui, JTable.class).get(0).getValueAt(0, 1));
	}

	@Test
	void shortcutShowsItsTarget() throws Exception
	{
		// Writes a small shortcut file byte by byte and expects its target path in a read-only
		// text field.
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(200).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.putInt(0, 0x4C).putInt(0x14, 0x3).putShort(0x4C, (short)4);
		int info = 0x4C + 2 + 4;
		b.putInt(info + 16, 28).putInt(info + 24, 28 + 8);
		b.position(info + 28);
		b.put("C:\\dir\\\0a.txt\0".getBytes());
		File f = new File(dir, "s.lnk");
		Files.write(f.toPath(), b.array());
		assertEquals("gus.file.editor.string.lnk.editor1", open(f));
		assertEquals("C:\\dir\\a.txt", find(gui, JTextField.class).stream()
			.filter(t -> !t.isEditable()).findFirst().get().getText());
	}

	@Test
	void unknownExtensionsAndFoldersGetTheFileInfoForm() throws Exception
	{
		// An unknown extension, a file without an extension and a folder all get the file-info
		// form. Its size field reads 5 for the five bytes, and its first field is read-only.
		assertEquals("gus.file.editor.fileinfo.editor1", open(file("x.dat", "12345")));
		List<JTextField> fields = find(gui, JTextField.class);
		assertTrue(fields.stream().anyMatch(t -> t.getText().equals("x.dat")));
		assertTrue(fields.stream().anyMatch(t -> t.getText().equals("5")));
		assertFalse(fields.get(0).isEditable());
		assertEquals("gus.file.editor.fileinfo.editor1", open(new File(dir, "README")));
		File folder = new File(dir, "folder");
		folder.mkdir();
		open(folder);
		assertTrue(find(gui, JTextField.class).stream().anyMatch(t -> t.getText().equals("folder")));
		// the shift panel shows only the current editor
		open(file("b.txt", "text"));
		// After a text file is opened, no field shows "folder", so the previous editor's form is
		// gone.
		assertTrue(find(gui, JTextField.class).stream().noneMatch(t -> t.getText().equals("folder")));
		assertEquals("text", find(gui, JTextArea.class).get(0).getText());
	}

	@Test
	void draggingTheInfoLabelExportsTheEditorName() throws Exception
	{
		open(file("a.txt", "x"));
		JLabel info = find(gui, JLabel.class).stream().filter(l -> " (?) ".equals(l.getText())).findFirst().get();
		Clipboard clip = new Clipboard("test");
		// Exporting through the label's TransferHandler gives the current editor's name as plain
		// text.
		edt(() -> {info.getTransferHandler().exportToClipboard(info, clip, TransferHandler.COPY); return null;});
		assertEquals("gus.file.editor.string.editor1", clip.getData(DataFlavor.stringFlavor));
	}

	@Test
	void digestHandlerFindsFilesSharingContent() throws Exception
	{
		Service handler = Outside.service(this, "gus.file.dirscan.info.handler.digest1");
		File a = file("a1.txt", "same"), b = file("b1.txt", "same"), c = file("c1.txt", "other");
		handler.give(a);
		handler.give(b);
		handler.give(c);
		// Only the length of the transform result is checked, against the length of the sample
		// string.
		assertEquals("ca2ae5b5e6b5a3fdd1d4f8e4e6b0dd35".length(), ((String)handler.transform(a)).length());
		// a and b share content, so a passes the filter and c, which is unique, does not.
		assertTrue(handler.filter(a));
		assertFalse(handler.filter(c));
		b.delete();
		// After b is deleted, give(null) leaves a without a match, so filter(a) is false.
		handler.give(null);
		assertFalse(handler.filter(a));
	}
}
