/*
 * Turns a text file into a MIME message and hands it to the mail-sender service. give first reads
 * the login and session from the account service, then buildMessage parses the file. The first
 * line holds the recipients, the second the subject, the third the attachment paths separated by
 * commas or semicolons, and the rest is the body. The finished message and its parsed addresses
 * are registered with the sender under the raw recipient line. Every field holds state for the
 * current call and is overwritten by the next give.
 */
package gus05.entity.gus.mail.send.mail1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendMail1 implements Entity, Give
{
	// ///////////////////////////////////////////////////////////////// //
	public String getName() {return "gus.mail.send.mail1";}
	public String getCreationDate() {return "2007.12.17";}
	// ///////////////////////////////////////////////////////////////// //
	
	private Service account = Outside.service(this, "gus.mail.account.mainaccount");
	private Service sender = Outside.service(this, "gus.mail.send.mailsender");

	private Session session;
	private String login;
	private Message message;
	private InternetAddress[] addresses;
	private File[] attachedFiles;
	private String to, files, subject, text;

	public SendMail1()  throws Exception
	{
		
	}
	
	public void give(Object obj) throws Exception
	{
		File input = (File)obj;
		login = (String)account.retrieve("login");
		session = (Session)account.retrieve("session");
				
		buildMessage(input);
		
		sender.register(to, new Object[]{message,addresses});
	}
	
	private void buildMessage(File input) throws Exception
	{
		FileInputStream inputStream = new FileInputStream(input);
		InputStreamReader streamReader = new InputStreamReader(inputStream);
		BufferedReader reader = new BufferedReader(streamReader);
		
		// Past the end of the file readLine gives null, so a file shorter than three lines leaves
		// files null and parseFiles then throws a NullPointerException.
		to = reader.readLine();
		subject = reader.readLine();
		files = reader.readLine();
		text = readNext(reader);
		
		inputStream.close();
		
		// Strict parsing means a malformed recipient line throws before any message is built.
		addresses = InternetAddress.parse(to, true);
		attachedFiles = parseFiles(files);
		
		message = new MimeMessage(session);
		message.setSentDate(new Date());
		message.setFrom(new InternetAddress(login));
		message.setRecipients(Message.RecipientType.TO, addresses);
		message.setSubject(subject);
		
		// Without attachments the body is plain text. With attachments, a multipart holds the text
		// first and then one part per file, in the listed order.
		if(attachedFiles == null)
		{
			message.setText(text);
		}
		else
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
	
	private String readNext(BufferedReader reader) throws IOException
	{
		StringBuffer content = new StringBuffer();
		String line;
		// Each line gets a trailing newline, so body lines "a" and "b" become "a\nb\n". No
		// remaining lines gives an empty body.
		while((line = reader.readLine()) != null)
			content.append(line + "\n");
			
		return content.toString();
	}

	private File[] parseFiles(String files) throws Exception
	{
		// An empty third line means no attachments and is returned as null, not as an empty array,
		// which is what buildMessage tests for.
		if(files.equals("")) return null; // none file
		
		// For example, "a.txt;b.pdf" gives two files, but spaces are kept, so "a.txt, b.pdf" looks
		// for " b.pdf".
		String[] filesArray = files.split("[,;]");
		File[] files2 = new File[filesArray.length];
		for(int i = 0; i < files2.length; i++)
		{
			files2[i] = new File(filesArray[i]);
			// The first path that does not exist aborts the whole message.
			if(!files2[i].exists())	throw new Exception("file " + files2[i] + " does not exist");
		}
		
		return files2;
	}
	
}
