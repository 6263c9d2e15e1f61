/*
 * Receives WeChat SDK callback intents in an activity and turns a payment response into a
 * PlayerInfo status for one static ResultCallback. onCreate and onNewIntent both pass the incoming
 * intent to the IWXAPI, which calls back onReq or onResp. setListener must run before the response
 * arrives.
 */
package com.dornero.android.payment.wechat.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class WechatAbstract extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so it is shared by every instance and outlives the activity; it is set by
     * setListener and cleared after one reported result.
     */
    private static ResultCallback resultCallback = null;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the session config key wx_appid; handleIntent then dispatches the
        // launching intent to onReq or onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, UserSession.getInstance().getConfigValue("wx_appid"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the intent just handled.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        /*
         * 微信支付完成后，会走这里。
         * 直接finish ，不再显示任何界面
         */
        finish();
        Log.i("WechatAbstract", "onPayFinish, errCode = " + resp.errCode
                + ",errStr = " + resp.errStr);

        // Only responses of type 5 are mapped, and other types leave resultCallback in place;
        // errCode 0 gives OK, -2 gives CANCEL and any other code, e.g. -1, gives ERROR.
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                // 支付成功
                if (resultCallback != null) {
                    resultCallback.onHandlePluginResult(new PlayerInfo(
                            PlayerInfo.Status.OK));
                }
            } else if (resp.errCode == -2) {
                // 用户取消
                if (resultCallback != null) {
                    resultCallback.onHandlePluginResult(new PlayerInfo(
                            PlayerInfo.Status.CANCEL));
                }
            } else {
                // 支付失败
                if (resultCallback != null) {
                    resultCallback.onHandlePluginResult(new PlayerInfo(
                            PlayerInfo.Status.ERROR));
                }
            }
            // Clearing makes each listener one-shot: a later response reports nothing until
            // setListener is called again.
            resultCallback = null;
        }
    }

    public static void setListener(ResultCallback result) {
        resultCallback = result;
    }

}
