/*
 * Tests an object and gives true or false; it may throw.
 */
package gus05.framework.features;

public interface Filter
{
	public boolean filter(Object data) throws Exception;
}
