/*
 * Builds a MIME message from a map of string fields and hands it to the mail-sender service, keyed
 * by the recipient string. give loads the login and session from the account service and creates
 * the sender address. buildMessage then reads the MAIL keys, parses recipients and attachment
 * paths, sets the sender's display name and, if asked, adds a read-receipt request. With the
 * testing flag set the message is still fully built and checked but never registered, so a test
 * run still reports bad addresses or missing files.
 */
package gus05.entity.gus.mail.send.mail2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;

import java.io.File;
import java.util.Date;
import java.util.Map;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendMail2 implements Entity, Give
{
	// ///////////////////////////////////////////////////////////////// //
	public String getName() {return "gus.mail.send.mail2";}
	public String getCreationDate() {return "2008.05.19";}
	// ///////////////////////////////////////////////////////////////// //
	
	public static final String HEADER_NOTIFICATION = "Disposition-Notification-To";

	private Service account = Outside.service(this, "gus.mail.account.mainaccount");
	private Service sender = Outside.service(this, "gus.mail.send.mailsender");

	private Session session;
	private String login;
	private Message message;
	private InternetAddress[] addresses;
	private InternetAddress fromAddress;
	private File[] attachedFiles;
	private String to, from_name, files, subject, text;
	private boolean confirmReading, testing;

	public SendMail2() throws Exception
	{
	}
	
	public void give(Object obj) throws Exception
	{
		Map map = (Map)obj;
		login = (String)account.retrieve("login");
		session = (Session)account.retrieve("session");
		
		// A new address is made on each call, so the display name set in buildMessage does not
		// carry over to later messages.
		fromAddress = new InternetAddress(login);
						
		buildMessage(map);
	
		// testing is only set inside buildMessage, so buildMessage must run before this check.
		if(!testing) // real usage
		{
			sender.register(to, new Object[]{message,addresses});
		}
	}
	
	private void buildMessage(Map map) throws Exception
	{
		to = (String)map.get(MAIL.KEY_TO);
		from_name = (String)map.get(MAIL.KEY_FROM_NAME);
		subject = (String)map.get(MAIL.KEY_SUBJECT);
		files = (String)map.get(MAIL.KEY_FILES);
		text = (String)map.get(MAIL.KEY_CONTENT);
		confirmReading = booleanValue(map, MAIL.KEY_CONFIRM_READING);
		testing = booleanValue(map, MAIL.KEY_TESTING);
		
		addresses = InternetAddress.parse(to, true);
		attachedFiles = parseFiles(files);
		
		// A null name, when FROM_NAME is absent, leaves only the bare login address.
		fromAddress.setPersonal(from_name);
		
		message = new MimeMessage(session);
		message.setSentDate(new Date());
		message.setFrom(fromAddress);
		message.setRecipients(Message.RecipientType.TO, addresses);
		message.setSubject(subject);
		
		if(confirmReading) // ask for a read receipt
		{
			message.setHeader(HEADER_NOTIFICATION, fromAddress.getAddress());
		}
				
		if(attachedFiles == null) // none file attached
		{
			message.setText(text);
		}
		else // some files are attached
		{
			MimeBodyPart textPart = new MimeBodyPart();
			textPart.setText(text);
			
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(textPart);
			
			for(int i = 0; i < attachedFiles.length; i++)
			{
				MimeBodyPart attachedFilePart = new MimeBodyPart();
				attachedFilePart.attachFile(attachedFiles[i]);
				multipart.addBodyPart(attachedFilePart);
			}
			
			message.setContent(multipart);
		}
	}
	
	private File[] parseFiles(String files) throws Exception
	{
		// If FILES is absent, files is null and this throws a NullPointerException; an empty
		// string means no attachments.
		if(files.equals("")) return null; // none file
		
		String[] filesArray = files.split("[,;]");
		File[] files2 = new File[filesArray.length];
		for(int i = 0; i < files2.length; i++)
		{
			files2[i] = new File(filesArray[i]);
			if(!files2[i].exists())	throw new Exception("file " + files2[i] + " does not exist");
		}
		
		return files2;
	}

	private boolean booleanValue(Map map, String key)
	{
		// An absent key means false. Present values are compared case-insensitively, so "TRUE" is
		// true and "yes" is false. A key that is present with a null value throws a
		// NullPointerException.
		if(!map.containsKey(key)) return false; // default value
		
		return ((String)map.get(key)).toLowerCase().equals("true");
	}
	
}
