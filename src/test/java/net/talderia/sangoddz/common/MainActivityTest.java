package net.talderia.sangoddz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.talderia.frame.component.ProgressBar;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.screen.LoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRunsSplashTitleAndLoginWhileTheLoadingBarFills() throws Exception {
        // loading runs on the render thread, alongside setup: its progress is sampled from here on
        List<Float> rates = new CopyOnWriteArrayList<>();
        Thread sampler = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                float rate = ResLoadManager.getProgress();
                if (rates.isEmpty() || rates.get(rates.size() - 1) != rate) {
                    rates.add(rate);
                }
            }
        });
        sampler.start();
        Robolectric.buildActivity(MainActivity.class).setup();

        // onProgressFinished makes the font once the bar is full
        boolean loaded = GameHost.runUntil(() -> GameHost.currentScreen() instanceof LoginScreen
                && SangoShare.getInstance().m_ChnFont != null, 90000);
        sampler.interrupt();

        assertTrue("the loading bar did not fill: " + rates, loaded);
        assertEquals(Arrays.asList("SplashScreen", "TitleScreen", "LoginScreen"), GameHost.screens);
        assertTrue("loading never stood between empty and full: " + rates,
                rates.stream().anyMatch(r -> r > 0 && r < 1));
        ProgressBar bar = (ProgressBar) field(GameHost.currentScreen(), "m_Progress");
        assertEquals(1f, bar.getRate(), 0f);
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
