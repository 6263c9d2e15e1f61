package com.dornero.android.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.dornero.android.SdkTestCase;
import com.dornero.android.Skynet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FloatLayerPluginTest extends SdkTestCase {

    @Test
    public void theFloatViewShowsOverTheActivityAndHides() throws Exception {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();

        Skynet.showFloatView(activity);
        drainApiThread();
        assertEquals(children + 1, decor.getChildCount());
        Skynet.showFloatView(activity);
        drainApiThread();
        assertEquals(children + 1, decor.getChildCount());

        Skynet.hideFloatView(activity);
        drainApiThread();
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void theFloatViewsMenuOpensTheForumAndHidesTheView() throws Exception {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        Skynet.showFloatView(activity);
        drainApiThread();

        decor.getChildAt(children).performClick();
        tap(ShadowPopupMenu.getLatestPopupMenu(), "Forum");
        await("the forum", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        decor.getChildAt(children).performClick();
        tap(ShadowPopupMenu.getLatestPopupMenu(), "Hide");
        await("the float view to hide", () -> decor.getChildCount() == children);
    }
}
