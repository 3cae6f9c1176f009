/*
 * Receives results that the WeChat SDK sends back to the app and shows the user a toast. onCreate
 * and onNewIntent pass the intent to the API from WeChatHelper, which calls back onReq or onResp
 * on this activity, and both of those end in finish.
 */
package com.dortario.jinfu.uat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.util.WeChatHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatHelper.getInstance().register(this);
        WeChatHelper.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance handles the new callback as onCreate handles the first.
        setIntent(intent);
        WeChatHelper.getInstance().getApi().handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        // With only a default branch, every request type just closes the activity.
        switch (baseReq.getType()) {
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = 0;

        switch (baseResp.errCode) {
            // Denied, cancelled and unsupported all show share_failed; for example, backing out of
            // the share yields ERR_USER_CANCEL and the failure toast.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.share_failed;
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.share_success;
                break;
            // Any other code, such as ERR_SENT_FAILED, shows share_unknown, so result never stays
            // 0 when it is read.
            default:
                result = R.string.share_unknown;
                break;
        }
        ToastUtils.show(this,getResources().getString(result));
        finish();
    }
}
