/*
 * Filename filter that keeps only directories whose names don't start with a dot; the name is
 * checked before the directory test reaches the file system.
 */
package com.taldetor.android.activity;

import java.io.File;
import java.io.FilenameFilter;

class DirectoryFilter implements FilenameFilter {
    final FolderChooserActivity activity;

	DirectoryFilter(FolderChooserActivity fcActivity)
	{
	    super();
	    activity = fcActivity;
	}

	public boolean accept(File dir, String name)
	{
	    if(name.startsWith("."))
	        return false;
	    return (new File(dir, name)).isDirectory();
	}
}
