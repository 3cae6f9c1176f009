/*
 * Response model with one signed flag, read through hasSigned and false when never set.
 */
package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

/**
 * Answer of /app/contracts/pdf: whether the interview's document is signed.
 */
public class SignedFile extends BaseResponse {

    boolean signed;

    public boolean hasSigned() {
        return signed;
    }
}
