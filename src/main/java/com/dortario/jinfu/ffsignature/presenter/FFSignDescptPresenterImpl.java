package com.dortario.jinfu.ffsignature.presenter;

import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.view.callback.RemoteAccountCallback;

public class FFSignDescptPresenterImpl implements IFFSignDesccptPresenter {

    RemoteAccountCallback view;
    FFSignApi iffSignManager;

    public FFSignDescptPresenterImpl(RemoteAccountCallback view, FFSignApi iffSignManager) {
        this.view = view;
        this.iffSignManager = iffSignManager;
    }

    /**
     * Only issues the request. The account arrives through the bus at remoteVideoAccount.
     */
    @Override
    public void getRemoteVideoAccount() {
        iffSignManager.fetchRemoteVideoAccount();
    }

    @RegisterBus
    public void remoteVideoAccount(RemoteVideoAccount acc) {
        view.onRemoteAccount(acc);
    }
}
