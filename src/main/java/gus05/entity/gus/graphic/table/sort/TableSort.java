package gus05.entity.gus.graphic.table.sort;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import javax.swing.JTable;

/**
 * A click on a column header of the given table sorts its rows.
 */
public class TableSort implements Entity, Give
{
	public String getName() {return "gus.graphic.table.sort";}
	public String getCreationDate() {return "2026.12.17";}

	public void give(Object data) throws Exception
	{((JTable)data).setAutoCreateRowSorter(true);}
}
