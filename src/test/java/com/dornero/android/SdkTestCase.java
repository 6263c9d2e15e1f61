package com.dornero.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.TestPlayers;
import com.s1.lib.util.DeviceInfo;

import java.time.Duration;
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
 * Tests of SDK calls: the SDK server stand-in runs, and each test starts from Skynet.initialize
 * with a signed-in player.
 */
public abstract class SdkTestCase {

    protected static SdkServer server;

    protected Application app;
    protected Activity activity;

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
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.registerApp("test-key", DeviceInfo.getApkSign(app), "http://127.0.0.1/download");
        server.publishVersion(app.getPackageName(), 1, "1.0", null, false);
        Skynet.sApiHandler = null;
        Skynet.sHasInitializingDone = false;
        TestPlayers.install(true);
        Skynet.initialize(activity, new SkynetSettings("test-key", "test-secret"));
        await("initialization", () -> Skynet.sHasInitializingDone);
        TestPlayers.signIn(UserSession.getInstance());
        server.requests.clear();
    }

    @After
    public void quitApiThread() {
        if (Skynet.sApiHandler != null) {
            Skynet.sApiHandler.getLooper().quit();
        }
    }

    /** Runs the main looper, its clock going 100 ms a step, until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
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
