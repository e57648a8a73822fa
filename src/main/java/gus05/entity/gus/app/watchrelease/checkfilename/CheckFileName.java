/*
 * Tells whether a given version differs from the program's own. filter compares the map's
 * "app.version" value with the data using equals, so any object not equal to that value passes.
 */
package gus05.entity.gus.app.watchrelease.checkfilename;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;

import java.util.Map;

/**
 * filter(version) is true when the version differs from this program's app.version.
 */
public class CheckFileName implements Entity, Filter
{
	public String getName() {return "gus.app.watchrelease.checkfilename";}
	public String getCreationDate() {return "2026.12.17";}

	private Map prop = (Map)Outside.resource(this, "app.prop.map");

	public CheckFileName() throws Exception {}

	public boolean filter(Object data) throws Exception
	{return !prop.get("app.version").equals(data);}
}
