/*
 * Reads an image file through ImageIO and keeps a text summary of its size for retrieve("info").
 * When ImageIO cannot decode the file, read returns null, which becomes an exception; info then
 * keeps the previous summary.
 */
package gus05.entity.gus.file.read.bmp;

import gus05.framework.core.Entity;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Transform;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Reads a BMP file as an Image; retrieve("info") describes the last image read.
 */
public class BmpReader implements Entity, Transform, Retrieve
{
	public String getName() {return "gus.file.read.bmp";}
	public String getCreationDate() {return "2026.12.17";}

	private String info = "";

	public Object transform(Object data) throws Exception
	{
		File file = (File)data;
		BufferedImage image = ImageIO.read(file);
		if(image == null) throw new Exception("Not a bmp image: " + file);
		// For example, a 640 by 480 image in a 921654-byte file gives "640 x 480 pixels, 921654
		// bytes".
		info = image.getWidth() + " x " + image.getHeight() + " pixels, " + file.length() + " bytes";
		return image;
	}

	public Object retrieve(String key) throws Exception
	{
		if(key.equals("info")) return info;
		throw new Exception("Unknown key: " + key);
	}
}
