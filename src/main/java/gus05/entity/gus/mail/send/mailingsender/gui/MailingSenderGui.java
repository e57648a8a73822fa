/*
 * Builds the mailing screen by putting the mail-map editor from the buildmap service above a
 * progress bar and one toggle button. Clicking the button either starts a worker thread or, while
 * a mailing runs, asks the sender service to stop. The worker pulls the map from the editor, asks
 * the user to confirm, then hands the map to the sender and reports completion. The running flag
 * and the button's text and colour are shared by the click handler and the worker, and the worker
 * resets them when it ends.
 */
package gus05.entity.gus.mail.send.mailingsender.gui;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MailingSenderGui implements Entity,
										Graphic, Runnable, ActionListener
{


	@Override
	public String getName()
	{
		return "gus.mail.send.mailingsender.gui";
	}


	@Override
	public String getCreationDate()
	{
		return "2009.05.02";
	}
	

	/**
	 * Each service is looked up by name through Outside in the constructor.
	 */
	private Service mailingSender;
	private Service buildMapGui;
	private Service progress;
	
	private JPanel panel;//->Graphic
	private JButton button;
	/**
	 * True from startMailing until run() ends, so it decides whether a click starts or interrupts.
	 */
	private boolean running = false;

	public MailingSenderGui() throws Exception
	{
		mailingSender = Outside.service(this, "gus.mail.send.mailingsender");
		buildMapGui = Outside.service(this, "gus.mail.send.mailingsender.gui.buildmap");
		
		progress = Outside.service(this, "gus.graphic.progressbar.testprogress1");
		
		// The progress service is handed to the sender under the key "progress" before any mailing
		// can start.
		mailingSender.register("progress", progress);
		
		button = new JButton("Start mailing");
		button.setForeground(Color.BLUE);
		button.addActionListener(this);
		// This local panel stacks the progress bar above the button and shadows the field of the
		// same name.
		JPanel panel = new JPanel(new GridLayout(2,1));
		panel.add(progress.gui());
		panel.add(button);
	
		this.panel = new JPanel(new BorderLayout());
		this.panel.add(buildMapGui.gui(), BorderLayout.CENTER);
		this.panel.add(panel, BorderLayout.SOUTH);
	}


	@Override
	public JComponent gui()
	{
		return panel;
	}


	@Override
	public void actionPerformed(ActionEvent event)
	{
		perform();
	}


	private void perform()
	{
		if(running)
			interruptMailing();
		else
			startMailing();
	}


	private void interruptMailing()
	{
		try
		{
			// The key "stop" with a null value is the interrupt request, and a failure is reported
			// through Outside.err rather than thrown into the Swing listener.
			mailingSender.register("stop", null);
		}catch(Exception e)
		{
			Outside.err(this, "interruptMailing()", e);
		}
	}


	private void startMailing()
	{
		// Set before the thread starts, so a second click during the mailing goes to
		// interruptMailing.
		running = true;
		button.setText("Interrupt mailing");
		button.setForeground(Color.ORANGE);
		new Thread(this).start();		
	}


	@Override
	public void run()
	{
		try
		{
			Map map = (Map)buildMapGui.provide();

			performMailing(map);

		} catch (Exception e)
		{
			Outside.err(this, "run()", e);
		}
		// Reached after success, cancellation or an exception alike, so the button always returns
		// to its start state.
		button.setText("Start mailing");
		button.setForeground(Color.BLUE);
		running = false;
	}


	private void performMailing(Map map) throws Exception
	{
		// A null map (for example no recipients entered) ends the run without a dialog.
		if(map == null)
			return;
		
		if(!confirmMailing(map))
			return;
		
		// The end message is shown only if give returns without throwing.
		mailingSender.give(map);
		
		messageEnd();
	}


	private boolean confirmMailing(Map map)
	{
		String recip = description(map.get(MAIL.KEY_TO));
		
		int i = JOptionPane.showConfirmDialog(
				null,
				"You are about to send email(s) to " +
				recip + "\n" +
				"Continue ?");
		// No, Cancel or closing the dialog cancels the mailing.
		return i == JOptionPane.YES_OPTION;
	}


	private void messageEnd()
	{
		JOptionPane.showMessageDialog(null, "The mailing is complete");

	}

	/**
	 * A String is shown as is; anything else is treated as a List and shown by size, e.g. a list
	 * of 3 addresses gives "3 persons".
	 */
	private String description(Object object)
	{
		if(object instanceof String)
			return (String)object;
		else
			return ((List)object).size() + " persons";

	}
}
