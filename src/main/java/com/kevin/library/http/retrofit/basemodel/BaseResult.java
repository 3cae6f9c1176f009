/*
 * Generic holder for a reply's code, message and typed data. code and msg have no setters, so only
 * data can be replaced.
 */
package com.kevin.library.http.retrofit.basemodel;

/**
 * 服务器返回的外层结构 {code, msg, data}
 */
public class BaseResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
