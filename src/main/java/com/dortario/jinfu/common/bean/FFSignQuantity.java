/*
 * Holds two counts, needViewCount and needInputCount, behind plain getters and setters; both read
 * as 0 until set.
 */
package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

public class FFSignQuantity extends BaseResponse {

    int needViewCount;// 待观看面签
    int needInputCount;// 录入面签
    public int getNeedViewCount() {
        return needViewCount;
    }

    public void setNeedViewCount(int needViewCount) {
        this.needViewCount = needViewCount;
    }

    public int getNeedInputCount() {
        return needInputCount;
    }

    public void setNeedInputCount(int needInputCount) {
        this.needInputCount = needInputCount;
    }
}
