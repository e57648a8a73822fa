/*
 * Wraps a JProgressBar that shows its percentage as text. Callers set the range with
 * register("size"), feed the progress as decimal strings through give, and may set the bar colour
 * with register("color").
 */
package gus05.entity.gus.graphic.progressbar.progress1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

/**
 * A progress bar: register("size", "n") sets its maximum (and the value 0), give("n") its value,
 * register("color", Color) its colour.
 */
public class Progress1 implements Entity, Graphic, Register, Give
{
	public String getName() {return "gus.graphic.progressbar.progress1";}
	public String getCreationDate() {return "2026.12.17";}

	private JProgressBar bar = new JProgressBar();

	public Progress1() {bar.setStringPainted(true);}

	public JComponent gui() {return bar;}

	public void register(String key, Object data) throws Exception
	{
		if(key.equals("color")) bar.setForeground((Color)data);
		else if(key.equals("size"))
		{
			// The size arrives as a decimal string, for example "250". The value is reset to 0 so
			// a new task starts empty; after that, give("100") shows 40%.
			bar.setMaximum(Integer.parseInt((String)data));
			bar.setValue(0);
		}
		else throw new Exception("Unknown key: " + key);
	}

	public void give(Object data) throws Exception
	{bar.setValue(Integer.parseInt((String)data));}
}
