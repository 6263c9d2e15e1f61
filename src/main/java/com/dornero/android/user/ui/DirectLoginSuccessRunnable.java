package com.dornero.android.user.ui;

/**
 * A login with the saved token went through: the welcome shows and the strip closes.
 */
final class DirectLoginSuccessRunnable implements Runnable {

	final DirectLoginListener owner;

	DirectLoginSuccessRunnable(DirectLoginListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.owner.showAutoLoginPrompt();
		owner.owner.owner.dismiss();
	}
}
