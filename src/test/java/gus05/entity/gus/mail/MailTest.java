/*
 * Tests the mail account, mailing sender, history and auto sender services against a GreenMail
 * server started once for the class. The account map from the "mailaccount.info" resource is
 * shared by every test. Tests that change its login or password put the class constants back, in
 * finally blocks or at the end, so later tests can still connect. Mailboxes are purged before each
 * test so counts of received messages start at zero. GUI checks find components by type, label or
 * tab title, and dialogs are answered through the Gui helpers.
 */
package gus05.entity.gus.mail;

import static gus05.test.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gus05.framework.app.AppData;
import gus05.framework.app.Resources;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.test.StandIns;

import com.icegreen.greenmail.util.GreenMail;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Transport;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailTest
{
	/**
	 * One server for the whole class; each test sees only the mail sent since the purge.
	 */
	static GreenMail mail;
	/**
	 * Edited in place; new accounts read their login and password from it.
	 */
	static Map info;
	@TempDir File dir;

	@BeforeAll
	static void standIn() throws Exception
	{
		mail = StandIns.start();
		info = (Map)Outside.resource(null, "mailaccount.info");
	}

	@BeforeEach
	void purge() throws Exception {mail.purgeEmailFromAllMailboxes();}

	JTextArea area(JComponent gui, String title)
	{
		// Searches every tabbed pane for a tab with that exact title and returns the first text
		// area inside it, or null when no tab matches.
		for(JTabbedPane t : find(gui, JTabbedPane.class))
			for(int i = 0; i < t.getTabCount(); i++)
				if(t.getTitleAt(i).equals(title)) return find(t.getComponentAt(i), JTextArea.class).get(0);
		return null;
	}

	JRadioButton radio(JComponent gui, String row, String text)
	{
		for(JLabel l : find(gui, JLabel.class))
			if(l.getText().equals(row))
			{
				// The radio group for a row is the component placed just after that row's label in
				// the same parent.
				int i = java.util.Arrays.asList(l.getParent().getComponents()).indexOf(l);
				for(JRadioButton b : find(l.getParent().getComponent(i + 1), JRadioButton.class))
					if(b.getText().equals(text)) return b;
			}
		return null;
	}

	/**
	 * Answers Yes to the confirmation and OK to the closing message, then waits up to 20 s for the
	 * OK answer. It next polls up to 200 × 50 ms = 10 s until button finds Start mailing again,
	 * before the next step reads results.
	 */
	void startMailing(JComponent gui) throws Exception
	{
		answer("Yes", null);
		Thread done = answer("OK", null);
		edt(() -> {button(gui, "Start mailing").doClick(); return null;});
		done.join(20000);
		for(int i = 0; i < 200 && button(gui, "Start mailing") == null; i++) Thread.sleep(50);
	}

	Service newAccount(String login) throws Exception
	{
		// The account is built from the login in info; the finally block puts the login back even
		// when building throws.
		info.put("login", login);
		try {return Outside.service(this, "gus.mail.account.mainaccount2");}
		finally {info.put("login", StandIns.LOGIN);}
	}

	@Test
	void providerIsChosenByTheLoginsDomain() throws Exception
	{
		// Each login domain paired with the SMTP host the account must connect to.
		String[][] cases = {{"me@cegetel.net", "smtp.cegetel.net"}, {"me@gmail.com", "smtp.gmail.com"}, {"me@hotmail.com", "smtp.live.com"}};
		for(String[] c : cases)
		{
			// Retrieving the transport gives one that is already connected.
			Transport t = (Transport)newAccount(c[0]).retrieve("transport");
			assertTrue(t.isConnected());
			assertEquals(c[1], t.getURLName().getHost());
			t.close();
		}
		// A domain outside the known cases fails while the account is being built.
		Exception e = assertThrows(Exception.class, () -> newAccount("me@example.org"));
		assertTrue(e.getMessage().contains("Account not found"));
	}

	@Test
	void aMissingLoginIsAskedAndACancelledDialogFails() throws Exception
	{
		info.remove("login");
		info.remove("password");
		try
		{
			answer("Cancel", null);
			// With login and password missing, a dialog asks for them; cancelling makes building
			// the account throw.
			Exception e = assertThrows(Exception.class, () -> edt(() -> Outside.service(this, "gus.mail.account.mainaccount2")));
			assertTrue(e.getMessage().contains("login information missing"));
			answer("OK", d -> {
				find(d, JTextField.class).get(0).setText("me@hotmail.com");
				find(d, JTextField.class).get(1).setText(StandIns.PASSWORD);
			});
			Service account = edt(() -> Outside.service(this, "gus.mail.account.mainaccount2"));
			// The login typed into the dialog is written back into info.
			assertEquals("me@hotmail.com", info.get("login"));
			List<String> events = new ArrayList<String>();
			account.addActionListener(ev -> events.add(ev.getActionCommand()));
			account.retrieve("transport");
			// The first transport retrieval fires exactly one event, connected().
			assertEquals(List.of("connected()"), events);
		}
		finally
		{
			info.put("login", StandIns.LOGIN);
			info.put("password", StandIns.PASSWORD);
		}
	}

	@Test
	void aWrongPasswordAbortsTheConnection() throws Exception
	{
		info.put("password", "wrong");
		Service account;
		// Building still succeeds with a bad password; the finally block puts the password back
		// before any assertion can fail.
		try {account = Outside.service(this, "gus.mail.account.mainaccount2");}
		finally {info.put("password", StandIns.PASSWORD);}
		List<String> events = new ArrayList<String>();
		account.addActionListener(ev -> events.add(ev.getActionCommand()));
		assertThrows(Exception.class, () -> account.retrieve("transport"));
		// The failed connection fires aborted() only, and filter then reports false.
		assertEquals(List.of("aborted()"), events);
		assertFalse(account.filter(null));
	}

	@Test
	void theStatusLabelTurnsConnected() throws Exception
	{
		JLabel label = (JLabel)Outside.service(this, "gus.mail.account.mainaccount.statuslabel").gui();
		// the account tells "connected()" when it builds its transport, and at each check after that
		Outside.service(this, "gus.mail.account.mainaccount").retrieve("transport");
		// Polls up to 80 × 100 ms = 8 s for the label to change.
		for(int i = 0; i < 80 && !"connected to hotmail account".equals(label.getToolTipText()); i++) Thread.sleep(100);
		assertEquals("connected to hotmail account", label.getToolTipText());
	}

	@Test
	void changingTheAccountStoresItAndAsksForARestart() throws Exception
	{
		Service change = Outside.service(this, "gus.mail.account.mainaccount.changeaction");
		String[] prefilled = new String[1];
		// The dialog shows the current login in its first field; the new password goes into the
		// second.
		answer("OK", d -> {
			prefilled[0] = find(d, JTextField.class).get(0).getText();
			find(d, JTextField.class).get(1).setText("newpassword");
		});
		// The restart question is answered Later, and that answer must finish within 5 s.
		Thread restart = answer("Later", null);
		edt(() -> {change.execute(); return null;});
		restart.join(5000);
		assertFalse(restart.isAlive());
		assertEquals(StandIns.LOGIN, prefilled[0]);
		assertEquals("newpassword", info.get("password"));
		info.put("password", StandIns.PASSWORD);
	}

	@Test
	void mailingSendsOneMailPerRecipientAndTheHistoryRecordsThem() throws Exception
	{
		Service gui = edt(() -> Outside.service(this, "gus.mail.send.mailingsender.gui"));
		JComponent c = edt(() -> gui.gui());
		JComponent historic = edt(() -> Outside.service(this, "gus.mail.send.mailsender.historic").gui());
		JLabel sendLabel = (JLabel)edt(() -> Outside.service(this, "gus.mail.send.mailsender.sendlabel").gui());
		// The history is kept between tests, so rows are counted as a difference from this number.
		int rowsBefore = find(historic, JTable.class).get(0).getRowCount();
		Files.writeString(new File(dir, "doc.txt").toPath(), "attached");
		area(c, "Area1: to").setText("a@x.org\nb@x.org");
		area(c, "Area2: from").setText("Me");
		area(c, "Area3: subject").setText("Hello");
		area(c, "Area4: files").setText("doc.txt");
		area(c, "Area5: content").setText("Body");
		edt(() -> {
			// Test mode off, so the mails are really sent.
			radio(c, "test", "no").setSelected(true);
			JTabbedPane explorer = find(c, JTabbedPane.class).get(0);
			// Choosing the temporary folder in the explorer's third tab lets Area 4 name doc.txt
			// without a path.
			find(explorer.getComponentAt(2), javax.swing.JFileChooser.class).get(0).setSelectedFile(dir);
			return null;
		});
		startMailing(c);
		MimeMessage[] received = mail.getReceivedMessages();
		assertEquals(2, received.length);
		assertEquals("Hello", received[0].getSubject());
		MimeMultipart parts = (MimeMultipart)received[0].getContent();
		// Part 0 is the body and part 1 the attached file.
		assertEquals("doc.txt", parts.getBodyPart(1).getFileName());
		assertEquals(2, find(c, JProgressBar.class).get(0).getValue());
		assertEquals(2, find(historic, JTable.class).get(0).getRowCount() - rowsBefore);
		// The send label ends on the last recipient.
		assertEquals("b@x.org", sendLabel.getText());

		// with the root still chosen, an empty Area 4 attaches nothing
		mail.purgeEmailFromAllMailboxes();
		area(c, "Area4: files").setText("");
		startMailing(c);
		received = mail.getReceivedMessages();
		assertEquals(2, received.length);
		// With no attachment the content is the plain body string rather than a multipart.
		assertEquals("Body", received[1].getContent());

		// test mode builds the mails and sends nothing
		mail.purgeEmailFromAllMailboxes();
		edt(() -> {radio(c, "test", "yes").setSelected(true); return null;});
		startMailing(c);
		assertEquals(0, mail.getReceivedMessages().length);

		// the areas and choices are saved at exit and come back
		((gus05.framework.tools.DefaultSupport)Outside.resource(this, "app.supportexit")).send(this, "exit()");
		// Built again after exit, so the values must come from saved data.
		JComponent again = edt(() -> Outside.service(this, "gus.mail.send.mailingsender.gui").gui());
		assertEquals("Hello", area(again, "Area3: subject").getText());
		assertTrue(radio(again, "test", "yes").isSelected());
	}

	@Test
	void area0GivesEachRecipientItsOwnFields() throws Exception
	{
		Service build = edt(() -> Outside.service(this, "gus.mail.send.mailingsender.gui.buildmap"));
		JComponent c = edt(() -> build.gui());
		JTextArea area0 = find(find(c, JTabbedPane.class).get(0).getComponentAt(1), JTextArea.class).get(0);
		// Choosing area 0 for to and subject makes both come from the table typed into Area 0.
		edt(() -> {radio(c, "to", "area 0").setSelected(true); radio(c, "subject", "area 0").setSelected(true); return null;});
		// The first line names the fields, and each later line gives one recipient's values,
		// tab-separated.
		area0.setText("to\tsubject\na@x.org\tHi A\nb@x.org\tHi B");
		Map map = (Map)build.provide();
		// TO becomes the list of recipients in order, while any other area 0 field becomes a map
		// from recipient to value.
		assertEquals(List.of("a@x.org", "b@x.org"), map.get("TO"));
		assertEquals("Hi B", ((Map)map.get("SUBJECT")).get("b@x.org"));
		// Each of these texts is rejected with a message starting "Invalid area0 input".
		for(String bad : new String[]{"to\tsubject", "to\nx@y.z", "name\tsubject\nx\ty", "to\tsubject\nx@y.z"})
		{
			area0.setText(bad);
			Exception e = assertThrows(Exception.class, () -> build.provide());
			assertTrue(e.getMessage().startsWith("Invalid area0 input"));
		}
	}

	@Test
	void mailingTakesStringListAndMapFieldsAndCountsAFailedRecipient() throws Exception
	{
		Service sender = Outside.service(this, "gus.mail.send.mailingsender");
		Service progress = Outside.service(this, "gus.graphic.progressbar.testprogress1");
		// The sender reports its progress to this bar.
		sender.register("progress", progress);
		Map subjects = new HashMap(Map.of("a@x.org", "for a", "b@x.org", "for b"));
		Map map = new HashMap();
		map.put("TO", List.of("a@x.org", "not an address", "b@x.org"));
		map.put("FROM_NAME", List.of("A", "N", "B"));
		map.put("SUBJECT", subjects);
		map.put("FILES", "");
		map.put("CONTENT", "text");
		map.put("CONFIRM_READING", "true");
		map.put("TESTING", "false");
		sender.give(map);
		MimeMessage[] received = mail.getReceivedMessages();
		// The entry that is not an address gets no mail, yet progress still counts it: 3
		// recipients handled, 2 received.
		assertEquals(2, received.length);
		assertEquals("for b", received[1].getSubject());
		assertTrue(received[1].getFrom()[0].toString().startsWith("B <"));
		// CONFIRM_READING set to true adds a read-receipt header holding the account login.
		assertEquals(StandIns.LOGIN, received[1].getHeader("Disposition-Notification-To")[0]);
		assertEquals("3", progress.retrieve("current"));
	}

	@Test
	void aFailedSendReachesTheSendLabelAndLeavesNoHistoryRow() throws Exception
	{
		JComponent historic = edt(() -> Outside.service(this, "gus.mail.send.mailsender.historic").gui());
		JLabel sendLabel = (JLabel)Outside.service(this, "gus.mail.send.mailsender.sendlabel").gui();
		int rows = find(historic, JTable.class).get(0).getRowCount();
		Service sender = Outside.service(this, "gus.mail.send.mailsender");
		javax.mail.Session session = (javax.mail.Session)Outside.service(this, "gus.mail.account.mainaccount").retrieve("session");
		MimeMessage message = new MimeMessage(session);
		// Registering a message with a name and an empty address array throws.
		assertThrows(Exception.class, () -> sender.register("nobody", new Object[]{message, new javax.mail.internet.InternetAddress[0]}));
		assertEquals("nobody", sendLabel.getText());
		// The failed name is shown in red, and no row is added to the history.
		assertEquals(java.awt.Color.RED, sendLabel.getForeground());
		assertEquals(rows, find(historic, JTable.class).get(0).getRowCount());
	}

	@Test
	void aStatusChosenForSelectedRowsIsKept() throws Exception
	{
		Map store = (Map)Outside.service(this, "gus.mail.send.mailsender").retrieve("storeMap");
		// Put straight into the sender's store so the history has a known key to show.
		store.put("20260101_000000", "old@x.org");
		JComponent historic = edt(() -> Outside.service(this, "gus.mail.send.mailsender.historic").gui());
		JTable table = find(historic, JTable.class).get(0);
		edt(() -> {
			table.setRowSelectionInterval(0, 0);
			// Clicking Read applies that status to the selected row.
			for(JRadioButton b : find(historic, JRadioButton.class)) if(b.getText().equals("Read")) b.doClick();
			return null;
		});
		assertEquals("READ", table.getValueAt(0, 1));
		Resources.data().save();
		// A new AppData over the same directory reads what save wrote.
		Map reloaded = new AppData(Resources.data().dir()).map("gus.mail.send.mailsender.historic");
		assertEquals("READ", reloaded.get("20260101_000000"));
	}

	@Test
	void theAutoSenderSendsAndRemovesTheFilesOfItsFolder() throws Exception
	{
		Service auto = Outside.service(this, "gus.mail.send.autosender");
		JLabel label = (JLabel)Outside.service(this, "gus.mail.send.autosender.statuslabel").gui();
		// filter(null) reports whether the auto sender is active, which the tooltip also shows.
		assertTrue(auto.filter(null));
		assertEquals("auto sender is activated", label.getToolTipText());
		File folder = (File)Outside.resource(Outside.entity("gus.mail.send.autosender"), "defaultdir");
		File file = new File(folder, "mail.txt");
		// As the assertions show, the first line is the recipient and the second the subject.
		Files.writeString(file.toPath(), "auto@x.org\nAuto\n\nline 1\n");
		assertTrue(mail.waitForIncomingEmail(15000, 1));
		assertEquals("Auto", mail.getReceivedMessages()[0].getSubject());
		// The file is removed after sending; waits up to 50 × 100 ms = 5 s for that.
		for(int i = 0; i < 50 && file.exists(); i++) Thread.sleep(100);
		assertFalse(file.exists());
	}
}
