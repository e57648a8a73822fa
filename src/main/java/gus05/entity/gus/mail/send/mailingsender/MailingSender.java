/*
 * Sends one message per recipient through the mail2 service, giving each recipient its own values.
 * The TO entry is a list or a single string. Every other entry is a string shared by all
 * recipients, a list indexed by recipient position, or a map keyed by recipient. handleMail builds
 * a per-recipient map and passes it on. Registering "stop" ends the loop before the next
 * recipient, and a registered "progress" object is sent the size and each result. give resets the
 * total, sent and failed counters each time.
 */
package gus05.entity.gus.mail.send.mailingsender;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailingSender implements Entity, Give, Register
{
	// ///////////////////////////////////////////////////////////////// //
	public String getName() {return "gus.mail.send.mailingsender";}
	public String getCreationDate() {return "2009.05.02";}
	// ///////////////////////////////////////////////////////////////// //

	private Service sendMail;
	/**
	 * This object must implement both Register and Give, because processMailing_p casts it to
	 * each. Once set, it stays for every later run.
	 */
	private Object progress;
	
	private Map map;
	private Object obj_mailingList, obj_from_name, obj_files, obj_subject, obj_text, obj_confirmReading, obj_testing;
	/**
	 * volatile so that a stop registered from another thread is seen by the running loop.
	 */
	private volatile boolean stop = false;
	private int number_total, number_sent, number_failed;
	
	public MailingSender() throws Exception
	{
		sendMail = Outside.service(this, "gus.mail.send.mail2");		
	}
	
	// Register ////////////////////////////////////////////////////////////
	public void register(String key, Object value) throws Exception
	{
		if(key.equals("stop"))
		{
			stop = true;
			return;
		}else if(key.equals("progress"))
		{
			progress = value;
			return;
		}		
		throw new Exception("Unknown key: " + key);
	}
	
	// Give ////////////////////////////////////////////////////////////////
	public void give(Object obj) throws Exception
	{
		map = (Map)obj;
		
		// Because stop is cleared here, a stop registered before give has no effect on the new
		// run.
		stop = false;
		number_total = number_sent = number_failed = 0;
		
		// Every key must be present. An absent key reaches checkType as null and throws a
		// NullPointerException there.
		obj_mailingList = getData(MAIL.KEY_TO); // List or String
		obj_from_name = getData(MAIL.KEY_FROM_NAME); // String or List or Map
		obj_subject = getData(MAIL.KEY_SUBJECT); // String or List or Map
		obj_files = getData(MAIL.KEY_FILES); // String or List or Map
		obj_text = getData(MAIL.KEY_CONTENT); // String or List or Map
		obj_confirmReading = getData(MAIL.KEY_CONFIRM_READING); // String or List or Map
		obj_testing = getData(MAIL.KEY_TESTING); // String or List or Map
		
		List mailingList = toList(obj_mailingList); // List<String>
		
		if(progress == null) processMailing(mailingList); else processMailing_p(mailingList);
	}
	
	// processMailing ///////////////////////////////////////////////////////
	private void processMailing(List mailingList)
	{
		for(int i = 0; i < mailingList.size(); i++)
		{
			String recipient = (String)mailingList.get(i);
			// A failed recipient is logged and counted inside handleMail, and the loop goes on
			// with the next one.
			if(stop) return; else handleMail(recipient, i); // continue					
		}
	}
	
	// processMailing_p ///////////////////////////////////////////////////////
	private void processMailing_p(List mailingList) throws Exception
	{
		((Register)progress).register("size", ""+mailingList.size());
		Give progressGive = (Give)progress;
		
		for(int i = 0; i < mailingList.size(); i++)
		{
			String recipient = (String)mailingList.get(i);
			if(stop) return;
			
			boolean result = handleMail(recipient, i);
			if(result)
			{
				// After the size, which is sent as a string, the progress object gets "1" for each
				// success and "0" for each failure.
				progressGive.give("1");
			}
			else
			{
				progressGive.give("0");
			}
		}
	}
	
	// handleMail ///////////////////////////////////////////////////////////
	private boolean handleMail(String recipient, int i)
	{
		// total always equals sent plus failed, because each call ends by counting exactly one of
		// the two.
		number_total++;
		
		try
		{
			// objects to map
			Map mailMap = buildMailMap(recipient, i);
			
			sendMail.give(mailMap);
			number_sent++;
			return true;
		}
		catch(Exception e)
		{
			Outside.err(this, "handleMail(String,int)", e);
			
			number_failed++;
			
			return false;
		}
	}
	
	// buildMailMap /////////////////////////////////////////////////////////
	private Map buildMailMap(String recipient, int index) throws Exception
	{
		// Each field is resolved on its own, so types can be mixed, for example one subject string
		// for everyone and a list of texts.
		String from_name = findValue(obj_from_name, recipient, index);
		String subject = findValue(obj_subject, recipient, index);
		String files = findValue(obj_files, recipient, index);
		String text = findValue(obj_text, recipient, index);
		String confirmReading = findValue(obj_confirmReading, recipient, index);
		String testing = findValue(obj_testing, recipient, index);
	
		HashMap mailMap = new HashMap();
		
		mailMap.put(MAIL.KEY_TO, recipient);
		mailMap.put(MAIL.KEY_FROM_NAME, from_name);
		mailMap.put(MAIL.KEY_SUBJECT, subject);
		mailMap.put(MAIL.KEY_FILES, files);
		mailMap.put(MAIL.KEY_CONTENT, text);
		mailMap.put(MAIL.KEY_CONFIRM_READING, confirmReading);
		mailMap.put(MAIL.KEY_TESTING, testing);
		
		return mailMap;
	}
	
	// getData //////////////////////////////////////////////////////////////
	private Object getData(String key) throws Exception
	{
		Object data = map.get(key);
		
		checkType(data);
		
		return data;
	}
	
	// findValue //////////////////////////////////////////////////////////
	private String findValue(Object obj, String recipient, int i) throws Exception
	{
		// (obj instanceof String)
		if(obj instanceof String)
		{
			return (String)obj;
		}
		
		// (obj instanceof List)
		if(obj instanceof List)
		{
			List values = (List)obj; // List<String>
			
			// The index is the recipient's position. A list shorter than the mailing list throws
			// here, and handleMail counts that as a failure.
			return (String)values.get(i);
		}
		
		// (obj instanceof Map)
		Map values = (Map)obj; // Map<String,String> for recipient, value
		
		// A recipient missing from the map gives null for this field. For FILES or a flag, that
		// null makes SendMail2 throw, and the send is counted as failed.
		return (String)values.get(recipient);
	}
		
	private void checkType(Object data) throws Exception
	{
		if(data instanceof String) return;
		if(data instanceof List) return;
		if(data instanceof Map) return;
		
		// A null value also reaches this line and throws a NullPointerException instead of this
		// message.
		throw new Exception("invalid data type: " + data.getClass().getName());
	}
	
	// toList ////////////////////////////////////////////////////////
	private List toList(Object obj) throws Exception
	{
		// (obj instanceof List)
		if(obj instanceof List)
		{
			// A Map is accepted by checkType but rejected here, so TO cannot be keyed by
			// recipient.
			return (List)obj; // List<String>
		}
		
		// (obj instanceof String)
		if(obj instanceof String)
		{
			String string = (String)obj;
		
			ArrayList list = new ArrayList();
			// The string is not split, so "a@x, b@y" is a single send that SendMail2 addresses to
			// both.
			list.add(string);
			
			return list;
		}
		
		// invalid
		throw new Exception("Invalid data type: " + obj.getClass().getName());
	}
}
