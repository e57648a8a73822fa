package gus05.framework.app;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import java.io.PrintStream;

/**
 * app.out: a PrintStream given here receives from then on all that goes to the "out" resource.
 */
public class AppOut implements Entity, Give
{
	public String getName() {return "app.out";}
	public String getCreationDate() {return "2026.12.17";}

	public void give(Object data) throws Exception
	{Resources.addOut((PrintStream)data);}
}
