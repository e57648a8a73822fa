package gus05.entity.gus.graphic.textfield.recall;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

/**
 * Remembers each text entered with Enter in the given field; Up and Down recall earlier and later
 * ones. Enter is read as a key press, before the field's own actions may clear it.
 */
public class TextFieldRecall implements Entity, Give
{
	public String getName() {return "gus.graphic.textfield.recall";}
	public String getCreationDate() {return "2026.12.17";}

	public void give(Object data) throws Exception
	{
		final JTextField field = (JTextField)data;
		final List history = new ArrayList();
		final int[] index = new int[1];
		field.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					if(!field.getText().equals("")) history.add(field.getText());
					index[0] = history.size();
				}
				else if(e.getKeyCode() == KeyEvent.VK_UP && index[0] > 0)
					field.setText((String)history.get(--index[0]));
				else if(e.getKeyCode() == KeyEvent.VK_DOWN && index[0] < history.size())
					field.setText(++index[0] < history.size() ? (String)history.get(index[0]) : "");
			}
		});
	}
}
