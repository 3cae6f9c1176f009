/*
 * Response carrying a list of IntoPieceBean items together with an integer total from the server.
 */
package com.dortario.jinfu.common.bean.response;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;
import com.dortario.jinfu.common.bean.IntoPieceBean;

import java.util.ArrayList;

public class IntoPieceListResponse extends BaseResponse {
	public ArrayList<IntoPieceBean> list;
	public int total;
}
