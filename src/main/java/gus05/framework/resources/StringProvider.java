/*
 * Gives the text for a key; Resources falls back to the key.
 */
package gus05.framework.resources;

public interface StringProvider
{
	public String getString(String key);
}
