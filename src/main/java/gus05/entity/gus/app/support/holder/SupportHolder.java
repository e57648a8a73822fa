/*
 * Holds one object given to it and hands it back through provide(). When that object is a Support,
 * the holder listens to it and re-sends each action command to its own listeners, so anything
 * subscribed to the holder follows whichever object is held at the moment.
 */
package gus05.entity.gus.app.support.holder;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Support;
import gus05.framework.tools.DefaultSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SupportHolder
extends DefaultSupport
implements Entity , Give , Provide , ActionListener
{
	public String getName(){ return "gus.app.support.holder"; }
	public String getCreationDate(){ return "2008.07.31"; }

	//--------------------------------------------------------------

	private Support support;
	private Object object;

	//--------------------------------------------------------------

	public void give( Object object )
	throws Exception
	{
		// Detaching first stops the old source from reaching this holder after it is replaced. A
		// null or non-Support object leaves no source attached.
		if ( support != null ) { support.removeActionListener( this ); }

		support = null;

		if ( object instanceof Support )
		{
			support = (Support) object;
			support.addActionListener( this );
		}

		this.object = object;
	}

	public Object provide()
	throws Exception
	{
		return object;
	}

	public void actionPerformed( ActionEvent event )
	{
		send( this , event.getActionCommand() );
	}

}
