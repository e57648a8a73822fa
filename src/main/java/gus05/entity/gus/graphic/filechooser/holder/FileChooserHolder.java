/*
 * Hands out one JFileChooser, created lazily on the first provide and returned unchanged
 * afterwards, so every caller shares its current folder and settings.
 */
package gus05.entity.gus.graphic.filechooser.holder;

import gus05.framework.core.Entity;
import gus05.framework.features.Provide;

import javax.swing.JFileChooser;

/**
 * Provides the one JFileChooser that the file choosing entities share.
 */
public class FileChooserHolder implements Entity, Provide
{
	public String getName() {return "gus.graphic.filechooser.holder";}
	public String getCreationDate() {return "2026.12.17";}

	private JFileChooser chooser;

	public synchronized Object provide() throws Exception
	{
		// The method is synchronized, so two first calls made at the same time cannot create two
		// choosers.
		if(chooser == null) chooser = new JFileChooser();
		return chooser;
	}
}
