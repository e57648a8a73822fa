/*
 * Binds Ctrl+W on each given text component to a replace action built through the
 * app.actionbuilder resource. The action asks for a search text in one dialog and a replacement in
 * a second, then rewrites the whole text.
 */
package gus05.entity.gus.graphic.textcomp.action.w.quickreplace;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.resources.ActionBuilder;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Binds Ctrl+W on a text component to an action that asks what to replace (the selection by
 * default) and with what, then replaces every literal occurrence.
 */
public class QuickReplace implements Entity, Give
{
	public String getName() {return "gus.graphic.textcomp.action.w.quickreplace";}
	public String getCreationDate() {return "2026.12.17";}

	private ActionBuilder actionBuilder = (ActionBuilder)Outside.resource(this, "app.actionbuilder");
	private KeyStroke replaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK);

	public QuickReplace() throws Exception {}

	public void give(Object data) throws Exception
	{
		final JTextComponent comp = (JTextComponent)data;
		Action action = actionBuilder.build("TEXTCOMP_quickreplace", new Execute()
		{public void execute() throws Exception {replace(comp);}});
		// The Action object itself is the key in both the input map and the action map, which
		// links the keystroke to this component's action.
		comp.getInputMap().put(replaceKey, action);
		comp.getActionMap().put(action, action);
	}

	private void replace(JTextComponent comp)
	{
		// With no selection values, showInputDialog shows a text field pre-filled with the current
		// selection, or empty when nothing is selected.
		String what = (String)JOptionPane.showInputDialog(comp, "Replace:", "Quick replace",
			JOptionPane.PLAIN_MESSAGE, null, null, comp.getSelectedText());
		// Cancel gives null. An empty search is also refused, because String.replace with an empty
		// target inserts at every position: "ab".replace("", "-") gives "-a-b-".
		if(what == null || what.equals("")) return;
		String with = JOptionPane.showInputDialog(comp, "Replace \"" + what + "\" with:", "Quick replace",
			JOptionPane.PLAIN_MESSAGE);
		// An empty replacement is accepted and deletes every occurrence. Only cancelling the
		// second dialog aborts.
		if(with == null) return;
		// The match is literal, not a regular expression. setText replaces the whole document.
		comp.setText(comp.getText().replace(what, with));
	}
}
