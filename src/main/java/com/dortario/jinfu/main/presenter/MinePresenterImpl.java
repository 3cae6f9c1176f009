/*
 * Starts logout through AccountApi. When the UserLogout event arrives on the bus, it sends the
 * view to the login screen.
 */
package com.dortario.jinfu.main.presenter;

import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.account.network.AccountApi;
import com.dortario.jinfu.common.bean.UserLogout;
import com.dortario.jinfu.main.view.contract.MineView;

public class MinePresenterImpl implements IMinePresenter {
    MineView view;
    AccountApi accountManager;

    public MinePresenterImpl(MineView view, AccountApi accountManager) {
        this.view = view;
        this.accountManager = accountManager;
    }

    @Override
    public void logout() {
        accountManager.logout();
    }

    @RegisterBus
    public void logoutCallBack(UserLogout userLogout) {
        if (userLogout.isSuccess()) {
            view.navigateToLogin();
        }else
            view.navigateToLogin();
    }
}
