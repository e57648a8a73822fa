package gus05.entity.gus.graphic.dnd;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drag and drop on one component: a drag exports, as text, what the registered Provide gives; a
 * drop hands the dropped file (or text) to the registered Give, when there is one.
 */
public class DragAndDrop implements Entity, Register
{
	public String getName() {return "gus.graphic.dnd";}
	public String getCreationDate() {return "2026.12.17";}

	private Provide provide;
	private Give give;

	public void register(String key, Object data) throws Exception
	{
		if(key.equals("provide")) provide = (Provide)data;
		else if(key.equals("give")) give = (Give)data;
		else if(key.equals("comp")) install((JComponent)data);
		else throw new Exception("Unknown key: " + key);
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
			try {return provide == null ? null : new StringSelection(String.valueOf(provide.provide()));}
			catch(Exception e) {Outside.err(DragAndDrop.this, "createTransferable(JComponent)", e); return null;}
		}

		public boolean canImport(TransferSupport support)
		{
			return give != null && (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				|| support.isDataFlavorSupported(DataFlavor.stringFlavor));
		}

		public boolean importData(TransferSupport support)
		{
			if(!canImport(support)) return false;
			try
			{
				Transferable t = support.getTransferable();
				if(support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
					give.give(((List)t.getTransferData(DataFlavor.javaFileListFlavor)).get(0));
				else give.give(t.getTransferData(DataFlavor.stringFlavor));
				return true;
			}
			catch(Exception e) {Outside.err(DragAndDrop.this, "importData(TransferSupport)", e); return false;}
		}
	}
}
