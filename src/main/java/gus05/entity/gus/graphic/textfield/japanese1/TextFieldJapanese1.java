package gus05.entity.gus.graphic.textfield.japanese1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.im.InputContext;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * When the given text field gains focus, its input context selects the Japanese input method,
 * where the platform has one.
 */
public class TextFieldJapanese1 implements Entity, Give
{
	public String getName() {return "gus.graphic.textfield.japanese1";}
	public String getCreationDate() {return "2026.12.17";}

	public void give(Object data) throws Exception
	{
		final JTextField field = (JTextField)data;
		field.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				InputContext context = field.getInputContext();
				if(context != null) context.selectInputMethod(Locale.JAPANESE);
			}
		});
	}
}
