/*
 * Unzips a file into a new sibling folder named after it. The input and output are registered on
 * the zipmaker1 service before give("unzip") starts the extraction.
 */
package gus05.entity.gus.file.zip.quickunzip;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;

import java.io.File;

public class QuickUnzip implements Entity, Give {
	private Service zipMaker;
	
	public String getName() {
		return "gus.file.zip.quickunzip";		
	}

	public String getCreationDate() {
		return "2007.08.07";		
	}

	public QuickUnzip() throws Exception {
		zipMaker = 
			Outside.service(
				this,
				"gus.file.zip.zipmaker1"
			);
	}


	public void give(Object input) throws Exception {
		File inputFile = (File) input;
		if (! inputFile.isFile()) throw new Exception(
			"Invalid input: "+inputFile
		);
		// output directory is named after the file without its extension
		String dirName = inputFile.getName();
		// For "data.tar.zip" the parts are data, tar and zip; removing "zip" and its dot gives
		// "data.tar". A name with no dot keeps its full name.
		String[] parts = dirName.split("\\.");
		if (parts.length > 1) {
			dirName = dirName.substring(
				0, 
				dirName.length() - parts[parts.length - 1].length() - 1
			);
		}
		File outputDir = new File(inputFile.getParentFile(), dirName);
		outputDir.mkdir();
		zipMaker.register("input", inputFile);
		zipMaker.register("output", outputDir);
		zipMaker.give("unzip");
	}	
}
