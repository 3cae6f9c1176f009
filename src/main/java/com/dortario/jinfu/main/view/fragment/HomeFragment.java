/*
 * Home screen fragment showing a banner carousel, a title with the tenant name, and a grid of
 * function entries built from the user's permission list. onCreateView creates a
 * DatabaseLocalVideoStore, an FFSignApiImpl and a HomePresenterImpl, then requests permissions and
 * a version check. When showPermissions receives the list, it may insert a video entry, then it
 * builds the menu and triggers count requests. From then on the presenter is registered on
 * EventBus2 on each onStart and unregistered in onStop. Count replies come back as texts, which
 * are stored in the matching entries' number_hint and shown by refreshing the grid.
 */
package com.dortario.jinfu.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kevin.library.databus.EventBus2;
import com.kevin.library.permission.PermissionCallback;
import com.kevin.library.permission.PermissionHelper;
import com.kevin.library.util.Logger;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.base.WebActivity;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.bean.Banner;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.bean.PermissionValue;
import com.dortario.jinfu.common.bean.UserPermission;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.QrCodeUtil;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.widget.FunctionView;
import com.dortario.jinfu.common.widget.LoopAdView;
import com.dortario.jinfu.common.widget.MessageView;
import com.dortario.jinfu.ffsignature.model.DatabaseLocalVideoStore;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.model.FFSignApiImpl;
import com.dortario.jinfu.ffsignature.model.LocalVideoStore;
import com.dortario.jinfu.ffsignature.view.CustomerManagerVerifyActivity;
import com.dortario.jinfu.main.adapter.MenuAdapter;
import com.dortario.jinfu.main.presenter.HomePresenterImpl;
import com.dortario.jinfu.main.presenter.IHomePresenter;
import com.dortario.jinfu.main.view.contract.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements HomeView {

    @BindView(R.id.messageView)
    MessageView messageView;
    @BindView(R.id.banner_viewpager)
    LoopAdView loopAdView;
    @BindView(R.id.home_page_title)
    TextView homePageTitle;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.view_function)
    FunctionView view_function;
    Unbinder unbinder;
    /**
     * Set in buildMenu. It stays null until the permission list arrives, and while null it stops
     * refreshQuantities from registering the presenter or requesting counts.
     */
    ArrayList<UserPermission> permissions;

    /**
     * Kept across view recreations, so loadBanners clears it before refilling.
     */
    List<Banner> banners = new ArrayList<>();
    IHomePresenter presenter;
    LocalVideoStore ffSignDbManager;
    FFSignApi ffSignManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The banner aspect is 750 by 352, and the same pair sets the height below.
        loopAdView.setRatio(750, 352);
        loopAdView.setAutoScroll(true);
        loadBanners();


        // Posted so it runs later on the UI thread, once the carousel has layout params. The cast
        // requires the carousel's parent to be a LinearLayout. Height is screen width * 352 / 750
        // in integer math, for example 1080 * 352 / 750 = 506 pixels.
        loopAdView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loopAdView.getLayoutParams();
                params.height = PCApplication.getScreenWidth() * 352 / 750;
                loopAdView.setLayoutParams(params);
            }
        });

        messageView.setMessageQuantity(0);


        ffSignDbManager = new DatabaseLocalVideoStore(getActivity());
        // The fragment itself is passed to FFSignApiImpl as well as to the presenter.
        ffSignManager = new FFSignApiImpl(getActivity(), this);
        presenter = new HomePresenterImpl(this, ffSignDbManager, ffSignManager);

        // Neither call returns data here; any replies arrive later.
        presenter.getPermissions();
        presenter.checkVersionUpdate();

        return view;
    }

    /**
     * Replaces the permission list and rebuilds the grid adapter from it. It then requests fresh
     * counts, which now get past refreshQuantities' null check.
     */
    public void buildMenu (ArrayList<UserPermission> permissions) {
        this.permissions = permissions;
        final MenuAdapter menuAdapter = new MenuAdapter<>(getActivity(), R.layout.view_block, this.permissions);
        view_function.setAdapter(menuAdapter);
        // Reads the field at click time, so a position indexes whichever list is held then. That
        // entry's value string picks the target in navigateFunction.
        view_function.setOnItemClickListener(new FunctionView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    navigateFunction(HomeFragment.this.permissions.get(position).getValue().getValue());
            }
        });
        refreshQuantities();

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("onStart");
        // loopAdView is null once onDestroyView has unbound the views.
        if (loopAdView != null)
            loopAdView.startAutoScroll();
        // Counts are refreshed each time the fragment starts again, as long as the menu exists.
        refreshQuantities();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops bus delivery to the presenter while the fragment is stopped. onStart registers it
        // again through refreshQuantities.
        EventBus2.getInstance().unregister(presenter);
        if (loopAdView != null)
            loopAdView.stopAutoScroll();
        Logger.debug("onFStop");
    }

    /**
     * Registers the presenter before asking for counts, so the reply events can reach it. Skipped
     * until both the presenter and the permission list exist.
     */
    public void refreshQuantities () {
        if (presenter != null && permissions != null) {
            EventBus2.getInstance().register(presenter);
            presenter.getNotUploadedVideoCounts();
            presenter.getActionListQuantity();
        }
    }

    /**
     * Leaves the title unchanged when no user is in the session.
     */
    private void showTenantName() {
        PCUser user = UserSession.getInstance().getUser();
        if (user != null) {
            homePageTitle.setText(user.getTenantName());
        }
    }

    private void loadBanners() {
        Banner banner1 = new Banner();
        banner1.setImageId(R.mipmap.banner1);

        Banner banner2 = new Banner();
        banner2.setImageId(R.mipmap.banner2);

        Banner banner3 = new Banner();
        banner3.setImageId(R.mipmap.banner3);

        // onCreateView runs again when the view is recreated; the list holds one set of banners.
        banners.clear();
        banners.add(banner1);
        banners.add(banner2);
        banners.add(banner3);
        loopAdView.setAds(banners);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, which is why onStart and onStop check
        // loopAdView.
        unbinder.unbind();
    }


    @OnClick({R.id.btn_scan })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_scan:
                // Scanning starts only from onGranted.
                PermissionHelper.checkScanPermission(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        QrCodeUtil.startScan(getActivity());
                    }
                });

                break;
        }
    }

    /**
     * Maps a permission value string to a screen. interview, contract and loan_list open
     * CustomerManagerVerifyActivity, each with its own type code in keyInt. video does the same
     * after a video permission check. report opens the data report page in WebActivity. Any other
     * tag does nothing.
     */
    public void navigateFunction (String tag) {
        switch (tag) {
            case "interview":
                startActivity(new Intent(getActivity(), CustomerManagerVerifyActivity.class).putExtra(Keys.IntentKeys.keyInt, CustomerManagerVerifyActivity.TYPE_SIGN_ACTION_LIST));
                break;

            case "contract":
                startActivity(new Intent(getActivity(), CustomerManagerVerifyActivity.class).putExtra(Keys.IntentKeys.keyInt, CustomerManagerVerifyActivity.TYPE_WEB_CONTRACT));
                break;

            case "video":
                PermissionHelper.checkVideoPermission(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(getActivity(), CustomerManagerVerifyActivity.class).putExtra(Keys.IntentKeys.keyInt, CustomerManagerVerifyActivity.TYPE_SIGN_VIDEOS));
                    }
                });
                break;

            case "report":
                WebActivity.start(getActivity(), UrlHelper.getEchartUrl(), getString(R.string.data_report), false);
                break;

            case "loan_list":
                startActivity(new Intent(getActivity(), CustomerManagerVerifyActivity.class).putExtra(Keys.IntentKeys.keyInt, CustomerManagerVerifyActivity.TYPE_INTO_PIECE));
                break;
        }
    }

    /**
     * Writes the same text to every entry whose value is video. The grid is redrawn even when the
     * list is null.
     */
    @Override
    public void showVideoQuantity(String quantities) {
        if (permissions != null) {
            for (UserPermission permission : permissions) {
                if ("video".equals(permission.getValue().getValue())) {
                    permission.number_hint = quantities;
                }
            }
        }
        view_function.refresh();
    }

    @Override
    public void showSignQuantities(String toFFSignQuantity, String toFillUpQuantity) {
        if (permissions != null) {
            for (UserPermission permission : permissions) {
                if ("interview".equals(permission.getValue().getValue())) {
                    permission.number_hint = toFFSignQuantity;
                }
                if ("contract".equals(permission.getValue().getValue())) {
                    permission.number_hint = toFillUpQuantity;
                }
            }
        }
        view_function.refresh();
    }

    @Override
    public void refreshTenantName() {
        showTenantName();
    }

    @Override
    public void showPermissions(ArrayList<UserPermission> datas) {
        boolean hasInterview = false;
        boolean hasVideo = false;
        int index = 0;
        if (datas != null && datas.size() > 0) {
            int len = datas.size();
            for (int i = 0; i < len; i++) {
                UserPermission pe = datas.get(i);
                String flag = pe.getValue().getValue();
                if ("interview".equals(flag)) {
                    hasInterview = true;
                    index = i;
                }
                if ("video".equals(flag))
                    hasVideo = true;
            }
        }

        // a video entry is added right after the interview entry when missing
        if (hasInterview && !hasVideo) {
            // The added entry carries only a value string and a localized name.
            UserPermission video = new UserPermission();
            PermissionValue per = new PermissionValue();
            per.setValue("video");
            per.setName(getResources().getString(R.string.video_manage));
            video.setValue(per);
            // When interview is the last entry, index+1 equals the size, and the entry is
            // appended.
            if (index != datas.size()-1)
            datas.add(index+1, video);
            else
                datas.add(video);
        }

        // A null list reaches buildMenu unchanged, leaving permissions null.
        buildMenu(datas);
    }
}
