/*
 * Fetches one release's properties from the restricted part of the website and returns them as a
 * java.util.Properties. The URL is the app.website.releases value, then the release name, then
 * ".properties": for a base B and release "R" it is "BR.properties", with no separator added, so B
 * must already end with one. Before any retrieve, register must be given "userName" and
 * "password", because both are sent in a Basic Authorization header; if neither is set, the header
 * encodes the text "null:null". An answer other than 200 throws, and an accepted body is parsed
 * with Properties.load.
 */
package gus05.entity.gus.website.restrict.getreleaseprop;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

/**
 * retrieve(release) gives the Properties that the website's restricted area (application property
 * app.website.releases) serves as RELEASE.properties, fetched with HTTP basic authentication as the
 * registered userName and password.
 */
public class WebsiteGetReleaseProp implements Entity, Register, Retrieve
{
	public String getName() {return "gus.website.restrict.getreleaseprop";}
	public String getCreationDate() {return "2026.12.17";}

	/**
	 * The application property map, taken from Resources while the object is being built; retrieve
	 * reads app.website.releases from it on every call, so a later change to that property is
	 * seen.
	 */
	private Map prop = (Map)Outside.resource(this, "app.prop.map");
	private String userName;
	private String password;

	public WebsiteGetReleaseProp() throws Exception {}

	/**
	 * Only the keys "userName" and "password" are accepted, and each call replaces the stored
	 * value; any other key throws, so a misspelt key fails at once.
	 */
	public void register(String key, Object data) throws Exception
	{
		if(key.equals("userName")) userName = (String)data;
		else if(key.equals("password")) password = (String)data;
		else throw new Exception("Unknown key: " + key);
	}

	public Object retrieve(String release) throws Exception
	{
		// Plain string concatenation: if app.website.releases is missing, the URL starts with
		// "null" and the URL constructor rejects it as malformed.
		URL url = new URL(prop.get("app.website.releases") + release + ".properties");
		HttpURLConnection c = (HttpURLConnection)url.openConnection();
		String auth = userName + ":" + password;
		// Basic authentication: "user:password" is encoded as UTF-8 bytes, then as Base64.
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
		// getResponseCode sends the request; anything but 200 (a redirect, or 401 for wrong
		// credentials) becomes an exception naming the code and the URL.
		if(c.getResponseCode() != 200) throw new Exception("HTTP " + c.getResponseCode() + " for " + url);
		Properties p = new Properties();
		// Properties.load(InputStream) reads the body as ISO 8859-1 with escapes;
		// try-with-resources closes the stream even if parsing fails.
		try(InputStream is = c.getInputStream()) {p.load(is);}
		return p;
	}
}
