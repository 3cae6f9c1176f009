package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

/**
 * Declares no fields; a response of this type holds only what BaseResponse defines.
 */
public class CompareFace extends BaseResponse{
}
