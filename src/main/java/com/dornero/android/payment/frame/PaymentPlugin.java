package com.dornero.android.payment.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.s1.data.json.ParamMap;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.database.DatabaseHandler;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;
import com.s1.lib.plugin.interfaces.OnProductPrepareListener;
import com.s1.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.plugin.interfaces.QuickChargeFrameInterface;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.NetworkUtil;
import com.dornero.android.payment.frame.bean.Item;
import com.dornero.android.payment.frame.bean.Payment;
import com.dornero.android.payment.frame.bean.PaymentMethod;
import com.dornero.android.payment.frame.filter.CmccLoginFilter;
import com.dornero.android.payment.frame.filter.ExistenceFilter;
import com.dornero.android.payment.frame.filter.NetworkFilter;
import com.dornero.android.payment.frame.filter.PaidAmountFilter;
import com.dornero.android.payment.frame.filter.PaymentFilter;
import com.dornero.android.payment.frame.filter.PluginInitFilter;
import com.dornero.android.payment.frame.filter.SimFilter;
import com.dornero.android.payment.frame.sms.PlayClock;
import com.dornero.android.payment.frame.sms.SmsConfigReader;
import com.dornero.android.payment.frame.sms.SmsFilter;
import com.dornero.android.payment.frame.ui.SkynetPayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The payment framework, loaded under the names payment, charge and quickcharge. A purchase and
 * the charge page go through SkynetPayActivity with the first payment method the server lists and
 * the filters pass; a quick charge creates the order on the server and pays through the
 * Huafubao (100) or WeChat (101) plugin. Results come back through the transaction id that
 * SkynetPayActivity hands to onTransactionFinished.
 */
