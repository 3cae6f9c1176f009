/*
 * Carries out the actions of the list and detail screens: opening a detail page, showing a share
 * popup and closing it on back. The popup is built once on first use and then reused. Its share
 * button reads the shareUrl field at the moment it is tapped, so each showSharePopup call stores
 * the new URL before showing the popup. share only registers WeChatHelper with the context; the
 * actual share runs from the popup button.
 */
package com.dortario.jinfu.into_piece.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kevin.library.util.ScreenUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.WeChatHelper;
import com.dortario.jinfu.into_piece.view.IntoPieceDetailActivity;

public class IntoPieceActionController implements IntoPieceActions {
    private Context context;
    private PopupWindow sharePopup;
    private String shareUrl;

    public IntoPieceActionController(Context context) {
        this.context = context;
    }

    @Override
    public void showSharePopup(String shareUrl, View view) {
        this.shareUrl = shareUrl;
        showPopup(view);
    }

    @Override
    public void openDetail(String id) {
        Intent intent = new Intent(context, IntoPieceDetailActivity.class);
        String url = UrlHelper.getEntryDetailsUrl(id);
        intent.putExtra(Keys.IntentKeys.keyString, url);
        // The detail page gets two URLs: the page to display under keyString and the app link to
        // share under shareUrl.
        intent.putExtra(Keys.IntentKeys.shareUrl, UrlHelper.getAppLinkUrl(id));
        context.startActivity(intent);
    }

    @Override
    public boolean handleBackPress() {
        // Returns false when it closed a visible popup, so the caller skips its own back handling
        // and the screen stays open.
        boolean goBack = true;
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            goBack = false;
        }
        return goBack;
    }

    @Override
    public void share() {
        WeChatHelper.getInstance().register(context);
    }

    public void showPopup(View view) {
        if (sharePopup == null) {
            createPopup(view);
        } else {
            sharePopup.showAsDropDown(view, 0, 0, 0);
        }
    }

    public void createPopup(View view) {
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        TextView btn_share = popView.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatHelper.getInstance().shareImage(shareUrl);
                sharePopup.dismiss();
            }
        });
        int height = ScreenUtils.getVirtualBarHeight(context);
        int screenWidth = ScreenUtils.getScreenSize(context)[0];
        int screenHeight = ScreenUtils.getScreenSize(context)[1];
        // Below API 24 the popup takes the full screen height. From 24 on, the virtual bar height
        // is subtracted, so a 1920 px screen with a 144 px bar gives 1776 px.
        if (Build.VERSION.SDK_INT < 24) {
            sharePopup = new PopupWindow(popView, screenWidth, screenHeight, true);
        } else {
            sharePopup = new PopupWindow(popView, screenWidth, screenHeight - height, true);
        }
        sharePopup.setFocusable(false);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(context.getResources().getDrawable(R.color.black_translucent));
        sharePopup.showAsDropDown(view, 0, 0, 0);
    }

}
