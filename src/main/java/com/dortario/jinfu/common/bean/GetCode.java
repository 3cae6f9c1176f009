package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

/**
 * 获取验证码
 */
public class GetCode extends BaseResponse {
}
