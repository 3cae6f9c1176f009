/*
 * Shows one into-piece record's page in a web fragment, with a share button in the title bar that
 * opens the share popup for that record's app link. Both URLs come from the intent extras written
 * by IntoPieceActionController.openDetail. Back presses close the popup before leaving.
 */
package com.dortario.jinfu.into_piece.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.kevin.library.web.WebViewListener;
import com.kevin.library.fragment.TitleWebFragment;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseFragmentActivity;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.ui.RequestParams;
import com.dortario.jinfu.into_piece.presenter.IntoPieceActionController;
import com.dortario.jinfu.into_piece.presenter.IntoPieceActions;

public class IntoPieceDetailActivity extends BaseFragmentActivity {

    TitleWebFragment webFragment;

    public IntoPieceActions actions;

    private String contractUrl;

    private String shareUrl;

    private View bottomView;


    @Override
    protected void loadContent(Bundle savedInstanceState) {
        setTitle(getResources().getString(R
                .string.into_piece));
        setRightButtonIcon(R.mipmap.common_share);
        Intent intent = getIntent();
        // With no intent, both contractUrl and shareUrl stay null.
        if (intent != null) {
            contractUrl = intent.getStringExtra(Keys
                    .IntentKeys.keyString);
            shareUrl = intent.getStringExtra(Keys.IntentKeys
                    .shareUrl);
        }
        actions = new IntoPieceActionController(this);
        actions.share();
        bottomView = findViewById(R.id.view_bottom);
        showDivider();
    }

    @Override
    protected Fragment createFragment() {
        // contractUrl is read here, so this relies on loadContent having run first.
        webFragment = TitleWebFragment.newInstance(contractUrl,
                getString(R.string.view_contract), RequestParams.buildCommonParams(this), RequestParams.buildUserAgent(this));
        webFragment.setCallback(new WebViewListener() {
            @Override
            public void onWebViewReady(WebView webView) {
                // The fragment's own title bar is removed once its WebView is ready.
                webFragment.removeTitleBar();
            }
        });
        return webFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webFragment is used without a null check, so createFragment must have run before the
        // activity is destroyed.
        webFragment.destroyPanel();
        webFragment = null;
    }

    @Override
    protected void onRightLayoutClick() {
        // The popup is anchored below view_bottom.
        actions.showSharePopup(shareUrl, bottomView);
    }

    @Override
    public void onBackPressed() {
        if (actions.handleBackPress()) {
            super.onBackPressed();
        }
    }
}
