package com.dornero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.dynload.service.S1Service;
import com.s1.lib.util.FileUtil;
import com.s1.lib.util.StringCipher;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import stubs.server.SdkServer;


@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SkynetTest extends SdkTestCase {

    /** Each test starts from a Skynet that was never initialized. */
    @Override
    @Before
    public void initialize() throws Exception {
        newDevice();
        freshProcess();
        server.requests.clear();
    }

    @Test
    public void initializeRunsThroughOnTheApiThread() throws Exception {
        Skynet.initialize(activity, new SkynetSettings("test-key", "test-secret"));
        await("initialization", () -> Skynet.sHasInitializingDone);

        UserSession session = UserSession.getInstance();
        assertEquals("test-key", session.getConsumerKey());
        assertEquals("test-secret", session.getConsumerSecret());

        // app/init: the stand-in finds the app genuine, and the reply is stored encrypted
        File config = new File(app.getFilesDir(), "server_config.data");
        await("the app/init reply", config::exists);
        SdkServer.Request init = server.requestsTo("/app/init").get(0);
        assertEquals("POST", init.method);
        assertEquals("test-key", init.params.get("appkey"));
        String stored;
        try (FileInputStream in = new FileInputStream(config)) {
            stored = new StringCipher("initconfig").decrypt(FileUtil.readString(in));
        }
        JsonObject initConfig = JsonParser.parseString(stored).getAsJsonObject();
        assertFalse(initConfig.get("fake").getAsBoolean());
        assertEquals("http://127.0.0.1/download", initConfig.get("down_url").getAsString());

        // the update check is answered, so its time is recorded
        await("the update check", () -> app.getSharedPreferences("skynet", 0).contains("last_check_update_time"));
        SdkServer.Request check = server.requestsTo("/version/checkupdate").get(0);
        assertEquals(app.getPackageName(), check.params.get("game_uri"));
        assertEquals("1", check.params.get("internal_version"));
        assertEquals("1000", check.params.get("channel_id"));

        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(S1Service.class.getName(), service.getComponent().getClassName());
        assertEquals("test-key", service.getStringExtra("key_consume_key"));
        assertEquals("1000", service.getStringExtra("key_channel_id"));
    }

    @Test
    public void aForcedNewVersionIsToldAndItsDownloadEndsTheGame() throws Exception {
        server.publishVersion(app.getPackageName(), 2, "2.0", "http://127.0.0.1/v2", true);
        Skynet.initialize(activity, new SkynetSettings("test-key", "test-secret"));
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("version 2.0 is out", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/v2", download.getDataString());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void getSkynetUserIsNullBeforeInitializationHasRun() throws Exception {
        HandlerThread busy = new HandlerThread("busy_api_thread");
        busy.start();
        CountDownLatch release = new CountDownLatch(1);
        Skynet.sApiHandler = new Handler(busy.getLooper());
        Skynet.sApiHandler.post(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Skynet.initialize(activity, new SkynetSettings("test-key", "test-secret"));

        assertNull(Skynet.getSkynetUser());

        release.countDown();
        await("initialization", () -> Skynet.sHasInitializingDone);
    }

    @Test
    public void exitRunsBeforeAndAfterInitialize() throws Exception {
        Skynet.exit(activity);

        Skynet.initialize(activity, new SkynetSettings("test-key", "test-secret"));
        await("initialization", () -> Skynet.sHasInitializingDone);
        Skynet.exit(activity);
    }

    @Test
    public void setCurrentActivityReachesTheSession() throws Exception {
        Skynet.initialize(activity, new SkynetSettings("test-key", "test-secret"));
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();

        Skynet.setCurrentActivity(next);
        drainApiThread();

        assertSame(next, UserSession.getInstance().getCurrentActivity());
    }
}
