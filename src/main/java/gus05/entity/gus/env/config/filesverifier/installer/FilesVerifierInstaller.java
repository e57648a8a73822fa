/*
 * Shows a popup table of target files, prepares a stored copy of each in the default directory on
 * a worker thread, and copies the stored files to their targets once the popup closes. give
 * receives a target File to source rule map and sorts the targets into rows. It starts run on a
 * worker, then blocks while the popup is open. run waits for the popup, then handleFile gives each
 * target a stored file and asks the prepare service to build it. The table model and renderer read
 * index, currentFile and storedFileByFile to show each row's progress. Both buttons close the
 * popup. give then stops and joins the worker and hands the stored-to-target pairs to the copy
 * service.
 */
package gus05.entity.gus.env.config.filesverifier.installer;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.resources.IconProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class FilesVerifierInstaller implements Entity, Give, Runnable{

	public String getName() {
		return "gus.env.config.filesverifier.installer";
	}
	
	public String getCreationDate() {
		return "2009.02.26";
	}
	
	/**
	 * Status texts shown in the status column. statusIcon maps three of them to icons and shows no
	 * icon for WAITING.
	 */
	public static final String STATUS_WAITING		= "WAITING";
	public static final String STATUS_PREPARING		= "PREPARING";
	public static final String STATUS_PREPARED		= "PREPARED";
	public static final String STATUS_FAILED		= "FAILED";
	
	/**
	 * Size handed to the popup service for the dialog.
	 */
	public static final Dimension DIM = new Dimension(500,250);
	public static final int BORDER_SIZE = 10;
	/**
	 * Pixel width of the source and status columns. Min and max are both set to it, so their width
	 * is fixed.
	 */
	public static final int COLUMN_SIZE = 50;
	
	private Service prepareFile 	= Outside.service(this, "gus.env.config.filesverifier.preparefile");
	private Service copyFiles 		= Outside.service(this, "gus.file.treatment.filecopy2.multi");
	private Service tableTooltip 	= Outside.service(this, "gus.graphic.table.tooltip");
	private Service isOnline 		= Outside.service(this, "gus.watching.online");
	private Service progress 		= Outside.service(this, "gus.graphic.progressbar.progress1");
	private Service popup 			= Outside.service(this, "gus.graphic.dialog.popup0.blocked");
	//
	private IconProvider iconProvider;
	private Icon icon(String value){ return iconProvider.getIcon(value);}
	//
	private Map ruleByFile;
	/**
	 * Maps a target file to its file in storeDir. A target becomes a key once the worker reaches
	 * its row, and status reads this map.
	 */
	private Map storedFileByFile;
	/**
	 * Sorted targets, which give the table's row order.
	 */
	private ArrayList files;
	//
	private File storeDir 		= (File)Outside.resource(this, "defaultdir");
	//
	private int index;
	/**
	 * volatile because the button handler and give write it while the worker thread reads it.
	 */
	private volatile boolean stop;
	/**
	 * Target whose row is being prepared, shown as PREPARING. It is reset to null after the loop.
	 */
	private File currentFile;
	private File targetFile;
	private String currentRule;
	//
	private JTable table;
	private FileTableModel tableModel;
	private JPanel panel;
	private JButton button_ok; // 'copy files' button
	private JButton button_interrupt;
	private JLabel label_title;
	private JLabel label_info;
	//
	public FilesVerifierInstaller() throws Exception{
		iconProvider = (IconProvider)Outside.resource(this, "app.gui.icons");
		//
		ruleByFile = new HashMap();
		storedFileByFile = new HashMap();
		files = new ArrayList();
		//
		tableModel = new FileTableModel();
		table = new JTable(tableModel);
		// getColumnClass reports String for every column, so this renderer draws every cell.
		table.setDefaultRenderer(String.class, new StatusCellRenderer());
		tableTooltip.give(table);
		column(FileTableModel.COLUMN_SOURCE, COLUMN_SIZE);
		column(FileTableModel.COLUMN_STATUS, COLUMN_SIZE);
		//
		button_ok = new JButton("Copy files");
		button_ok.setEnabled(false);
		button_ok.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent evt){ ok();}});
		button_interrupt = new JButton("Interrupt");
		button_interrupt.setEnabled(false);
		button_interrupt.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent evt){ stop();}});
		//
		label_title = new JLabel("RESOURCES INSTALLER");
		label_title.setHorizontalAlignment(SwingConstants.CENTER);
		label_title.setOpaque(true);
		label_title.setFont(label_title.getFont().deriveFont(15f).deriveFont(Font.BOLD));
		label_title.setForeground(Color.WHITE);
		label_title.setBackground(Color.GRAY);
		label_info = new JLabel(" ");
		label_info.setHorizontalAlignment(SwingConstants.CENTER);
		label_info.setFont(label_info.getFont().deriveFont(Font.ITALIC));
		//
		JPanel subPanel = new JPanel(new BorderLayout());
		subPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		subPanel.add(progress.gui(), BorderLayout.SOUTH);
		subPanel.setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, 0, 0, 0));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(label_info);
		buttonPanel.add(button_interrupt);
		buttonPanel.add(button_ok);
		panel = new JPanel(new BorderLayout());
		panel.add(label_title, BorderLayout.NORTH);
		panel.add(subPanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		panel.setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
		//
		progress.register("color", Color.ORANGE.darker());
		// Passes the progress bar to the prepare service so it can report progress.
		prepareFile.register("progress", progress);
		//
		isOnline.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent evt){ table.repaint();}});
	}
	
	/**
	 * Setting the same minimum and maximum pins the column to that width.
	 */
	private void column(int index, int value){
		table.getColumnModel().getColumn(index).setMinWidth(value);
		table.getColumnModel().getColumn(index).setMaxWidth(value);
	}
	
	/*
	 * rules : map
	 *     key : target
	 *     value : source
	 */
	public void give(Object rules) throws Exception{
		// The caller's map is used as given, so source(...) reads it directly.
		ruleByFile = (Map)rules;
		files = new ArrayList(ruleByFile.keySet());
		// File compares by path, so rows are in path order, and this order decides which duplicate
		// name gets a prefix.
		Collections.sort(files);
		// Cleared so that a second call to give starts with no row marked as reached.
		storedFileByFile.clear();
		//
		label_info.setText(" preparing files, please wait  ");
		button_ok.setEnabled(false);
		index = 0;
		stop = false;
		tableModel.fireTableDataChanged();
		popup.register("dimension", DIM);
		Thread worker = new Thread(this);
		worker.start(); // <-- > run()
		popup.give(panel);
		// blocks until the popup is closed; the worker then ends the file it is preparing, prepares
		// no other, and only then are the stored files copied
		stop = true;
		worker.join();
		// Turns target-to-stored into stored-to-target, the direction handed to the copy service.
		Map sourceByTarget = invertMap(storedFileByFile);
		copyFiles.give(sourceByTarget);
	}
	
	public void run(){
		// The popup is opened only after this thread starts, so the worker yields until it is
		// visible before enabling Interrupt.
		try{ while(!popup.filter("isVisible")) Thread.yield(); // --> wait until the popup is visible
			button_interrupt.setEnabled(true);
			for(int i=0; i<files.size(); i++){
				index = i;
				currentFile = (File)files.get(i);
				handleFile();
			}
			targetFile = null;
			currentFile = null;
			// With index equal to the row count, every row is below it, so the renderer draws all
			// rows plain black.
			index = files.size();
			tableModel.fireTableDataChanged();
			Set missing = buildSetNotFoundTargetFiles();
			if(!missing.isEmpty()) { tableModel.fireTableDataChanged(); }
			button_interrupt.setEnabled(false);
			// Copy files is enabled only after the loop ends, even when stop cut it short.
			button_ok.setEnabled(true);
			label_info.setText(" file preparation complete !  ");
		}
		catch(Exception e){ Outside.err(this, "run()", e);
		}
	}
	
	private void handleFile(){
		// Once stop is set, the remaining targets get no stored file. They stay WAITING and are
		// left out of the copy.
		try{ if(stop) { return;}
			currentRule = (String)ruleByFile.get(currentFile);
			// The stored file keeps the target's name, and a target of the same name in another
			// folder gets the row number in front, so each target has its own stored file.
			targetFile = new File(storeDir, currentFile.getName());
			// Example: targets /a/x.cfg and /b/x.cfg sort into rows 0 and 1, which gives
			// storeDir/x.cfg and then storeDir/1_x.cfg.
			if(storedFileByFile.containsValue(targetFile)) targetFile = new File(storeDir, index + "_" + currentFile.getName());
			storedFileByFile.put(currentFile, targetFile);
			tableModel.fireTableDataChanged();
			//
			if(!targetFile.exists()){
				// Asks the prepare service to produce targetFile from the rule string.
				prepareFile.register(currentRule, targetFile);
			}
		}
		catch(Exception e){ Outside.err(this, "handleFile()", e);
		}
	}
	
	/**
	 * Copy files button: it only closes the popup, and the copy itself runs back in give once
	 * popup.give returns.
	 */
	private void ok(){
		try{ popup.give(null); // --> closes the popup dialog
		}
		catch(Exception e){ Outside.err(this, "ok()", e);
		}
	}
	
	private void stop(){
		// stop is set before closing, so handleFile skips any file the worker has not yet reached.
		try{ stop = true;
			popup.give(null); // --> closes the popup dialog
		}
		catch(Exception e){ Outside.err(this, "stop()", e);
		}
	}
	
	/**
	 * Collects the stored files that do not exist after the preparation pass.
	 */
	private Set buildSetNotFoundTargetFiles(){
		Set missing = new HashSet();
		for(Iterator iter = storedFileByFile.keySet().iterator(); iter.hasNext();){ File key = (File)iter.next();
			File value = (File)storedFileByFile.get(key);
			if(!value.exists()) missing.add(value);
		}
		return missing;
	}
	
	/**
	 * Reverse keys <-> values
	 */
	private Map invertMap(Map map){
		HashMap inverted = new HashMap();
		for(Iterator iter = map.keySet().iterator(); iter.hasNext();){ Object key = iter.next();
			Object value = map.get(key);
			inverted.put(value, key);
		}
		return inverted;
	}
	
	/*
	 *  renderers
	 */
	
	private String source(File file){
		return (String)ruleByFile.get(file);
	}
	
	private String status(File file){
		// Identity comparison works because currentFile is taken from the same list the rows read.
		if(file == currentFile) return STATUS_PREPARING;
		if(!storedFileByFile.containsKey(file)) return STATUS_WAITING;
		// The row has been reached, so its state depends only on whether the stored file exists
		// now.
		if(((File)storedFileByFile.get(file)).exists()) return STATUS_PREPARED;
		else return STATUS_FAILED;
	}
	
	private boolean isOnline(){
		try{ return isOnline.filter("isOnline");
		}
		catch(Exception e) { Outside.err(this, "isOnline()", e); return false;}
	}
	
	private Icon sourceIcon(String source){
		// The rule's prefix picks the icon, and for url# it also depends on the current online
		// state.
		if(source.startsWith("url#")){
			return isOnline() ? icon("WEB_online2") : icon("WEB_offline2");
		}
		if(source.startsWith("path#")){
			return icon("FILE_dir_");
		}
		if(source.startsWith("inside#")){
			return icon("FILE_jar");
		}
		// Any rule without a known prefix gets the icon looked up with an empty name.
		return icon("");
	}
	
	private Icon statusIcon(String status){
		if(status.equals(STATUS_PREPARING)) 	return icon("UTIL_performing");
		if(status.equals(STATUS_PREPARED)) 		return icon("UTIL_valid");
		if(status.equals(STATUS_FAILED)) 		return icon("UTIL_invalid");
		return null;
	}
	
	private class FileTableModel extends AbstractTableModel{
		
		public static final int COLUMN_FILE = 0;
		public static final int COLUMN_SOURCE = 1;
		public static final int COLUMN_STATUS = 2;
		
		public int getColumnCount() {
			return 3;
		}

		public int getRowCount() {
			// The row count follows files, which give replaces on each call.
			return files.size();
		}
		
		public Class getColumnClass(int column){
			return String.class;
		}
		
		public String getColumnName(int column){
			if(column == COLUMN_FILE) return "File";
			if(column == COLUMN_SOURCE) return "Source";
			return "Status";
		}
		
		public Object getValueAt(int row, int column) {
			// The file column shows only the name, the source column the rule string, and the
			// status column the computed status.
			File file = (File)files.get(row);
			return column == COLUMN_FILE ? file.getName()
					:column == COLUMN_SOURCE ? source(file)
					: status(file) 
					;
		}
		
	}
	
	private class StatusCellRenderer extends JLabel implements TableCellRenderer{


		private Font boldFont;
		private Font plainFont;

		public StatusCellRenderer(){
			setOpaque(true);
			setBackground(Color.WHITE);
			boldFont = getFont().deriveFont(Font.BOLD);
			plainFont = getFont().deriveFont(Font.PLAIN);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
			String text = (String)value;
			//
			if(row < index){ 
				setForeground(Color.BLACK);
				setFont(plainFont);
			}
			else if(row == index){
				setForeground(Color.BLACK);
				setFont(boldFont);
			}
			else if(row > index){ 
				setForeground(Color.GRAY);
				setFont(plainFont);
			}
			//
			if(column == FileTableModel.COLUMN_FILE){
				setHorizontalAlignment(SwingConstants.LEFT);
				setIcon(null);
				setText(text);
			}
			else if(column == FileTableModel.COLUMN_SOURCE){
				setHorizontalAlignment(SwingConstants.CENTER);
				// Source and status cells show only an icon, which is derived from the cell's
				// string.
				setIcon(sourceIcon(text));
				setText("");
			}
			else if(column == FileTableModel.COLUMN_STATUS){
				setHorizontalAlignment(SwingConstants.CENTER);
				setIcon(statusIcon(text));
				setText("");
			}
			// The same label draws every cell, which is why font, color, icon, alignment and text
			// are all set on each call.
			return this;
		}
	}

}
