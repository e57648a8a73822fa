package gus05.framework;

import static org.junit.jupiter.api.Assertions.*;

import gus05.framework.app.Main;
import gus05.framework.core.Outside;

import java.awt.Component;
import java.awt.Container;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest
{
	static <T> List<T> find(Component c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if(type.isInstance(c)) found.add(type.cast(c));
		if(c instanceof Container)
			for(Component child : ((Container)c).getComponents()) found.addAll(find(child, type));
		return found;
	}

	@Test
	void theStartBuildsTheWindowAndTheLogShowsWhatGoesToOut() throws Exception
	{
		gus05.test.StandIns.start();
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			try {frame[0] = Main.start(new String[0]);}
			catch(Exception e) {throw new RuntimeException(e);}
		});
		assertEquals("Mailing tool (test)", frame[0].getTitle());
		assertEquals("File", frame[0].getJMenuBar().getMenu(0).getText());
		assertEquals("?", frame[0].getJMenuBar().getMenu(1).getText());
		JTabbedPane tabs = find(frame[0].getContentPane(), JTabbedPane.class).get(0);
		assertEquals("Editor", tabs.getTitleAt(0));
		assertEquals("Mailing", tabs.getTitleAt(1));
		assertEquals("Sent mails", tabs.getTitleAt(2));
		assertEquals("Log", tabs.getTitleAt(3));

		((PrintStream)Outside.resource(this, "out")).println("hello log");
		SwingUtilities.invokeAndWait(() -> {});
		JTextArea log = find(tabs.getComponentAt(3), JTextArea.class).get(0);
		assertTrue(log.getText().contains("hello log"));

		boolean[] heard = new boolean[1];
		Outside.service(this, "app.supportexit").addActionListener(e -> heard[0] = true);
		Outside.service(this, "app.pers").register("start", "done");
		SwingUtilities.invokeAndWait(() -> {
			try {Main.shutdown();}
			catch(Exception e) {throw new RuntimeException(e);}
		});
		assertTrue(heard[0]);
		assertTrue(new java.io.File(System.getProperty("user.home"), ".mailingtool/data/app.pers.properties").exists());
	}
}
