package com.dornero.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupMenu;

import com.dornero.android.notice.NoticePlugin;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.AccountStore;
import com.dornero.android.user.ui2.UiManager;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.MessageDispatcher;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.util.DeviceInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SdkServer;

/**
 * Tests of SDK calls: the SDK server stand-in runs, and each test starts the app afresh, from
 * Skynet.initialize, with a player logged in as a guest through Skynet.showLoginView.
 */
public abstract class SdkTestCase {

    protected static SdkServer server;

    protected Application app;
    protected Activity activity;

    /** What the game's listener heard. */
    public static final class Game implements Skynet.LoginListener {
        public volatile Bundle extras;
        public volatile boolean cancelled;

        @Override
        public void onUserLoggedIn(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public void onLoginCanceled() {
            cancelled = true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.fromSettings().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initialize() throws Exception {
        newDevice();
        restartApp();
        logIn();
        server.requests.clear();
    }

    /** The app on a device, with the SDK's server knowing the app and its version. */
    protected void newDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.registerApp("test-key", DeviceInfo.getApkSign(app), "http://127.0.0.1/download");
        server.publishVersion(app.getPackageName(), 1, "1.0", null, false);
    }

    /** How the player enters: by default a guest login, as a player new on this device does. */
    protected void logIn() throws Exception {
        guestLogin();
    }

    @After
    public void quitApiThread() {
        if (Skynet.sApiHandler != null) {
            Skynet.sApiHandler.getLooper().quit();
        }
    }

    /** A new start of the app, not logged in: the SDK's singletons afresh, then Skynet.initialize. */
    protected void restartApp() throws Exception {
        freshProcess();
        Skynet.initialize(activity, new SkynetSettings("test-key", "test-secret"));
        await("initialization", () -> Skynet.sHasInitializingDone);
    }

    /** The SDK's singletons as in a new process; what is stored on the device stays. */
    public static void freshProcess() throws Exception {
        if (Skynet.sApiHandler != null) {
            Skynet.sApiHandler.getLooper().quit();
        }
        Skynet.sApiHandler = null;
        Skynet.sHasInitializingDone = false;
        setStatic(PluginHost.class, "instance", null);
        setStatic(UserSession.class, "instance", null);
        setStatic(AccountStore.class, "instance", null);
        setStatic(UiManager.class, "instance", null);
        setStatic(NoticePlugin.class, "instance", null);
        Field handlers = MessageDispatcher.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(MessageDispatcher.getInstance())).clear();
        Constructor<UserPlugin> plugin = UserPlugin.class.getDeclaredConstructor();
        plugin.setAccessible(true);
        setStatic(UserPlugin.class, "instance", plugin.newInstance());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The game's login for a player with no account on the device: a guest login. */
    protected Game guestLogin() throws InterruptedException {
        Game game = new Game();
        Skynet.showLoginView(activity, "nothing", game);
        await("the guest login", () -> game.extras != null);
        return game;
    }

    /** Runs the main looper, its clock going 100 ms a step, until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Taps the entry of the menu that has this title. */
    protected static void tap(PopupMenu menu, String title) {
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (title.equals(menu.getMenu().getItem(i).getTitle().toString())) {
                menu.getMenu().performIdentifierAction(menu.getMenu().getItem(i).getItemId(), 0);
            }
        }
    }

    /** Runs everything queued on the api thread so far, then the main looper. */
    protected static void drainApiThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Skynet.sApiHandler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
