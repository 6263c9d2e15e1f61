/*
 * Click listener that sends a Message with what 8195, and the UserCenterView's context as obj,
 * through the PluginManager singleton. It then reports action event 4030 to DsStateAPI. A click
 * within 500 ms of any accepted click on a listener sharing the static
 * UserCenterView.lastClickTime is dropped, and then neither the message nor the event is sent.
 */
package com.dornero.android.online.service.ui;

import android.os.Message;
import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.plugin.PluginManager;

/**
 * 发送消息8195到插件并上报事件4030，500ms内的重复点击忽略
 */
final class PluginMessage8195Listener implements View.OnClickListener {

    final UserCenterView userCenterView;

    PluginMessage8195Listener(UserCenterView userCenterView) {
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
        msg.what = 8195;
        msg.obj = userCenterView.getContext();
        PluginManager.getInstance().sendMessage(msg);

        DsStateAPI.onActionReportEvent(Integer.valueOf(4030));
    }
}
