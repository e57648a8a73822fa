package gus05.framework.app;

import gus05.framework.core.Entity;
import gus05.framework.features.Execute;

/**
 * app.executeexit: fires app.supportexit, saves the data, closes the window and ends the JVM.
 */
public class AppExit implements Entity, Execute
{
	public String getName() {return "app.executeexit";}
	public String getCreationDate() {return "2026.12.17";}

	public void execute() throws Exception
	{
		Main.shutdown();
		System.exit(0);
	}
}
