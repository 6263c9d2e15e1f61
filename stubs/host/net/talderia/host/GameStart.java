package net.talderia.host;

import com.badlogic.gdx.Gdx;

import net.talderia.sangoddz.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start under the host: MainActivity in Robolectric, the game in a window when a
 * display is there (else headless), for -Dgame.seconds seconds or until the window is closed.
 * Run: mvn -q test -Dtest=GameStart [-Dgame.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws InterruptedException {
        String display = System.getenv("DISPLAY");
        System.setProperty("host.window", String.valueOf(display != null && !display.isEmpty()));
        long seconds = Long.getLong("game.seconds", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameHost.runUntil(() -> false, seconds * 1000);
        if (ShadowAndroidApplication.backend.isAlive()) {
            Gdx.app.exit();
        }
        controller.pause().stop().destroy();
    }
}
