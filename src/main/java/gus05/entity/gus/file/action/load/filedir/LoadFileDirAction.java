package gus05.entity.gus.file.action.load.filedir;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Transform;
import gus05.framework.resources.ActionBuilder;
import gus05.framework.resources.FileProvider;

/**
 * LoadFileDirAction
 * provides an Action that, when actionPerformed, calls the
 * FileProvider to get a file and then
 * provides it to its receiver by 'give' method
 * 
 */

public class LoadFileDirAction
	    implements Entity, Transform
{
	public String getName()
	{
		return("gus.file.action.load.filedir");
	}

	public String getCreationDate()
	{
		return("2006.06.07");
	}
	
	/**
	 * Identifier under which the ActionBuilder builds the action.
	 */
	public final static String ACTION_ID = "FILEACTION_load";
	
	private ActionBuilder actionBuilder;
	private FileProvider fileProvider;
	
	public LoadFileDirAction() throws Exception
	{
		actionBuilder = (ActionBuilder)Outside.resource(this,"app.actionbuilder");
		fileProvider = (FileProvider)Outside.resource(this,"gus.file.action.choose.filedir");
	}
		
	/**
	 * the transform method builds the action
	 * @param data is a Give that receives the "given" file
	 * @return the Action
	 */
	public Object transform(Object data) throws Exception
	{
		// Data must be a Give. Each built action keeps its own receiver.
		Give give = (Give)data;
		return(actionBuilder.build(ACTION_ID,new ExecuteLoad(give)));
	}
	
	/**
	 * ExecuteLoad is the Execute that does the job
	 */
	private class ExecuteLoad implements Execute
	{
		private Give give;
		ExecuteLoad(Give give)
		{
			this.give = give;
		}
		public void execute() throws Exception
		{
			provideFile(give);
		}
	}
	
	private void provideFile(Give give) throws Exception
	{
		// "load" is neither "save" nor "open", so a FileDirChooser shows a dialog titled "load"
		// with an "OK" button. A cancelled dialog gives null to the receiver.
		give.give(fileProvider.getFile("load"));
	}
}
