package com.galtebex.venue.cabinremote.core.init;

import android.os.Environment;

import com.galtebex.venue.cabinremote.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Utilities for manipulating files on computer or external storage.
 */
public class FileTool {

    private static final String TAG = "FileTool";

    private FileTool() {
    }

    /**
     * Deletes a folder and all its content (files and subfolders).
     *
     * @param path        Folder path to delete.
     * @param deleteChild If true, then all subfolders and their content are deleted, too,
     *                    if false, then only {@code path} itself is deleted.
     * @return true if the folder no longer exists, false otherwise.
     */
    public static boolean deleteFolder(String path, boolean deleteChild) {
        File folder = new File(path);
        // A missing path counts as already deleted.
        if (!folder.exists()) {
            return true;
        }
        // Check if we should delete all files recursively.
        if (!deleteChild || !folder.isDirectory()) {
            // Delete only the given file or folder itself.
            return folder.delete();
        }
        // Delete the files in the folder and its sub-folders.
        boolean success = true;
        String files[] = folder.list();
        if (files.length > 0) {
            // Absolute path plus separator builds each child path, e.g. "/a/b/" + "c".
            String rootFolder = folder.getAbsolutePath() + File.separator;
            for (String file : files) {
                success &= deleteFolder(rootFolder + file, true);
                // Stops at the first failed child; entries already deleted stay deleted and the
                // folder itself is kept.
                if (!success) {
                    return false;
                }
            }
        }
        return folder.delete();
    }

    /**
     * Unzips the content of a ZIP file.
     * The top-level folder of the ZIP file will be created at {@code destFolder} file path.
     *
     * @param zipFile    ZIP file to unzip.
     * @param destFolder Destination of unzipped ZIP file.
     * @return true if {@code zipFile} is unzipped successfully, false otherwise.
     */
    public static boolean unzipFile(ZipFile zipFile, File destFolder) {
        Boolean ret = true;
        FileOutputStream fos = null;
        try {
            // The archive is reread as a stream from its file name; the ZipFile is used only for
            // that path.
            FileInputStream fis = new FileInputStream(zipFile.getName());
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze;
            int count;
            byte buffer[] = new byte[1024];
            // The trailing separator keeps a sibling such as "out2" from passing the prefix check
            // for "out".
            String destPath = destFolder.getCanonicalPath() + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                ze.getName();
                File file = new File(destFolder.getAbsolutePath() + File.separator + ze.getName());
                // Skip entries that would end up outside the destination folder.
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    // Only the last level is made; files below it create missing parents
                    // themselves.
                    file.mkdir();
                } else {
                    file.getParentFile().mkdirs(); // Create the parent folder(s) if missing!
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    while ((count = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    // fos keeps the last stream, so the finally block may close it a second time,
                    // which FileOutputStream allows.
                    fos.close();
                    zis.closeEntry();
                }
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ret = false;
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Attempts to create missing sub-folders in External Storage folder.
     *
     * @param folderPath Folder to create and all of its parent folders, if missing.
     * @return The folder if it exists or was created successfully, null otherwise.
     */
    public static File makeFoldersAtExternalStorage(String folderPath) {
        File external = Environment.getExternalStorageDirectory();
        if (external == null) {
            Log.error(TAG, "External storage is not available.");
            return null;
        }
        try {
            // folderPath is relative to the external storage root.
            File folderCreated = new File(external, folderPath);
            if (!folderCreated.exists()) {
                boolean directoryCreated = folderCreated.mkdirs();
                if (!directoryCreated) {
                    Log.error(TAG, "Failed to create a folder: " + folderCreated.getPath());
                    return null;
                }
                Log.info(TAG, "Storage folder created: " + folderCreated.getPath());
            }
            return folderCreated;
        } catch (Exception e) {
            Log.error(TAG, "Failed to create a folder at External Storage: " + folderPath, e);
        }
        return null;
    }

    //Utility function to copy Files
    public static void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();  // Create a parent directory, if not exists!
        }
        if (!dst.exists()) {
            dst.createNewFile();    // Create file, if not exists.
        }
        FileInputStream infile = null;
        FileOutputStream outfile = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            infile = new FileInputStream(src);
            outfile = new FileOutputStream(dst);
            inChannel = infile.getChannel();
            outChannel = outfile.getChannel();
            // FileOutputStream already truncated dst, so the copy replaces old content;
            // inChannel.size() bytes are copied from position 0.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (infile != null) {
                infile.close();
            }
            if (inChannel != null) {
                inChannel.close();
            }
            if (outfile != null) {
                outfile.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }
}
