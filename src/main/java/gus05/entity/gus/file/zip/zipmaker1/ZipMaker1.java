/*
 * Extracts a zip archive. register stores the input archive and the output folder. give("unzip")
 * then opens the archive and writes each entry under that folder, creating folders as needed. Both
 * must be registered before unzipping; any other register key or give value throws.
 */
package gus05.entity.gus.file.zip.zipmaker1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Register;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * register("input", zip file) and register("output", folder), then give("unzip") extracts every
 * entry into the folder.
 */
public class ZipMaker1 implements Entity, Register, Give
{
	public String getName() {return "gus.file.zip.zipmaker1";}
	public String getCreationDate() {return "2026.12.17";}

	private File input;
	private File output;

	public void register(String key, Object data) throws Exception
	{
		if(key.equals("input")) input = (File)data;
		else if(key.equals("output")) output = (File)data;
		else throw new Exception("Unknown key: " + key);
	}

	public void give(Object data) throws Exception
	{
		if(!"unzip".equals(data)) throw new Exception("Unknown command: " + data);
		try(ZipFile zip = new ZipFile(input))
		{
			for(Enumeration e = zip.entries(); e.hasMoreElements();)
			{
				ZipEntry entry = (ZipEntry)e.nextElement();
				File file = new File(output, entry.getName());
				// Directory entries only create their folder. For a file entry, the parent folder
				// is created first, because an archive may list a file before its folder's entry,
				// or without one.
				if(entry.isDirectory()) {file.mkdirs(); continue;}
				file.getParentFile().mkdirs();
				try(InputStream is = zip.getInputStream(entry); OutputStream os = new FileOutputStream(file))
				{is.transferTo(os);}
			}
		}
	}
}
