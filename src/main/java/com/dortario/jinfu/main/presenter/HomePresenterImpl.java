/*
 * Presenter for the home screen. It sends requests for video counts, action-list counts,
 * permissions and a version check to LocalVideoStore, FFSignApi and VersionChecker, and it reads
 * permission flags from UserSession. These calls return no data. Results reach the presenter
 * through its @RegisterBus methods, and only while it is registered on EventBus2, which
 * HomeFragment handles. Those methods turn UploadVideoQuantity, FFSignQuantity and
 * PermissionResponse events into localized hint texts or refresh calls on HomeView.
 */
package com.dortario.jinfu.main.presenter;

import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.bean.FFSignQuantity;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.bean.UploadVideoQuantity;
import com.dortario.jinfu.common.bean.response.PermissionResponse;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.util.ui.VersionChecker;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.model.LocalVideoStore;
import com.dortario.jinfu.main.view.contract.HomeView;

public class HomePresenterImpl implements IHomePresenter {
    LocalVideoStore ffSignDBManager;
    FFSignApi iffSignManager;
    HomeView view;

    public HomePresenterImpl(HomeView view, LocalVideoStore ffSignDBManager, FFSignApi iffSignManager) {
        this.ffSignDBManager = ffSignDBManager;
        this.iffSignManager = iffSignManager;
        this.view = view;
    }

    /**
     * Asks the store to count videos for the current user's id, passed as a string. With no
     * signed-in user nothing is requested, and the video hint keeps its previous text.
     */
    public void getNotUploadedVideoCounts() {
        PCUser user = UserSession.getInstance().getUser();
        if (user != null)
            ffSignDBManager.countVideos(String.valueOf(user.getUserId()));

    }

    public void getActionListQuantity() {
        iffSignManager.fetchInterviewCount();
    }


    @Override
    public boolean hasReportPermission() {
        return UserSession.getInstance().isPermissionReport();
    }

    @Override
    public boolean hasContractPermission() {
        return UserSession.getInstance().isPermissionContract();
    }

    @Override

    public boolean hasInterviewPermission() {
        // Interview access is backed by the session's ffsign flag.
        return UserSession.getInstance().isPermissionFfsign();
    }

    @Override
    public void getPermissions() {
        iffSignManager.fetchPermissions();
    }

    @Override
    public void checkVersionUpdate() {
        new VersionChecker(PCApplication.getAppContext()).checkUpdate();
    }

    /**
     * Builds the hint as the "has" string, then the count, then the "wait to upload" string. No
     * separators are added between the parts.
     */
    @RegisterBus
    public void videosQuantity(UploadVideoQuantity quantity) {
        String showText = PCApplication.getAppContext().getString(R.string.has) + quantity.getQuantity() + PCApplication.getAppContext().getString(R.string.wait_to_upload);
        view.showVideoQuantity(showText);
    }

    /**
     * A null event is ignored. Otherwise both hints are built in the same way and sent to the view
     * in a single call.
     */
    @RegisterBus
    public void ffSignsQuantity(FFSignQuantity quantity) {
        if (quantity != null) {

            //待查看行动单
            String toViewQuantity = PCApplication.getAppContext().getString(R.string.has) + quantity.getNeedViewCount() + PCApplication.getAppContext().getString(R.string.wait_to_ffsign);
            //待填写行动单
            String toInputQuantity = PCApplication.getAppContext().getString(R.string.has) + quantity.getNeedInputCount() + PCApplication.getAppContext().getString(R.string.wait_to_fillup);
            view.showSignQuantities(toViewQuantity, toInputQuantity);

        }

    }

    /**
     * Only a successful response refreshes the tenant title. A failed one changes nothing on
     * screen.
     */
    @RegisterBus
    public void userPermissions(PermissionResponse response) {
        if (response.isSuccess()) {
            view.refreshTenantName();
        }
    }
}
