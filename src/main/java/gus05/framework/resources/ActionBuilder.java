/*
 * Makes a Swing Action for an id that runs execute when fired.
 */
package gus05.framework.resources;

import gus05.framework.features.Execute;

import javax.swing.Action;

public interface ActionBuilder
{
	public Action build(String id, Execute execute);
}
