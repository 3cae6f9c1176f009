/*
 * Unchecked exception that pairs a cause with a response payload, which getResponse returns as
 * stored.
 */
package com.kevin.library.http.retrofit.error;

import com.kevin.library.http.retrofit.basemodel.IBaseResponse;

public class DataErrorException extends RuntimeException {
    IBaseResponse response;

    public DataErrorException(Throwable cause, IBaseResponse response) {
        super(cause);
        this.response = response;
    }

    public IBaseResponse getResponse(){
        return response;
    }
}
