/*
 * Callback for the start and end of each page load in the WebView.
 */
package com.kevin.library.webclient;

public interface PageListener {
    void onPageStart();

    void onPageEnd();
}
