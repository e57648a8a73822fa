/*
 * Copies many files on Windows in one pass by writing one copy command per source into
 * copyFiles.bat and running it through cmd. Pairs whose target is still missing afterwards are
 * written into the same batch file again. A dialog then asks the user to run that file as
 * administrator, and Explorer opens on its folder. give then polls until every failed target
 * exists or the time limit passes.
 */
package gus05.entity.gus.file.treatment.filecopy.batchdos.multi;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public class FileCopyBatchDosMulti implements Entity, Give {
	/**
	 * The limit is 20000 ms, so polling lasts about 20 seconds before the user is asked to click
	 * OK and the call returns.
	 */
	public final static long LAPSE = 20000;
	
	private File tempDir;
	private File batchFile;
	
	public String getName() {
		return "gus.file.treatment.filecopy.batchdos.multi";
	}

	public String getCreationDate() {
		return "2009.05.05";
	}
	
	public FileCopyBatchDosMulti() throws Exception {
		tempDir   =
			(File) Outside.resource(this, "defaultdir");
		batchFile = new File(tempDir, "copyFiles.bat");
	}

	public void give(Object input) throws Exception {
		// Keys are source files and values are target files.
		Map map = (Map) input;
		PrintStream out = new PrintStream(batchFile);
		println(out, map);
		out.close();
		executeFile(batchFile);
		// Failure is judged only by whether each target exists once cmd has ended, whatever the
		// reason the copy did not happen.
		Map failed = buildFailedMap(map);
		if (failed.isEmpty()) return;
		out = new PrintStream(batchFile);
		println(out, failed);
		out.close();
		JOptionPane.showMessageDialog(null,
			"Some file copy could not be performed by the Java application"+"\n"+
			"because of security restrictions."+"\n"+
			"\n"+
			"To perform the file copy, please execute in administrator mode"+"\n"+
			"the DOS batch file "+batchFile.getName()+" which is about to be displayed",
			"Security restrictions", JOptionPane.ERROR_MESSAGE
		);
		exploreDir(tempDir);
		// wait until the user has run the batch file, or give up after LAPSE ms
		long time = time();
		while (true) {
			if (checkAllExistsMap(failed)) break;
			// The loop checks the file system without sleeping and only yields between checks, so
			// it keeps a CPU busy for up to LAPSE.
			Thread.yield();
			if (time() - time > LAPSE) {
				JOptionPane.showMessageDialog(null,
					"Click OK to continue"
				);
				break;
			}
		}
	}
	
	private void println(PrintStream out, Map map) {
		Set<File> fromSet = map.keySet();
		for (File from : fromSet) {
			File to = (File) map.get(from);
			// Pairs with a missing source get no copy line, so the batch file only lists copies
			// that can run.
			if (from.exists()) out.println(
				"copy " + path(from)
				+ " " + path(to.getParentFile())
			);
		}		
	}
		
	private Map buildFailedMap(Map map) {
		HashMap failedMap = new HashMap();
		Set<File> fromSet = map.keySet();
		for (File from : fromSet) {
			File to = (File) map.get(from);
			if (! to.exists()) failedMap.put(from, to);
		}		
		return failedMap;
	}
	
	private boolean checkAllExistsMap(Map map) {
		Set<File> fromSet = map.keySet();
		for (File from : fromSet) {
			File to = (File) map.get(from);
			if (! to.exists()) return false;
		}		
		return true;
	}
		
	private long time() {
		return System.currentTimeMillis();
	}
	
	private void exploreDir(File dir) throws Exception {
		String command = "explorer "+path(dir);
		Runtime.getRuntime().exec(command);
	}
	
	private void executeFile(File file) throws Exception {
		// "/c" runs the batch file and ends the shell, and the copy is over once it has ended.
		String[] command = {"cmd", "/c", file.getAbsolutePath()};
		new ProcessBuilder(command).inheritIO().start().waitFor();
	}
	
	private String path(File file) {
		return "\"" + file.getAbsolutePath() + "\"";
	}	
}
