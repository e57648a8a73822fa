/*
 * Builds a two-column GridBagLayout form, one row per register call, with the key as a label on
 * the left and the given component on the right.
 */
package gus05.entity.gus.graphic.panel.form1;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A form: register(label, component) adds a row with the label, then the component.
 */
public class Form1 implements Entity, Register, Graphic
{
	public String getName() {return "gus.graphic.panel.form1";}
	public String getCreationDate() {return "2026.12.17";}

	private JPanel panel = new JPanel(new GridBagLayout());
	private int rows;

	public void register(String key, Object data) throws Exception
	{
		GridBagConstraints c = new GridBagConstraints();
		// The counter gives each call its own row, so rows appear in registration order. A
		// repeated key adds a second row.
		c.gridy = rows++;
		c.insets = new Insets(1, 2, 1, 2);
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(key), c);
		// Only the component column gets weightx 1 and horizontal fill, so it takes all extra
		// width while the labels keep their natural size.
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The data must be a JComponent; anything else throws ClassCastException.
		panel.add((JComponent)data, c);
	}

	public JComponent gui() {return panel;}
}
