/*
 * Response holding one count, quantity, with a getter and setter; it reads as 0 until set.
 */
package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

public class UploadVideoQuantity extends BaseResponse {

    int quantity;


    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
