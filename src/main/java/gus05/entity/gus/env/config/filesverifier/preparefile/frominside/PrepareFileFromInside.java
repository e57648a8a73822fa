/*
 * Fills a missing file with the class-path resource named by info, and refuses a file that already
 * exists.
 */
package gus05.entity.gus.env.config.filesverifier.preparefile.frominside;

import gus05.framework.core.Entity;
import gus05.framework.features.Register;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class PrepareFileFromInside implements Entity,Register {

	@Override
	public String getName() {
		return "gus.env.config.filesverifier.preparefile.frominside";
	}
	@Override
	public String getCreationDate() {
		return "2009.02.26";
	}
	public PrepareFileFromInside() throws Exception {
	}
	@Override
	public void register(String info, Object with) throws Exception {
		File file = (File)with;
		if (file.exists())
			throw new Exception("File is not missing: " + file);
		prepare(info, file);
	}
	/**
	 * Copies the class-path resource named by info into the file; a missing resource throws.
	 */
	private void prepare(String info, File file) throws Exception {
		// A leading slash makes the lookup start from the class-path root rather than this class's
		// package, so "conf/a.txt" and "/conf/a.txt" name the same resource.
		InputStream is = getClass().getResourceAsStream(info.startsWith("/") ? info : "/" + info);
		if (is == null)
			throw new Exception("Resource not found: " + info);
		try { Files.copy(is, file.toPath()); }
		finally { is.close(); }
	}
}
