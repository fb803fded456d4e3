/*
 * Holds a file's name and path, copied from a File or left empty.
 */
package app.folder.observer;

import java.io.File;

public class FileEntry
{
	public String name = "";
	public String path = "";
	
	
	public FileEntry()
	{
		
	}
	
	public FileEntry(File file)
	{
		this.path = file.getPath();
		this.name = file.getName();
	}
}
