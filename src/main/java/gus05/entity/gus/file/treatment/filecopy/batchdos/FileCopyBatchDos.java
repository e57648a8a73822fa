/*
 * Copies one file on Windows by writing a single copy command into copyFiles.bat in the
 * framework's default directory and running it through cmd. If the target still does not exist
 * afterwards, the command is rewritten with a trailing pause and left for the user. Explorer opens
 * on that folder, and a dialog asks the user to run the batch file as administrator. Each call
 * overwrites the same batch file.
 */
package gus05.entity.gus.file.treatment.filecopy.batchdos;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.File;
import java.io.PrintStream;

import javax.swing.JOptionPane;

public class FileCopyBatchDos implements Entity, Give {
	private File tempDir;
	private File batchFile;
	
	public String getName() {
		return "gus.file.treatment.filecopy.batchdos";
	}

	public String getCreationDate() {
		return "2009.02.26";
	}
	
	public FileCopyBatchDos() throws Exception {
		tempDir   =
			(File) Outside.resource(this, "defaultdir");
		batchFile = new File(tempDir, "copyFiles.bat");
	}
	
	public void give(Object input) throws Exception {
		// Input is a two-element array, source first and target second; a missing source makes the
		// call return without doing anything.
		File[] files = (File[]) input;
		File from = files[0];
		File to   = files[1];
		if (! from.exists()) return;
		COPY(from, to);
		if (! to.exists()) COPY_ADMIN(from, to);
	}
	
	private void COPY(File from, File to) throws Exception {		
		PrintStream out1 = new PrintStream(batchFile);
		// copy is given the target's parent directory, so the copied file keeps the source's name
		// inside that folder.
		out1.print(
			"copy " + path(from)
			+ " " + path(to.getParentFile())
		);
		out1.close();
		executeFile(batchFile);
	}
	
	private void COPY_ADMIN(File from, File to) throws Exception {
		PrintStream out1 = new PrintStream(batchFile);
		out1.println(
			"copy " + path(from)
			+ " " + path(to.getParentFile())
		);
		out1.print("pause");
		out1.close();
		exploreDir(tempDir);
		// The dialog is modal, so give returns only after the user presses OK.
		JOptionPane.showMessageDialog(null,
			"File copy could not be performed by the Java application"+"\n"+
			"because of security restrictions."+"\n"+
			"\n"+
			"To overcome this problem, please execute the following DOS batch file in administrator mode."+"\n"+
			"After that, press the OK button"
		);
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
