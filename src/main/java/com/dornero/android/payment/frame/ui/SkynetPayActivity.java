/*
 * Runs a single purchase of a single product. onCreate reads the method, transaction id,
 * identifier and method count from the launching Intent, then finds the Item and its payment
 * method, fills params, and picks the payment plugin. startPaymentPlugin then requests a server
 * order, logs the user in, or calls pay() directly; the helper classes in this package call back
 * into closeLoadingDialog, pay, createOrderAction and notifyTransaction. pay can wait for a
 * related package to be installed before commonPayAction posts the start. notifyTransaction sets
 * finished, finishes the activity and, when its report condition holds, sends a Bundle to
 * PaymentPlugin.onTransactionFinished; onDestroy reports CANCEL if nothing was reported.
 */
package com.dornero.android.payment.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.s1.data.json.ParamMap;
import com.s1.data.json.ParamValue;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.util.DeviceInfo;
import com.dornero.android.payment.frame.OrderReporter;
import com.dornero.android.payment.frame.OrderReporter.OrderReportParams;
import com.dornero.android.payment.frame.PaymentCreator;
import com.dornero.android.payment.frame.PaymentPlugin;
import com.dornero.android.payment.frame.OrderIdDisturber;
import com.dornero.android.payment.frame.SecuritySoftwareDetector;
import com.dornero.android.payment.frame.bean.Item;
import com.dornero.android.payment.frame.bean.PaymentMethod;

import java.util.HashMap;
import java.util.Map;

public class SkynetPayActivity extends Activity {

    /**
     * Outcome of order creation. onOrderCreated receives the server's order id; onOrderFailed
     * receives a text to show or report as the ERROR message.
     */
    interface OrderCallback {
        void onOrderCreated(String orderId);
        void onOrderFailed(String errMsg);
    }

    /**
     * Method id meaning the caller is closing payment. onCreate reports CANCEL at once, and
     * notifyTransaction always builds the report for it.
     */
    public static final int METHOD_CLOSE_PAYING = -2;
    /**
     * Fixed values placed into params under "company" and "tel".
     */
    public static final String COMPANY = "Example Co.";
    public static final String TEL = "4001234567";

    /** This broadcast receiver to monitor the third part payment apk plugin installation. */
    private BroadcastReceiver packageReceiver;

    /** The loading dialog will be showed when wait for server response. */
    ProgressDialog loadingDialog;

    /**
     * Config entry for methodId, taken from the VIP or the regular list. Its flags steer
     * startPaymentPlugin, pay, commonPayAction and the paid notice.
     */
    private PaymentMethod paymentMethod;
    /**
     * Set at the start of notifyTransaction. onDestroy reports CANCEL only while it is false, and
     * the paid-notice OK button does nothing more once it is set.
     */
    boolean finished;
    private int methodId;// 支付类型

    /**
     * When above 1, ERROR and CANCEL results are not reported to PaymentPlugin; only OK and WAIT
     * are, plus the close-paying method.
     */
    private int methodsCount;// 所需支付方式的数量
    /**
     * Package-visible so the helper classes can post runnables and look up strings through it.
     */
    PaymentPlugin paymentPlugin;
    private PluginHost pluginManager = null;
    /**
     * Stays null when onCreate returns early; otherwise it receives the activity's lifecycle calls
     * and the result check.
     */
    AbstractPaymentPlugin activePlugin = null;
    private com.dornero.android.payment.frame.bean.Item item;
    /**
     * Shared parameter map: presets from onCreate, entries from generateParamsFromConfig, and
     * "order.id" from generateOrderId or from the server order.
     */
    HashMap<String, Object> params;
    private AlertDialog paidNotifyDialog;
    private AlertDialog installPluginDialog;
    /**
     * Returned unchanged as "transaction_id" in the report bundle; -211901085 is used when the
     * extra is absent.
     */
    private int transactionId;// 交易ID
    /**
     * Set only if still 0, so it stays at the first onCreate time. It ends each generated order id
     * and yields client_time and callback_use_time.
     */
    private long startTime;

    /**
     * On success it stores the order id and calls pay(); on failure it reports ERROR.
     */
    private OrderCallback orderCallback = new ActivityOrderCallback(this);

