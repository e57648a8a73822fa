/*
 * Computes the MD5 digest of a file's bytes and returns it as lowercase hex.
 */
package gus05.entity.gus.file.read.info.messagedigest;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Gives the hex MD5 digest of a file's content.
 */
public class FileMessageDigest implements Entity, Transform
{
	public String getName() {return "gus.file.read.info.messagedigest";}
	public String getCreationDate() {return "2026.12.17";}

	public Object transform(Object data) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] buffer = new byte[8192];
		try(InputStream is = new FileInputStream((File)data))
		{
			// The file is read in 8 KB blocks, so a large file is never held in memory whole.
			for(int n; (n = is.read(buffer)) > 0;) md.update(buffer, 0, n);
		}
		StringBuilder hex = new StringBuilder();
		// Each byte becomes exactly two hex digits, so the result is 32 characters long. "%02x"
		// keeps the leading zero, so 0x0a is written as "0a".
		for(byte b : md.digest()) hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
