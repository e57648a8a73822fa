package gus05.framework.core;

/**
 * A named part of the program, made by Outside from the registry.
 */
public interface Entity
{
	public String getName();
	public String getCreationDate();
}
