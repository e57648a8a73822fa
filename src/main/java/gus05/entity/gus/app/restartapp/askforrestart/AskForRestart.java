/*
 * Warns the user that a restart is needed. When the "app.executerestart" resource was found at
 * construction, it also offers to run that restart at once; without the resource only a plain
 * warning is shown.
 */
package gus05.entity.gus.app.restartapp.askforrestart;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;

import javax.swing.JOptionPane;

public class AskForRestart
implements Entity , Execute
{
	public String getName(){ return "gus.app.restartapp.askforrestart"; }
	public String getCreationDate(){ return "2009.02.26"; }

	//--------------------------------------------------------------

	private Execute restartApp;

	public AskForRestart()
	throws Exception
	{
		restartApp = (Execute) Outside.resource( this , "app.executerestart" );
	}

	public void execute()
	throws Exception
	{
		if ( restartApp != null )
		{
			String[] restart_later = new String[]{ "Restart now" , "Later" };
			// The returned value is the index of the chosen option, so 0 means "Restart now".
			// "Later" gives 1 and closing the dialog gives -1, and both leave the application
			// running.
			int n = JOptionPane.showOptionDialog( null ,
			 message , title , JOptionPane.YES_NO_OPTION , JOptionPane.WARNING_MESSAGE , null , restart_later , restart_later[ 0 ] );
			if ( n == 0 )
			{ restart(); }
		}
		else
		{
			JOptionPane.showMessageDialog( null , message , title , JOptionPane.WARNING_MESSAGE );
		}
	}

	private void restart()
	{
		// Failures are reported through Outside.err rather than thrown back to the caller of
		// execute().
		try
		{ restartApp.execute(); }
		catch ( Exception ex )
		{ Outside.err( this , "restart()" , ex ); }
	}

	//--------------------------------------------------------------

	private	String	title           = "Restart required";
	private	String	message         = "You should restart the application";

	//--------------------------------------------------------------
}
