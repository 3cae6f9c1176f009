/*
 * Click handler that either navigates the WebFragment back or calls a named JavaScript function,
 * chosen by whether a function name was given.
 */
package com.kevin.library.web;

import android.text.TextUtils;
import android.view.View;

import com.kevin.library.fragment.WebFragment;

/**
 * 判断是返回webview 或者触发 某个js方法
 */
public class BackOrCallClickListener implements View.OnClickListener {

    WebFragment fragment;
    String functionName;

    public BackOrCallClickListener(WebFragment fragment, String functionName) {
        this.fragment = fragment;
        this.functionName = functionName;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats both null and an empty name as no function.
        if(TextUtils.isEmpty(functionName)){
            fragment.goBack();
        }else{
            fragment.callJsFunction(functionName);
        }
    }

}
