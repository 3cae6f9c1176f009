package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

/**
 * @描述 新增客户
 */
public class AddCustomer extends BaseResponse {
}
