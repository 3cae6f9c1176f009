/*
 * Gives a view either a sign list response to show or an empty-list notice.
 */
package com.dortario.jinfu.ffsignature.view.callback;

import com.dortario.jinfu.common.bean.response.FFSignListResponse;

/**
 * 签名action的view接口定义
 */
public interface SignListCallback {

    void showSignList(FFSignListResponse response);

    void onSignListEmpty();

}
