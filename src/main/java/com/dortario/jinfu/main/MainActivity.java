/*
 * Runs the app's two-page main screen and handles barcode scan results. initData binds the views,
 * styles the status bar, builds a ViewPager holding a home fragment and a mine fragment with
 * matching custom tabs, and starts the event log helper. Swiping between pages switches the status
 * bar between two styles. A scan result that reaches onActivityResult is checked for the scheme
 * prefix, parsed by UrlHelper and opened in IntoPieceDetailActivity. Back needs two presses within
 * two seconds to leave, and onDestroy releases the voiceprint verifier and flushes the log for
 * upload.
 */
package com.dortario.jinfu.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.kevin.library.util.statusbar.StatusBarHelper;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseActivity;
import com.dortario.jinfu.base.BaseFragmentPagerAdapter;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.util.AppStorage;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.VoiceprintVerifier;
import com.dortario.jinfu.into_piece.view.IntoPieceDetailActivity;
import com.dortario.jinfu.main.view.fragment.HomeFragment;
import com.dortario.jinfu.main.view.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_viewpager)
    ViewPager mainViewpager;
    @BindView(R.id.main_tablayout)
    TabLayout mainTablayout;
    /**
     * Filled by initTabs in page order: index 0 is the home page and index 1 is the mine page.
     */
    List<Fragment> fragments;
    /**
     * A scan result is accepted only if it contains this prefix, and extractCode parses only the
     * text after it.
     */
    private String scheme = "pingchang://";
    /**
     * Read by tab index both by the pager adapter and by the tab loop, so it needs at least one
     * entry per fragment.
     */
    private String[] titles = {"首页", "我的"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding must happen before initTabs, which uses the bound pager and tab layout.
        ButterKnife.bind(this);
        // This is the page 0 style, which is the same one onPageScrolled applies at position 0, so
        // the first frame matches the home page.
        StatusBarHelper.with(this).setImmersive(true).setDarkText(true).setColor(R.color.topbarbackground).apply();


    initTabs();
    Logger.log("init");
    // The event log needs mounted storage and its folder; without them it stays off.
    com.kevin.library.app.AppHelper.init(this, AppStorage.getStorageRoot() != null && AppStorage.ensureLogDir() ? AppStorage.getLogPath() : null);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("onNewIntent");
    }

    @Override
    protected boolean interceptBackKey() {
        Logger.log("key back");
        // The first press shows a toast, sets the flag and returns true, so that press does
        // nothing else. Only a press made while the flag is still set passes to the base handling.
        if (backPressedOnce) {
            return super.interceptBackKey();
        } else {
            backPressedOnce = true;
            ToastUtils.show(this, getString(R.string.back_again_to_quit));
            // a second back press only quits within two seconds
            Observable.timer(2, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    backPressedOnce = false;
                }
            });
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
        // Both calls work on shared singletons, so they run when the main screen is destroyed.
        VoiceprintVerifier.getInstance().release();
        com.kevin.library.log.Logger.getInstance().flushAndUpload();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("onStop");
    }

    /**
     * Set by the first back press and cleared by the two-second timer in interceptBackKey.
     */
    boolean backPressedOnce = false;

    private void initTabs() {
        // A new list on each call, handed to the adapter below in the same order as titles.
        fragments = new ArrayList<>();

        HomeFragment homeFragment = new HomeFragment();
        fragments.add(homeFragment);

        MineFragment mineFragment = new MineFragment();
        fragments.add(mineFragment);

        final BaseFragmentPagerAdapter baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mainViewpager.setAdapter(baseFragmentPagerAdapter);

        // This must run before the loop below, because getTabAt only returns tabs that
        // setupWithViewPager has created, one per adapter page.
        mainTablayout.setupWithViewPager(mainViewpager);
        mainViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // ViewPager reports the leftmost visible page here, so position stays 0 while any
                // part of the home page is on screen. The light-text style applies only once the
                // mine page fills the view, and the style is applied again on every scroll frame.
                if (position == 0) {
                    StatusBarHelper.with(MainActivity.this).setImmersive(true).setDarkText(true).setColor(R.color.topbarbackground).apply();
                } else {
                    StatusBarHelper.with(MainActivity.this).setImmersive(true).setDarkText(false).setColor(R.color.mine_top_color).apply();
                }



            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tab gets the custom layout. Only tab 0 has its icon and title marked selected up
        // front, so the selector drawables show the home tab as active before any tab change.
        for (int i = 0; i < baseFragmentPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mainTablayout.getTabAt(i);
            tab.setCustomView(R.layout.view_maintabitem);

            ImageView item_icon;

            // Index 0 gets the home icon selector and every other index gets the mine selector.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.item_icon).setSelected(true);
                tab.getCustomView().findViewById(R.id.item_title).setSelected(true);

                item_icon = tab.getCustomView().findViewById(R.id.item_icon);
                item_icon.setImageResource(R.drawable.mainitem_home_img_selector);
            } else {
                    item_icon = tab.getCustomView().findViewById(R.id.item_icon);
                    item_icon.setImageResource(R.drawable.mainitem_mine_img_selector);
            }

            TextView item_title = tab.getCustomView().findViewById(R.id.item_title);
            item_title.setText(titles[i]);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes that are not the scan request, so
        // those results go to the else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // If the scan result has no contents, the method falls back to a "result" string extra
            // on the returned intent, but only for the scan request code.
            if (result.getContents() == null) {
                if (requestCode == IntentIntegrator.REQUEST_CODE && data != null) {
                    String content = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(content)) {
                        // Any exception from parsing or from starting the detail screen is caught
                        // here and shown as the same hint toast used for an unusable code.
                        try {
                            handleScanResult(content);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivityContext(), getResources().getString(R.string.hint_code_dismiss));
                        }
                    }
                }
            } else {
                String content = result.getContents();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        handleScanResult(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(getActivityContext(), getResources().getString(R.string.hint_code_dismiss));
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Without the scheme prefix, or when UrlHelper returns null, the result is only a hint toast.
     * Otherwise the detail screen gets the trimmed parsed value and the full scanned text as its
     * share URL.
     */
    private void handleScanResult(String code) {
        Log.e("wireless", code + "   result");
        if (code.contains(scheme)) {
            String detailsUrl = extractCode(code);
            Log.e("wireless", detailsUrl);
            if (detailsUrl != null) {
                Intent intent = new Intent(this, IntoPieceDetailActivity.class);
                // The parsed value is trimmed before it is passed on, while the share URL keeps
                // the raw scanned text.
                intent.putExtra(Keys.IntentKeys.keyString, detailsUrl.trim());
                intent.putExtra(Keys.IntentKeys.shareUrl,code);
                startActivity(intent);
            } else {
                ToastUtils.show(getActivityContext(), getResources().getString(R.string.hint_code_dismiss));
            }
        } else {
            ToastUtils.show(getActivityContext(), getResources().getString(R.string.hint_code_dismiss));
        }
    }

    // strips everything up to the end of the scheme and parses the remaining part
    public String extractCode(String url) {
        // The scheme is 12 characters long. For input of one character, then the scheme, then
        // "42", indexOf gives 1, the substring starts at 13, and "42" goes to the parser. Callers
        // check contains(scheme) first, so indexOf is never -1 here.
        return UrlHelper.parseEntryDetailsUrl(url.substring(url.indexOf(scheme) + scheme.length(), url.length()));
    }


}
