package gus05.entity.gus.watching.online;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;
import gus05.framework.tools.DefaultSupport;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Online watching: filter(…) tells whether the address of the application property
 * app.online.address (host:port) answers a TCP connect. It is checked at once, then every LAPSE
 * ms; listeners hear "online()" or "offline()" when that changes.
 */
public class WatchingOnline extends DefaultSupport implements Entity, Filter
{
	public String getName() {return "gus.watching.online";}
	public String getCreationDate() {return "2026.12.17";}

	public static final int LAPSE = 3000;
	public static final int TIMEOUT = 1000;

	private String host;
	private int port;
	private boolean online;

	public WatchingOnline() throws Exception
	{
		String address = (String)((Map)Outside.resource(this, "app.prop.map")).get("app.online.address");
		host = address.substring(0, address.lastIndexOf(':'));
		port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
		online = check();
		new Timer(true).schedule(new TimerTask() {public void run() {update();}}, LAPSE, LAPSE);
	}

	public boolean filter(Object data) throws Exception {return online;}

	private void update()
	{
		boolean now = check();
		if(now == online) return;
		online = now;
		send(this, online ? "online()" : "offline()");
	}

	private boolean check()
	{
		try(Socket socket = new Socket())
		{
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
			return true;
		}
		catch(Exception e) {return false;}
	}
}
