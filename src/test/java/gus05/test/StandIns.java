package gus05.test;

import gus05.framework.core.Outside;

import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import standin.MailStandIn;
import standin.WebsiteStandIn;

/**
 * Starts the stand-ins once for the test JVM: the mail servers, with the main account's login
 * stored and GreenMail's certificate trusted, and the website (port 8086 of app.properties), which
 * serves WEBSITE with the restricted area's user USER.
 */
public class StandIns
{
	public static final String LOGIN = "me@cegetel.net", PASSWORD = "pw";
	public static final File WEBSITE = new File("target/website");
	public static final String USER = "user";
	private static GreenMail mail;
	private static com.sun.net.httpserver.HttpServer website;

	public static synchronized GreenMail start() throws Exception
	{
		if(mail != null) return mail;
		File trust = new File("target/greenmail.p12");
		try(InputStream is = StandIns.class.getResourceAsStream("/greenmail.p12"))
		{Files.copy(is, trust.toPath(), StandardCopyOption.REPLACE_EXISTING);}
		System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		new File(WEBSITE, "restricted").mkdirs();
		startWebsite();
		mail = MailStandIn.start(LOGIN, PASSWORD);
		mail.setUser("me@gmail.com", "me@gmail.com", PASSWORD);
		mail.setUser("me@hotmail.com", "me@hotmail.com", PASSWORD);
		Map info = (Map)Outside.resource(null, "mailaccount.info");
		info.put("login", LOGIN);
		info.put("password", PASSWORD);
		return mail;
	}

	public static void startWebsite() throws Exception {website = WebsiteStandIn.start(8086, WEBSITE, USER, PASSWORD);}

	public static void stopWebsite() {website.stop(0);}
}
