package gus05.entity.gus.graphic.textcomp.action.z.undo;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Keeps an undo history of a text component's document: Ctrl+Z undoes, Ctrl+Y redoes.
 */
public class Undo implements Entity, Give
{
	public String getName() {return "gus.graphic.textcomp.action.z.undo";}
	public String getCreationDate() {return "2026.12.17";}

	public void give(Object data) throws Exception
	{
		JTextComponent comp = (JTextComponent)data;
		final UndoManager manager = new UndoManager();
		comp.getDocument().addUndoableEditListener(manager);
		bind(comp, KeyEvent.VK_Z, "undo", new AbstractAction("undo")
		{public void actionPerformed(ActionEvent e) {if(manager.canUndo()) manager.undo();}});
		bind(comp, KeyEvent.VK_Y, "redo", new AbstractAction("redo")
		{public void actionPerformed(ActionEvent e) {if(manager.canRedo()) manager.redo();}});
	}

	private void bind(JTextComponent comp, int key, String name, AbstractAction action)
	{
		comp.getInputMap().put(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK), name);
		comp.getActionMap().put(name, action);
	}
}
