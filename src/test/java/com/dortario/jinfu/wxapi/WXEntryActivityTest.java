/*
 * Checks that the WeChat callback screen turns a share response into a toast and then finishes.
 * answer packs a SendMessageToWX.Resp with the given error code into the bundle MMessageActV2
 * sends, opens WXEntryActivity with the intent Robolectric recorded and returns the latest toast
 * text. The test compares that text for three codes.
 */
package com.dortario.jinfu.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends JinfuTest {

    /** WeChat's answer to a share, sent to the app's entry screen the way WeChat sends it. */
    static String answer(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric does not run the activity that send started; it only records the intent,
        // which is taken here and handed to the screen by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(open(WXEntryActivity.class, intent).isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsWhatWeChatAnsweredAndCloses() {
        // ERR_OK gives the success text, a user cancel gives the failure text, and ERR_SENT_FAILED
        // gives the unknown text.
        assertEquals(app.getString(R.string.share_success), answer(BaseResp.ErrCode.ERR_OK));
        assertEquals(app.getString(R.string.share_failed), answer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(app.getString(R.string.share_unknown), answer(BaseResp.ErrCode.ERR_SENT_FAILED));
    }
}
