/*
 * Gives the Icon for a key; Resources returns cached blank images.
 */
package gus05.framework.resources;

import javax.swing.Icon;

public interface IconProvider
{
	public Icon getIcon(String key);
}
