/*
 * Reads a log file off the UI thread and groups its last lines by the second in their timestamp.
 * doInBackground keeps a rolling queue of the newest LOG_COUNT_MAX lines, then parses the
 * milliseconds after Log.TimeStamp_Key in each one and pushes the line onto a stack keyed by the
 * whole second. onPostExecute hands the map to the listener from setAsyncListener, so the listener
 * has to be set before the task finishes. Failures return negative status codes and add a message
 * to an internal buffer.
 */
package com.galtebex.venue.cabinremote.ui.core;

import android.os.AsyncTask;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

// This AsyncTask is used to load the log file and return a map with time info
public class LoadingLogTask extends AsyncTask<String, Integer, Long> {

    public interface AsyncResponse {
        void processFinish(HashMap<Long, Stack<String>> map);
    }

    private static final String TAG = LoadingLogTask.class.getName();

    private final static int LOG_CONTENT_INIT_SIZE = 5000,
        LOG_COUNT_MAX = 250;

    private final StringBuilder mContent = new StringBuilder(
            LOG_CONTENT_INIT_SIZE);

    /**
     * Result codes from doInBackground; onPostExecute does not check them and always passes the
     * map on.
     */
    private static final Long LOG_FILE_LOADED = 0L,
        LOG_FILE_NOT_FOUND = -1L,
        LOG_FILE_READ_ERROR = -2L,
        LOG_FILE_NAME_INVALID = -3L;

    public AsyncResponse delegate = null;

    private HashMap<Long, Stack<String>> logMap;
    private AsyncResponse listener;

    public void setAsyncListener(AsyncResponse response) {
        listener = response;
    }

    @Override
    protected Long doInBackground(String... logPath) {
        // Only the first path argument is used.
        if (logPath == null || StringTool.isEmpty(logPath[0])) {
            return LOG_FILE_NAME_INVALID;
        }

        final String fileName = logPath[0];

        BufferedReader reader = null;

        try {

            reader = new BufferedReader(new FileReader(fileName));

            // read source, keeping only the last LOG_COUNT_MAX lines
            String line;
            Queue<String> cachePluseSortQueue = new LinkedList<String>();
            while ((line = reader.readLine()) != null) {
                // Dropping the head before adding keeps the queue at most 250 lines, so only the
                // file's tail is grouped, whatever its length.
                if (cachePluseSortQueue.size() == LOG_COUNT_MAX) {
                    cachePluseSortQueue.poll();
                }
                cachePluseSortQueue.offer(line);
            }

            // group by second
            logMap = new HashMap<>();
            for (String record : cachePluseSortQueue) {
                // The millisecond number follows Log.TimeStamp_Key, and a logged throwable may
                // follow it. Lines without the key (continued messages) are skipped.
                if (record.indexOf(Log.TimeStamp_Key) < 0) continue;
                String timeString = record.substring(record.indexOf(Log.TimeStamp_Key)
                        + Log.TimeStamp_Key.length()).trim().split(" ")[0];
                // Dividing by 1000 puts all lines in the same second under one key: 12345 and
                // 12999 both give 12.
                Long timeKey = Long.parseLong(timeString) / 1000; // lower
                                                                         // than
                                                                         // 1
                                                                         // sec
                Stack<String> stack;

                if (logMap.containsKey(timeKey)) {
                    stack = logMap.get(timeKey);
                } else {
                    stack = new Stack<>();
                }

                // Lines are pushed in file order, so popping a stack returns the newest line of
                // that second first.
                stack.push(record);
                logMap.put(timeKey, stack);
            }

            return LOG_FILE_LOADED;
        } catch (FileNotFoundException e) {
            mContent.append("Log file is not available at " + fileName);
            return LOG_FILE_NOT_FOUND;
        } catch (IOException e) {
            mContent.append("*** Exception occurs while loading the log file: "
                    + fileName);
            return LOG_FILE_READ_ERROR;
        } catch (Exception ex) {
            mContent.append("*** Exception occurs while loading the log file: "
                    + fileName);
            return LOG_FILE_READ_ERROR;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.warn(TAG, "Exception upon closing a log file reader");
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        // logMap is null when the file could not be opened, since it is only assigned after
        // reading succeeds.
        listener.processFinish(logMap);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

}
