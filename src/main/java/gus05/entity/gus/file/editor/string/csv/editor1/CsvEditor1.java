/*
 * Edits a tab-separated file as a table. give(File) asks the csvtab service for a holder of that
 * file, reads its rows through provide() and shows them in a new table model with columns numbered
 * from 1. Each model change sends "dataModified()" to listeners. register("save") reads every cell
 * back into a String[][] and gives it to the same holder, so give must have run first.
 */
package gus05.entity.gus.file.editor.string.csv.editor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a tab-separated file (read through gus.file.access.string.csvtab) in a table. An edit
 * sends "dataModified()"; register("save") writes the table back through the same holder.
 */
public class CsvEditor1 extends DefaultSupport implements Entity, Graphic, Give, Register
{
	public String getName() {return "gus.file.editor.string.csv.editor1";}
	public String getCreationDate() {return "2026.12.17";}

	private Service csvTab = Outside.service(this, "gus.file.access.string.csvtab");
	private JTable table = new JTable();
	private Object holder;

	public CsvEditor1() throws Exception {}

	public JComponent gui() {return table;}

	public void give(Object data) throws Exception
	{
		holder = csvTab.transform((File)data);
		String[][] rows = (String[][])((Provide)holder).provide();
		// The column count comes from the first row, so three cells give the headers "1", "2" and
		// "3". An empty row array throws here.
		String[] names = new String[rows[0].length];
		for(int i = 0; i < names.length; i++) names[i] = "" + (i + 1);
		DefaultTableModel model = new DefaultTableModel(rows, names);
		model.addTableModelListener(new TableModelListener()
		{public void tableChanged(TableModelEvent e) {send(CsvEditor1.this, "dataModified()");}});
		table.setModel(model);
	}

	public void register(String key, Object data) throws Exception
	{
		if(!key.equals("save")) throw new Exception("Unknown key: " + key);
		// Stopping an open cell editor first commits the value being typed, which would otherwise
		// not yet be in the model.
		if(table.isEditing()) table.getCellEditor().stopCellEditing();
		String[][] rows = new String[table.getRowCount()][table.getColumnCount()];
		for(int i = 0; i < rows.length; i++)
			for(int j = 0; j < rows[i].length; j++)
				rows[i][j] = (String)table.getValueAt(i, j);
		((Give)holder).give(rows);
	}
}
