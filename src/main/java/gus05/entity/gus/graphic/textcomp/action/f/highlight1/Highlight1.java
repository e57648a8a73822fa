/*
 * Adds a find-and-highlight toggle to text components. give binds Ctrl+F on a component to a built
 * action, and transform just returns such an action. Each action owns a HighlightExecute. Its
 * first trigger takes the selected text, or asks for an expression in a dialog, and paints every
 * literal occurrence green; the next trigger removes them and, if text is selected, highlights
 * that instead. While active, each document edit removes and re-adds the highlights so they follow
 * the text.
 */
package gus05.entity.gus.graphic.textcomp.action.f.highlight1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Transform;
import gus05.framework.resources.ActionBuilder;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class Highlight1 implements Entity, Give, Transform {

	private ActionBuilder actionBuilder = (ActionBuilder) Outside.resource(this, "app.actionbuilder");

	private KeyStroke highlightKey = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);

	public String getName(){
		return "gus.graphic.textcomp.action.f.highlight1";
	}

	public String getCreationDate(){
		return "2006.10.06";
	}

	public Highlight1() throws Exception {
	}

	public void give(Object target) throws Exception {
		JTextComponent comp = (JTextComponent) target;
		HighlightExecute execute = new HighlightExecute(comp);
		Action action = actionBuilder.build("TEXTCOMP_highlight", execute);
		// The no-argument input map is the WHEN_FOCUSED one, so the key works only while the
		// component has focus; the action object serves as the key linking both maps.
		comp.getInputMap().put(highlightKey, action);
		comp.getActionMap().put(action, action);
	}

	public Object transform(Object target) throws Exception {
		// This creates a separate executor, with its own painter and document listener, that is
		// not bound to any key.
		HighlightExecute execute = new HighlightExecute((JTextComponent) target);
		return actionBuilder.build("TEXTCOMP_highlight", execute);
	}

	/**
	 * Each executor gets its own painter instance; removeHighlights picks out its own highlights
	 * by comparing painters, and this class adds no equals of its own.
	 */
	private class HighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
		public HighlightPainter(){
			super(Color.GREEN);
		}
	}

	private class HighlightExecute implements Execute, DocumentListener {

		private JTextComponent comp;

		private Highlighter highlighter;

		private HighlightPainter painter;

		/**
		 * Becomes true only after a search found at least one match.
		 */
		private boolean activated = false;

		private String expression;

		private boolean found;

		private String selected(){
			return comp.getSelectedText();
		}

		private boolean hasSelection(){
			// getSelectedText returns null when nothing is selected.
			return selected() != null && !selected().equals("");
		}

		public HighlightExecute(JTextComponent comp){
			this.comp = comp;
			highlighter = comp.getHighlighter();
			painter = new HighlightPainter();
			comp.getDocument().addDocumentListener(this);
		}

		public void activate(){
			expression = retrieveExpression();
			if(expression == null || expression.equals("")){
				return;
			}
			addHighlights();
			// With no match, the state stays inactive, so the next trigger searches again.
			if(!found){
				return;
			}
			int caret = comp.getCaretPosition();
			// Collapsing the selection keeps the next trigger from reading the old selection in
			// disactivate and reactivating at once, so a second Ctrl+F simply clears.
			comp.select(caret, caret);
			activated = true;
		}

		public void disactivate(){
			removeHighlights();
			activated = false;
			// A selection made while active switches the search to that text in one trigger.
			if(hasSelection()){
				activate();
			}
		}

		public void update(){
			// Clearing first stops repeated document events from stacking duplicate highlights.
			removeHighlights();
			if(activated){
				addHighlights();
			}
		}

		public void execute() throws Exception {
			if(activated){
				disactivate();
			} else {
				activate();
			}
		}

		private String retrieveExpression(){
			if(hasSelection()){
				return selected();
			} else {
				return JOptionPane.showInputDialog(null, "Please, type an expression:", "Search expression", JOptionPane.PLAIN_MESSAGE);
			}
		}

		public void addHighlights(){
			try {
				// Quoting matches the expression literally: "a.b" matches only that text, not
				// "axb".
				Pattern pattern = Pattern.compile(Pattern.quote(expression), Pattern.DOTALL);
				Matcher matcher = pattern.matcher(comp.getText());
				this.found = false;
				// Matches do not overlap; "aa" in "aaa" is found once, at 0.
				while(matcher.find()){
					this.found = true;
					int start = matcher.start();
					int end = matcher.end();
					highlighter.addHighlight(start, end, painter);
				}
			} catch(Exception e){
				// An error from the highlighter or the pattern ends the loop and is reported;
				// highlights added before it remain.
				Outside.err(Highlight1.this, "addHighlights()", e);
			}
		}

		public void removeHighlights(){
			Highlighter.Highlight[] highlights = highlighter.getHighlights();
			for(int i=0; i<highlights.length; i++){
				if(highlights[i].getPainter().equals(this.painter)){
					highlighter.removeHighlight(highlights[i]);
				}
			}
		}

		public void insertUpdate(DocumentEvent e){
			update();
		}

		public void removeUpdate(DocumentEvent e){
			update();
		}

		public void changedUpdate(DocumentEvent e){
			update();
		}

	}

}
