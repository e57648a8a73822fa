package gus05.entity.gus.file.savedata.tabtoexcel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.resources.FileProvider;

import java.io.File;

/**
 * Saves a String[][] as a tab-separated file, which Excel opens, in a file the user chooses.
 * A cancelled dialog saves nothing.
 */
public class TabToExcel implements Entity, Give
{
	public String getName() {return "gus.file.savedata.tabtoexcel";}
	public String getCreationDate() {return "2026.12.17";}

	private FileProvider chooser = (FileProvider)Outside.resource(this, "gus.file.action.choose.file.filtered");
	private Service tab = Outside.service(this, "gus.file.access.string.tab");

	public TabToExcel() throws Exception {}

	public void give(Object data) throws Exception
	{
		File file = chooser.getFile("save\tExcel file\txls");
		if(file == null) return;
		((Give)tab.transform(file)).give(data);
	}
}