    /**
     * Any current dialog is closed first so that only one is referenced. Showing is posted, so
     * loadingDialog is only assigned when ShowLoadingRunnable runs.
     */
    private void showWaitDialog(String msg) {
        closeLoadingDialog();
        paymentPlugin.post(new ShowLoadingRunnable(this, msg));
    }

    /**
     * Dismiss errors are swallowed and the field is cleared, so calling this again or with no
     * dialog does nothing.
     */
    final void closeLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
            loadingDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SdkConfig.DEBUG) {
            Log.i("SkynetPayActivity", "onCreate");
        }

        boolean success = false;

        // A new instance starts at 0, so this records when this purchase began.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        this.pluginManager = PluginHost.getInstance(this);
        this.paymentPlugin = PaymentPlugin.getInstance();

        Intent localIntent = getIntent();
        this.methodId = localIntent.getIntExtra("method", -1);// 支付类型
        this.transactionId = localIntent.getIntExtra("transaction_id", -211901085);
        String str = localIntent.getStringExtra("identifier");
        this.methodsCount = localIntent.getIntExtra("methods_count", -1);// 所需支付方式的数量
        // Looked up before the close-paying check; item may be null, which notifyTransaction
        // handles.
        this.item = paymentPlugin.findItemByIdentifier(str);// 根据identifier获取Item
        // Checked before argument validation, so closing works even with a missing or unknown
        // identifier.
        if (methodId == METHOD_CLOSE_PAYING) {// 如果是关闭支付，产生一条CANCEL记录
            notifyTransaction(new PlayerInfo(PlayerInfo.Status.CANCEL));
            return;
        }
        // Each early return leaves activePlugin null, which is why onDestroy checks it before
        // forwarding.
        if ((this.item == null) || (this.methodId == -1) || (this.methodsCount <= 0)) {
            // 如果根据identifier没有找到对应的物品，或者methodId值不正确，或者没有支付方式，直接返回支付错误结果，产生ERROR记录
            Log.e("SkynetPayActivity", "unknown arguments passed in");
            notifyTransaction(new PlayerInfo(PlayerInfo.Status.ERROR, "invalid args"));
            return;
        }
        // An owned item is ended as ERROR "already owned" before any plugin is chosen.
        if (this.item.isOwned) {
            Log.e("SkynetPayActivity", "product already owned.");
            notifyTransaction(new PlayerInfo(PlayerInfo.Status.ERROR, "already owned"));
            return;
        }

        if (item.isVip) {
            // 如果是会员道具，则从vip里面获得对应的支付方式
            this.paymentMethod = paymentPlugin.getVipMethod(this.methodId);
        } else {
            // 根据支付id去xml中找的对应的支付方式实体
            this.paymentMethod = paymentPlugin.getMethod(this.methodId);
        }

        // 初始化支付方式参数
        HashMap<String, Object> presets = new HashMap<String, Object>();
        // "context" holds this activity; the remaining presets copy product fields, with price
        // stored as a boxed float.
        presets.put("context", this);
        presets.put("tel", TEL);
        presets.put("company", COMPANY);
        presets.put("name", item.product.name);
        presets.put("desc", item.product.description);
        presets.put("price", item.product.price);
        presets.put("game.name", DeviceInfo.getGameName(this));
        presets.put("id", item.product.id);
        presets.put("isVipProduct", Boolean.valueOf(item.isVip));
        presets.put("identifier", item.product.identifier);
        presets.put("icon", item.product.icon);

        params = presets;

        // A missing method and an empty plugin name both lead to the single "config error" report
        // below.
        if (this.paymentMethod == null) {// 如果该支付id不对应与xml中的支付方式
            Log.e("SkynetPayActivity", "found no method in payment_config.xml, id=" + this.methodId);
            success = false;
        } else {
            String pluginName = this.paymentMethod.pluginName;
            if (TextUtils.isEmpty(pluginName)) {// 如果支付方式对应的支付插件名称为空
                Log.e("SkynetPayActivity", "method in payment_config.xml maps an empty plugin, id=" + this.methodId);
                success = false;
            } else {// 如果支付方式对应了支付插件
                activePlugin = (AbstractPaymentPlugin) this.pluginManager.get(pluginName);// 获得支付插件
                success = true;
            }
        }

        if (!success) {
            notifyTransaction(new PlayerInfo(PlayerInfo.Status.ERROR, "config error"));
            return;
        }
        // The plugin gets its onCreate before any payment step, so every path in
        // startPaymentPlugin runs with it set up.
        activePlugin.onCreate(this, savedInstanceState);// 初始化支付插件
        // 调用支付入口
        startPaymentPlugin();
    }

    /**
     * show paid notify dialog.
     */
    private void showPaidNotify() {
        // Skipped only when a dialog has already been created and the transaction has finished;
        // otherwise a new dialog is built each time focus returns.
        if (paidNotifyDialog == null || !finished) {
            AlertDialog.Builder builder = new PaidNotifyDialogBuilder(this, this);
            builder.setTitle(this.paymentPlugin.getString("paid_notify_title"));
            builder.setMessage(this.paymentPlugin.getString("paid_notify_msg"));
            // OK reports CANCEL unless the transaction is already finished; the negative button
            // and cancel use their own listeners.
            builder.setPositiveButton(this.paymentPlugin.getString("paid_notify_ok"), new PaidNotifyOkListener(this));
            builder.setNegativeButton(this.paymentPlugin.getString("paid_notify_cancel"), new PayCancelClickListener(this));
            builder.setOnCancelListener(new PayCancelListener(this));
            // Not cancelable, so the user has to pick one of the two buttons.
            builder.setCancelable(false);

            // Creating or showing can fail once the window is gone; the trace is printed only
            // while the transaction is still open.
            try {
                paidNotifyDialog = builder.create();
                paidNotifyDialog.show();
            } catch (Exception e) {
                if (!finished) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 调用支付插件的入口。
     * 负责根据xml中对该支付方式得设置：获取或创建订单、登陆、支付
     */
    private void startPaymentPlugin() {
        // A server order takes priority: when it is needed, needUserLogin is not checked here,
        // because createOrder handles login itself.
        if (this.paymentMethod.needCreateOrderFromServer) {// 如果需要下单
            createOrder(orderCallback);
        } else {// 如果不需要下单
            if (this.paymentMethod.needUserLogin) {// 如果需要登陆
                login();
            } else {
                pay();
            }
        }
    }

    /**
     * Copies the item's payConfig entry named by payConfigKey into params, overwriting presets
     * with the same key. Example: key "x" with payConfig {"x": {"price": 6}} replaces params
     * "price" with 6. An empty key or a missing entry changes nothing; a key set while payConfig
     * is null throws.
     */
    private void generateParamsFromConfig() {
        String configKey = paymentMethod.payConfigKey;
        if (!TextUtils.isEmpty(configKey)) {
            if (item.payConfig == null) {
                throw new RuntimeException("products.txt is error!!!");
            } else {
                HashMap<String, Object> config = item.payConfig.get(configKey);
                if (config != null) {
                    HashMap<String, Object> tempMap = params;
                    for (String key : config.keySet()) {
                        tempMap.put(key, config.get(key));
                    }
                }
            }
        }
    }

    /**
     * Builds PID_GID_userId_productId_startTime and passes it through OrderIdDisturber.disturb
     * before storing it as "order.id". Example: PID "p1", GID "g2", user "u3", product "42",
     * startTime 1000 give "p1_g2_u3_42_1000" before disturbing.
     */
    private void generateOrderId() {
        UserInterface user = (UserInterface) PluginHost.getInstance(null).get("user");
        String playerId = (String) user.getExtendValue("PID");
        String gameId = (String) user.getExtendValue("GID");
        String userId = UserSession.getInstance().getUserId();
        String productId = item.product.id;
        String orderId = playerId + "_" + gameId + "_" + userId + "_" + productId + "_" + startTime;
        if (SdkConfig.DEBUG) {
            Log.i("SkynetPayActivity", "before disturbing, orderId=" + orderId);
        }
        orderId = OrderIdDisturber.disturb(orderId);
        if (SdkConfig.DEBUG) {
            Log.i("SkynetPayActivity", "after disturbing, orderId=" + orderId);
        }
        params.put("order.id", orderId);
    }

    /**
     * Config entries go in first, so a generated order id replaces any "order.id" taken from
     * config. Without needGenerateOrder, "order.id" comes only from config or from the server
     * order. The start itself is posted through paymentPlugin.
     */
    final void commonPayAction() {
        generateParamsFromConfig();
        if (paymentMethod.needGenerateOrder) {
            generateOrderId();
        }
        this.paymentPlugin.post(new PayStartRunnable(this));
    }

    final void pay() {
        // When the method needs another package: an empty package name throws, and a package that
        // is not installed shows the install dialog and waits for PackageAddedReceiver to call
        // commonPayAction.
        if (this.paymentMethod.needRelatedApk) {
            String apkPackage = this.paymentMethod.relatedApkPackage;
            if (TextUtils.isEmpty(apkPackage)) {
                throw new RuntimeException("need related apk, but attribute 'relatedApkPackage' was not set");
            }
            try {
                getPackageManager().getPackageInfo(apkPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                showInstallPluginDialog();
                registerThirdPartPayPackageReceiver(apkPackage);
                return;
            }
        }
        commonPayAction();
    }

    /**
     * Shows dialog notifies user to install the relative plugin.
     */
    private void showInstallPluginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(paymentPlugin.getString("tips_install_apk_plugin"));
        builder.setNegativeButton(paymentPlugin.getString("not_installed"), new InstallPluginNegativeListener(this));
        builder.setOnCancelListener(new InstallPluginCancelListener(this));
        // show() returns the dialog, which is kept so closeInstallPluginDialog can dismiss it.
        installPluginDialog = builder.show();
    }

    /**
     * Called by PackageAddedReceiver and onDestroy; failures are ignored and the field is cleared.
     */
    final void closeInstallPluginDialog() {
        if (installPluginDialog != null) {
            try {
                installPluginDialog.dismiss();
            } catch (Exception e) {
                // Not a big problem.
            }
            installPluginDialog = null;
        }
    }

    final void notifyTransaction(PlayerInfo result) {
        // Set before finish() so that the onDestroy that follows does not report a second CANCEL.
        finished = true;
        if (SdkConfig.DEBUG) {
            Log.i("SkynetPayActivity", "notify transaction result...");
        }

        if ((paidNotifyDialog != null) && (paidNotifyDialog.isShowing())) {
            paidNotifyDialog.dismiss();
        }

        // Finishing first does not stop the rest; the report is still built from this object's
        // fields.
        finish();
        PlayerInfo.Status code = result.getStatus();

        // ERROR messages of "not_supported" or exactly the NETWORK_ERROR string each get a toast;
        // other messages are not shown.
        if (code == PlayerInfo.Status.ERROR) {
            String dataStr = result.getMessage();
            if ("not_supported".equals(dataStr)) {
                paymentPlugin.makeToast(paymentPlugin.getString("method_not_supported"));
            }
            if (dataStr != null && dataStr.equals(paymentPlugin.getString("NETWORK_ERROR"))) {
                paymentPlugin.makeToast(paymentPlugin.getString("NETWORK_ERROR"));
            }
        }

        // Decides whether to report at all. Example: methodsCount 3 with ERROR reports nothing,
        // while methodsCount 1 with ERROR, or any count with OK, reports.
        if ((methodId == METHOD_CLOSE_PAYING)
                || (code == PlayerInfo.Status.OK)
                || (code == PlayerInfo.Status.WAIT)
                || (this.methodsCount <= 1)) {
            Bundle bundle = new Bundle();

            // 事务ID
            bundle.putInt("transaction_id", transactionId);
            // 产品ID
            if (item != null) {
                bundle.putString("product_id", item.product.id);
            }
            // 付费类型ID
            bundle.putInt("method", methodId);
            // 用户购买的道具
            if (item != null) {
                bundle.putString("identifier", item.product.identifier);
                bundle.putFloat("price", item.product.price);

                // 13 for VIP items and 2 otherwise, the same mapping createOrderAction sends to
                // the server.
                bundle.putInt("order_type", item.isVip ? 13 : 2);
            }

            // Order details and act_id are added only for OK results.
            if (code == PlayerInfo.Status.OK) {
                String actId = paymentPlugin.getCurrentGivensId();
                if (actId != null) {
                    bundle.putString("act_id", actId);
                }

                Bundle bundle1 = new Bundle();
                // Both values are in whole seconds; for example, a start at 10,500 ms and a
                // current time of 25,900 ms give callback_use_time 15.
                bundle1.putLong("client_time", startTime / 1000);
                bundle1.putLong("callback_use_time", (System.currentTimeMillis() - startTime) / 1000);
                bundle1.putString("net_type", DeviceInfo.getNetType(this));
                bundle1.putString("ip", DeviceInfo.getIp());
                bundle1.putString("security_software", new SecuritySoftwareDetector().detect(this));

                String prefix = "";
                // A fixed prefix is added to the OS build string when that package is installed.
                if (DeviceInfo.hasPackage(this, "com.miui.backup")) {
                    prefix = "MIUI-";
                }
                String os = prefix + Build.VERSION.INCREMENTAL;
                bundle1.putString("os", os);
                bundle1.putString("imsi", DeviceInfo.getImsi(this));
                bundle1.putString("imei", DeviceInfo.getImei(this));
                bundle1.putString("apk_sign", DeviceInfo.getApkSign(this));
                // A result code of 2 carries a ParamMap in its data, and each entry is copied into
                // the details as a string.
                if (result.getCode() == 2) {
                    ParamMap paramMap = (ParamMap) result.getData();
                    for (Map.Entry<String, ParamValue> entry : paramMap.entrySet()) {
                        bundle1.putString(entry.getKey(), entry.getValue().asString());
                    }

                    // "method" is added after the copy, so it appears in the result's map but not
                    // in order_details.
                    paramMap.put("method", Integer.valueOf(methodId));

                    // VIP purchases also send an order report using "order.id" from params and
                    // channel "1", with custom_params when present, and flush it at once.
                    if (item.isVip) {
                        OrderReportParams orderReportParams = new OrderReportParams();
                        orderReportParams.orderId = String.valueOf(params.get("order.id"));
                        orderReportParams.isCustom = true;
                        orderReportParams.payMethod = methodId;
                        orderReportParams.channel = "1";
                        if (paramMap.get("custom_params") != null) {
                            orderReportParams.customParams = paramMap.get("custom_params").asString();
                        }
                        OrderReporter.report(orderReportParams);
                        OrderReporter.flush();
                    }
                }
                bundle.putBundle("order_details", bundle1);
            }

            // activePlugin is passed as is, so it is null for results from an early onCreate exit.
            paymentPlugin.onTransactionFinished(activePlugin, bundle, result);
        }
    }

    protected void onResume() {
        super.onResume();
        if (SdkConfig.DEBUG) {
            Log.i("SkynetPayActivity", "onResume");
        }
        // Registers this activity with the user session before the plugin's own onResume.
        UserSession.getInstance().attachActivity(this);
        activePlugin.onResume(this);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (SdkConfig.DEBUG) {
            Log.i("SkynetPayActivity", "onWindowFocusChanged hasFocus:" + hasFocus);
        }
        activePlugin.onWindowFocusChanged(this, hasFocus);
        // Runs every time focus is gained, for example when returning from another app, if the
        // method asks for the paid notice.
        if ((hasFocus) && (paymentMethod.showPaidNotify)) {
            showPaidNotify();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The plugin decides whether the returned result is a success. On success,
        // "type_payment_net" equal to 1 gives a plain OK. Otherwise a present "sms_code" (any
        // value other than the 991 default) is put into the OK data as "sms_statue". Any failure
        // becomes ERROR with no message.
        if (activePlugin.isTransactionSuccess(requestCode, resultCode, data)) {
            PlayerInfo playerInfo = null;
            // 是否为网络支付
            int statue = data.getIntExtra("type_payment_net", -1);
            if (statue == 1) {
                playerInfo = new PlayerInfo(PlayerInfo.Status.OK);
            } else {
                int smsCode = data.getIntExtra("sms_code", 991);
                if (smsCode != 991) {
                    ParamMap paramMap = new ParamMap();
                    paramMap.put("sms_statue", Integer.valueOf(smsCode));
                    if (SdkConfig.DEBUG) {
                        Log.i("SkynetPayActivity", "sms_code=" + smsCode);
                    }
                    playerInfo = new PlayerInfo(PlayerInfo.Status.OK, paramMap);
                } else {
                    playerInfo = new PlayerInfo(PlayerInfo.Status.OK);
                }
            }
            notifyTransaction(playerInfo);
            return;
        }
        notifyTransaction(new PlayerInfo(PlayerInfo.Status.ERROR));
    }

    protected void onPause() {
        super.onPause();
        if (SdkConfig.DEBUG) {
            Log.i("SkynetPayActivity", "onPause");
        }
        activePlugin.onPause(this);
    }

    protected void onStop() {
        super.onStop();
        if (SdkConfig.DEBUG) {
            Log.i("SkynetPayActivity", "onStop");
        }
    }

    protected void onDestroy() {
        if (SdkConfig.DEBUG) {
            Log.i("SkynetPayActivity", "onDestroy");
        }
        // 提前结束时可能尚未获得支付插件
        if (activePlugin != null) {
            activePlugin.onDestroy(this);
        }
        super.onDestroy();
        // Cleanup happens after super.onDestroy: the package receiver is unregistered and both
        // dialogs are closed.
        unregisterThirdPartPackageReceiver();
        closeLoadingDialog();
        closeInstallPluginDialog();
        // Covers every exit that never reached notifyTransaction. Since finished is set there,
        // this reports at most once.
        if (!finished) {
            if (SdkConfig.DEBUG) {
                Log.i("SkynetPayActivity", "destroyed unexpectedly");
            }
            notifyTransaction(new PlayerInfo(PlayerInfo.Status.CANCEL));
        }
    }

    private void createOrder(OrderCallback callback) {
        // The wait dialog is posted first. Each failure branch below closes it before calling the
        // callback.
        showWaitDialog(paymentPlugin.getString("wait_for_server_response"));
        UserInterface ui = (UserInterface) pluginManager.get("user");

        // Authorized users need a network; others fail in online mode and otherwise log in in the
        // background, after which OrderAfterLoginHandler continues the order.
        if (ui.isAuthorized()) {
            if (DeviceInfo.isNetworkAvailable(this)) {
                // 进入下单流程
                createOrderAction(callback);
            } else {
                closeLoadingDialog();
                callback.onOrderFailed(paymentPlugin.getString("NETWORK_ERROR"));
            }
            return;
        } else {
            if (SdkConfig.isOnlineMode()) {
                closeLoadingDialog();
                callback.onOrderFailed(paymentPlugin.getString("not_authorized"));
            } else {
                // 后台引导用户登陆
                ui.backgroundLogin(new OrderAfterLoginHandler(this, callback));
            }
            return;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // An unauthorized user waits for a background login, and PayAfterLoginHandler pays on OK;
        // an authorized user pays at once.
        UserInterface user = (UserInterface) this.pluginManager.get("user");
        if (!user.isAuthorized()) {
            showWaitDialog(paymentPlugin.getString("wait_for_server_response"));
            user.backgroundLogin(new PayAfterLoginHandler(this));
        } else {
            pay();
        }
    }

    /**
     * 根据商品ID和支付方式向服务器请求创建订单，结果通过callback回调。
     */
    final void createOrderAction(OrderCallback callback) {
        // A local map distinct from the params field, holding only the server request fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", item.product.id);

        // In online mode, three values are forwarded from the launching Intent's extras; an absent
        // key gives null.
        if (SdkConfig.isOnlineMode()) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                params.put("extral_info", bundle.get("extral_info"));
                params.put("server_id", bundle.get("server_id"));
                params.put("product_name", bundle.get("product_name"));
            }
        }

        int orderType = item.isVip ? 13 : 2;

        // The returned instance is not used; create is called statically.
        PaymentCreator.getInstance();
        // The server reply goes to CreateOrderResponseHandler, which closes the loading dialog and
        // then calls the callback.
        PaymentCreator.create(methodId, orderType, this.item.product.price, params,
                false, new CreateOrderResponseHandler(this, callback));
    }

    private void registerThirdPartPayPackageReceiver(String packageName) {
        // The receiver is created once, so it keeps the first package name; the filter is
        // registered on every call.
        if (packageReceiver == null) {
            packageReceiver = new PackageAddedReceiver(this, packageName);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // With the "package" scheme, the broadcast data string is "package:<name>", and
        // PackageAddedReceiver strips that prefix.
        intentFilter.addDataScheme("package");
        this.registerReceiver(packageReceiver, intentFilter);
    }

    private void unregisterThirdPartPackageReceiver() {
        if (packageReceiver != null) {
            // Clearing the field lets a later register call create a fresh receiver and keeps
            // onDestroy from unregistering twice.
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }
}
