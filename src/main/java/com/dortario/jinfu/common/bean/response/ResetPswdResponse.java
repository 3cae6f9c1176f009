package com.dortario.jinfu.common.bean.response;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

/**
 * Response type that adds no fields of its own to BaseResponse.
 */
public class ResetPswdResponse extends BaseResponse {

	public ResetPswdResponse() {
		super();
	}

}
