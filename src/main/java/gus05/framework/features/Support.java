package gus05.framework.features;

import java.awt.event.ActionListener;
import java.util.List;

/**
 * Something that sends ActionEvents to its listeners.
 */
public interface Support
{
	public void addActionListener(ActionListener listener);
	public void removeActionListener(ActionListener listener);
	public List listeners();
}
