/*
 * Runnable that calls dismiss on each dialog in the plugin's dialogs collection, leaving the
 * collection itself unchanged.
 */
package com.dornero.android.user.impl;

import android.app.Dialog;

/**
 * Dismisses every dialog held by the plugin.
 */
final class DismissDialogsRunnable implements Runnable {
  final UserPlugin plugin;

  DismissDialogsRunnable(UserPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public void run() {
    for (Dialog paramObject : plugin.dialogs) {
      paramObject.dismiss();
    }

  }
}
