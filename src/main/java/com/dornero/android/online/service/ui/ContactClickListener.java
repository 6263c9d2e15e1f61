/*
 * When clicked, opens the phone dialer prefilled with the number stored under the plugin string
 * dgc_chat_contact_tel.
 */
package com.dornero.android.online.service.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dornero.android.online.service.impl.OnlineServicePlugin;

final class ContactClickListener implements View.OnClickListener {
    ContactClickListener(UserCenterView view) {
        this.panel = view;
    }

    @Override
    public final void onClick(View view) {
        // ACTION_DIAL only fills in the dialer. The user still has to place the call.
        Uri uri = Uri.parse("tel:" + OnlineServicePlugin.getInstance().getString("dgc_chat_contact_tel"));

        Intent i = new Intent(Intent.ACTION_DIAL, uri);
        // NEW_TASK is required because the start comes from the application context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OnlineServicePlugin.getInstance().getApplicationContext().startActivity(i);
    }

    final UserCenterView panel;
}
