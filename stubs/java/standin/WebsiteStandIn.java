package standin;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the program's website: serves the files of a folder over HTTP on this machine. The
 * files under restricted/ need HTTP basic authentication with the given user and password.
 * Usage: WebsiteStandIn PORT FOLDER USER PASSWORD
 */
public class WebsiteStandIn
{
	public static HttpServer start(int port, final File folder, final String user, final String password) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> serve(exchange, folder));
		HttpContext restricted = server.createContext("/restricted/", exchange -> serve(exchange, folder));
		restricted.setAuthenticator(new BasicAuthenticator("restricted")
		{
			public boolean checkCredentials(String u, String p) {return u.equals(user) && p.equals(password);}
		});
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, File folder) throws java.io.IOException
	{
		File file = new File(folder, exchange.getRequestURI().getPath());
		if(!file.isFile())
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		try(OutputStream os = exchange.getResponseBody()) {Files.copy(file.toPath(), os);}
	}

	public static void main(String[] args) throws Exception
	{
		start(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3]);
		System.out.println("website stand-in: http://localhost:" + args[0] + "/ serving " + args[1]);
	}
}
