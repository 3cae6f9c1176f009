package com.kevin.library.web.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.kevin.library.util.Logger;
import com.kevin.library.fragment.WebFragment;
import com.kevin.library.log.LogHelper;

public class UrlLoader {

  private UrlLoader() { }

  public static UrlLoader getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * The holder creates the instance on the first getInstance call, and JVM class initialization
   * makes that creation thread-safe.
   */
  private static class SingletonHolder {
    private static final UrlLoader instance = new UrlLoader();
  }

  /**
   * A tel: URL opens the dialer rather than the WebView. The result is always true.
   */
  public final boolean loadUrl(WebFragment webFragment, String url) {
    if(url.startsWith("tel:")) {
      dialNumber(webFragment.getContext(), url);
    } else {
      loadUrlOrAsset(webFragment.getWebView(), url);
    }
    return true;
  }
  private void loadWebView(WebView webView, String url) {
    if (webView != null) {
      Logger.log("webview load url:" + url);
      LogHelper.logWebPage(url);
      webView.loadUrl(url);
    } else {
      // Throws instead of skipping silently when getWebView returned null.
      throw new NullPointerException("WebView is null!");
    }
  }

  private void loadAsset(WebView webView, String asset) {
    loadWebView(webView, "file:///android_asset/" + asset);
  }

  private void loadUrlOrAsset(WebView webView, String urlOrAsset) {
    if (URLUtil.isValidUrl(urlOrAsset)) {
      loadWebView(webView, urlOrAsset);
    } else {
      loadAsset(webView, urlOrAsset);
    }
  }

  /**
   * 加载url链接
   */
  public final void loadPage(WebFragment webFragment, String url) {
    WebView webView = webFragment.getWebView();
    loadUrlOrAsset(webView, url);
  }

  private void dialNumber(Context context, String number) {
    Intent intent = new Intent(Intent.ACTION_DIAL);
    // The whole tel: URL becomes the data URI, so the dialer opens with the number filled in but
    // places no call.
    intent.setData(Uri.parse(number));
    ContextCompat.startActivity(context, intent, null);
  }

}
