package net.talderia.host;

import com.badlogic.gdx.Gdx;

import com.s1.lib.util.DeviceInfo;

import net.talderia.sangoddz.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.game.GameServer;
import stubs.server.SdkServer;

/**
 * The program's start under the host: the game's and the SDK's server stand-ins, MainActivity in Robolectric, the game in a window when a
 * display is there (else headless), for -Dgame.seconds seconds or until the window is closed.
 * Run: mvn -q test -Dtest=GameStart [-Dgame.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        String display = System.getenv("DISPLAY");
        System.setProperty("host.window", String.valueOf(display != null && !display.isEmpty()));
        long seconds = Long.getLong("game.seconds", 0);
        GameServer.start();
        SdkServer sdk = SdkServer.fromSettings().start();
        // the SDK's server knows the game by MainActivity's app key and the apk's signature
        sdk.registerApp("YOUR_SKYNET_APP_KEY", DeviceInfo.getApkSign(RuntimeEnvironment.getApplication()),
                "http://127.0.0.1/download");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameHost.runUntil(() -> false, seconds * 1000);
        if (ShadowAndroidApplication.backend.isAlive()) {
            Gdx.app.exit();
        }
        controller.pause().stop().destroy();
        sdk.stop();
        GameServer.stop();
    }
}
