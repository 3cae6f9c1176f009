/*
 * Contract for a paged sign-list presenter: start a page fetch and work out the next page from a
 * response.
 */
package com.dortario.jinfu.ffsignature.presenter;

import com.dortario.jinfu.common.bean.response.FFSignListResponse;

public interface IFFSignActionListPresenter {
    public void fetActionList(int page, int pageSize);

    int caculateLoadPage(FFSignListResponse response);
}
