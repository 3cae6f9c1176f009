/*
 * Response base with a status code and a message. isSuccess and isNetError compare the code with
 * constants from IBaseResponse.
 */
package com.kevin.library.http.retrofit.basemodel;

/**
 * data部分的基类：成功时code为STATUS_OK，失败时为服务器或本地的错误码
 */
public class BaseResponse implements IBaseResponse {
    private int code;
    private String msg;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean isSuccess() {
        return code == STATUS_OK;
    }

    /**
     * Compares the code with STATUS_NET_ERROR the same way isSuccess compares it with STATUS_OK.
     */
    public boolean isNetError() {
        return code == STATUS_NET_ERROR;
    }
}
