package com.dornero.android.payment.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;
import com.dornero.android.payment.frame.ui.SkynetPayActivity;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.sun.net.httpserver.HttpServer;

import net.talderia.pay.TTPayFactory;
import net.talderia.pay.TTPay_Base;
import net.talderia.sangoddz.common.PayManager;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.protobuf.data.HallPbData;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SdkServer;

/**
 * The SDK's payment jobs through Skynet, the payment plugin and the SDK server stand-in. The
 * payment method config cannot be read (it stays undecoded), so SkynetPayActivity reports the
 * method the server lists as a config error; every billing stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PaymentPluginTest {

	private static SdkServer server;

	private Application app;
	private Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkServer.fromSettings().start();
		Map<String, Map<String, String>> payConfig = new HashMap<>();
		payConfig.put("sms_mm", Map.of("appId", "a1", "appKey", "k1", "payCode", "c1"));
		server.addProduct("7", "gold6", "gold", 6f, payConfig);
		server.openPayMethods(37, 100);
		server.addGiven("gold6", "horse", 2, System.currentTimeMillis() + 86400000L);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// each test starts from a Skynet that was never initialized
		skynetField("sApiHandler").set(null, null);
		skynetField("sHasInitializingDone").set(null, false);
		server.registerApp("test-key", com.s1.lib.util.DeviceInfo.getApkSign(app), "http://127.0.0.1/download");
		Skynet.initialize(activity, new SkynetSettings("test-key", "test-secret"));
		Field done = skynetField("sHasInitializingDone");
		await("initialization", () -> {
			try {
				return done.getBoolean(null);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		await("the product list and the server's methods", () -> PaymentPlugin.getInstance().findItemByIdentifier("gold6") != null
				&& !MethodsSyncer.getPriority(false).isEmpty());
		server.requests.clear();
	}

	@After
	public void tearDown() throws Exception {
		((Handler) skynetField("sApiHandler").get(null)).getLooper().quit();
	}

	private static Field skynetField(String name) throws NoSuchFieldException {
		Field field = Skynet.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Runs SkynetPayActivity as the system would, from the intent the plugin started. */
	private static SkynetPayActivity runPayActivity(Intent intent) {
		assertEquals(SkynetPayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(37, intent.getIntExtra("method", -1));
		assertEquals("gold6", intent.getStringExtra("identifier"));
		ActivityController<SkynetPayActivity> controller = Robolectric.buildActivity(SkynetPayActivity.class, intent).create();
		// as on a device, an activity that finishes in onCreate is destroyed without resuming
		if (controller.get().isFinishing()) {
			controller.destroy();
		} else {
			controller.start().resume();
		}
		return controller.get();
	}

	@Test
	public void theServersGiftWithAProductIsReadAfterTheStartsSync() throws Exception {
		await("the gift offers", () -> PaymentPlugin.getInstance().getCurrentGivensId() != null);

		JSONArray gifts = new JSONArray(PaymentPlugin.getInstance().getGivensForProduct("gold6"));
		assertEquals(1, gifts.length());
		assertEquals("horse", gifts.getJSONObject(0).getString("gift_identifier"));
		assertEquals(2, gifts.getJSONObject(0).getInt("gift_count"));

		// a syncer whose last answer could not be read (state 2, its check time kept) answers the
		// first ask with an error and the next with the list
		GivensSyncer syncer = new GivensSyncer(app);
		syncer.state = 2;
		List<PlayerInfo> answers = new ArrayList<>();
		syncer.getGivensListForProduct(answers::add);
		syncer.getGivensListForProduct(answers::add);
		await("both answers", () -> answers.size() == 2);
		assertEquals(PlayerInfo.Status.ERROR, answers.get(0).getStatus());
		assertEquals(1, new JSONArray((String) answers.get(1).getPayload()).getJSONObject(0).getJSONArray("gold6").length());
	}

	@Test
	public void goPayEndsNotPaidInPayManagerOnTheMainThread() throws Exception {
		HttpServer orders = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		orders.createContext("/", exchange -> {
			byte[] reply = "B42".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(reply);
			}
		});
		orders.start();
		try {
			String base = "http://127.0.0.1:" + orders.getAddress().getPort();
			TTPay_Base pay = TTPayFactory.CreatePayByName(TTPayFactory.UPAY_LEDOU_AllIn);
			pay.init(activity, "66", "s1", "1", base + "/createorder", base + "/orderlist", base + "/paymentstate",
					PayManager.getInstance());
			SangoShare.getInstance().m_UpayLeDouPay = pay;
			final Looper[] finishedOn = { null };
			PayManager.getInstance().setListener(new PayManager.SmsPayListener() {
				public void onFinish() {
					finishedOn[0] = Looper.myLooper();
				}

				public void onBidCreated(String billNo) {
				}

				public void onPay(boolean success, int code, String message, String extra) {
				}
			});
			HallPbData.MarketItem item = new HallPbData.MarketItem();
			item.iItemId = 7;
			item.iName = "gold";
			item.iRealPrice = 600;
			item.iPayId2 = "gold6";
			item.iMecrId = "m1";

			PayManager.getInstance().goPay(activity, item, 5);

			await("the pay activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
			SkynetPayActivity payActivity = runPayActivity(shadowOf(activity).getNextStartedActivity());
			await("the purchase result", () -> finishedOn[0] != null);
			assertSame(Looper.getMainLooper(), finishedOn[0]);
			assertTrue(payActivity.isFinishing());
			assertFalse(PaymentPlugin.getInstance().isProductPurchased("gold6"));
			assertTrue(server.requestsTo("/payments/create").isEmpty());
		} finally {
			orders.stop(0);
		}
	}

	@Test
	public void chargePageListsTheServersMethodAndFinishesUnpaid() throws Exception {
		final boolean[] finished = { false };
		final String[] created = { null };
		Skynet.showChargePage(6f, "gold", "B42|66|7", "s1", new Skynet.ChargeCallback() {
			public void onOrderCreated(String extraInfo, String serverId, String orderId) {
				created[0] = orderId;
			}

			public void onChargePageFinished() {
				finished[0] = true;
			}
		});

		await("the charge page", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals("s1", page.getStringExtra("server_id"));
		assertEquals("B42|66|7", page.getStringExtra("extral_info"));
		runPayActivity(page);
		await("the end of the charge page", () -> finished[0]);
		assertNull(created[0]);
	}

	private void quickCharge(int payType, final boolean[] failed) {
		HashMap<String, String> params = new HashMap<>();
		params.put(Skynet.QUICK_PAY_KEY_HUAFUBAO_MERID, "m1");
		params.put(Skynet.QUICK_PAY_KEY_HUAFUBAO_GOODSID, "g2");
		Skynet.quickCharge(activity, payType, 6f, "1", params, "B42|66|7", new Skynet.QuickChargeCallback() {
			public void onChargeFinished() {
			}

			public void onChargeFailed() {
				failed[0] = true;
			}
		});
	}

	@Test
	public void quickChargeReachesHuafubaoWithTheGamesKeysAndFails() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		final boolean[] failed = { false };
		quickCharge(Skynet.QUICK_PAY_TYPE_HUAFUBAO, failed);

		await("the charge result", () -> failed[0]);
		SdkServer.Request create = server.requestsTo("/payments/create").get(0);
		assertEquals("100", create.params.get("paymethod"));
		assertEquals("6.0", create.params.get("price"));
		// past its checks (keys, SIM) the Huafubao plugin waited on the stand-in's answer
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// nothing reports the order paid
		assertTrue(server.requestsTo("/paymentcallback/sdk").isEmpty());

		// a second charge in the same process ends too
		final boolean[] again = { false };
		quickCharge(Skynet.QUICK_PAY_TYPE_HUAFUBAO, again);
		await("the second charge's result", () -> again[0]);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void quickChargeFailsWhenTheServerRefusesTheOrder() throws Exception {
		final boolean[] failed = { false };
		quickCharge(Skynet.QUICK_PAY_TYPE_WEIXIN, failed);

		await("the charge result", () -> failed[0]);
		assertEquals("101", server.requestsTo("/payments/create").get(0).params.get("paymethod"));
	}

	@Test
	public void anMmSmsPurchaseEndsNotPaid() throws Exception {
		// the host's sms_mm plugin, paid as SkynetPayActivity pays it: with the product's MM keys
		AbstractPaymentPlugin mm = (AbstractPaymentPlugin) PluginHost.getInstance(null).getPlugin("sms_mm");
		HashMap<String, Object> params = new HashMap<>(PaymentPlugin.getInstance().findItemByIdentifier("gold6").payConfig.get("sms_mm"));
		params.put("context", activity);
		final PlayerInfo[] result = { null };

		mm.pay(params, r -> result[0] = r);

		await("the MM result", () -> result[0] != null);
		// the billing stand-in's answer, not the plugin's "not_supported" of missing keys
		assertEquals(PlayerInfo.Status.ERROR, result[0].getStatus());
		assertNull(result[0].getPayload());
	}

	@Test
	public void weiXinPayIsSupportedWhenTheWeChatSdkIsThere() {
		assertTrue(Skynet.isWeiXinPaySupport());
	}

	@Test
	public void orderKeptOfflineIsCreatedAndReportedWhenTheNetworkIsBack() throws Exception {
		PaymentPlugin plugin = PaymentPlugin.getInstance();
		HashMap<String, Object> extras = new HashMap<>();
		extras.put("product_id", "7");
		new PaymentCreateCallback(plugin, 37, 2, 6f, extras).onFailure(ResponseParser.NETWORK_ERROR);
		assertEquals(1, storedOrders(plugin));

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		await("the stored order to go out", () -> storedOrders(plugin) == 0);
		SdkServer.Request create = server.requestsTo("/payments/create").get(0);
		assertEquals("37", create.params.get("paymethod"));
		assertEquals("7", create.params.get("product_id"));
		await("the order's report", () -> !server.requestsTo("/paymentcallback/sdk").isEmpty());
		assertEquals("1", server.orderState(server.requestsTo("/paymentcallback/sdk").get(0).params.get("order_id")));
	}

	private static int storedOrders(PaymentPlugin plugin) {
		Cursor c = plugin.getDatabaseHandler().rawQuery("SELECT COUNT(*) FROM p_orders_to_c", null);
		c.moveToNext();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
