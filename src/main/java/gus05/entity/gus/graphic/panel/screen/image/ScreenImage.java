/*
 * Displays a single image centred in a panel. give replaces the image and sizes the panel's
 * preferred size to it, and paintComponent draws it on every repaint.
 */
package gus05.entity.gus.graphic.panel.screen.image;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.tools.DefaultSupport;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel drawing one image, centred. give takes an Image, or a File read as an image.
 */
public class ScreenImage extends DefaultSupport implements Entity, Graphic, Give
{
	public String getName() {return "gus.graphic.panel.screen.image";}
	public String getCreationDate() {return "2026.12.17";}

	private Image image;

	private JPanel panel = new JPanel()
	{
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if(image == null) return;
			// For example, a 200-pixel-wide panel and a 120-pixel image give x = 40. A 300-pixel
			// image gives -50, which Math.max turns into 0, so an oversized image is pinned to the
			// left and top edges.
			int x = (getWidth() - image.getWidth(null)) / 2;
			int y = (getHeight() - image.getHeight(null)) / 2;
			g.drawImage(image, Math.max(x, 0), Math.max(y, 0), null);
		}
	};

	public JComponent gui() {return panel;}

	public void give(Object data) throws Exception
	{
		if(data instanceof File)
		{
			// ImageIO.read returns null when no reader accepts the file. The field is then already
			// null when the exception is thrown, so the next paint draws nothing.
			image = ImageIO.read((File)data);
			if(image == null) throw new Exception("Not an image: " + data);
		}
		else image = (Image)data;
		// A null image keeps the previous preferred size. revalidate and repaint still run, so the
		// panel clears.
		if(image != null) panel.setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
		panel.revalidate();
		panel.repaint();
	}
}
