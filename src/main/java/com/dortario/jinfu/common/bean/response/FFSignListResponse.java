/*
 * One page of interview rows with the overall count and the page number, read through getters
 * only.
 */
package com.dortario.jinfu.common.bean.response;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;
import com.dortario.jinfu.common.bean.FFSignInfo;

import java.util.ArrayList;

/**
 * One page of the interview list; total counts every interview, page is the page returned.
 */
public class FFSignListResponse extends BaseResponse {
	ArrayList<FFSignInfo> list;
	int total;
	int page;

	public ArrayList<FFSignInfo> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

	public int getPage() {
		return page;
	}
}
