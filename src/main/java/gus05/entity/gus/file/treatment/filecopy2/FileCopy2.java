/*
 * Copies one file with NIO channels, creating the target's parent folders first. If opening a file
 * throws FileNotFoundException on Windows, it hands the same source and target array to the
 * batchdos service instead. On other systems that exception is rethrown.
 */
package gus05.entity.gus.file.treatment.filecopy2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileCopy2 implements Entity, Give {
	private Service batchDos;
	
	public String getName() {
		return "gus.file.treatment.filecopy2";
	}

	public String getCreationDate() {
		return "2009.02.26";
	}
	
	public FileCopy2() throws Exception {
		batchDos =
			Outside.service(
				this,
				"gus.file.treatment.filecopy.batchdos"
			);
	}
	
	public void give(Object input) throws Exception {
		File[] files = (File[]) input;
		try {
			COPY(files[0], files[1]);
		}
		catch(FileNotFoundException e) {
			// The check reads the os.name system property, so any name containing "windows" in any
			// letter case counts.
			if (! isWindows()) throw e;
			batchDos.give(files);
		}
	}
	
	private void COPY(File from, File to) throws IOException {
		if (! from.exists()) return;
		to.getParentFile().mkdirs();
		try (FileInputStream  in  = new FileInputStream(from);
		     FileOutputStream out = new FileOutputStream(to)) {
			FileChannel srcCh = in.getChannel();
			FileChannel dstCh = out.getChannel();
			// The whole source length is transferred in one call, starting at position 0 of the
			// target.
			dstCh.transferFrom(srcCh, 0, from.length());
		}
	}

	private boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().contains("windows");
	}
}
