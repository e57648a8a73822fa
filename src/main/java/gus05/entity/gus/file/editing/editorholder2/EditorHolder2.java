/*
 * Opens each given file in an editor service chosen by the file's lowercase extension, and falls
 * back to DEFAULTNAME when the extension has no entry. Editor services are fetched by name through
 * Outside and cached per name, so choosing a name again reuses the same instance. The shift panel
 * is given a Graphic callback that returns the current editor's component, placed in the shared
 * scroll pane when it is Scrollable. register, execute and retrieve go to the current editor, its
 * action commands are re-sent as this holder's messages, and each switch also sends
 * "editorChanged()".
 */
package gus05.entity.gus.file.editing.editorholder2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

public class EditorHolder2 extends DefaultSupport implements Entity, Graphic, Give, Register, Retrieve, Execute, ActionListener {
  
  /**
   * Used when the extension has no entry in editorNames, e.g. for "README" or "data.xyz".
   */
  public static final String DEFAULTNAME = "gus.file.editor.fileinfo.editor1";
  
  public String getName() {
    return "gus.file.editing.editorholder2";
  }
  
  public String getCreationDate() {
    return "2008.06.06";
  }
  
  
  private Service editor;
  private Service shift = Outside.service(this, "gus.graphic.panel.shiftpanel");
  
  private JScrollPane scroll;
  private JPanel panel;
  
  private String editorName;
  
  
  /**
   * Editor services keyed by editor name; an entry is added the first time a name is chosen and
   * reused afterwards.
   */
  private Hashtable editorObjects = new Hashtable();
  
  /**
   * Maps a lowercase extension without its dot to an editor service name; filled once by init.
   */
  private Hashtable editorNames = new Hashtable();
  
  
  /**
   * init has to run before any give so lookups find the extension map; the single scroll pane is
   * reused for every Scrollable editor.
   */
  public EditorHolder2() throws Exception {
    init();
    scroll = new JScrollPane();
    // The callback reads the current editor each time it is called, so it yields null until the
    // first give loads an editor.
    panel = (JPanel)shift.transform(new Graphic() {
      public JComponent gui() {
        return getEditorGui();
      }
    });
  }
  
  private void init() {
    put("jpg", "gus.graphic.panel.screen.image");
    put("gif", "gus.file.editor.gif.editor1");
    put("bmp", "gus.file.editor.bmp.editor1");
    put("htm", "gus.file.editor.html.editor1");
    put("html", "gus.file.editor.html.editor1");
    put("rtf", "gus.file.editor.rtf.editor1");
    put("zip", "gus.file.editor.zip.editor2");
    put("jar", "gus.file.editor.jar.editor1");
    put("properties", "gus.file.editor.prop.editor4");
    put("txt", "gus.file.editor.string.editor1");
    put("java", "gus.file.editor.string.editor1");
    put("log", "gus.file.editor.string.editor1");
    put("csv", "gus.file.editor.string.csv.editor1");
    put("lnk", "gus.file.editor.string.lnk.editor1");
 }
  
  private void put(String extension, String editor){
    editorNames.put(extension, editor);
  }
  
  public JComponent gui() {
    return panel;
  }

  public void register(String key, Object value) throws Exception {
    if(editor != null) editor.register(key, value);
  }

  public void execute() throws Exception {
    if(editor != null) editor.execute();
  }
  
  /**
   * "editorName" is answered here even before any editor is loaded; other keys go to the current
   * editor, or give null when there is none.
   */
  public Object retrieve(String key) throws Exception {
    if(key.equals("editorName")) return editorName;
    if(editor != null) return editor.retrieve(key);
    return null;
  }

  /**
   * The object must be a File. The editor is switched only when the chosen name differs, so giving
   * a.txt and then b.java keeps the same string editor.
   */
  public void give(Object object) throws Exception {
    File f = (File)object;
    String name = findEditorName(f);
    if(editorName == null || ! editorName.equals(name)) {
      changeEditor(name);
    }
    editor.give(f);
  }
  
  
  private JComponent getEditorGui() {
    if(editor == null) return null;
    JComponent c = editor.gui();
    if(c == null) return null;
    if(c instanceof Scrollable) {
      scroll.setViewportView(c);
      return scroll;
    }
    return c;
  }
  
  /**
   * The listener moves from the old editor to the new one, so only the current editor's action
   * commands are forwarded. The panel's actionPerformed is then called with a null event.
   */
  private void changeEditor(String name) throws Exception {
    editorName = name;
    if(editor != null) {
      editor.removeActionListener(this);
    }
    if(editorObjects.containsKey(editorName)) {
      editor = (Service)editorObjects.get(editorName);
    }
    else {
      editor = Outside.service(this, editorName);
      editorObjects.put(editorName, editor);
    }
    editor.addActionListener(this);
    ((ActionListener)panel).actionPerformed(null);
    editorChanged();
  }
  
  private void editorChanged() {
    send(this, "editorChanged()");
  }

  public void actionPerformed(ActionEvent e) {
    send(this, e.getActionCommand());
  }
  
  private String findEditorName(File file) {
    String ext = getFileExtension(file);
    if(editorNames.containsKey(ext)) return (String)editorNames.get(ext);
    return DEFAULTNAME;
  }
  
  /**
   * Takes the last dot-separated part in lowercase: "Photo.JPG" gives "jpg", "a.tar.gz" gives
   * "gz", and "README" or "file." give "".
   */
  private String getFileExtension(File file) {
    String[] parts = file.getName().split("\\.");
    if(parts.length > 1) return parts[parts.length - 1].toLowerCase();
    return "";
  }
  
  
}
