package net.talderia.sangoddz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import net.talderia.frame.component.ProgressBar;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.screen.LoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRunsSplashTitleAndLoginWhileTheLoadingBarFills() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();

        List<Float> rates = new ArrayList<>();
        boolean loaded = GameHost.runUntil(() -> {
            Object screen = GameHost.currentScreen();
            if (!(screen instanceof LoginScreen)) {
                return false;
            }
            ProgressBar bar = (ProgressBar) field(screen, "m_Progress");
            if (rates.isEmpty() || rates.get(rates.size() - 1) != bar.getRate()) {
                rates.add(bar.getRate());
            }
            // onProgressFinished makes the font once the bar is full
            return SangoShare.getInstance().m_ChnFont != null;
        }, 90000);

        assertTrue("the loading bar did not fill: " + rates, loaded);
        assertEquals(Arrays.asList("SplashScreen", "TitleScreen", "LoginScreen"), GameHost.screens);
        assertTrue("the bar never stood between empty and full: " + rates,
                rates.stream().anyMatch(r -> r > 0 && r < 1));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue("Skynet's login view is not showing", login != null && login.isShowing());
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
