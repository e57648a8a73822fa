/*
 * Fills a missing file by copying an existing one: info is a file ID that the "app.files" provider
 * resolves to a source file, and the pair is handed to a copy service.
 */
package gus05.entity.gus.env.config.filesverifier.preparefile.frompath;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;
import gus05.framework.resources.FileProvider;

import java.io.File;

public class PrepareFileFromPath implements Entity,Register {

	private Service fileCopy = Outside.service(this,"gus.file.treatment.filecopy2");
	private FileProvider fileProvider = (FileProvider)Outside.resource(this,"app.files");
	@Override
	public String getName() {
		return "gus.env.config.filesverifier.preparefile.frompath";
	}
	@Override
	public String getCreationDate() {
		return "2009.02.26";
	}
	public PrepareFileFromPath() throws Exception {
	}
	@Override
	public void register(String info, Object with) throws Exception {
		File file = (File)with;
		if (file.exists())
			throw new Exception("File is not missing: " + file);
		prepare(info, file);
	}
	/**
	 * Fails before copying if the provider returns no file for the ID or returns a file that does
	 * not exist.
	 */
	private void prepare(final String fileID, File fileTo) throws Exception {
		File fileFrom = fileProvider.getFile(fileID);
		if(fileFrom==null)throw new Exception("Invalid fileID: " + fileID);
		if(!fileFrom.exists())throw new Exception("File not found fileID: "+fileID+": "+fileFrom);
		// The array holds the source first and the target second.
		fileCopy.give(new File[] { fileFrom,fileTo });
	}
}
