/*
 * Exposes methods to page JavaScript through the WebView's JavaScript interface and turns each
 * call into a named event. Arguments are packed into a string, usually a JSON object, and dispatch
 * posts a lookup in JsEventRegistry under the JsEventType name onto the WebView's queue. There the
 * matching BaseJsEvent is bound to the fragment, its context and the current URL, then invoked
 * with that string.
 */
package com.kevin.library.web;

import android.webkit.JavascriptInterface;

import com.kevin.library.util.ToastUtils;
import com.kevin.library.util.Logger;

import com.kevin.library.bridge.JsEventType;
import com.kevin.library.bridge.JsEventRegistry;
import com.kevin.library.bridge.BaseJsEvent;
import com.kevin.library.fragment.WebFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeJsBridge {


    /**
     * Every event is bound to this fragment, so one bridge serves a single WebFragment; create is
     * the only way to build one.
     */
    private final WebFragment fragment ;

    private NativeJsBridge(WebFragment fragment) {
        this.fragment = fragment;
    }

    public static NativeJsBridge create(WebFragment fragment) {
        return new NativeJsBridge(fragment);
    }

    private void dispatch(final String action, final String data) {
        // JavaScript interface methods are called off the UI thread, so the event work is posted
        // to the WebView to run on its UI thread.
        fragment.getWebView().post(new Runnable() {
            @Override
            public void run() {
                BaseJsEvent event = JsEventRegistry.getInstance().get(action);
                // An action with no registered event is dropped silently; nothing is reported back
                // to the page.
                if (event != null) {
                    event.setFragment(fragment);
                    event.setContext(fragment.getContext()) ;
                    // The event's name is set to the page's current URL, read when the posted task
                    // runs rather than when JavaScript made the call.
                    event.setName(fragment.getUrl());
                    event.invoke(data);
                }
            }
        });
    }

    /**
     * 调用一个原生方法
     */
    @JavascriptInterface
    public void callFunction(String funcName, String query) {
        // For callFunction("share", "x=1") the payload is {"funcName":"share","query":"x=1"}, with
        // query kept as a plain string. A null argument leaves its key out, since org.json removes
        // a key put with null.
        JSONObject object = new JSONObject();
        try {
            object.put("funcName", funcName);
            object.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(JsEventType.CALL_FUNCTION.name(), object.toString());
    }

    /**
     * js print
     */
    @JavascriptInterface
    public void log(String content) {
        Logger.debug(content);
        // The text goes to the native log and is also dispatched so a registered LOG event can act
        // on it.
        dispatch(JsEventType.LOG.name(), content);
    }


    @JavascriptInterface
    public void goURL(String name) {
        dispatch(JsEventType.GOURL.name(), name);
    }

    /**
     * 发音
     */
    @JavascriptInterface
    public void voice(String content) {
    }


    @JavascriptInterface
    public void goPage(String pageName, String params) {
        JSONObject object = new JSONObject();
        try {
            object.put("pageName", pageName);
            object.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(JsEventType.GOPAGE.name(), object.toString());
    }

    @JavascriptInterface
    public void goBack() {
        // Actions without arguments dispatch an empty string as data.
        dispatch(JsEventType.GOBACK.name(), "");
    }

    /**
     * 显示activity的loading
     */
    @JavascriptInterface
    public void showActive() {
        dispatch(JsEventType.SHOW_ACTIVITY.name(), "");
    }

    /**
     * 隐藏activity loading
     */
    @JavascriptInterface
    public void hideActive() {
        dispatch(JsEventType.HIDE_ACTIVITY.name(), "");
    }

    /**
     * 弹出临时消息
     */
    @JavascriptInterface
    public void showTips(String tips) {
        // Unlike the other methods this shows the toast at once through ToastUtils, with no
        // registry lookup.
        ToastUtils.show(fragment.getContext(), tips);
    }

    /**
     * 是否隐藏导航栏
     *
     * @param isHidden true or false
     */
    @JavascriptInterface
    public void isNavigationBarHidden(String isHidden) {
        // The flag arrives as the raw string from JavaScript; interpreting it is left to the
        // NAVIGATIONBARHIDE event.
        dispatch(JsEventType.NAVIGATIONBARHIDE.name(), isHidden);
    }

    /**
     * 原生调用企业组件
     *
     * @param componentName 组件名称
     * @param params        组件描述
     */
    @JavascriptInterface
    public void callComponent(String componentName, String params) {
        JSONObject object = new JSONObject();
        try {
            object.put("componentName", componentName);
            object.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(JsEventType.COMPONENT.name(), object.toString());
    }

    /**
     * 调用原生的OCR
     *
     * @param type     ocr类型
     * @param callback 回调函数的名字
     */
    @JavascriptInterface
    public void OCR(String type, String callback) {
        JSONObject object = new JSONObject();

        try {
            object.put("type", type);
            object.put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(JsEventType.OCR.name(), object.toString());
    }

    /**
     * 增加导航条右边的按钮
     *
     * @param title    按钮title
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void addRightBarButton(String title, String callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(JsEventType.ADD_RIGHT_BUTTON.name(), object.toString());
    }

    /**
     * 返回主页面
     */
    @JavascriptInterface
    public void goBackHome() {
        dispatch(JsEventType.GOBACK_HOME.name(), "");
    }

    /**
     * 删除顶部操作按钮
     *
     * @param indexList 指定下标删除
     */
    @JavascriptInterface
    public void delTopBarButton(String indexList) {
        // indexList is forwarded unparsed; its format is whatever the registered event expects.
        dispatch(JsEventType.DEL_TOP_BAR_BUTTON.name(), indexList);
    }

    /**
     * 增加顶部栏按钮
     *
     * @param title    按钮标题
     * @param flag     按钮标志
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void addTopBarButton(String title, String flag, String callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("flag", flag);
            object.put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(JsEventType.ADD_TOP_BAR_BUTTON.name(), object.toString());
    }

    /**
     * 显示大图
     */
    @JavascriptInterface
    public void goPhotoBrowser(String imageUrls,String captions,int selectedIndex){
        JSONObject object = new JSONObject();
        try {
            object.put("imageUrls",imageUrls);
            object.put("captions",captions);
            // The index is stored as a string, so the event receives every field in string form.
            object.put("selectedIndex",String.valueOf(selectedIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(JsEventType.PHOTOBROWSER.name(), object.toString());
    }
}
