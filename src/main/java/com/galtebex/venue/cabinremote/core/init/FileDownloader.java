package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.net.ftp.FTPClient;

/**
 * Utilities for downloading files via HTTP and/or FTP.
 */
class FileDownloader {

    private static final String TAG = "FileDownloader";

    /**
     * 16 KiB copy buffer; each read writes only the bytes it returned, so the size affects speed,
     * not content.
     */
    private static final int HTTP_BUFFER_SIZE = 16 * 1024;
    private static final int FTP_BUFFER_SIZE = 1048000;

    private FileDownloader() {
    }

    /**
     * This function downloads a file from the server using HTTP protocol.
     * <p/>
     * The file is requested at {@code remoteFolder + remoteFile} and stored as
     * {@code localFolder + remoteFile}. Any existing local copy is deleted first.
     *
     * @param ip           Host of the HTTP server.
     * @param remoteFolder The base remote folder, where {@code remoteFile} resides.
     * @param remoteFile   The remote file to retrieve (without path).
     * @param localFolder  The local folder to store the file in.
     * @return True if the file was downloaded successfully, false otherwise.
     */
    static boolean httpDownloadFile(String ip, String remoteFolder, String remoteFile, String localFolder) {
        OutputStream fileOutputStream = null;
        InputStream inputStream = null;
        boolean ret = false;
        //Remove any previous copy of the file.
        File localFile = new File(localFolder, remoteFile);
        // Deleting first means a stale copy is never mistaken for this download's result; the
        // delete result is not checked.
        if (localFile.exists()) {
            localFile.delete();
        }
        try {
            HttpURLConnection urlConnection = null;
            URL url;
            int responseCode;
            //Build the HTTP URL to download the file.
            url = new URL("http", ip, 80, remoteFolder + remoteFile);
            urlConnection = (HttpURLConnection) url.openConnection();
            //We open the connection and see if we receive the desired file.
            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
            } else {
                Log.warn(TAG, "HTTP connection returned: " + urlConnection.getResponseCode() + " " + urlConnection.getResponseMessage());
                // Returns false here; the finally block still runs with both streams still null.
                return ret;
            }
            //Now we open the local file, and we will start writing the downloaded file.
            fileOutputStream = new FileOutputStream(localFolder + remoteFile);
            byte[] buffer = new byte[HTTP_BUFFER_SIZE];
            while (true) {
                int bufferNumber = inputStream.read(buffer);
                // read returns -1 only at end of stream; any other count is written as is.
                if (bufferNumber == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, bufferNumber);
            }
            fileOutputStream.flush();
            // Set only after every byte was written and flushed; any exception leaves it false.
            ret = true;
        } catch (MalformedURLException e) {
            Log.warn(TAG, "Malformed URL: " + e.getMessage());
        } catch (FileNotFoundException e) {
            Log.warn(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.warn(TAG, "IO Exception: " + e.getMessage());
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.warn(TAG, "IO Exception upon closing output stream: " + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.warn(TAG, "IO Exception upon closing input stream: " + e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * Downloads a file from the FTP server, and stores it in a local folder.
     *
     * @param host         Host name of the FTP server to communicate with.
     * @param username     Username to login.
     * @param password     Password to login.
     * @param remoteFolder Folder path in the FTP server.
     * @param remoteFile   Name of FIle to download from the FTP server.
     * @param localFolder  Folder path in where you wish to store your downloaded file.
     * @return True if the file was downloaded successfully, false otherwise.
     */
    static boolean ftpDownloadFile(String host, String username, String password, String remoteFolder,
                                   String remoteFile, String localFolder) {
        boolean ret = false;
        //Remove any previous copy of the file.
        File localFile = new File(localFolder, remoteFile);
        if (localFile.exists()) {
            localFile.delete();
        }
        FTPClient ftpClient = new FTPClient();
        OutputStream os = null;
        try {
            //We set the buffer size for the FTP transfer
            ftpClient.setBufferSize(FTP_BUFFER_SIZE);
            //And we start the transfer.
            ftpClient.connect(host);
            // The login result doubles as the return value, so a rejected login returns false
            // without opening a local file.
            ret = ftpClient.login(username, password);
            if (ret) {
                // Passive mode makes the client open the data connection, which works when the
                // device cannot accept incoming connections.
                ftpClient.enterLocalPassiveMode();
                ftpClient.changeWorkingDirectory(remoteFolder);
                // Binary type keeps bytes unchanged; the default ASCII type may rewrite line
                // endings.
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                // Opened before the retrieval, so a false result from retrieveFile can still leave
                // an empty or partial local file.
                os = new FileOutputStream(localFolder + remoteFile);
                ret = ftpClient.retrieveFile(remoteFile, os);
            } else {
                Log.error(TAG, "Failed to login to FTP server.");
            }
        } catch (IOException ex) {
            // Reset because login may already have set it to true before the exception.
            ret = false;
            Log.warn(TAG, "FTPDownloadFile - IO Exception.", ex);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                    Log.warn(TAG, "FTPDownloadFile - Exception upon closing OutputStream.");
                }
            }
            // Logout and disconnect each have their own try, so a failed logout still disconnects.
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.logout();
                } catch (IOException ex) {
                    Log.warn(TAG, "FTPDownloadFile - Exception upon logging out FTP connection.");
                }
                try {
                    ftpClient.disconnect();
                } catch (IOException ex) {
                    Log.warn(TAG, "FTPDownloadFile - Exception upon disconnecting FTP connection.");
                }
            }
        }
        return ret;
    }
}
