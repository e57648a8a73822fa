/*
 * Gives the Swing component an entity shows; Main places these components.
 */
package gus05.framework.features;

import javax.swing.JComponent;

public interface Graphic
{
	public JComponent gui();
}
