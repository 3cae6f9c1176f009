/*
 * Contract for a response payload whose code and message can be read and overwritten; STATUS_OK
 * marks a success.
 */
package com.kevin.library.http.retrofit.basemodel;

public interface IBaseResponse {
    int STATUS_OK = 0;
    int STATUS_DATA_ERROR = 1;
    int STATUS_NET_ERROR = 2;
    public int getCode();
    public boolean isSuccess();
    public void setCode(int code);
    public String getMsg();
    public void setMsg(String msg);
}
