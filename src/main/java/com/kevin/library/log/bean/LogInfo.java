/*
 * Event part of a log line: a type, a datetime string and the LogEvent itself. Datetime and
 * content can be read back, while type can only be set.
 */
package com.kevin.library.log.bean;

/**
 * 日志行的事件部分：类型、时间与事件
 */
public class LogInfo {
    private String type;
    private String datetime;
    private LogEvent content;

    public void setType(String type) {
        this.type = type;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public LogEvent getContent() {
        return content;
    }

    public void setContent(LogEvent content) {
        this.content = content;
    }
}
