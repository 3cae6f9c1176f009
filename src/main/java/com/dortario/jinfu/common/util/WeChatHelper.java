/*
 * Shared entry point for the WeChat Open SDK: register creates and registers the IWXAPI, and
 * shareImage sends a QR-code image to a chat. register must run first, since api is assigned only
 * there and shareImage uses it directly.
 */
package com.dortario.jinfu.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper{

    private IWXAPI api;

    private static WeChatHelper instance;

    /**
     * Chat session scene; nothing in this class changes it.
     */
    private int shareScene = SendMessageToWX.Req.WXSceneSession;

    private WeChatHelper(){

    }

    public static WeChatHelper getInstance(){
        if(instance == null){
            synchronized (WeChatHelper.class){
                if(instance == null){
                    instance = new WeChatHelper();
                }
            }
        }
        return  instance;
    }

    public IWXAPI getApi(){
        return api;
    }

    public void register(Context context){
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void shareImage(String info){
        Bitmap bmp = QrCodeUtil.createQrBitmap(info);
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The 150 by 150 thumbnail is made before the full bitmap is recycled, since scaling reads
        // the source pixels.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = BitmapUtil.toPngBytes(thumbBmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = shareScene;
        api.sendReq(req);
    }

    /**
     * 构建分享请求事务
     *
     * @param type 分享类型
     * @return 事务
     */
    private String buildTransaction(final String type) {
        // Joins the type with the current millisecond count; a null type gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

}
