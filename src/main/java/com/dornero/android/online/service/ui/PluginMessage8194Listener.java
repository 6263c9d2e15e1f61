/*
 * Click listener that sends a Message with what 8194, and the UserCenterView's context as obj,
 * through the PluginManager singleton. It then reports action event 4020 to DsStateAPI. A click
 * within 500 ms of any accepted click on a listener sharing the static
 * UserCenterView.lastClickTime is dropped, and then neither the message nor the event is sent.
 */
package com.dornero.android.online.service.ui;

import android.os.Message;
import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.plugin.PluginManager;

/**
 * 发送消息8194到插件并上报事件4020，500ms内的重复点击忽略
 */
final class PluginMessage8194Listener implements View.OnClickListener {

    final UserCenterView userCenterView;

    PluginMessage8194Listener(UserCenterView userCenterView) {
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
        msg.what = 8194;
        msg.obj = userCenterView.getContext();
        PluginManager.getInstance().sendMessage(msg);

        DsStateAPI.onActionReportEvent(Integer.valueOf(4020));
    }
}
