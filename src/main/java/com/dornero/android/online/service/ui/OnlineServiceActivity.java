/*
 * A transparent, title-less activity that shows the customer-service panel centered on a
 * half-opaque black backdrop covering the whole window. Touches that begin outside the window by
 * more than the touch slop are consumed without further handling. A tracking event is reported
 * when the activity is destroyed.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.LinearLayout;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.util.ViewHelper;

public class OnlineServiceActivity extends Activity {
    public OnlineServiceActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before any content is set on the window, or the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 背景色设置为透明，可以去掉系统默认背景色
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 让当前窗口，充满全屏
        LinearLayout bg = new LinearLayout(this);
        // 0x80000000 is black with alpha 0x80, about half opacity, which dims the screen behind
        // the transparent window.
        bg.setBackgroundDrawable(new ColorDrawable(0x80000000));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().setContentView(bg, p);

        bg.setGravity(Gravity.CENTER);
        bg.getBackground().setAlpha(255);

        UserCenterView view = new UserCenterView(this);
        bg.addView(view, ViewHelper.createLayoutParams(getApplicationContext()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN outside the bounds is consumed. All other events go to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decor = context.getWindow().getDecorView();
        // Example: with a decor width of 720 and a slop of 16, x=740 is outside because 740 > 736,
        // while x=730 is inside.
        return (x < -slop) || (y < -slop) || (x > (decor.getWidth() + slop))
                || (y > (decor.getHeight() + slop));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reported each time the activity is destroyed, whatever the reason.
        DsStateAPI.onActionReportEvent(Integer.valueOf(3015));
    }
}
