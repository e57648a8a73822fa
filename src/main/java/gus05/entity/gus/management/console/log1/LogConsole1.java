/*
 * Builds a read-only, monospaced text panel titled "log" and sends the application's log output
 * into it. The output-stream builder service turns the text area into an OutputStream. That stream
 * is wrapped in a PrintStream and given to the app.out service, so text printed through that
 * service appears in this panel.
 */
package gus05.entity.gus.management.console.log1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class LogConsole1 extends Object implements Entity, Graphic {
	
	private Service outputBuilder = Outside.service(this, "gus.io.outputstream.builder");
	private Service appLog = Outside.service(this, "app.out");
	private JPanel panel;
	private JTextArea logArea = new JTextArea();
	
	/* METHODS */
	
	public String getName() {
		return "gus.management.console.log1";
	}

	public String getCreationDate() {
		return "2007.12.18";
	}
	
	public LogConsole1() throws Exception {
		
		logArea.setEditable(false);
		// Keeps the default font's point size while switching to a fixed-width family, so columns
		// in log lines align.
		int size = logArea.getFont().getSize();
		logArea.setFont(new Font("Courier New", Font.PLAIN, size));
		
		JLabel titleLabel = new JLabel("log");
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(logArea), BorderLayout.CENTER);
		panel.add(titleLabel, BorderLayout.NORTH);
		
		OutputStream os = (OutputStream) outputBuilder.transform(logArea);
		
		appLog.give(new PrintStream(os));
		
	}
	
	public JComponent gui() {
		return panel;
	}

}
