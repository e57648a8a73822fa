/*
 * Shows the outcome of the latest mail send in an italic label: the mail-sender service fires
 * action events, and each one puts the address it provides into the label with a success or
 * failure icon and colour. A shared timer then greys the label out after a fixed delay. Each new
 * result cancels the fade task still pending from the previous one, so at most one is waiting.
 */
package gus05.entity.gus.mail.send.mailsender.sendlabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class MailSenderSendLabel extends Object implements Entity, Graphic, ActionListener {
	
	/**
	 * Milliseconds between showing a send result and fading the label to grey.
	 */
	public static final long DELAY = 1600;

	private Service mailSender = Outside.service(this, "gus.mail.send.mailsender");
	private JLabel label;
	
	private Timer timer;
	private TimerTask task;
	
	private Icon icon_failed = (Icon) Outside.resource(this, "icon#MAIL_mailSent_failure");
	private Icon icon_sent = (Icon) Outside.resource(this, "icon#MAIL_mailSent");
	
	public String getName() {
		return "gus.mail.send.mailsender.sendlabel";
	}
	
	public String getCreationDate() {
		return "2009.05.02";
	}

	public MailSenderSendLabel() throws Exception {
		
		timer = new Timer();
		label = new JLabel(" ");
		label.setFont(label.getFont().deriveFont(Font.ITALIC));
		mailSender.addActionListener(this);
		
	}

	public JComponent gui() {
		return label;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Command strings other than these two are ignored.
		if (command.equals("mailSent()")) {
			mailSent();
		}
		else if (command.equals("mailFailed()")) {
			mailFailed();
		}
	}
	
	private void mailSent() {
		
		try {
			// The sender service supplies the address of the mail just handled; if this throws,
			// the error is reported and the label keeps its previous look.
			String email = (String) mailSender.provide();
			label.setText(email);
			label.setIcon(icon_sent);
			label.setForeground(Color.BLACK);
			label.setToolTipText("mail sent to "+email);
			startDelay();
		}
		catch (Exception e) {
			Outside.err(this, "displaySending()", e);
		}
		
	}
	
	private void mailFailed() {
		
		try {
			String email = (String) mailSender.provide();
			label.setText(email);
			label.setIcon(icon_failed);
			label.setForeground(Color.RED);
			label.setToolTipText("failed to send mail to "+email);
			startDelay();
		}
		catch (Exception e) {
			Outside.err(this, "displaySending()", e);
		}
		
	}
	
	private void startDelay() {
		
		// Cancelling the earlier task keeps a quick second result from being greyed out by the
		// first result's timer.
		if (task != null)
			task.cancel();
		
		task = new TimerTask() {
			public void run() {
				// The label is changed on the event thread, as Swing needs.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Only the icon and colour are reset, so the last address stays readable
						// in grey.
						label.setIcon(null);
						label.setForeground(Color.LIGHT_GRAY);
					}
				});
			}
		};
		
		timer.schedule(task, DELAY);
		// purge drops cancelled tasks from the timer's queue, so frequent results do not
		// accumulate them.
		timer.purge();
		
	}

}
