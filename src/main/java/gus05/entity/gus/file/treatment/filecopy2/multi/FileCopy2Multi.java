/*
 * Copies each source/target pair of a map with NIO channels, creating the target's parent folders
 * as needed. The first FileNotFoundException stops the loop. On Windows the whole map is then
 * handed to the batchdos multi service; on other systems the exception is rethrown.
 */
package gus05.entity.gus.file.treatment.filecopy2.multi;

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
import java.util.Map;
import java.util.Set;

public class FileCopy2Multi implements Entity, Give {
	private Service batchDos;
	
	public String getName() {
		return "gus.file.treatment.filecopy2.multi";
	}

	public String getCreationDate() {
		return "2009.05.05";
	}
	
	public FileCopy2Multi() throws Exception {
		batchDos =
			Outside.service(
				this,
				"gus.file.treatment.filecopy.batchdos.multi"
			);
	}

	public void give(Object input) throws Exception {
		Map map = (Map) input;
		try {
			Set<File> fromSet = map.keySet();
			for (File from : fromSet) {
				File to = (File) map.get(from);
				COPY(from, to);
			}
		}
		catch(FileNotFoundException e) {
			if (! isWindows()) throw e;
			// The full map is passed on, so pairs already copied before the failure are copied
			// again by the batch file.
			batchDos.give(map);
		}
	}
	
	private void COPY(File from, File to) throws IOException {
		// A missing source is skipped silently and does not count as a failure.
		if (! from.exists()) return;
		to.getParentFile().mkdirs();
		try (FileInputStream  in  = new FileInputStream(from);
		     FileOutputStream out = new FileOutputStream(to)) {
			FileChannel srcCh = in.getChannel();
			FileChannel dstCh = out.getChannel();
			dstCh.transferFrom(srcCh, 0, from.length());
		}
	}

	private boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().contains("windows");
	}
}
