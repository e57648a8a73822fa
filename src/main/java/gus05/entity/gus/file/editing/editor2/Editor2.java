package gus05.entity.gus.file.editing.editor2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.resources.ActionBuilder;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Editor2 is a GUI component
 * that shows a file view and has a tool bar.
 * - the tool bar holds a file label that could be dragged
 * and dropped, a save button and a reload button
 * - two buttons "next" (go on play) and "repeat" (repeat play)
 * allow to play a set of files one after the other
 * (such as a playlist)
 * 
 */
public class Editor2
	    extends DefaultSupport
	    implements Entity, Give, Register, Retrieve, Graphic, Execute, ActionListener
{
	public String getName()
	{
		return("gus.file.editing.editor2");
	}

	public String getCreationDate()
	{
		return("2006.07.14");
	}
	
	private Service fileLabel;
	private Service editorHolder;
	private Service toolBarHolder;
	private Service findNextFile;
	private Service dnd;
		
	private JPanel panel;
	private JPanel viewPane;
	private JToolBar toolBar;
	
	private JLabel infoLabel;
	
	private File file;
	private String editorName;
	
	private Action saveAction;
	private Action reloadAction;
	private Action repeatPlayAction;
	private Action playNextAction;
	
	private boolean hasBeenModified = false;
	private boolean playActivated = false;
	private boolean repeating = false;
	private boolean playingNext = false;
	
	private ActionBuilder actionBuilder;
	
	/**
	 * Constructor of Editor2:
	 * - creation of the GUI (editor, file choosing part and tool bar part)
	 * - init of file selection listener
	 * - hide editor tool buttons
	 * - creation of the main component (used to display the entity)
	 */
	public Editor2() throws Exception
	{
		actionBuilder = (ActionBuilder)Outside.resource(this,
            "app.actionbuilder");
		
		findNextFile = Outside.service(this,"gus.file.action.findnextfile");
		toolBarHolder = Outside.service(this,"gus.graphic.toolbar.holder1");
		editorHolder = Outside.service(this,"gus.file.editing.editorholder");
		fileLabel = Outside.service(this,"gus.file.label.filelabel");
		dnd = Outside.service(this,"gus.graphic.dnd");
		
		// The toolbar is fetched before anything is registered on the holder, and it is then laid
		// out in topPanel.
		toolBar = (JToolBar)toolBarHolder.gui();
		
		// ajout d'un action listener sur le editor
		editorHolder.addActionListener(this);
		
		// ajout d'un action listener sur le file label
		fileLabel.addActionListener(new ActionListener()
			{public void actionPerformed(ActionEvent e){newFileReceived();}});

		initActions();
		infoLabel = new JLabel(" (?) ");
		// The drag source gives the current editor name at drag time, which is null until a first
		// file is loaded.
		dnd.register("provide",new Provide(){public Object provide() throws Exception{return(editorName);}});
		dnd.register("give",null);
		dnd.register("comp",infoLabel);
				
		// toolbarholder setting
		toolBarHolder.register("filelabel",fileLabel.gui());
		// The separator is added straight to the JToolBar between the file label and the action
		// registrations.
		toolBar.addSeparator();
		toolBarHolder.register("save",saveAction);
		toolBarHolder.register("reload",reloadAction);
		toolBarHolder.register("repeat",repeatPlayAction);
		toolBarHolder.register("next",playNextAction);
				
		// Save and reload stay hidden until the editor reports a modification, and repeat and next
		// stay hidden until play starts.
		hideModifiedState();
		hidePlayingState();
		
		viewPane = (JPanel)editorHolder.gui();
		
		// creation du composant principal
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(toolBar,BorderLayout.CENTER);
		topPanel.add(infoLabel,BorderLayout.EAST);
		panel = new JPanel(new BorderLayout());
		panel.add(topPanel,BorderLayout.NORTH);
		panel.add(viewPane,BorderLayout.CENTER);
		
		// On application exit, unsaved changes are offered for saving.
		Outside.service(this,"app.supportexit").addActionListener(
				new ActionListener(){public void actionPerformed(ActionEvent e)
					{checkModification();}});
	}
	
	/**
	 * Allows to transfer a file to the file label
	 * @param data must be a simple file (not a File[])
	 * @throws Exception
	 */
	public void give(Object data) throws Exception
	{
		fileLabel.give(data);
	}
	
	public JComponent gui()
	{
		return(panel);
	}
	
	public void execute() throws Exception
	{
		editorHolder.execute();
	}
	
	public void register(String id, Object object) throws Exception
	{
		editorHolder.register(id, object);
	}
	
	public Object retrieve(String id) throws Exception
	{
		return(editorHolder.retrieve(id));
	}
	
	private void initActions()
	{
		saveAction = actionBuilder.build("FILEACTION_save",
		new Execute(){public void execute() throws Exception{saveFile();}});
		reloadAction = actionBuilder.build("FILEACTION_reload",
		new Execute(){public void execute() throws Exception{reloadFile();}});
		repeatPlayAction = actionBuilder.build("PLAY_repeat",
		new Execute(){public void execute() throws Exception{toggleRepeat();}});
		playNextAction = actionBuilder.build("PLAY_next",
		new Execute(){public void execute() throws Exception{toggleNext();}});
	}	
	
	private void newFileReceived()
	{
		try
		{
			// This must run before the file field is replaced, so the prompt names and saves the
			// old file.
			checkModification();
			
			// mise a jour des valeurs
			hideModifiedState();
			hasBeenModified = false;
			hidePlayingState();
			playActivated = false;
			
			// The editor holder picks an editor for the new file, and its name is read back for
			// the tooltip and for dragging.
			file = (File)fileLabel.provide();
			
			// remplacement du fichier par celui stocke
			// dans le file label
			editorHolder.give(file);
			
			// recuperation du nom du Editor utilise
			editorName = (String)editorHolder.retrieve("editorName");
			infoLabel.setToolTipText(editorName);
		}
		catch(Exception e)
		{
			Outside.err(this,"newFileReceived()",e);
		}
	}	
	
	/**
	 * Event listening follows:
	 * "dataModified()" is emited by child when data modified
	 * "fileSaved()" is emited by child when file saved
	 * "playStarted()" is emited by child when begin playing file
	 * "playFinished()" is emited by child when terminate playing file
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Each command is tested in turn, and commands not listed here are ignored.
		String command= e.getActionCommand();
		if(command.equals("dataModified()"))
			dataModified();
		if(command.equals("fileSaved()"))
			fileSaved();
		if(command.equals("playStarted()"))
			playStarted();
		if(command.equals("playFinished()"))
			playFinished();
	}
	
	/**
	 * dataModified shows graphically that data has been modified
	 * and then have to be saved. Also updates boolean
	 */
	private void dataModified()
	{
		showModifiedState();
		hasBeenModified = true;
	}
	
	/**
	 * fileSaved called when the editor has the request to save the
	 * modification. Reset GUI modification state and boolean
	 */
	private void fileSaved()
	{
		hideModifiedState();
		hasBeenModified = false;
	}
	
	private void playStarted()
	{
		showPlayingState();
		playActivated = true;
	}
	
	private void playFinished()
	{
		// Next takes precedence over repeat. With both on, next wraps to the first file instead of
		// replaying the same one. With neither on, play just stops.
		if(playingNext) playNext();
		else if(repeating) repeatPlay();
	}
	
	private void checkModification()
	{
		// Answering no keeps the modified flag, and the flag is reset only when a new file arrives
		// or on save or reload.
		if(!hasBeenModified) return;
		if(confirmModification("File saving",
				"File " + file.getAbsolutePath() + "\n"
				+ "has been modified.\n"
				+ "Do you want to save modifications ?"))
		saveFile();
	}
	
	private boolean confirmModification(String title, String question)
	{
		int n = JOptionPane.showConfirmDialog(null,question,title,
				JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
		return(n == JOptionPane.YES_OPTION);
	}

	/**
	 * saveFile uses editorHolder object register capability
	 * to register "save" message that will be passed down
	 * to the active editor, which then saves the modification
	 */
	private void saveFile()
	{
		try
		{
			// The save request is passed down to the active editor. The state below is reset only
			// if register does not throw, so a failed save stays marked as modified.
			editorHolder.register("save", null);
			// les labels sont mis a jour
			hideModifiedState();
			// mise a jour de la boolean
			hasBeenModified = false;
		}
		catch(Exception ex)
		{
			Outside.err(this,"saveFile()",ex);
		}
	}

	/**
	 * Reload the file in order to cancel all modification
	 */
	private void reloadFile()
	{
		try
		{
			hideModifiedState();
			hasBeenModified = false;
			// Giving the same file again reloads it and discards unsaved edits.
			editorHolder.give(file);
		}
		catch(Exception ex)
		{
			Outside.err(this,"reloadFile()",ex);
		}
	}
	
	private void toggleRepeat()
	{
		repeating = !repeating;
	}
	
	private void toggleNext()
	{
		playingNext = !playingNext;
	}	
	
	private void playNext()
	{
		try
		{
			File nextFile = findNextFile();
			if(nextFile == null) return;
			editorHolder.give(nextFile);
			// the played file is the current one for the next step, repeat, reload and save
			file = nextFile;
		}
		catch(Exception e)
		{
			Outside.err(this,"playNext()",e);
		}
	}
	
	private void repeatPlay()
	{
		try
		{
			editorHolder.give(file);
		}
		catch(Exception e)
		{
			Outside.err(this,"repeatPlay()",e);
		}	
	}
	
	private File findNextFile() throws Exception
	{
		// With "+*" the last file wraps to the first. With "+" it gives null, and playNext then
		// loads nothing.
		if(repeating) findNextFile.give("+*");
		else findNextFile.give("+");
		return((File)findNextFile.transform(file));
	}
	
	private void showModifiedState()
	{
		try
		{
			// The identifiers are the ones the actions were registered under in the constructor.
			toolBarHolder.register("show","save");
			toolBarHolder.register("show","reload");
		}
		catch(Exception ex)
		{
			Outside.err(this, "showModifiedState()", ex);
		}
	}
	
	private void hideModifiedState()
	{
		try
		{
			toolBarHolder.register("hide","save");
			toolBarHolder.register("hide","reload");
		}
		catch(Exception ex)
		{
			Outside.err(this, "hideModifiedState()", ex);
		}
	}
	
	
	private void showPlayingState()
	{
		try
		{
			toolBarHolder.register("show","repeat");
			toolBarHolder.register("show","next");
		}
		catch(Exception ex)
		{
			Outside.err(this, "showPlayingState()", ex);
		}
	}

	private void hidePlayingState()
	{
		try
		{
			toolBarHolder.register("hide","repeat");
			toolBarHolder.register("hide","next");
		}
		catch(Exception ex)
		{
			Outside.err(this, "hidePlayingState()", ex);
		}
	}
}
