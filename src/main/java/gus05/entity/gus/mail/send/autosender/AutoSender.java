package gus05.entity.gus.mail.send.autosender;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Filter;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends, every LAPSE ms while the main account can send, each file of its folder (in the format of
 * gus.mail.send.mail1) and deletes the file once sent; a failure is logged and the file stays.
 * filter(…) tells whether it is active; listeners hear "statusChanged()" when that changes.
 */
public class AutoSender extends DefaultSupport implements Entity, Filter
{
	public String getName() {return "gus.mail.send.autosender";}
	public String getCreationDate() {return "2026.12.17";}

	public static final int LAPSE = 5000;

	private Service account = Outside.service(this, "gus.mail.account.mainaccount");
	private Service sendMail = Outside.service(this, "gus.mail.send.mail1");
	private File dir = (File)Outside.resource(this, "defaultdir");
	private boolean active;

	public AutoSender() throws Exception
	{
		active = canSend();
		new Timer(true).schedule(new TimerTask() {public void run() {perform();}}, LAPSE, LAPSE);
	}

	public boolean filter(Object data) throws Exception {return active;}

	private boolean canSend()
	{
		try {return account.filter(null);}
		catch(Exception e) {return false;}
	}

	private void perform()
	{
		boolean now = canSend();
		if(now != active)
		{
			active = now;
			send(this, "statusChanged()");
		}
		if(!active) return;
		File[] files = dir.listFiles();
		for(int i = 0; files != null && i < files.length; i++)
		{
			try
			{
				sendMail.give(files[i]);
				files[i].delete();
			}
			catch(Exception e) {Outside.err(this, "perform()", e);}
		}
	}
}
