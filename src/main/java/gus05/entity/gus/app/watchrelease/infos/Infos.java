/*
 * Keeps the release info string for this application in the shared default data map, keyed by
 * application name. It notifies listeners with "infosUpdated()" when a new non-empty value is
 * given. Reading prefers the stored value and falls back to the application property
 * "app.releaseinfo.<name>".
 */
package gus05.entity.gus.app.watchrelease.infos;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.tools.DefaultSupport;

import java.util.Map;

public class Infos
extends DefaultSupport
implements Entity , Give , Provide
{
	public String getName(){ return "gus.app.watchrelease.infos"; }
	public String getCreationDate(){ return "2009.02.15"; }

	//--------------------------------------------------------------

	private Map map = (Map) Outside.resource( this , "defaultdatamap" );
	private String appName;
	private Map prop = (Map) Outside.resource( this , "app.prop.map" );

	public Infos()
	throws Exception
	{ appName = (String) Outside.resource( this , "app.name" ); }

	public void give( Object object )
	throws Exception
	{
		String info = (String) object;

		// Null is ignored, and an unchanged value returns before storing, so listeners are not
		// notified again.
		if ( info == null ) { return; }

		if (
			map.containsKey( appName ) &&
			info.equals( map.get( appName ) ) )
		{ return; }

		map.put( appName , info );

		// An empty string is still stored, which hides the property fallback in provide(), but it
		// sends no notification.
		if ( !info.equals( "" ) )
		{ infosUpdated(); }
	}

	public Object provide()
	throws Exception
	{
		if ( map.containsKey( appName ) )
		{ return map.get( appName ); }

		String PREFIX = "app.releaseinfo.";
		if ( prop.containsKey( PREFIX +appName ) )
		{ return prop.get( PREFIX +appName ); }

		return null;
	}

	//--------------------------------------------------------------

	private void infosUpdated()
	{ send( this , "infosUpdated()" ); }
}
