/*
 * Requests a remote video account through FFSignApi and passes the account delivered on the bus
 * straight to the view; there is no success check, so a failed response still reaches
 * onRemoteAccount.
 */
package com.dortario.jinfu.ffsignature.presenter;

import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.view.callback.RemoteAccountCallback;

public class FFSignDescptPresenterImpl implements IFFSignDesccptPresenter {

    RemoteAccountCallback view;
    FFSignApi ffSignManager;

    public FFSignDescptPresenterImpl(RemoteAccountCallback view, FFSignApi ffSignManager) {
        this.view = view;
        this.ffSignManager = ffSignManager;
    }

    @Override
    public void getRemoteVideoAccount() {
        ffSignManager.fetchRemoteVideoAccount();
    }

    @RegisterBus
    public void remoteVideoAccount(RemoteVideoAccount acc) {
        view.onRemoteAccount(acc);
    }
}
