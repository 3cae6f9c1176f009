/*
 * Shared base for native handlers that page JavaScript can reach. It keeps the Android context and
 * the hosting WebFragment assigned to it, and lets a handler answer the page by calling a named
 * JavaScript function through that fragment.
 */
package com.kevin.library.bridge;

import android.content.Context;

import com.kevin.library.fragment.WebFragment;

public abstract class BaseJsEvent implements JsEvent {

    private Context context = null;
    private WebFragment fragment = null;
    private String name = null;
    private String pageUrl = null;

    /**
     * Drops the call when no fragment is set, as after reset().
     */
    public void dispatchToPage(String method, String arg) {
        if (this.fragment != null) {
            this.fragment.callJsFunctionWithArg(method, arg);
        }
    }

    @Override
    public void reset() {
        context = null;
        fragment = null;
        name = null;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFragment(WebFragment fragment) {
        this.fragment = fragment;
    }

    public WebFragment getFragment() {
        return fragment;
    }

    public void setName(String name) {
        this.name = name;
    }
}
