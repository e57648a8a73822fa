/*
 * Checks that the files-verifier entity installs missing files named by app.file.ID properties,
 * using the sources stored under the same ids in its data map. The test writes its rules into both
 * maps. It then makes the entity on the event thread while helper threads handle its dialogs in
 * the expected order: an Install question, a copy dialog whose table shows one status per file, a
 * failure message and a restart question. Finally it checks the recorded texts and which target
 * files now exist, with what content.
 */
package gus05.entity.gus.env.config.filesverifier;

import static gus05.test.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gus05.framework.core.Outside;
import gus05.test.StandIns;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesVerifierTest
{
	@TempDir File dir;

	@Test
	void missingFilesAreInstalledFromTheirSources() throws Exception
	{
		// Started before files are written into StandIns.WEBSITE; the url# rules below expect
		// those files to be served at localhost:8086.
		StandIns.start();
		Files.writeString(new File(StandIns.WEBSITE, "public.txt").toPath(), "public");
		Files.writeString(new File(StandIns.WEBSITE, "restricted/secret.txt").toPath(), "secret");
		File source = new File(dir, "source.txt");
		Files.writeString(source.toPath(), "from path");
		Map prop = (Map)Outside.resource(this, "app.prop.map");
		// Each rule is {id, source or null, target under the temp folder}. "src" has no source and
		// only names a file that path#src can point to. The url# rule for the restricted file adds
		// ";user;password" after the address.
		String[][] rules = {
			{"src", null, source.getPath()},
			{"a", "path#src", "a.txt"},
			{"b", "url#http://localhost:8086/public.txt", "b.txt"},
			{"c", "url#http://localhost:8086/restricted/secret.txt;" + StandIns.USER + ";" + StandIns.PASSWORD, "c.txt"},
			{"d", "inside#strings.properties", "d.txt"},
			{"e", "url#http://localhost:8086/missing.txt", "e.txt"},
			{"f", "inside#missing.txt", "f.txt"},
			{"g", "service#no.such.entity", "g.txt"},
			{"h", "inside#strings.properties", "h/same.txt"},
			{"i", "path#src", "i/same.txt"}};
		// The entity is passed as the caller, so defaultdatamap gives the map owned by its name,
		// which the verifier itself reads.
		Map verifierData = (Map)Outside.resource(Outside.entity("gus.env.config.filesverifier.init"), "defaultdatamap");
		for(String[] r : rules)
		{
			prop.put("app.file." + r[0], new File(dir, r[2]).getPath());
			if(r[1] != null) verifierData.put(r[0], r[1]);
		}
		// The loop set app.file.src to new File(dir, source.getPath()), which nests the source's
		// path inside dir; this line points it back at the real source file.
		prop.put("app.file.src", source.getPath());
		try
		{
			List<String> dialogs = new ArrayList<String>();
			// The Install question's message becomes dialogs[0]; the test expects it to list the
			// missing a.txt.
			answer("Install", d -> dialogs.add(find(d, JOptionPane.class).get(0).getMessage().toString()));
			Thread copy = new Thread(() -> {
				try
				{
					AbstractButton[] button = new AbstractButton[1];
					// Polls up to 200 times, 50 ms apart (10 seconds in all), until a showing
					// dialog has an enabled "Copy files" button.
					for(int i = 0; i < 200 && (button[0] == null || !button[0].isEnabled()); i++)
					{
						Thread.sleep(50);
						for(java.awt.Window w : java.awt.Window.getWindows())
							if(w instanceof JDialog && w.isShowing() && button(w, "Copy files") != null) button[0] = button(w, "Copy files");
					}
					JTable table = find(SwingUtilities.getWindowAncestor(button[0]), JTable.class).get(0);
					// The status column (index 2) of each row is recorded before the click, as
					// dialogs[1] to dialogs[9].
					for(int i = 0; i < table.getRowCount(); i++) dialogs.add(table.getValueAt(i, 2) + "");
					// The click is done on the event thread, as Swing components require.
					SwingUtilities.invokeAndWait(() -> button[0].doClick());
				}
				catch(Exception e) {throw new RuntimeException(e);}
			});
			copy.start();
			Thread failure = answer("OK", d -> dialogs.add(find(d, JOptionPane.class).get(0).getMessage().toString()));
			// "Later" turns down the restart, so the test JVM keeps running; join waits up to 10
			// seconds for that last dialog.
			Thread restart = answer("Later", null);
			// Making the service runs the verifier's construction, which brings up the dialogs
			// handled above.
			edt(() -> Outside.service(this, "gus.env.config.filesverifier.init"));
			restart.join(10000);
			assertTrue(dialogs.get(0).contains(new File(dir, "a.txt").getAbsolutePath()));
			// One status per rule that has a source, in rule order: a to d are prepared, e
			// (missing URL), f (missing class-path file) and g (unknown entity) fail, and h and i
			// are prepared.
			assertEquals(List.of("PREPARED", "PREPARED", "PREPARED", "PREPARED", "FAILED", "FAILED", "FAILED", "PREPARED", "PREPARED"), dialogs.subList(1, 10));
			assertTrue(dialogs.get(10).contains("Installation failed"));
			assertEquals("from path", Files.readString(new File(dir, "a.txt").toPath()));
			assertEquals("public", Files.readString(new File(dir, "b.txt").toPath()));
			assertEquals("secret", Files.readString(new File(dir, "c.txt").toPath()));
			assertTrue(Files.readString(new File(dir, "d.txt").toPath()).contains("APP_exit=Exit"));
			// A failed source leaves no target file behind.
			assertFalse(new File(dir, "e.txt").exists());
			// two targets of the same name in different folders get their own content
			assertTrue(Files.readString(new File(dir, "h/same.txt").toPath()).contains("APP_exit=Exit"));
			assertEquals("from path", Files.readString(new File(dir, "i/same.txt").toPath()));
		}
		finally {verifierData.clear();}
	}
}
