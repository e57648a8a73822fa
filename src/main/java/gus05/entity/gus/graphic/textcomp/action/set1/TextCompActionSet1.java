/*
 * Installs three key-action services on a text component by giving the same component to each of
 * them in turn. The services are looked up once, when this instance is created.
 */
package gus05.entity.gus.graphic.textcomp.action.set1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;

/**
 * Gives a text component the key actions: Ctrl+F highlight, Ctrl+W quick replace, Ctrl+Z/Ctrl+Y
 * undo and redo.
 */
public class TextCompActionSet1 implements Entity, Give
{
	public String getName() {return "gus.graphic.textcomp.action.set1";}
	public String getCreationDate() {return "2026.12.17";}

	private Service highlight = Outside.service(this, "gus.graphic.textcomp.action.f.highlight1");
	private Service quickReplace = Outside.service(this, "gus.graphic.textcomp.action.w.quickreplace");
	private Service undo = Outside.service(this, "gus.graphic.textcomp.action.z.undo");

	/**
	 * The field initializers call Outside.service, which can throw, so the constructor has to
	 * declare the exception.
	 */
	public TextCompActionSet1() throws Exception {}

	public void give(Object data) throws Exception
	{
		// The three services run in this order. If one throws, the later ones are not installed.
		highlight.give(data);
		quickReplace.give(data);
		undo.give(data);
	}
}
