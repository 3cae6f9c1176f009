/*
 * Decides, for a single file named log.txt under logPath, when queued events are ready to write
 * and when the file is full. A queue of ten or more events is ready, and the file counts as full
 * at one megabyte.
 */
package com.kevin.library.log.storage;

import com.kevin.library.log.bean.LogEvent;

import java.io.File;
import java.util.Vector;

/**
 * 日志文件策略：一个文件log.txt，队列满10条写入，文件达到1MB为满，满了才上传
 */
public class LogFilePolicy implements LogWriter {
    private static final String FILE_NAME = "log.txt";
    private static final int BATCH_SIZE = 10;
    private static final long MAX_FILE_SIZE = 1024 * 1024;

    private final String logPath;

    public LogFilePolicy(String logPath) {
        this.logPath = logPath;
    }

    @Override
    public String getFilePath() {
        // Only the bare file name is returned, not joined with logPath.
        return FILE_NAME;
    }

    @Override
    public boolean write(Vector<LogEvent> events) {
        // Writes nothing itself and only tests the batch size: 9 queued events give false, 10 or
        // more give true.
        return events.size() >= BATCH_SIZE;
    }

    @Override
    public boolean isFull() {
        // File.length() is 0 when the file does not exist, so a missing file is never full.
        return new File(logPath, FILE_NAME).length() >= MAX_FILE_SIZE;
    }

    /**
     * A file left from an earlier run is uploaded at start only once it is full.
     */
    @Override
    public boolean isEnabled() {
        return isFull();
    }
}
