/*
 * Makes a component a drag source. register("provide") sets where the dragged text comes from, and
 * register("comp") installs a transfer handler and a mouse-drag listener on a component. At drag
 * time the handler asks the Provide for its value and exports String.valueOf of it as text. The
 * value is therefore read when the drag starts, and the two keys may be registered in either
 * order. Only copying is offered.
 */
package gus05.entity.gus.graphic.dnd;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drag on one component: a drag exports, as text, what the registered Provide gives. The key
 * "give" is taken and ignored: nothing can be dropped.
 */
public class DragAndDrop implements Entity, Register
{
	public String getName() {return "gus.graphic.dnd";}
	public String getCreationDate() {return "2026.12.17";}

	private Provide provide;

	public void register(String key, Object data) throws Exception
	{
		if(key.equals("provide")) provide = (Provide)data;
		else if(key.equals("comp")) install((JComponent)data);
		else if(!key.equals("give")) throw new Exception("Unknown key: " + key);
	}

	private void install(final JComponent comp)
	{
		comp.setTransferHandler(new Handler());
		comp.addMouseMotionListener(new MouseAdapter()
		{
			public void mouseDragged(MouseEvent e)
			{comp.getTransferHandler().exportAsDrag(comp, e, TransferHandler.COPY);}
		});
	}

	private class Handler extends TransferHandler
	{
		public int getSourceActions(JComponent c) {return COPY;}

		protected Transferable createTransferable(JComponent c)
		{
			// With no Provide, or when provide() fails, this returns null, and Swing then starts
			// no drag.
			try {return provide == null ? null : new StringSelection(String.valueOf(provide.provide()));}
			catch(Exception e) {Outside.err(DragAndDrop.this, "createTransferable(JComponent)", e); return null;}
		}
	}
}
