/*
 * Checks in the background whether a newer release is online and, if one is, gives its name and
 * version to the release menu. The constructor shows an install notice for a "releaseinstalled="
 * argument, tries a first check, and then re-runs start() on events from the online-watching and
 * release-property services. The running flag lets only one check thread run at a time, and the
 * detected flag stops all further checks once a newer release is found.
 */
package gus05.entity.gus.app.watchrelease.init;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;
import java.util.Properties;

import javax.swing.JOptionPane;

public class WatchReleaseInit
implements Entity , Runnable , ActionListener
{
	public String getName(){ return "gus.app.watchrelease.init"; }
	public String getCreationDate(){ return "2009.02.15"; }

	//--------------------------------------------------------------

	public static final String KEY_LATEST = "latest";
	public static final String PARAM_RELEASEINSTALLED = "releaseinstalled";

	private Service onlineWatching = Outside.service( this , "gus.watching.online" );
	private Service retrieveProp = Outside.service( this , "gus.app.watchrelease.getreleaseprop" );
	private Service menuHolder = Outside.service( this , "gus.app.watchrelease.menu" );
	private Service checkFileName = Outside.service( this , "gus.app.watchrelease.checkfilename" );
	private String[] args;
	private PrintStream out;

	public WatchReleaseInit()
	throws Exception
	{
		args = (String[]) Outside.resource( this , "app.args" );
		out = (PrintStream) Outside.resource( this , "out" );

		checkArgs();

		start();

		// Listeners are added after the first start(), so later events retry the check, for
		// example when watching turns on or new infos arrive.
		onlineWatching.addActionListener( this );
		retrieveProp.addActionListener( this );
	}

	public void actionPerformed( ActionEvent event )
	{
		start();
	}

	/**
	 * Synchronized so that two events cannot both pass the running test and start two threads.
	 */
	private synchronized void start()
	{
		try
		{
			if ( detected || running )
			{ return; }

			// The online-watching filter gates the check. When it returns false, nothing runs
			// until a later event.
			if ( ! onlineWatching.filter( null ) )
			{ return; }

			running = true;

			new Thread( this ).start();
		}
		catch ( Exception ex ) { Outside.err( this , "start()" , ex ); }
	}

	public void run()
	{
		perform();

		// This is reset after perform returns, including after an error or empty properties, so a
		// later event can check again.
		running = false;
	}

	//--------------------------------------------------------------

	private void perform()
	{
		try
		{
			prop = (Properties) retrieveProp.provide();

			if ( prop == null || prop.isEmpty() )
			{
				return;
			}

			// The "latest" entry names the newest release, and that name is itself a key holding
			// the release's version.
			String latestName = prop.getProperty( KEY_LATEST );
			String latestVersion = prop.getProperty( latestName );

			out.println( "latest online release: "+latestName+":"+latestVersion );

			// The checkfilename service's filter decides whether the current application counts as
			// out of date for this version.
			if ( isNotUpToDate( latestVersion ) )
			{
				out.println( "WARNING: current app version is not up to date !" );

				String[] menuInfos = new String[ 2 ];
				menuInfos[ 0 ] = latestName;
				menuInfos[ 1 ] = latestVersion;
				menuHolder.give( menuInfos );
				// Once this is set, start() returns at once for every later event.
				detected = true;
			}
			else
			{ out.println( "current app version is up to date" ); }
		}
		catch ( Exception ex )
		{ Outside.err( this , "perform()" , ex ); }
	}

	private boolean isNotUpToDate( String version )
	throws Exception
	{
		return checkFileName.filter( version );
	}

	//--------------------------------------------------------------

	private volatile boolean detected = false;
	private volatile boolean running = false;
	private Properties prop;

	//--------------------------------------------------------------

	private void checkArgs()
	{
		int length = PARAM_RELEASEINSTALLED.length();

		for ( int i=0 ; i<args.length ; i++ )
		{
			if ( ! args[ i ].startsWith( PARAM_RELEASEINSTALLED+"=" ) )
			continue;

			// This skips the parameter name and the equals sign, so "releaseinstalled=2.1" gives
			// "2.1". Only the first matching argument shows the dialog.
			String release = args[ i ].substring( length+1 );
			JOptionPane.showMessageDialog( null , "Release "+release+" was successfuly installed" ,
			"Installation complete" , JOptionPane.INFORMATION_MESSAGE );
			return;
		}
	}
}
