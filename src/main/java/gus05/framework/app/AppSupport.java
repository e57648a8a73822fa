package gus05.framework.app;

import gus05.framework.core.Entity;
import gus05.framework.tools.DefaultSupport;

/**
 * app.supportstart and app.supportexit: the program fires them at its start and at its exit.
 */
public class AppSupport extends DefaultSupport implements Entity
{
	public String getName() {return "app.support";}
	public String getCreationDate() {return "2026.12.17";}
}
