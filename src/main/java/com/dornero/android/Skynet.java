/*
 * Public entry point of the SDK. initialize creates one background handler thread, and most other
 * calls check that it exists, then post a task to it. SDK work therefore runs serially, off the
 * caller's thread, in call order. Results return through the nested callback interfaces, some of
 * them on the main thread via sMainHandler. InitializeTask sets sHasInitializingDone when startup
 * finishes, and getSkynetUser reads it to avoid querying plugins too early. Besides initialize,
 * exit is the only public method that skips checkInit, while getSkynetUser and isWeiXinPaySupport
 * run synchronously on the caller's thread.
 */
package com.dornero.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.util.LogUtil;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.dynload.keepalive.ServiceKeeper;
import com.s1.lib.plugin.interfaces.QuickChargeFrameInterface;
import com.s1.lib.plugin.interfaces.UserInterface;

import java.util.HashMap;

public abstract class Skynet {

    //
    // initialize management
    //
    static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until the first initialize, and checkInit treats null as uninitialized. The
     * InitializeTask may still be queued when this becomes non-null.
     */
    static Handler sApiHandler;

    /**
     * Volatile because the API thread writes it and caller threads read it. It stays false if
     * initialization throws.
     */
    static volatile boolean sHasInitializingDone;

    /**
     * Only proves initialize was called, not that it finished, so posted tasks still queue behind
     * it.
     */
    static void checkInit() {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke Skynet.initialize() first");
        }
    }

    //
    // utility method
    //
    static Object invokeSkynetPluginMethod(
            String methodName, Class<?>[] paramTypes, Object[] args) {
        // Calls a method on the skynet plugin by name. paramTypes and args must match in length
        // and order for the lookup to succeed.
        PluginHost pluginHost = PluginHost.getInstance(null);
        return pluginHost.getPlugin("skynet").invoke(methodName, paramTypes, args);
    }

    //
    // interfaces
    //

    /**
     * ChargeCallback
     */
    public interface ChargeCallback {

        /**
         * Called only for an OK charge result, with serverId before orderId.
         */
        void onOrderCreated(String extraInfo, String serverId, String orderId);

        /**
         * Called for any charge result whose status is not OK.
         */
        void onChargePageFinished();

    }

    /**
     * LoginListener
     */
    public interface LoginListener {

        static final String EXTRAS_OPEN_ID = "open_id";
        static final String EXTRAS_SESSION_ID = "session_id";
        static final String EXTRAS_GAME_ID = "game_id";
        static final String EXTRAS_NICK_NAME = "nick_name";
        static final String EXTRAS_EXTRA_INFO = "extra_info";

        /**
         * The Bundle holds every entry of the plugin's payload as a string, from a login or an
         * account switch.
         */
        void onUserLoggedIn(Bundle extras);

        /**
         * Called when the payload is not a ParamMap, including when it is null.
         */
        void onLoginCanceled();

    }

    /**
     * QuickChargeCallback
     */
    public interface QuickChargeCallback {

        /**
         * Called on the main thread for an OK quick-charge result.
         */
        void onChargeFinished();

        /**
         * Called on the main thread for any status other than OK.
         */
        void onChargeFailed();

    }

    /**
     *  PurchaseCallback
     */
    public interface PurchaseCallback {

        /**
         * Called on the main thread after an OK purchase status.
         */
        void onPurchaseSucceeded(String productIdentifier);

        /**
         * Called on the main thread for any other status, where reason is the plugin result's
         * message.
         */
        void onPurchaseFailed(String productIdentifier, String reason);

    }

    /*
     * methods
     */
    public static void initialize(
            Activity activity, SkynetSettings settings) {
        // A repeated call reuses the existing thread but still posts another InitializeTask.
        if (sApiHandler == null) {
            HandlerThread t = new HandlerThread("api_call_thread", Process.THREAD_PRIORITY_BACKGROUND);
            t.start();
            sApiHandler = new Handler(t.getLooper());
        }

        InitializeTask initializeTask = new InitializeTask(activity, settings);
        // Returns at once; calls made after this queue behind initialization on the same thread.
        sApiHandler.post(initializeTask);
    }

    /**
     * Synchronous and on the caller's thread. It returns null until initialization completes or
     * when the user plugin's status is not OK. Otherwise it returns the payload parsed into
     * SkynetUser.
     */
    public static SkynetUser getSkynetUser() {
        checkInit();
        SkynetUser skynetUser = null;
        if (sHasInitializingDone) {
            PluginHost pluginHost = PluginHost.getInstance(null);
            UserInterface userInterface = (UserInterface) pluginHost.getPlugin("user");
            PlayerInfo playerInfo = userInterface.getSkynetUser();
            if (playerInfo.getStatus() == PlayerInfo.Status.OK) {
                skynetUser = (SkynetUser) playerInfo.parsePayload(SkynetUser.class);
            }
        }
        return skynetUser;
    }

    /**
     * Private, because the public overload always passes true for ignore.
     */
    private static void showFloatView(Activity activity, boolean ignore) {
        checkInit();
        ShowFloatViewTask task = new ShowFloatViewTask(activity, ignore);
        sApiHandler.post(task);
    }

    public static void showFloatView(Activity activity) {
        showFloatView(activity, true);
    }

    public static void hideFloatView(Activity activity) {
        checkInit();
        HideFloatViewTask task = new HideFloatViewTask(activity);
        sApiHandler.post(task);
    }

    /**
     * Reports exit to the tracking API directly on the caller's thread, with no init check.
     */
    public static void exit(Activity activity) {
        DsStateAPI.onExitEvent(activity);
    }

    public static void showOnlineService(Activity activity) {
        checkInit();
        ShowOnlineServiceTask task = new ShowOnlineServiceTask(activity);
        sApiHandler.post(task);
    }

    public static void setCurrentActivity(Activity activity) {
        // Logged before checkInit, so the line appears even when the check then throws.
        LogUtil.debug("Skynet", "setCurrentActivity invoke");
        checkInit();
        SetCurrentActivityTask task = new SetCurrentActivityTask(activity);
        sApiHandler.post(task);
    }

    public static void showLoginView(Activity activity, String extraInfo, LoginListener listener) {
        checkInit();
        ShowLoginViewTask task = new ShowLoginViewTask(activity, extraInfo, listener);
        sApiHandler.post(task);
    }

    /**
     * Same flow as showLoginView, but through the user plugin's switchAccount. The listener gets
     * the same two callbacks.
     */
    public static void switchAccount(Activity activity, String extraInfo, LoginListener listener) {
        checkInit();
        SwitchAccountTask task = new SwitchAccountTask(activity, extraInfo, listener);
        sApiHandler.post(task);
    }

    /**
     * Opens the online service without the login check that showOnlineService performs.
     */
    public static void showUserSettingsPage() {
        checkInit();
        ShowUserSettingsPageTask task = new ShowUserSettingsPageTask();
        sApiHandler.post(task);
    }

    /**
     * Unpriced charge page; the result reaches chargeCallback on the plugin's thread.
     */
    public static void showChargePage(String extraInfo, String serverId, ChargeCallback chargeCallback) {
        checkInit();
        ShowChargePageTask task = new ShowChargePageTask(extraInfo, serverId, chargeCallback);
        sApiHandler.post(task);
    }

    /**
     * Priced charge page; price and desc go to the plugin unchecked.
     */
    public static void showChargePage(float price, String desc, String extraInfo, String serverId, ChargeCallback chargeCallback) {
        checkInit();
        ShowChargePricedTask task = new ShowChargePricedTask(price, desc, extraInfo, serverId, chargeCallback);
        sApiHandler.post(task);
    }

    /**
     * Forwards the flag to the charge plugin's setCharegeOnce on the API thread.
     */
    public static void setCharegeOnce(boolean chargeOnce) {
        checkInit();
        SetChargeOnceTask task = new SetChargeOnceTask(chargeOnce);
        sApiHandler.post(task);
    }

    /**
     * 快捷支付类型：华付宝
     */
    public static final int QUICK_PAY_TYPE_HUAFUBAO = 100;
    /**
     * 快捷支付类型：微信APP支付
     */
    public static final int QUICK_PAY_TYPE_WEIXIN = 101;

    /**
     * 【快捷支付】
     * 华付宝：商家ID
     */

    // 商家id
    public static final String QUICK_PAY_KEY_HUAFUBAO_MERID = "merid";
    // 商品id
    public static final String QUICK_PAY_KEY_HUAFUBAO_GOODSID = "goodsid";
    // 商品名称
    public static final String QUICK_PAY_KEY_HUAFUBAO_GOODSNAME = "goodsName";
    // 商品描述
    public static final String QUICK_PAY_KEY_HUAFUBAO_GOODSDESC = "goodsDesc";

    /**
     * Called at the end of InitializeTask. It passes the consumer key and channel ID to
     * ServiceKeeper under key_consume_key and key_channel_id, with the application context.
     */
    static void startS1Service(Activity activity, String consumeKey, String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_consume_key", consumeKey);
        bundle.putString("key_channel_id", channelId);
        ServiceKeeper.ensureRunning(activity.getApplicationContext(), bundle);
    }

    /**
     * Asynchronous; callback fires on the main thread, and plugin failures throw on the API thread
     * instead.
     */
    public static void quickCharge(Activity activity,
                                   int payType, float price, String serverId,
                                   HashMap<String, String> params,
                                   String extraInfo,
                                   QuickChargeCallback callback) {
        checkInit();
        QuickChargeTask task = new QuickChargeTask(activity, payType, price, serverId, params, extraInfo, callback);
        sApiHandler.post(task);
    }

    /**
     * Asynchronous; callback, if non-null, fires on the main thread after the payment plugin
     * answers.
     */
    public static void purchaseProduct(Activity activity, String productIdentifier, String extraInfo, PurchaseCallback callback) {
        checkInit();
        PurchaseProductTask task = new PurchaseProductTask(activity, productIdentifier, extraInfo, callback);
        sApiHandler.post(task);
    }

    /**
     * Synchronous; asks the quickcharge plugin whether pay type 101 is enabled. Any failure, a
     * missing plugin included, is rethrown as UnsupportedOperationException rather than returning
     * false.
     */
    public static boolean isWeiXinPaySupport() {
        checkInit();
        try {
            return ((QuickChargeFrameInterface) PluginHost.getInstance(null)
                    .getPlugin("quickcharge"))
                    .isEnabled(QUICK_PAY_TYPE_WEIXIN);
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("quickcharge does not exist");
        }
    }

}
