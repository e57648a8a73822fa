/*
 * Maps a file id to a File; Resources gives null when the id is unknown.
 */
package gus05.framework.resources;

import java.io.File;

public interface FileProvider
{
	public File getFile(String id);
}
