package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

/**
 * Answer of the face comparison: the similarity score, 0 to 100.
 */
public class CompareFace extends BaseResponse{

    float score;

    public float getScore() {
        return score;
    }
}
