/*
 * Contract for a log file writer that reports its path, writes event batches, and says whether it
 * is full or enabled.
 */
package com.kevin.library.log.storage;

import com.kevin.library.log.bean.LogEvent;

import java.util.Vector;

/**
 * 日志文件写入器规范
 */

public interface LogWriter {
    public String getFilePath();

    public boolean write(Vector<LogEvent> events);

    public boolean isFull();

    boolean isEnabled();
}
