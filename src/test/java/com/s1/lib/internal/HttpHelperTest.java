package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.config.ServerConfig;
import com.s1.lib.net.OAuthUtils;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpHelperTest {

    private static SdkServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.fromSettings().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig.init(app);
        UserSession.init(app);
    }

    /** Requests GET path and returns what reached the callback: the result or the ServerError. */
    private static Object requestOnMainThread(String path, HashMap<String, Object> params) throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        HttpHelper.requestAsync("GET", path, params, 256, null, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                outcome.set(result);
            }

            @Override
            public void onFailure(ServerError error) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                outcome.set(error);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null) {
            assertTrue("no callback", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome.get();
    }

    @Test
    public void serverErrorReachesTheCallback() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_uri", "no.such.game");
        params.put("internal_version", 1);

        ServerError error = (ServerError) requestOnMainThread("version/checkupdate", params);

        assertEquals(2001, error.err_code);
        assertEquals("no release of no.such.game", error.err_detail);
    }

    @Test
    public void unreachableServerGivesTheNetworkError() throws Exception {
        String apiHost = ServerConfig.apiHost;
        server.stop();
        try {
            assertSame(ResponseParser.NETWORK_ERROR, requestOnMainThread("version/checkupdate", new HashMap<>()));
        } finally {
            server = SdkServer.fromSettings().start();
            ServerConfig.apiHost = apiHost;
        }
    }

    @Test
    public void oauthSignatureFollowsHmacSha1() throws Exception {
        // the worked example of the OAuth 1.0 specification
        TreeMap<String, String> params = new TreeMap<>();
        params.put("file", "vacation.jpg");
        params.put("size", "original");
        params.put("oauth_consumer_key", "dpf43f3p2l4k3l03");
        params.put("oauth_token", "nnch734d00sl2jdk");
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", "1191242096");
        params.put("oauth_nonce", "kllo9940pd9333jh");
        params.put("oauth_version", "1.0");

        String signature = OAuthUtils.sign("GET", "http://photos.example.net/photos", params,
                "kd94hf93k423kf44", "pfkkdhi9sl3r4s00");

        assertEquals("tR3+Ty81lMeYAr/Fid0kMTYa/WM=", signature);
        assertEquals("OAuth oauth_signature=\"tR3%2BTy81lMeYAr%2FFid0kMTYa%2FWM%3D\"",
                OAuthUtils.buildAuthorizationHeader(new String[] {"oauth_signature", signature}));
    }
}
