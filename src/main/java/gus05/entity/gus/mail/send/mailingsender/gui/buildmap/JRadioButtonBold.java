/*
 * A radio button that marks its selected state with a bold font and a chosen colour, and returns
 * to a plain font and its original foreground when deselected. It listens to its own item events
 * to restyle on each change.
 */
package gus05.entity.gus.mail.send.mailingsender.gui.buildmap;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

public class JRadioButtonBold extends JRadioButton implements ItemListener
{
	/**
	 * Colour used while selected; the two-argument constructor sets it to the default foreground,
	 * so only the font changes.
	 */
	private Color color;
	private Color plainColor;
	private Font font_b;
	private Font font_p;
	
	public JRadioButtonBold(String text, boolean selected, Color color)
	{
		super(text, selected);
		this.color = color;

		init();
	}
	
	public JRadioButtonBold(String text, boolean selected)
	{
		super(text, selected);
		this.color = getForeground();
		
		init();
	}


	private void init()
	{
		// Captured from the default foreground before the first update, so deselection restores
		// it.
		plainColor = getForeground();
		font_b = getFont().deriveFont(Font.BOLD);
		font_p = getFont().deriveFont(Font.PLAIN);
		
		// Styles the initial selection at once, because the listener is added only afterwards.
		update();
		
		addItemListener(this);
	}


	@Override
	public void itemStateChanged(ItemEvent event)
	{
		update();
	}


	private void update()
	{
		if (isSelected())
		{
			setForeground(color);
			setFont(font_b);
		}
		else
		{
			setForeground(plainColor);
			setFont(font_p);
		}
	}
	

}
