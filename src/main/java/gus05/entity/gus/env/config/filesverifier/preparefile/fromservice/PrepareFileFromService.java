/*
 * Fills a missing file by giving it to a service whose name is the info string itself. That
 * service is looked up through Outside on each call, so any registered service can produce the
 * file.
 */
package gus05.entity.gus.env.config.filesverifier.preparefile.fromservice;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Register;

import java.io.File;

public class PrepareFileFromService implements Entity, Register {

	@Override
	public String getName() {
		return "gus.env.config.filesverifier.preparefile.fromservice";
	}

	@Override
	public String getCreationDate() {
		return "2009.02.26";
	}

	public PrepareFileFromService() throws Exception {
	}

	@Override
	public void register(String info, Object with) throws Exception {
		File file = (File) with;
		// An existing file is rejected here with an exception rather than skipped.
		if (file.exists())
			throw new Exception("File is not missing: " + file);
		prepare(info, file);
	}

	/**
	 * Gives the file to the service named by info, which makes it.
	 */
	private void prepare(String info, File file) throws Exception {
		Outside.service(this, info).give(file);
	}
}
