/*
 * Downloads a URL into a file from run, using settings collected earlier through register. It may
 * send a Basic Authorization header, and it reports progress to an optional object that must
 * accept both register and give. On any failure, run deletes the file and throws an unchecked
 * exception.
 */
package gus05.entity.gus.web.download.filedownloader.auth1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Register;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Downloads the registered "url" into the registered "file", with HTTP basic authentication when a
 * "login" is registered. A registered "progress" gets register("size", total) and give(bytes so
 * far). A failed download leaves no file and throws.
 */
public class FileDownloaderAuth1 implements Entity, Register, Runnable
{
	public String getName() {return "gus.web.download.filedownloader.auth1";}
	public String getCreationDate() {return "2026.12.17";}

	private File file;
	private URL url;
	private String login;
	private String password;
	private Object progress;

	public void register(String key, Object data) throws Exception
	{
		// All settings are kept until replaced, so one instance can repeat a download. Any other
		// key throws.
		if(key.equals("file")) file = (File)data;
		else if(key.equals("url")) url = (URL)data;
		else if(key.equals("login")) login = (String)data;
		else if(key.equals("password")) password = (String)data;
		else if(key.equals("progress")) progress = data;
		else throw new Exception("Unknown key: " + key);
	}

	public void run()
	{
		try {download();}
		catch(Exception e)
		{
			// By this point the try-with-resources in download has closed the output stream, so
			// the partial file can be deleted. The failure is wrapped in a RuntimeException
			// because run cannot throw a checked one.
			file.delete();
			throw new RuntimeException("Download failed: " + url + ": " + e, e);
		}
	}

	private void download() throws Exception
	{
		HttpURLConnection c = (HttpURLConnection)url.openConnection();
		if(login != null)
		{
			String auth = login + ":" + password;
			// The header value is "Basic " followed by the Base64 of UTF-8 "login:password". It is
			// sent only when a login was registered.
			c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
		}
		// Any status other than 200 fails before the output file is opened.
		if(c.getResponseCode() != 200) throw new Exception("HTTP " + c.getResponseCode());
		// getContentLengthLong gives -1 when the server sends no length, so the progress object
		// then receives "-1" as its size.
		if(progress != null) ((Register)progress).register("size", "" + c.getContentLengthLong());
		byte[] buffer = new byte[8192];
		long done = 0;
		try(InputStream is = c.getInputStream(); OutputStream os = new FileOutputStream(file))
		{
			// read returns -1 at end of stream. Each chunk holds at most 8192 bytes.
			for(int n; (n = is.read(buffer)) > 0;)
			{
				os.write(buffer, 0, n);
				done += n;
				// The running total is sent after every chunk, for example "8192", then "16384",
				// and so on.
				if(progress != null) ((Give)progress).give("" + done);
			}
		}
	}
}
