/*
 * Shows a Swing label whose icon and tooltip follow whether the auto-sender service's filter(null)
 * returns true. The constructor creates the label, sets its first state through checkStatus, and
 * then subscribes to the service. After that, every action event from the service runs the same
 * check again.
 */
package gus05.entity.gus.mail.send.autosender.statuslabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class StatusLabel implements Entity, Graphic, ActionListener
{
	// ///////////////////////////////////////////////////////////////// //
	public String getName() {return "gus.mail.send.autosender.statuslabel";}
	public String getCreationDate() {return "2009.05.03";}
	// ///////////////////////////////////////////////////////////////// //
	
	private Service autoSender = Outside.service(this, "gus.mail.send.autosender");
	private JLabel label;
	private Icon icon_watching = (Icon)Outside.resource(this, "icon#FILE_dico_file");
	
	public StatusLabel() throws Exception
	{
		label = new JLabel(" ");
		
		// This runs before the listener is added, so the label is right even if the service never
		// fires an event.
		checkStatus();
		
		autoSender.addActionListener(this);
	}	
	
	public JComponent gui()
	{
		return label;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		checkStatus();
	}
	
	private void checkStatus()
	{
		try
		{
			// If this call throws, the label keeps its previous icon and tooltip and the error is
			// only reported.
			boolean filter = autoSender.filter(null);
			
			if(filter)
			{
				label.setIcon(icon_watching);
				label.setToolTipText("auto sender is activated");
			}
			else
			{
				label.setIcon(null);
				label.setToolTipText(null);
			}
		}
		catch(Exception e)
		{
			Outside.err(this, "checkStatus()", e);
		}
	}
	
}
