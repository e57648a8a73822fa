/*
 * Stores a value under a String key, as AppPers does.
 */
package gus05.framework.features;

public interface Register
{
	public void register(String key, Object data) throws Exception;
}
