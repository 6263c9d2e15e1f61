/*
 * Adapts the user plugin's login result to Skynet.LoginListener. When the payload is a ParamMap,
 * every entry is copied as a string into a Bundle and passed to onUserLoggedIn. Any other payload,
 * including null, counts as a cancel. The result status itself is never checked.
 */
package com.dornero.android;

import android.os.Bundle;

import com.s1.data.json.ParamMap;
import com.s1.data.json.ParamValue;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

import java.util.Map;
import java.util.Set;

class LoginResultCallback implements ResultCallback {

    final ShowLoginViewTask outer;

    private final Skynet.LoginListener listener;

    LoginResultCallback(ShowLoginViewTask outer, Skynet.LoginListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onHandlePluginResult(PlayerInfo playerInfo) {
        // With no listener the result is dropped.
        if (listener != null) {
            Object _account = playerInfo.getPayload();
            if (_account instanceof ParamMap) {
                ParamMap account = (ParamMap) _account;
                Set<Map.Entry<String, ParamValue>> entries = account.entrySet();
                Bundle extras = new Bundle();
                for (Map.Entry<String, ParamValue> entry : entries) {
                    // Every value is stored through asString, so callers read each extra with
                    // getString.
                    extras.putString(entry.getKey(), entry.getValue().asString());
                }
                listener.onUserLoggedIn(extras);
            } else {
                listener.onLoginCanceled();
            }
        }
    }
}
