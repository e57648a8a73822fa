/*
 * Helpers for driving Swing from a test thread: edt runs a task on the event dispatch thread and
 * returns its result or rethrows its exception, and find walks a component tree. button uses find
 * to pick a button by text or action name, and answer polls from a background thread for a showing
 * dialog, then uses button to click it.
 */
package gus05.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helpers: run on the EDT, find components, answer a modal dialog from another thread.
 */
public class Gui
{
	/**
	 * invokeAndWait blocks until the task has run; the lambda can't throw checked exceptions, so
	 * they are caught into an array and rethrown here. It must not be called on the event thread
	 * itself, where invokeAndWait throws an Error.
	 */
	public static <T> T edt(Callable<T> call) throws Exception
	{
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {result[0] = call.call();}
			catch(Exception e) {error[0] = e;}
		});
		if(error[0] != null) throw error[0];
		return (T)result[0];
	}

	/**
	 * The walk is depth-first with the parent before its children, so index 0 is the outermost
	 * match. It descends only through getComponents, so popup menus and owned windows are not
	 * searched.
	 */
	public static <T> List<T> find(Component c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if(type.isInstance(c)) found.add(type.cast(c));
		if(c instanceof Container)
			for(Component child : ((Container)c).getComponents()) found.addAll(find(child, type));
		return found;
	}

	/**
	 * Returns the first match in find's order, either by visible text or by the attached Action's
	 * NAME, or null if there is none.
	 */
	public static AbstractButton button(Component c, String text)
	{
		for(AbstractButton b : find(c, AbstractButton.class))
			if(text.equals(b.getText()) || b.getAction() != null && text.equals(b.getAction().getValue(Action.NAME))) return b;
		return null;
	}

	/**
	 * Waits (off the EDT) for a visible dialog, lets the caller fill it, then clicks the button.
	 */
	public static Thread answer(final String buttonText, final java.util.function.Consumer<JDialog> fill)
	{
		// Polls up to 200 times at 50 ms, about 10 s, skipping showing dialogs that lack the
		// button. The fill and the click share one invokeAndWait, so fill reads the dialog before
		// it closes. The thread ends quietly on interrupt or if no dialog ever appears.
		Thread t = new Thread(() -> {
			for(int i = 0; i < 200; i++)
			{
				for(Window w : Window.getWindows())
					if(w instanceof JDialog && w.isShowing())
					{
						AbstractButton b = button(w, buttonText);
						if(b == null) continue;
						try {SwingUtilities.invokeAndWait(() -> {if(fill != null) fill.accept((JDialog)w); b.doClick();});}
						catch(Exception e) {throw new RuntimeException(e);}
						return;
					}
				try {Thread.sleep(50);} catch(InterruptedException e) {return;}
			}
		});
		t.start();
		return t;
	}
}
