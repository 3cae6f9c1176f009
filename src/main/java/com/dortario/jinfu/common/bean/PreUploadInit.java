/*
 * Response holding one integer id, with a getter and a setter.
 */
package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

/**
 * The loan id an upload is made for.
 */
public class PreUploadInit extends BaseResponse {

    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
