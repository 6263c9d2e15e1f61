/*
 * Starts a login for the AutoLoginDialog's current account and reports the outcome through a
 * PluginLoginListener that wraps this runnable. If the account-switch button is shown, it is
 * disabled first.
 */
package com.dornero.android.user.ui;

final class LoginRunnable implements Runnable {
    final AutoLoginDialog owner;

    LoginRunnable(AutoLoginDialog autoLoginDialog) {
        this.owner = autoLoginDialog;
    }

    @Override
    public final void run() {
        if (this.owner.showSwitchButton) {
            this.owner.switchAccountButton.setEnabled(false);
        }

        PluginLoginListener pluginLoginListener = new PluginLoginListener(this);
        // A stored secret means the account can log in by token; without one the login falls back
        // to OAuth.
        if (this.owner.currentAccount.secret != null) {
            this.owner.userPlugin.ledouLoginActionByToken(
                    this.owner.currentAccount, pluginLoginListener);
        } else {
            this.owner.userPlugin.ledouLoginActionByOAuth(
                    this.owner.currentAccount, pluginLoginListener);
        }
    }
}
