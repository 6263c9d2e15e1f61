package net.talderia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's own buying path (PayManager.goPay) goes through the SDK's payment plugin
 * (Skynet.purchaseProduct), which is not in the build yet; this buys through the SMS pay class
 * as TTPayFactory makes it, with a loopback order server.
 */
@RunWith(RobolectricTestRunner.class)
public class TTPayUPaySmsTest {

	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null)
			server.stop(0);
	}

	@Test
	public void smsPurchaseReportsNotPaid() throws Exception {
		final Map<String, String> posted = new ConcurrentHashMap<String, String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			posted.put(path, body);
			byte[] reply = (path.equals("/createorder") ? "B42" : "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(reply);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();

		final CountDownLatch paid = new CountDownLatch(1);
		final boolean[] success = { true };
		final int[] code = { 0 };
		final String[] bid = { null };
		TTPay_Base.PayEvent event = new TTPay_Base.PayEvent() {
			public void onBidCreated(String sBID) {
				bid[0] = sBID;
			}

			public void onPay(boolean isOpenAlertDialog, int iReturnCode, String text, String money) {
				success[0] = isOpenAlertDialog;
				code[0] = iReturnCode;
				paid.countDown();
			}
		};

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TTPay_Base pay = TTPayFactory.CreatePayByName(TTPayFactory.UPAY_SMS);
		pay.init(activity, "66", "s1", "1", base + "/createorder", base + "/orderlist",
				base + "/paymentstate", event);
		long end = System.currentTimeMillis() + 5000;
		while (!pay.m_bInited && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertTrue(pay.m_bInited);

		pay.order("7", "gold", "gold pack", 6f, 1);

		assertTrue(paid.await(10, TimeUnit.SECONDS));
		assertEquals("B42", bid[0]);
		assertFalse(success[0]);
		assertEquals(TTPay_Base.PAY_RESULT_INIT_ERROR, code[0]);
		assertTrue(posted.get("/createorder").contains("channelId=1&itemId=7&price=6.0&num=1"));
		assertTrue(posted.get("/paymentstate").contains("orderId=B42&success=0"));
	}
}
