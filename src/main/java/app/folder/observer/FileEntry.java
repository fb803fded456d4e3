package app.folder.observer;

import java.io.File;
import java.util.ArrayList;

public class FileEntry
{
	public String name = "";
	public String path = "";
	{
		new ArrayList<FileEntry>();
	}
	
	
	public FileEntry()
	{
		
	}
	
	public FileEntry(File file)
	{
		this.path = file.getPath();
		this.name = file.getName();
		if(file.isDirectory())
		{
		}
	}
}
