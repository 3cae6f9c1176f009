/*
 * Callback for the page title and load progress reported by the WebView's chrome client.
 */
package com.kevin.library.chrome;

public interface TitleProgressListener {

    void onTitleReceived(String title);

    void onProgress(int progress);
}
