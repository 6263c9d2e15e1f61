package net.talderia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;

import com.s1.lib.util.DeviceInfo;

import net.talderia.sangoddz.common.MainActivity;
import net.talderia.sangoddz.protobuf.ClientLobby.Item;

import java.util.Map;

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
 * display is there (else headless), for -Dgame.seconds seconds or until the window is closed. The SDK's server sells the hall's
 * items, and an activity that the app starts by its class runs, as on a device.
 * Run: mvn -q test -Dtest=GameStart [-Dgame.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        String display = System.getenv("DISPLAY");
        System.setProperty("host.window", String.valueOf(display != null && !display.isEmpty()));
        long seconds = Long.getLong("game.seconds", 0);
        GameServer game = GameServer.start();
        SdkServer sdk = SdkServer.fromSettings().start();
        // the SDK's server knows the game by MainActivity's app key and the apk's signature
        sdk.registerApp("YOUR_SKYNET_APP_KEY", DeviceInfo.getApkSign(RuntimeEnvironment.getApplication()),
                "http://127.0.0.1/download");
        // the hall's items are its products, sold by their pay ids, with the methods it offers
        for (Item item : game.itemsOnSale()) {
            sdk.addProduct(String.valueOf(item.getItemId()), item.getPayId2(), item.getName(), item.getRealPrice() / 100f, Map.of());
        }
        sdk.openPayMethods(37, 100);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameHost.runUntil(GameStart::runStartedActivity, seconds * 1000);
        if (ShadowAndroidApplication.backend.isAlive()) {
            Gdx.app.exit();
        }
        controller.pause().stop().destroy();
        sdk.stop();
        GameServer.stop();
    }

    /** As the device would, runs the next activity that the app started by its class (the SDK's payment page); never done. */
    private static boolean runStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null && intent.getComponent() != null) {
            System.out.println("[host] activity started: " + intent.getComponent().getShortClassName());
            try {
                ActivityController<? extends Activity> started = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
                // an activity that finishes in onCreate is destroyed without resuming
                if (started.get().isFinishing()) {
                    started.destroy();
                } else {
                    started.start().resume();
                }
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no such activity: " + e.getMessage());
            }
        }
        return false;
    }
}
