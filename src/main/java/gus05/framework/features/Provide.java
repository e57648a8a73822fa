/*
 * Gives an object without input; Main casts what it gets to Action.
 */
package gus05.framework.features;

public interface Provide
{
	public Object provide() throws Exception;
}
