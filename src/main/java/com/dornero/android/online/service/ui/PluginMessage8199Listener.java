/*
 * Click listener that sends a Message with what 8199, and the UserCenterView's context as obj,
 * through the PluginManager singleton, and reports no event. A click within 500 ms of any accepted
 * click on a listener sharing the static UserCenterView.lastClickTime is dropped.
 */
package com.dornero.android.online.service.ui;

import android.os.Message;
import android.view.View;

import com.s1.lib.plugin.PluginManager;

/**
 * 发送消息8199到插件，500ms内的重复点击忽略
 */
final class PluginMessage8199Listener implements View.OnClickListener {

    final UserCenterView userCenterView;

    PluginMessage8199Listener(UserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - UserCenterView.lastClickTime < 500L) {
            return;
        }
        UserCenterView.lastClickTime = currentClickTime;
        Message msg = new Message();
        msg.what = 8199;
        msg.obj = userCenterView.getContext();
        PluginManager.getInstance().sendMessage(msg);
    }
}
