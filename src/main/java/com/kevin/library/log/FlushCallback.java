/*
 * Notified once a requested save of queued log events has finished.
 */
package com.kevin.library.log;

public interface FlushCallback {
    public void onFlushed();
}
