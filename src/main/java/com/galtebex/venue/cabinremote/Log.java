/*
 * A static logging facade over a microlog4android logger that writes to logcat and to a log file
 * in the app's files directory. init must run first: it creates the shared logger, attaches both
 * appenders and picks a new numbered file name. Every level method tags the message and adds a
 * millisecond timestamp before logging.
 */
package com.galtebex.venue.cabinremote;

import android.content.Context;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.LogCatAppender;
import com.google.code.microlog4android.format.PatternFormatter;
import com.galtebex.venue.cabinremote.util.CRFileAppender;

import java.io.File;

public class Log {
    /**
     * Shared by every method; it stays null until init runs, so logging before then throws
     * NullPointerException.
     */
    private static Logger mLog = null;
    private static final String TAG = Log.class.getSimpleName();
    private static final String LOG_FILE_NAME = "cabinremote";
    private static final String LOG_FILE_EXTENSION = ".log";
    private static final String LOG_FORMAT_FOR_FILE = "[%P] %r %c %m %T";
    private static final String LOG_FORMAT_FOR_LOGCAT = "[%P] %m %T";

    private static final int LOG_FILES_LIMIT = 10;
    private static String logFilePath = null;

    /**
     * Marker placed before the millisecond timestamp that getTimeStamp appends to each message.
     */
    public static String TimeStamp_Key = " - time_stamp_key:";

    private Log(){
        // do nothing.
    }

    public static void init(Context context, Level level){
        mLog = LoggerFactory.getLogger();
        mLog.setLevel(level);

        // Initialize Android Log Cat appender with default settings.
        LogCatAppender logCatAppender = new LogCatAppender();

        PatternFormatter logCatFormatter = new PatternFormatter();
        logCatFormatter.setPattern(LOG_FORMAT_FOR_LOGCAT);

        logCatAppender.setFormatter(logCatFormatter);
        mLog.addAppender(logCatAppender);

        // Initialize file appender.
        File dir = new File(context.getFilesDir().getAbsolutePath(), "logs");

        // The result of mkdir is not checked; the isDirectory test below decides whether file
        // logging is enabled.
        if(!dir.exists()){
            dir.mkdir();
        }

        if(dir.isDirectory()){
            // Path of the last allowed LOG file; if it exists, all LOG files are removed.
            logFilePath = dir.getPath() + "/" + LOG_FILE_NAME + "_" + LOG_FILES_LIMIT + "_" + LOG_FILE_EXTENSION;

            File firstFile = new File(logFilePath);

            boolean firstFileExists = firstFile.exists();

            int fileCount = 1;


            // Every entry in the directory is counted, not only log files. If the limit file
            // exists, each entry is deleted and fileCount stays 1, so numbering restarts.
            for(File f: dir.listFiles()){
                if(firstFileExists){
                    f.delete();
                }
                else{
                    fileCount++;
                }
            }

            // For example, with three files present fileCount becomes 4 and the name is
            // cabinremote_4_.log.
            logFilePath = dir.getPath() + "/" + LOG_FILE_NAME + "_" + fileCount + "_" + LOG_FILE_EXTENSION;

            CRFileAppender fileAppender = new CRFileAppender();

            ((CRFileAppender) fileAppender).setAppend(true);
            fileAppender.setFileName(logFilePath);

            PatternFormatter formatter = new PatternFormatter();
            formatter.setPattern(LOG_FORMAT_FOR_FILE);

            fileAppender.setFormatter(formatter);

            mLog.addAppender(fileAppender);
        }
        else {
            // Couldn't create a log file.
            warn(TAG, "Failed to create a log file. Log file won't be available.");
            // The warn above already reaches logcat, because mLog and its logcat appender were set
            // up earlier in init.
            if(dir.exists()){
                dir.delete();
            }
        }
    }

    /**
     * Null if init has not run, or if the logs directory could not be used on the first init.
     */
    public static String getLogFilePath() { return logFilePath; }

    public static void setLogLevel(Level level){
        mLog.setLevel(level);
    }

    public static void debug(String tag, String msg){
        // Only debug checks whether its level is enabled before building the message string. The
        // other levels always concatenate and pass the filtering to the logger.
        if(mLog.isDebugEnabled()){
            mLog.setClientID(tag);
            mLog.log(Level.DEBUG, tag + " " + msg
                    + getTimeStamp());
        }
    }

    public static void info(String tag, String msg){
        // The client ID is set on the shared static logger right before each log call, so it
        // reflects the tag of the current message.
        mLog.setClientID(tag);
        mLog.log(Level.INFO, tag + " " + msg
                + getTimeStamp());
    }

    public static void warn(String tag, String msg){
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr){
        mLog.setClientID(tag);
        mLog.log(Level.WARN, tag + " " + msg
                + getTimeStamp(), tr);
    }

    public static void error(String tag, String msg){
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr){
        mLog.setClientID(tag);
        mLog.log(Level.ERROR, tag + " " + msg
                + getTimeStamp(), tr);
    }

    public static String getTimeStamp(){
        // Produces text such as " - time_stamp_key:1700000000000" from System.currentTimeMillis,
        // which is appended after the message.
        return (TimeStamp_Key + System.currentTimeMillis());
    }
}
