/*
 * Holds a properties file as a change-notifying Map. give(File) loads the file, copies its entries
 * into a HashMap and wraps that with the gus.collection.support service. It registers itself as
 * listener, so any change made through the map is forwarded as "dataModified()". register("save")
 * copies the map into a fresh Properties, writes it over the file and sends "fileSaved()". give
 * must run before provide or save, since both use the file and map it sets.
 */
package gus05.entity.gus.file.holder.properties;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Support;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads a properties file into a Map that tells of its changes ("dataModified()"), and writes the
 * Map back to the file on register("save") ("fileSaved()").
 */
public class PropertiesHolder extends DefaultSupport implements Entity, Give, Provide, Register, ActionListener
{
	public String getName() {return "gus.file.holder.properties";}
	public String getCreationDate() {return "2026.12.17";}

	private Service support = Outside.service(this, "gus.collection.support");
	private File file;
	private Map map;

	public PropertiesHolder() throws Exception {}

	public void give(Object data) throws Exception
	{
		file = (File)data;
		Properties p = new Properties();
		try(InputStream is = new FileInputStream(file)) {p.load(is);}
		map = (Map)support.transform(new HashMap(p));
		((Support)map).addActionListener(this);
	}

	public Object provide() throws Exception {return map;}

	public void register(String key, Object data) throws Exception
	{
		if(!key.equals("save")) throw new Exception("Unknown key: " + key);
		Properties p = new Properties();
		p.putAll(map);
		// store rewrites the whole file, so comments from the original are lost and the keys come
		// out in the Properties table's own order.
		try(OutputStream os = new FileOutputStream(file)) {p.store(os, null);}
		send(this, "fileSaved()");
	}

	public void actionPerformed(ActionEvent e)
	{send(this, "dataModified()");}
}
