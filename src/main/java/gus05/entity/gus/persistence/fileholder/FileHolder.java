/*
 * Keeps file locations across sessions for registered objects that both give and provide a File.
 * On register, the object is stored under its key, and if the persistence service holds a path for
 * that key, the object is given that file. When the exit support event fires, each registered
 * object is asked for its current file and the absolute path is stored under the same key. Objects
 * with no file are skipped, and a failure on one does not stop the others.
 */
package gus05.entity.gus.persistence.fileholder;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class FileHolder extends Object implements Entity, Register, ActionListener {
	
	private Service pers = Outside.service(this, "app.pers");
	private HashMap map;
	
	public String getName() {
		return "gus.persistence.fileholder";
	}

	public String getCreationDate() {
		return "2009.02.23";
	}

	public FileHolder() throws Exception {
		
		map = new HashMap();
		
		Outside.service(this, "app.supportexit").addActionListener(this);
		
	}

	public void register(String key, Object data) throws Exception {
		
		// Both checks are needed because the object is cast to Give here and to Provide when
		// saving.
		if (!(data instanceof Give)) throw new Exception("Invalid data type: "+data.getClass().getName());
		if (!(data instanceof Provide)) throw new Exception("Invalid data type: "+data.getClass().getName());
		
		map.put(key, data);
		
		String path = (String) pers.retrieve(key);
		if (path != null) {
			((Give) data).give(new File(path));
		}
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		save();
	}
	
	private void save() {
		
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			save(key, (Provide) map.get(key));
		}
		
	}
	
	private void save(String key, Provide provide) {
		
		try {
			File file = (File) provide.provide();
			if (file == null) return;
			String path = file.getAbsolutePath();
			pers.register(key, path);
		}
		catch (Exception e) { Outside.err(this, "save(String,Provide)", e); }
		
	}

}
