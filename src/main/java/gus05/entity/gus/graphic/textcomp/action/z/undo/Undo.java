package gus05.entity.gus.graphic.textcomp.action.z.undo;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * Keeps an undo history of a text component's document: Ctrl+Z undoes, Ctrl+Y redoes. The history
 * is the component's client property UndoManager.class, so the code that loads a text can discard
 * it.
 */
public class Undo implements Entity, Give
{
	public String getName() {return "gus.graphic.textcomp.action.z.undo";}
	public String getCreationDate() {return "2026.12.17";}

	public void give(Object data) throws Exception
	{
		JTextComponent comp = (JTextComponent)data;
		final History history = new History();
		comp.putClientProperty(UndoManager.class, history);
		comp.getDocument().addUndoableEditListener(history);
		bind(comp, KeyEvent.VK_Z, "undo", new AbstractAction("undo")
		{public void actionPerformed(ActionEvent e) {history.endStep(); if(history.canUndo()) history.undo();}});
		bind(comp, KeyEvent.VK_Y, "redo", new AbstractAction("redo")
		{public void actionPerformed(ActionEvent e) {if(history.canRedo()) history.redo();}});
	}

	private void bind(JTextComponent comp, int key, String name, AbstractAction action)
	{
		comp.getInputMap().put(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK), name);
		comp.getActionMap().put(name, action);
	}

	/**
	 * One step holds the edits of one event, so a replace (a removal, then an insertion) is undone
	 * at once.
	 */
	private static class History extends UndoManager
	{
		private CompoundEdit step;

		public synchronized void undoableEditHappened(UndoableEditEvent e)
		{
			if(step == null)
			{
				step = new CompoundEdit();
				addEdit(step);
				SwingUtilities.invokeLater(this::endStep);
			}
			step.addEdit(e.getEdit());
		}

		synchronized void endStep()
		{
			if(step != null) step.end();
			step = null;
		}
	}
}
