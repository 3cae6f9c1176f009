/*
 * Chrome client for a WebFragment's WebView that turns page alerts into native dialogs and
 * forwards page titles and load progress to a listener. The fragment supplies the context for
 * dialogs, and the listener receives each title and progress value as the WebView reports it.
 */
package com.kevin.library.chrome;

import android.support.annotation.NonNull;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kevin.library.R;
import com.kevin.library.util.Logger;
import com.kevin.library.fragment.WebFragment;

public class ChromeClient extends WebChromeClient {

    public ChromeClient(WebFragment fragment, TitleProgressListener titleProgressListener) {
        this.host = fragment;
        this.listener = titleProgressListener;
    }

    WebFragment host;

    TitleProgressListener listener;


    // Shows the page's alert as a native dialog and cancels the WebView's own one.
    @Override
    public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
        MaterialDialog dialog = new MaterialDialog.Builder(host.getContext())
                .title(R.string.hint)
                .content(message)
                .positiveText(R.string.ensure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
        // cancel() lets page script continue right away instead of waiting for the dialog, and
        // returning true keeps the WebView from showing its own alert.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.debug("onReceivedTitle title:" + title);
        // With a null listener the title is not forwarded, but super still runs.
        if (listener != null) {
            listener.onTitleReceived(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress runs from 0 to 100 as the WebView reports it.
        if (listener != null) {
            listener.onProgress(newProgress);
        }
    }
}
