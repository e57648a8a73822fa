/*
 * Adds a mouse-motion listener to the given table. On each move it sets the table's tooltip to the
 * text of the cell under the pointer.
 */
package gus05.entity.gus.graphic.table.tooltip;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Each cell of the given table shows its value as tooltip.
 */
public class TableTooltip implements Entity, Give
{
	public String getName() {return "gus.graphic.table.tooltip";}
	public String getCreationDate() {return "2026.12.17";}

	public void give(Object data) throws Exception
	{
		final JTable table = (JTable)data;
		table.addMouseMotionListener(new MouseAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				int row = table.rowAtPoint(e.getPoint());
				int col = table.columnAtPoint(e.getPoint());
				// rowAtPoint and columnAtPoint return -1 outside the cells, and a null cell value
				// also clears the tooltip. The view indices go straight to the table's getValueAt,
				// which reads in view order.
				Object value = row < 0 || col < 0 ? null : table.getValueAt(row, col);
				table.setToolTipText(value == null ? null : String.valueOf(value));
			}
		});
	}
}
