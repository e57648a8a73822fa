package gus05.entity.gus.graphic.panel.shiftpanel;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Transform;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Turns a Graphic into a panel that, on each actionPerformed, shows the Graphic's current gui() in
 * place of what it showed (nothing when it is null).
 */
public class ShiftPanel implements Entity, Transform
{
	public String getName() {return "gus.graphic.panel.shiftpanel";}
	public String getCreationDate() {return "2026.12.17";}

	public Object transform(Object data) throws Exception
	{return new Panel((Graphic)data);}

	private class Panel extends JPanel implements ActionListener
	{
		private Graphic graphic;

		Panel(Graphic graphic)
		{
			super(new BorderLayout());
			this.graphic = graphic;
		}

		public void actionPerformed(ActionEvent e)
		{
			removeAll();
			JComponent c = graphic.gui();
			if(c != null) add(c, BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}
}
