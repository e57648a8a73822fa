/*
 * Wraps one entity object so that callers can use any feature interface without checking what the
 * entity implements. Each method casts through as(); the entity's own exceptions pass through
 * unchanged. A missing feature throws UnsupportedOperationException, which is unchecked and so
 * also comes out of gui, listeners and run, which declare nothing. Outside.service makes a new
 * Service for every call, holding the entity that Outside.entity returns.
 */
package gus05.framework.core;

import gus05.framework.features.Execute;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;
import gus05.framework.features.Transform;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

/**
 * Wraps one entity and forwards each feature call to it. A feature the entity lacks fails with a
 * message naming the entity and the feature.
 */
public class Service implements Give, Provide, Register, Retrieve, Execute, Transform, Filter,
		Graphic, Support, Runnable
{
	/**
	 * Set once in the constructor; there is no null check, so a null entity fails in as() with a
	 * NullPointerException.
	 */
	private Object entity;

	public Service(Object entity)
	{this.entity = entity;}

	/**
	 * Gives the entity when it implements feature; otherwise the message names it by getName() for
	 * an Entity or by its class name, for example "Entity x has no feature Give".
	 */
	private Object as(Class feature)
	{
		if(feature.isInstance(entity)) return entity;
		String name = entity instanceof Entity ? ((Entity)entity).getName() : entity.getClass().getName();
		throw new UnsupportedOperationException("Entity " + name + " has no feature " + feature.getSimpleName());
	}

	public void give(Object data) throws Exception
	{((Give)as(Give.class)).give(data);}

	public Object provide() throws Exception
	{return ((Provide)as(Provide.class)).provide();}

	public void register(String key, Object data) throws Exception
	{((Register)as(Register.class)).register(key, data);}

	public Object retrieve(String key) throws Exception
	{return ((Retrieve)as(Retrieve.class)).retrieve(key);}

	public void execute() throws Exception
	{((Execute)as(Execute.class)).execute();}

	public Object transform(Object data) throws Exception
	{return ((Transform)as(Transform.class)).transform(data);}

	public boolean filter(Object data) throws Exception
	{return ((Filter)as(Filter.class)).filter(data);}

	public JComponent gui()
	{return ((Graphic)as(Graphic.class)).gui();}

	public void addActionListener(ActionListener listener)
	{((Support)as(Support.class)).addActionListener(listener);}

	public void removeActionListener(ActionListener listener)
	{((Support)as(Support.class)).removeActionListener(listener);}

	public List listeners()
	{return ((Support)as(Support.class)).listeners();}

	/**
	 * Runs the entity on the caller's thread; it does not start a new thread.
	 */
	public void run()
	{((Runnable)as(Runnable.class)).run();}
}
