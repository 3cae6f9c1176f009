/*
 * One logged event: what was done, its name, code, status, description, any response, where and
 * when it happened. The fields can only be set, and the whole object becomes the content of a
 * line's event part.
 */
package com.kevin.library.log.bean;

/**
 * 一条日志事件；每行日志里作为logInfo.content写出
 */
public class LogEvent {
    private String action;
    private String name;
    private String code;
    private String status;
    private String descpt;
    /**
     * Typed as Object so any response value can be attached; how it appears in the line depends on
     * its runtime type.
     */
    private Object response;
    private String eventPosition;
    private String eventTime;

    public void setAction(String action) {
        this.action = action;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDescpt(String descpt) {
        this.descpt = descpt;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public void setEventPosition(String eventPosition) {
        this.eventPosition = eventPosition;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }
}
