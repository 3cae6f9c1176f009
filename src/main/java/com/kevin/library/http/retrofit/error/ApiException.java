/*
 * Unchecked exception that carries the payload of a failed response. getErrorMessage and
 * getErrorCode read its message and code, which ResponseBodyConverter fills from the server reply.
 */
package com.kevin.library.http.retrofit.error;

import com.kevin.library.http.retrofit.basemodel.IBaseResponse;

/**
 * 统一的API异常
 *
 */
public class ApiException extends RuntimeException {
    IBaseResponse response;

    public ApiException(Throwable cause, IBaseResponse response) {
        super(cause);
        this.response = response;
    }

    public IBaseResponse getResponse(){
        return response;
    }

    public String getErrorMessage() {
        return response.getMsg();
    }

    public int getErrorCode() {
        return response.getCode();
    }
}
