/*
 * Downloads a missing file through a shared downloader service, with the address and optional
 * credentials taken from info. An object registered under "progress" is stored and forwarded to
 * the downloader on every download.
 */
package gus05.entity.gus.env.config.filesverifier.preparefile.fromurl;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;

import java.io.File;
import java.net.URL;
import java.util.Map;

public class PrepareFileFromUrl implements Entity, Register {
	private Service downloader = Outside
			.service(this, "gus.web.download.filedownloader.auth1");
	private Map prop = (Map) Outside.resource(this, "app.prop.map");
	private Object progress;

	@Override
	public String getName() {
		return "gus.env.config.filesverifier.preparefile.fromurl";
	}

	@Override
	public String getCreationDate() {
		return "2009.02.26";
	}

	public PrepareFileFromUrl() throws Exception {
	}

	@Override
	public void register(String info, Object with) throws Exception {
		if (info.equals("progress")) {
			progress = with;
		} else {
			prepare(info, (File) with);
		}
	}

	private void prepare(String info, File file) throws Exception {
		if (file.exists())
			throw new Exception("File is already prepared: " + file);
		// Info containing ';' is read as "address;login;password". Without one it is a plain
		// address and no credentials are sent.
		if (info.contains(";")) {
			downloadFromSecuredURL(info, file);
		} else {
			downloadFromURL(info, file);
		}
	}

	private void downloadFromURL(String info, File file) throws Exception {
		// Info is first tried as a key in the application property map, so a property name can
		// stand for an address. If the key is absent, info is parsed as the address itself.
		String url = prop.containsKey(info) ? (String) prop.get(info) : info;
		URL url2 = new URL(url);
		downloader.register("file", file);
		downloader.register("url", url2);
		// All five values are registered on every call, with null credentials here, so nothing set
		// by an earlier secured download carries over.
		downloader.register("login", null);
		downloader.register("password", null);
		downloader.register("progress", progress);
		downloader.run();
	}

	private void downloadFromSecuredURL(String info, File file)
			throws Exception {
		String parts[] = info.split(";");
		// Exactly three parts are required, so "a;b" throws. Split drops trailing empty parts, so
		// "a;b;" also gives two parts and throws.
		if (parts.length != 3)
			throw new Exception("Invalid info: " + info);
		String url = prop.containsKey(parts[0]) ? (String) prop.get(parts[0]) : parts[0];
		String login = parts[1];
		String pass = parts[2];
		URL url2 = new URL(url);
		downloader.register("file", file);
		downloader.register("url", url2);
		downloader.register("login", login);
		downloader.register("password", pass);
		downloader.register("progress", progress);
		downloader.run();
	}
}
