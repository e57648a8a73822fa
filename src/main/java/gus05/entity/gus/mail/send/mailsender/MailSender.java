/*
 * Sends one prepared mail through the transport held by the main mail account service and keeps a
 * log of sent mails. Each register call unpacks a message and its recipients and sends them. It
 * then prints the address, records the send time against that address in the data map, and signals
 * success or failure. The latest address, message, recipients and time stay readable through
 * provide and retrieve.
 */
package gus05.entity.gus.mail.send.mailsender;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.tools.DefaultSupport;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.mail.Message;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;

public class MailSender extends DefaultSupport implements Entity, Register,
		Provide, Retrieve {
	private Service account;
	private Map storeMap;
	private PrintStream out;
	private String to;
	private Message message;
	private InternetAddress[] addresses;
	private String sendTime;
	public MailSender() throws Exception {
		super();
		account = Outside.service(this, "gus.mail.account.mainaccount");
		storeMap = (Map) Outside.resource(this, "defaultdatamap");
		out = (PrintStream) Outside.resource(this, "out");
	}
	/**
	 * info must be an Object[] of exactly two items: the Message and its InternetAddress[]
	 * recipients. A wrong count throws before any field changes, but a bad cast or a failed send
	 * leaves the fields holding this attempt's values.
	 */
	public void register(String address, Object info) throws Exception {
		Object[] objects = (Object[]) info;
		if (objects.length != 2)
			throw new Exception("Wrong info number: " + objects.length);
		to = address;
		try {
			message = (Message) objects[0];
			addresses = (InternetAddress[]) objects[1];
			Transport transport = (Transport) account.retrieve("transport");
			// Taken before sending, so the stored key marks when the send began rather than when
			// it finished.
			sendTime = now();
			transport.sendMessage(message, addresses);
			out.println("sending mail to " + to);
			// Reached only when sendMessage returns normally, so failed sends are never stored.
			// Keys hold the milliseconds, so mails sent within the same second keep a row each.
			storeMap.put(sendTime, to);
			mailSent();
		} catch (Exception e) {
			// The failure is signalled and then rethrown, so the caller still sees the original
			// exception.
			mailFailed();
			throw e;
		}
	}
	/**
	 * Returns the address of the latest register call, including one whose send failed or whose
	 * cast threw.
	 */
	public Object provide() throws Exception {
		return to;
	}
	/**
	 * Fixed-width digits make string order equal time order. MailSenderHistoric sorts the keys and
	 * parses their leading yyyyMMdd_HHmmss.
	 */
	private SimpleDateFormat yyyyMMdd_HHmmss_SSS = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
	private String now() {
		return yyyyMMdd_HHmmss_SSS.format(new Date());
	}
	private void mailSent() {
		send(this, "mailSent()");
	}
	private void mailFailed() {
		send(this, "mailFailed()");
	}
	/**
	 * The keys entry lists the names this method answers to, so callers can discover them.
	 */
	public Object retrieve(String key) throws Exception {
		if (key.equals("storeMap"))
			return storeMap;
		if (key.equals("message"))
			return message;
		if (key.equals("addresses"))
			return addresses;
		if (key.equals("sendTime"))
			return sendTime;
		if (key.equals("keys"))
			return new String[] { "storeMap", "message", "addresses", "sendTime" };
		throw new Exception("Unknown key: " + key);
	}
	public String getName() {
		return "gus.mail.send.mailsender";
	}
	public String getCreationDate() {
		return "2008.06.16";
	}
}
