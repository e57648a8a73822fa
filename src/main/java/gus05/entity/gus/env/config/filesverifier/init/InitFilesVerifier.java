/*
 * Checks, while being constructed, that each file named in the default data map exists, and offers
 * to install, ignore or exit when some are missing. The constructor drives every step in order.
 * initMissingFiles fills missingFiles with each absent File mapped to its rule string. A warning
 * dialog then lists those paths. Choosing Install passes that map to the installer service, checks
 * the files again, reports the result and then asks whether to restart.
 */
package gus05.entity.gus.env.config.filesverifier.init;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.resources.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

public class InitFilesVerifier implements Entity{

	public String getName() {
		return "gus.env.config.filesverifier.init";
	}
	
	public String getCreationDate() {
		return "2009.02.26";
	}
	
	private Service installer 			= Outside.service(this, "gus.env.config.filesverifier.installer");
	private Service executeExit;
	private Service askForRestart 		= Outside.service(this, "gus.app.restartapp.askforrestart");
	private FileProvider fileProvider;
	private Map defaultDataMap;
	private Map missingFiles;
	
	public InitFilesVerifier() throws Exception{
		executeExit 	= Outside.service(this, "app.executeexit");
		fileProvider 	= (FileProvider)Outside.resource(this, "app.files");
		defaultDataMap 	= (Map)Outside.resource(this, "defaultdatamap");
		missingFiles = new HashMap();
		initMissingFiles();
		// When every file exists, no dialog is shown.
		if(missingFiles.isEmpty()) return;
		String[] options = new String[]{ "Install", "Ignore" ,"Exit"};
		int choice = JOptionPane.showOptionDialog(
				null,
				installationMessage(),
				"Installation required",
				JOptionPane.YES_NO_CANCEL_OPTION, 
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[0]);
		// choice is the index of the pressed option: 0 Install, 1 Ignore, 2 Exit. Closing the
		// dialog returns -1, which matches neither test and so acts like Ignore.
		if(choice == 2) exit();
		if(choice == 0) { install(); askForRestart();}
	}
	
	private void initMissingFiles() throws Exception{
		// missingFiles : missing File -> rule
		for(Iterator iter = defaultDataMap.keySet().iterator(); iter.hasNext();){ String fileID = (String)iter.next(); if(fileID.startsWith("_")) continue;
			File file = fileProvider.getFile(fileID);
			// A single unknown ID makes the constructor throw, so no dialog is shown at all.
			if(file == null) throw new Exception("Unknown fileID: " + fileID);
			if(!file.exists()){
				String rule = (String)defaultDataMap.get(fileID);
				missingFiles.put(file, rule);
			}
		}
	}
	
	private void install(){
		try{
			installer.give(missingFiles);
			// Success is judged by the files existing afterwards, not by anything the installer
			// returns.
			boolean ok = checkInstallation();
			if(ok) JOptionPane.showMessageDialog(null, "Installation complete", "Success", JOptionPane.PLAIN_MESSAGE);
			else JOptionPane.showMessageDialog(null, "Some required files are still missing\nInstallation failed", "Failure", JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception e){ Outside.err(this, "install()", e);
			// The error is logged and shown, and install returns normally, so the restart question
			// is still asked.
			JOptionPane.showMessageDialog(null, "Installation failed:\n" + e, "Failure", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private boolean checkInstallation(){
		// Returns false at the first file still absent. An empty map counts as complete.
		for(Iterator iter = missingFiles.keySet().iterator(); iter.hasNext();){
			File file = (File)iter.next();
			if(!file.exists()) return false;
		}
		return true;
	}
	
	private String installationMessage(){
		StringBuffer b = new StringBuffer();
		b.append("Required files area missing on your computer\n");
		b.append("which may cause this application not to work properly:\n");
		b.append("\n");
		for(Iterator iter = missingFiles.keySet().iterator(); iter.hasNext();){
			File file = (File)iter.next();
			b.append(" - "+file.getAbsolutePath()+"\n");
		}
		return b.toString();
	}
	
	private void exit(){
		try{ executeExit.execute();
		}
		catch(Exception e){ Outside.err(this, "exit()", e);
		}
	}
	
	private void askForRestart(){
		try{ askForRestart.execute();
		}
		catch(Exception e){ Outside.err(this, "askForRestart()", e);
		}
	}

}
