/*
 * Carries a code, message and data and is serialized to a JSON string through JsonUtils. The two
 * static builders create an instance, fill it from their arguments and return its JSON in one
 * call, with the code always chosen by the caller. The success builder also passes content through
 * JsonUtils.fromJson before storing it as data, while the failure builder leaves data null.
 */
package com.kevin.library.web;

import com.kevin.library.util.JsonUtils;

public class ApiResult {
    public static final int STAUS_SUCCESS = 0;
    public static final int STAUS_FAILED = -1;

    public void setSuccess() {
        setCode(STAUS_SUCCESS);
    }

    public void setMessage(String message){
        this.message = message;
    }


    int code;
    String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }


    public static String setSuccessStructor(int code, String message, String content) {
        ApiResult res = new ApiResult();
        res.setCode(code);
        res.setMessage(message);
        Object data = JsonUtils.fromJson(content, Object.class);
        res.setData(data);
        return JsonUtils.toJson(res);
    }

    public static String setFailedStructor(int code, String message) {
        ApiResult res = new ApiResult();
        res.setCode(code);
        res.setMessage(message);
        return JsonUtils.toJson(res);
    }

}
