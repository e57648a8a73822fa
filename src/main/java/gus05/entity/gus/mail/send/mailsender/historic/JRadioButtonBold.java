/*
 * Radio button shown in bold and in a chosen color while selected, and in plain font with its
 * starting foreground otherwise. It restyles itself on each item state change.
 */
package gus05.entity.gus.mail.send.mailsender.historic;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

public class JRadioButtonBold extends JRadioButton implements ItemListener {
	private Color color;
	private Color plainColor;
	private Font font_b;
	private Font font_p;
	public JRadioButtonBold(String text, boolean selected, Color color) {
		super(text, selected);
		this.color = color;
		init();
	}
	public JRadioButtonBold(String text, boolean selected) {
		super(text, selected);
		// With no color given, selection changes only the font weight.
		this.color = getForeground();
		init();
	}
	private void init() {
		// Captured once here, so a foreground set later from outside is replaced on the next state
		// change.
		plainColor = getForeground();
		font_b = getFont().deriveFont(Font.BOLD);
		font_p = getFont().deriveFont(Font.PLAIN);
		update();
		addItemListener(this);
	}
	public void itemStateChanged(ItemEvent e) {
		update();
	}
	private void update() {
		if (isSelected()) {
			setForeground(color);
			setFont(font_b);
		} else {
			setForeground(plainColor);
			setFont(font_p);
		}
	}
}
