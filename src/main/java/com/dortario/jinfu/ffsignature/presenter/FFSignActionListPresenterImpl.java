/*
 * Presenter for a paged sign list. fetActionList only sends the request, and the result arrives
 * separately on the bus in actionList. A successful response goes to showSignList, and any failure
 * is shown as an empty list.
 */
package com.dortario.jinfu.ffsignature.presenter;

import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.common.bean.response.FFSignListResponse;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.view.callback.SignListCallback;

public class FFSignActionListPresenterImpl implements IFFSignActionListPresenter {

    FFSignApi ffSignManager;
    SignListCallback view;

    public FFSignActionListPresenterImpl(FFSignApi ffSignManager, SignListCallback view) {
        this.ffSignManager = ffSignManager;
        this.view = view;
    }

    @Override
    public void fetActionList(int page, int pageSize) {
        ffSignManager.fetchInterviewList(page, pageSize);
    }

    @RegisterBus
    public void actionList(FFSignListResponse response) {
        if (response.isSuccess()) {

            view.showSignList(response);

        } else {
            view.onSignListEmpty();
        }
    }

    @Override
    public int caculateLoadPage(FFSignListResponse response) {
        // The next page is the response's page plus one; a response for page 3 gives 4.
        return response.getPage() + 1;
    }
}
