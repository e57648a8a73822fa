package standin;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.server.AbstractServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Map;

/**
 * Stand-in for the mail providers' servers: GreenMail on this machine with SMTPS on the ports the
 * provider classes use (465, 587) and POP3S on theirs (995), all sharing one set of
 * mailboxes, with one user. Its certificate is GreenMail's own greenmail.p12 (password changeit),
 * which the program trusts through -Djavax.net.ssl.trustStore.
 * Usage: MailStandIn LOGIN PASSWORD
 */
public class MailStandIn
{
	private static Managers shared;

	/** One more port of the same servers: its services use the first GreenMail's mailboxes. */
	private static class Port extends GreenMail
	{
		Port(ServerSetup setup) {super(setup);}

		protected Map<String, AbstractServer> createServices(ServerSetup[] setups, Managers m)
		{return super.createServices(setups, shared);}
	}

	public static GreenMail start(String login, String password)
	{
		GreenMail mail = new GreenMail(new ServerSetup[]{
			new ServerSetup(465, "localhost", ServerSetup.PROTOCOL_SMTPS),
			new ServerSetup(995, "localhost", ServerSetup.PROTOCOL_POP3S)});
		mail.start();
		shared = mail.getManagers();
		new Port(new ServerSetup(587, "localhost", ServerSetup.PROTOCOL_SMTPS)).start();
		mail.setUser(login, login, password);
		return mail;
	}

	public static void main(String[] args) throws Exception
	{
		start(args[0], args[1]);
		System.out.println("mail stand-in for " + args[0] + ": smtps 465, 587, pop3s 995");
		Thread.currentThread().join();
	}
}
