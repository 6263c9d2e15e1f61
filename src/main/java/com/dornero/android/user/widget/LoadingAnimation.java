/*
 * Loading animation of twelve frames, dgc_chat_loading_1.png through dgc_chat_loading_12.png from
 * the UserPlugin singleton, each held 200 ms.
 */
package com.dornero.android.user.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.dornero.android.user.impl.UserPlugin;

public final class LoadingAnimation extends AnimationDrawable {

	public LoadingAnimation() {
		for (int i = 1; i < 13; i++) {
			String image = "dgc_chat_loading_" + i + ".png";
			Drawable drawable = UserPlugin.getInstance().getDrawable(image);
			addFrame(drawable, 200);
		}
	}
}