public final class PaymentPlugin extends Plugin implements PaymentFrameworkInterface,
		ChargeFrameInterface, QuickChargeFrameInterface {

	private static final String TAG = "PaymentPlugin";

	private static PaymentPlugin instance;

	public static synchronized PaymentPlugin getInstance() {
		if (instance == null) {
			instance = new PaymentPlugin();
		}
		return instance;
	}

	OwnedItems ownedItems;
	private Context initializedFor;
	private DatabaseHandler databaseHandler;
	private PaymentMethodConfig methodConfig;
	private GivensSyncer givensSyncer;
	private final PurchaseCallbackQueue callbackQueue = new PurchaseCallbackQueue();
	private int lastTransactionId;

	private ResultCallback chargeCallback;
	private String chargeExtraInfo;
	private String chargeServerId;
	private boolean chargeOnce;
	private boolean chargeSuccess;

	private PaymentPlugin() {
	}

	@Override
	protected void onInitialize(Context context) {
		// the host loads this one object under each of its names
		if (context == initializedFor) {
			return;
		}
		initializedFor = context;
		databaseHandler = new DatabaseHandler(new PaymentDatabaseHelper(context));
		try {
			methodConfig = new PaymentMethodConfig(context);
		} catch (RuntimeException e) {
			Log.e(TAG, "payment method config unreadable: " + e.getMessage());
		}
		// the methods this client can pay with, as the server's method list wants them: their flags
		int supported = 0;
		try {
			for (PaymentMethod m : SdkConfig.isOnlineMode() ? methodConfig.getOlMethods() : methodConfig.getPrimaryMethods()) {
				supported |= m.flag;
			}
		} catch (RuntimeException e) {
			// no config: none
		}
		UserSession.getInstance().putValue("supported_p_list", Integer.valueOf(supported));
		ownedItems = new OwnedItems(this);
		OrderReporter.load(context);
		PlayClock.getInstance().start();
		MethodsSyncer.sync();
		SmsConfigReader.requestConfig();
		OwnedItems.fetchProducts(new ProductStateCallback(this));
		givensSyncer = new GivensSyncer(context);
		givensSyncer.syncGivens();
		// orders kept while there was no network go out once it is back
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (NetworkUtil.isNetworkAvailable(c)) {
					PaymentOrderStore.resendStoredOrders(databaseHandler, c);
					OrderReporter.report();
				}
			}
		}, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	public DatabaseHandler getDatabaseHandler() {
		return databaseHandler;
	}

	/** The method of the payment method config; null while that config is missing or unreadable. */
	public PaymentMethod getMethod(int id) {
		try {
			return SdkConfig.isOnlineMode() ? methodConfig.getOlMethod(id) : methodConfig.getPrimaryMethod(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public PaymentMethod getVipMethod(int id) {
		try {
			return methodConfig.getSecondaryMethod(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public Item findItemByIdentifier(String identifier) {
		return ownedItems.findItemByIdentifier(identifier);
	}

	public String getCurrentGivensId() {
		return givensSyncer.getGivensId();
	}

	/** Tells the plugins that wait for the product list (OnProductPrepareListener) it is there. */
	void invokeProductDependedPlugins() {
		Activity activity = UserSession.getInstance().getCurrentActivity();
		for (Object plugin : PluginHost.getInstance(null).getPluginsByType(OnProductPrepareListener.class)) {
			((OnProductPrepareListener) plugin).onProductPrepare(activity);
		}
	}

	/**
	 * The ids of the methods the server lists that may pay for the item, most preferred first. A
	 * method the config does not describe is kept: SkynetPayActivity reports it.
	 */
	private ArrayList<Integer> availableMethods(Item item) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Context context = getApplicationContext();
		for (Integer id : MethodsSyncer.getPriority(item.isVip)) {
			PaymentMethod m = item.isVip ? getVipMethod(id) : getMethod(id);
			if (m != null) {
				if (!m.isEnabled) {
					continue;
				}
				PaymentFilter filter = new PaymentFilter(m, item);
				if (m.needSimFilter) {
					filter = new SimFilter(filter, DeviceInfo.getOperatorType(context));
				}
				if (m.needNetworkFilter) {
					filter = new NetworkFilter(filter, context);
				}
				if (m.needInitedFilter) {
					filter = new PluginInitFilter(filter);
				}
				if (m.needSmsFilter) {
					filter = new SmsFilter(filter);
				}
				if (m.needLoginFilter) {
					filter = new CmccLoginFilter(filter);
				}
				if (new ExistenceFilter(new PaidAmountFilter(filter)).isBlocked()) {
					continue;
				}
			}
			ids.add(id);
		}
		return ids;
	}

	/** Opens SkynetPayActivity for the item with the first available method. */
	private void startPaying(Context context, Item item, ResultCallback callback, Bundle extras) {
		int transactionId;
		synchronized (this) {
			transactionId = ++lastTransactionId;
		}
		callbackQueue.enqueueCallback(transactionId, item == null ? null : item.product.identifier, callback);
		ArrayList<Integer> methods = item == null ? new ArrayList<Integer>() : availableMethods(item);
		if (methods.isEmpty()) {
			Log.e(TAG, "no payment method for " + (item == null ? "an unknown product" : item.product.identifier));
			callbackQueue.dequeueCallback(transactionId)
					.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR, "not_supported"));
			return;
		}
		Intent intent = new Intent(context, SkynetPayActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra("method", methods.get(0).intValue());
		intent.putExtra("transaction_id", transactionId);
		intent.putExtra("identifier", item.product.identifier);
		intent.putExtra("methods_count", 1);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void purchaseProduct(Activity context, String productId, String configId, String chargeChannel,
			ResultCallback callback) {
		startPaying(context, findItemByIdentifier(productId), callback, null);
	}

	/**
	 * SkynetPayActivity's end of a transaction: a paid item is owned and its amount recorded, and
	 * the result goes to whoever started the transaction.
	 */
	public void onTransactionFinished(AbstractPaymentPlugin plugin, Bundle bundle, PlayerInfo result) {
		if (result.getStatus() == PlayerInfo.Status.OK) {
			String identifier = bundle.getString("identifier");
			ownedItems.markOwned(identifier);
			givensSyncer.onProductPurchased(identifier);
			android.content.ContentValues values = new android.content.ContentValues();
			values.put("_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			values.put("_method", bundle.getInt("method"));
			values.put("_amount_paid", bundle.getFloat("price"));
			databaseHandler.insert("p_paid_records", values);
			if (plugin != null) {
				PaymentOrderStore.savePaymentOrder(bundle, plugin);
			}
		}
		ResultCallback callback = callbackQueue.dequeueCallback(bundle.getInt("transaction_id"));
		if (callback != null) {
			callback.onHandlePluginResult(result);
		}
	}

	@Override
	public void onUserLoggedIn() {
		OwnedItems.fetchProducts(new ProductStateCallback(this));
	}

	@Override
	public void showRedeemView(Activity context, ResultCallback callback) {
		post(new RedeemPaymentTask(this, context, callback));
	}

	@Override
	public void getGivensListForProduct(ResultCallback callback) {
		givensSyncer.getGivensListForProduct(callback);
	}

	/** The pay config (from the product list) of the method's config key; empty when none. */
	@Override
	public Map<String, Object> getPayConfig(int type) {
		PaymentMethod m = getMethod(type);
		ArrayList<Item> items = ownedItems.getItems();
		if (m != null && m.payConfigKey != null && items != null) {
			for (Item item : items) {
				if (item.payConfig != null && item.payConfig.get(m.payConfigKey) != null) {
					return item.payConfig.get(m.payConfigKey);
				}
			}
		}
		return new HashMap<String, Object>();
	}

	@Override
	public boolean isProductPurchased(String productKey) {
		return ownedItems.isOwned(productKey);
	}

	@Override
	public String getGivensForProduct(String productKey) {
		return givensSyncer.getGivensForProduct(productKey);
	}

	@Override
	public float getTotalPaidAmount() {
		float total = 0;
		Cursor cursor = databaseHandler.rawQuery("SELECT SUM(_amount_paid) FROM p_paid_records", null);
		if (cursor.moveToNext()) {
			total = cursor.getFloat(0);
		}
		cursor.close();
		return total;
	}

	// ---- the charge page

	@Override
	public void showChargeView(String extraInfo, String serverId, ResultCallback callback) {
		ArrayList<Item> items = ownedItems.getItems();
		openChargePage(items == null || items.isEmpty() ? null : items.get(0), null, extraInfo, serverId, callback);
	}

	/** The page sells the item of that price (the first item when none has it). */
	@Override
	public void showChargeView(float amount, String productName, String extraInfo, String serverId,
			ResultCallback callback) {
		Item chosen = null;
		ArrayList<Item> items = ownedItems.getItems();
		for (int i = 0; items != null && i < items.size() && chosen == null; i++) {
			if (Math.abs(items.get(i).product.price - amount) < 0.001f) {
				chosen = items.get(i);
			}
		}
		if (chosen == null && items != null && !items.isEmpty()) {
			chosen = items.get(0);
		}
		openChargePage(chosen, productName, extraInfo, serverId, callback);
	}

	private void openChargePage(Item item, String productName, String extraInfo, String serverId,
			ResultCallback callback) {
		chargeCallback = callback;
		chargeExtraInfo = extraInfo;
		chargeServerId = serverId;
		Bundle extras = new Bundle();
		extras.putString("extral_info", extraInfo);
		extras.putString("server_id", serverId);
		extras.putString("product_name", productName);
		startPaying(getApplicationContext(), item, new ResultCallback() {
			@Override
			public void onHandlePluginResult(PlayerInfo result) {
				Object data = result.getData();
				if (result.getStatus() == PlayerInfo.Status.OK && data instanceof ParamMap
						&& ((ParamMap) data).get("order_id") != null) {
					chargeSuccess = true;
					orderCreated(((ParamMap) data).get("order_id").asString());
				} else {
					onChargePageFinished();
				}
			}
		}, extras);
	}

	@Override
	public boolean getCharegeSuccess() {
		return chargeSuccess;
	}

	@Override
	public void setCharegeSuccess(boolean b) {
		chargeSuccess = b;
	}

	@Override
	public boolean getCharegeOnce() {
		return chargeOnce;
	}

	@Override
	public void setCharegeOnce(boolean b) {
		chargeOnce = b;
	}

	@Override
	public int getColor(String name) {
		return new ResourceProvider(getApplicationContext()).getColor(name);
	}

	@Override
	public void showHelpDialog(FragmentActivity context, int haveFrameTip) {
		String message = getString("method_not_supported");
		if (haveFrameTip != 0) {
			message += "\n" + SkynetPayActivity.COMPANY + " " + SkynetPayActivity.TEL;
		}
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(getString("paid_notify_ok"), null).show();
	}

	@Override
	public void orderCreated(String orderId) {
		ParamMap extra = new ParamMap();
		extra.put("extra_info", chargeExtraInfo);
		extra.put("order_id", orderId);
		extra.put("server_id", chargeServerId);
		if (chargeCallback != null) {
			chargeCallback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.OK, extra));
		}
	}

	@Override
	public void onChargePageFinished() {
		if (chargeCallback != null) {
			chargeCallback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.CANCEL));
		}
	}

	// ---- quick charge

	private static AbstractPaymentPlugin quickChargePlugin(int payType) {
		String name = payType == 100 ? "hfb" : payType == 101 ? "wechat" : null;
		return name == null ? null : (AbstractPaymentPlugin) PluginHost.getInstance(null).getPlugin(name);
	}

	@Override
	public boolean isEnabled(int payType) {
		AbstractPaymentPlugin plugin = quickChargePlugin(payType);
		return plugin != null && plugin.isEnabled();
	}

	/**
	 * Creates the order on the server (its pay method is the quick pay type), then pays it
	 * through the plugin of that type with the caller's options.
	 */
	@Override
	public void quickCharge(final Activity context, final int payType, final float price, String serverId,
			final HashMap<String, String> options, String extraInfo, final ResultCallback callback) {
		final AbstractPaymentPlugin plugin = quickChargePlugin(payType);
		if (plugin == null) {
			callback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR, "not_supported"));
			return;
		}
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("server_id", serverId);
		extras.put("extral_info", extraInfo);
		PaymentCreator.create(payType, 2, price, extras, false, new com.s1.lib.internal.ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				HashMap<String, Object> params = new HashMap<String, Object>(options);
				params.put("context", context);
				params.put("price", Float.valueOf(price));
				params.put("order.id", ((Payment) data).id);
				params.put("id", ((Payment) data).id);
				plugin.pay(params, callback);
			}

			@Override
			public void onFailure(ServerError error) {
				callback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR, error.toString()));
			}
		});
	}
}
