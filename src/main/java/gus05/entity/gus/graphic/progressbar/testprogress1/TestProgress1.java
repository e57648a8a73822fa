/*
 * Shows a fixed number of binary results as a progress bar of cells. Registering "size" sets the
 * cell count and resets progress, then each give of "0" or "1" records one result and moves the
 * bar on by one. The inner Metal UI paints the normal filled bar in the "on" colour and then
 * repaints each recorded "0" cell in the "off" colour, so the bar reads as a strip of pass and
 * fail cells. Once the count reaches the size, further gives are ignored, and retrieve reports
 * size and count as strings.
 */
package gus05.entity.gus.graphic.progressbar.testprogress1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.plaf.metal.MetalProgressBarUI;

public class TestProgress1 implements Entity, Give, Graphic, Register, Retrieve {

	public String getName(){
		return "gus.graphic.progressbar.testprogress1";
	}

	public String getCreationDate(){
		return "2006.08.22";
	}

	private Color colorOff = Color.RED;
	private Color colorOn = Color.GREEN;
	private int size = 0;
	private int current = 0;
	private boolean[] states;
	private JProgressBar bar = new JProgressBar();

	/**
	 * With size still 0 before any "size" registration this is already true, so give returns
	 * before touching the states array, which is still null then.
	 */
	private boolean end(){
		return current >= size;
	}

	public TestProgress1() throws Exception {
		// The foreground fills the completed part, so every recorded cell starts in the "on"
		// colour until the UI paints over the false ones.
		bar.setForeground(colorOn);
		bar.setBorderPainted(false);
		bar.setStringPainted(true);
		bar.setUI(new TestProgressBarUI());
	}

	/**
	 * Replaces the states array, so earlier results are discarded; a negative size makes the array
	 * allocation throw NegativeArraySizeException.
	 */
	private void initialize(int size){
		this.size = size;
		this.states = new boolean[size];
		this.current = 0;
		bar.setMaximum(size);
		bar.setValue(0);
	}

	public void give(Object value) throws Exception {
		if(this.end()){
			return;
		}
		// A value that is not a String throws ClassCastException, and any string other than "0" or
		// "1" throws the exception below.
		String s = (String) value;
		if(s.equals("0")){
			this.markFalse();
			return;
		}
		if(s.equals("1")){
			this.markTrue();
			return;
		}
		throw new Exception("Invalid state: " + s);
	}

	private void markFalse(){
		states[current] = false;
		current++;
		bar.setValue(current);
	}

	private void markTrue(){
		states[current] = true;
		current++;
		bar.setValue(current);
	}

	public JComponent gui(){
		return bar;
	}

	public void register(String key, Object value) throws Exception {
		if(key.equals("size")){
			// The value must be a String holding a decimal integer, or parseInt throws
			// NumberFormatException.
			this.initialize(Integer.parseInt((String) value));
			return;
		}
		if(key.equals("color_0")){
			colorOff = (Color) value;
			return;
		}
		if(key.equals("color_1")){
			colorOn = (Color) value;
			bar.setForeground(colorOn);
			return;
		}
		throw new Exception("Unknown key: " + key);
	}

	public Object retrieve(String key) throws Exception {
		if(key.equals("size")){
			return "" + size;
		}
		if(key.equals("current")){
			return "" + current;
		}
		if(key.equals("keys")){
			return new String[]{"size", "current"};
		}
		throw new Exception("Unknown key: " + key);
	}

	private class TestProgressBarUI extends MetalProgressBarUI {
		// paints the cells marked false over the normal bar
		public void paintDeterminate(Graphics g, JComponent c) {
			// Paints the filled part up to the current value in the foreground colour, which the
			// loop then partly paints over.
			super.paintDeterminate(g, c);
			if(size == 0){
				return;
			}
			Insets insets = progressBar.getInsets();
			Rectangle bounds = progressBar.getBounds();
			int barRectHeight = bounds.height;
			int width = bounds.width;

			barRectHeight -= (insets.top + insets.bottom);

			// Example: width 100, size 8 gives cellLength 12; cell 3 starts at 100*3/8 = 37 and is
			// drawn 13 wide, up to where cell 4 starts at 50.
			int cellLength = width / size;

			for(int i=0; i<current; i++){
				if(states[i]){
					continue;
				}
				g.setColor(colorOff);
				// The x position is taken as width*i/size rather than i*cellLength, so rounding
				// does not build up across cells; the extra pixel closes the gap left by integer
				// division.
				g.fillRect(width*i/size + insets.left, insets.top, cellLength+1, barRectHeight);
			}

		}
	}

}
