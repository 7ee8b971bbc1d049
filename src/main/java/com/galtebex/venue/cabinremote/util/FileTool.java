package com.galtebex.venue.cabinremote.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileTool
{
	// Recursive delete an entire folder and all the files. Deletes the folder itself, too.	
	public static boolean deleteFolder(String folderName, boolean isRoot)
	{
		// A missing path counts as deleted. With isRoot false only a single delete is tried, which
		// fails on a non-empty folder.
		File folder = new File(folderName);
		
		if(!folder.exists())return true;
		
		if(isRoot && folder.isDirectory())
		{
			String[] children = folder.list();
			if(children.length > 0)
			{
				String folderPath = folder.getAbsolutePath() + File.separator;
				
				// Recursively delete all folders and files children
				for(String child : children)
				{
					String childPath = folderPath + child;
					// Children are always recursed with isRoot true. The first failure stops the
					// walk and leaves the rest in place.
					boolean deleted = FileTool.deleteFolder(childPath, true);
					if(!deleted)return false;  // failure at this level
				}
				return folder.delete();   // delete this child folder and contents
			}
			else
			{
				return folder.delete();  // folder of current call is empty; delete
			}
		}
		else
		{
			return folder.delete();  // File passed in is not a folder, or non-recurse delete requested
		}
	}
	
	// Unzip the zip file into destination location provided as File
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static void unzipFile(ZipFile inputZip, File destinationFolder)
	{
		Enumeration<? extends ZipEntry> zipEntries = inputZip.entries();
		FileOutputStream os = null;
		
		while(zipEntries.hasMoreElements())
		{
			// Each entry has its own try, so an I/O error is printed and extraction moves on to
			// the next entry.
			try
			{
				ZipEntry entry = zipEntries.nextElement();
				InputStream is = inputZip.getInputStream(entry);
				
				byte[] buffer = new byte[1024]; 
				
				File f = new File(destinationFolder.getAbsolutePath() + File.separator + entry.getName());
				// Skip entries that would land outside the destination folder
				String destinationPath = destinationFolder.getCanonicalPath() + File.separator;
				// Canonical paths resolve "..", and the trailing separator keeps a sibling folder
				// such as "dest2" from matching "dest".
				if(!f.getCanonicalPath().startsWith(destinationPath))
				{
					continue;
				}
				if(entry.isDirectory())
				{
		        	f.mkdirs();
		        	continue;
		        }
				else
				{
					f.getParentFile().mkdirs(); // to create necessary parent folder(s)
			      	f.createNewFile();
			      	// FileOutputStream truncates an existing file, so an entry overwrites earlier
			      	// content.
			      	os = new FileOutputStream(f);
			      	// Write file to destination
			      	int count;
				    while((count = is.read(buffer)) != -1)
				    {
				    	os.write(buffer, 0, count);
				    	// Syncs after every chunk so written data reaches storage before
				    	// extraction continues, at a cost in speed on large files.
				    	os.getFD().sync();
				    }
			    }
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(os!=null)
					{
						os.close();
						// Reset so the finally of a later directory or skipped entry does not
						// close this stream again.
						os = null;
					}
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private FileTool(){}  // to prevent instantiation
}
