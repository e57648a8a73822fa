/*
 * Prepares a missing file from a rule of the form "method#info" by handing the file to one of four
 * services fetched through Outside: path, url, inside or service. A caller may first register an
 * object under the key "progress". It is kept in a field and passed to the URL service just before
 * each URL job, so it must be registered before the file rule to take effect.
 */
package gus05.entity.gus.env.config.filesverifier.preparefile;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;

import java.io.File;

public class PrepareFile  implements Entity,Register {
	private Service fromPath = Outside.service(this,"gus.env.config.filesverifier.preparefile.frompath");
	private Service fromUrl = Outside.service(this,"gus.env.config.filesverifier.preparefile.fromurl");
	private Service fromInside = Outside.service(this,"gus.env.config.filesverifier.preparefile.frominside");
	private Service fromService = Outside.service(this,"gus.env.config.filesverifier.preparefile.fromservice");
	private Object progress;

	@Override
	public String getName() {
		return "gus.env.config.filesverifier.preparefile";
	}
	@Override
	public String getCreationDate() {
		return "2009.02.26";
	}
	public PrepareFile() throws Exception {
	}
	@Override
	public void register(String what, Object with) throws Exception {
		if(what.equals("progress")){
			progress=with;
		}else{
			prepareFile(what,(File) with);
		}
	}
	/**
	 * A file that already exists is left untouched and no service is called. A method matching
	 * none of the four names does nothing.
	 */
	private void prepareFile(String rule,File file) throws Exception {
		if (file.exists())
			return;
		// The limit of 2 keeps any later '#' inside info, so "path#a#b" gives method "path" and
		// info "a#b". A rule with no '#' throws.
		String[] parts = rule.split("#",2);
		if (parts.length != 2)
			throw new Exception("Invalid rule: " + rule);
		String method = parts[0];
		String info = parts[1];
		if (method.equals("path"))
			prepareFromPath(file,info);
		if (method.equals("url"))
			prepareFromUrl(file,info);
		if (method.equals("inside"))
			prepareFromInside(file,info);
		if (method.equals("service"))
			prepareFromService(file,info);
	}
	private void prepareFromPath(File file,String info) throws Exception {
		fromPath.register(info, file);
	}
	private void prepareFromUrl(File file,String info) throws Exception {
		fromUrl.register("progress",progress);
		fromUrl.register(info,file);
	}
	private void prepareFromInside(File file,String info) throws Exception {
		fromInside.register(info,file);
	}
	private void prepareFromService(File file,String info) throws Exception {
		fromService.register(info,file);
	}
}
