/*
 * Fetches release properties on first request. It splits the three-line info string from the infos
 * service into release name, user name and password and passes them to the restricted release
 * service. The result is cached, and listeners registered here are attached to the infos service,
 * so they hear when the infos change.
 */
package gus05.entity.gus.app.watchrelease.getreleaseprop;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Provide;
import gus05.framework.features.Support;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Properties;

public class GetReleaseProp
implements Entity , Provide , Support
{
	public String getName(){ return "gus.app.watchrelease.getreleaseprop"; }
	public String getCreationDate(){ return "2009.02.15"; }

	//--------------------------------------------------------------

	private Service getReleaseProp = Outside.service( this , "gus.website.restrict.getreleaseprop" );
	private Service getInfos = Outside.service( this , "gus.app.watchrelease.infos" );

	private Properties prop;

	public GetReleaseProp()
	throws Exception
	{
	}

	public Object provide()
	throws Exception
	{
		// Once prop is set it is returned as is, even after later info changes. When the info is
		// empty, prop stays null, so the next call tries again.
		if ( prop == null )
		{ initProp(); }

		return prop;
	}

	private void initProp()
	throws Exception
	{
		String info = (String) getInfos.provide();

		if ( info==null || info.equals( "" ) )
		{ return; }

		String[] parts = info.split( "\n" );

		// For example "rel\nuser\npass" splits into three parts; any other count throws.
		if ( parts.length != 3 )
		{ throw new Exception( "Wrong info number: "+parts.length ); }

		String releaseName = parts[ 0 ];
		String userName    = parts[ 1 ];
		String password    = parts[ 2 ];

		// Both values are registered before retrieve, so they are in place when the release lookup
		// runs.
		getReleaseProp.register( "userName" , userName );
		getReleaseProp.register( "password" , password );
		prop = (Properties) getReleaseProp.retrieve( releaseName );
	}

	//--------------------------------------------------------------

	public void addActionListener( ActionListener listener )
	{	getInfos.addActionListener( listener ); }

	public void removeActionListener( ActionListener listener )
	{	getInfos.removeActionListener( listener ); }

	public List listeners()
	{ return getInfos.listeners(); }

}
