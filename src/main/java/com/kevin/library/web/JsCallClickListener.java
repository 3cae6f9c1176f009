/*
 * Click handler that always calls the named JavaScript function on the WebFragment; unlike
 * BackOrCallClickListener it has no back-navigation fallback for an empty name.
 */
package com.kevin.library.web;

import android.view.View;

import com.kevin.library.fragment.WebFragment;

/**
 * 触发js函数
 */
public class JsCallClickListener implements View.OnClickListener {


    String functionName;
    WebFragment fragment;

    public JsCallClickListener(WebFragment fragment, String functionName) {
        this.functionName = functionName;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callJsFunction(functionName);
    }

}
