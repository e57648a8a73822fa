/*
 * Builds the exit action: provide() asks the action builder for an action under "APP_exit" whose
 * Execute runs the app.executeexit service. Both the builder and the service are looked up once,
 * when the entity is created. The anonymous Execute calls that stored service each time the action
 * fires.
 */
package gus05.entity.gus.app.action.exit;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;

/**
 * Provides the Action that ends the program through app.executeexit.
 */
public class ExitAction implements Entity, Provide
{
	public String getName() {return "gus.app.action.exit";}
	public String getCreationDate() {return "2026.12.17";}

	private ActionBuilder actionBuilder = (ActionBuilder)Outside.resource(this, "app.actionbuilder");
	private Service exit = Outside.service(this, "app.executeexit");

	public ExitAction() throws Exception {}

	public Object provide() throws Exception
	{
		return actionBuilder.build("APP_exit", new Execute() {public void execute() throws Exception {exit.execute();}});
	}
}
