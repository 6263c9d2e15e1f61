/*
 * Implements the user login plugin: it shows login panels, runs password, registration, token,
 * OAuth and module-based sign-ins, and keeps the signed-in account for other plugins and the game.
 * UI work is posted to a main-looper Handler, while network work goes through HttpHelper requests
 * or its executor, with listener objects calling back into the single static instance. A
 * successful account fetch lands in onAccountRetrieveSucceeded, which sets authorized, records the
 * last-login name and starts follow-up requests for privacy, grade and payment group. Background
 * login retries with growing delays and registers a connectivity receiver. onInitialize must run
 * before anything that reads resources, preferences or appContext.
 */
package com.dornero.android.user.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.Entity;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.LoginRequest;
import com.s1.lib.internal.LocalStorage;
import com.s1.lib.internal.RequestFactory;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.MessageDispatcher;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.AdAnalysisPluginInterface;
import com.s1.lib.plugin.interfaces.FloatLayerInterface;
import com.s1.lib.plugin.interfaces.OnLoginListener;
import com.s1.lib.plugin.interfaces.PluginBridge;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.util.LogUtil;
import com.s1.lib.util.NetworkUtil;
import com.dornero.android.user.bean.Account;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.bean.LoginModuleInfo;
import com.dornero.android.user.bean.Player;
import com.dornero.android.user.bean.PlayerGroup;
import com.dornero.android.user.bean.PrivacyInfo;
import com.dornero.android.user.bean.Renren;
import com.dornero.android.user.bean.Sina;
import com.dornero.android.user.bean.SocialLoginId;
import com.dornero.android.user.bean.Tencent;
import com.dornero.android.user.ui2.AccountStore;
import com.dornero.android.user.ui2.UiBuilder;
import com.dornero.android.user.ui2.UiManager;
import com.dornero.android.user.ui.SkynetSettingsActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static field instance is the one instance, built at class load; the package-private
 * constructor keeps code outside this package from creating more.
 */
public class UserPlugin extends Plugin implements UserInterface {

    /**
     * Result of an account fetch: it is handed to getAccountInfo, and loginDirectly calls
     * onLoginError on it itself when no stored token exists.
     */
    public interface LoginListener {
        void onLoginError(ServerError error);

        void onLoginSuccess(Account account);
    }

    /**
     * Result callback for UI-driven logins, carried inside LoginParams or passed to the token and
     * OAuth login methods.
     */
    public interface StatusCallback {
        void onResult(int code, String msg);
    }

    /**
     * Input bundle for the password, quick-login and registration flows; code and type are read
     * only by register, which forwards them to registerUser.
     */
    public static final class LoginParams {

        public String                  loginName;

        public String                  password;



        public StatusCallback          listener;

        public String                  code;

        public String                  type;

    }

    /**
     * Subscribes this plugin's handler to six message codes on the shared dispatcher;
     * handlePluginMessage has a case for each, so a code added here needs a matching case there.
     */
    UserPlugin() {
        LogUtil.verbose("UserPlugin", "用户初始化");
        MessageDispatcher.getInstance().register(getHandler(), 8193);
        MessageDispatcher.getInstance().register(getHandler(), 8194);
        MessageDispatcher.getInstance().register(getHandler(), 8195);
        MessageDispatcher.getInstance().register(getHandler(), 8196);
        MessageDispatcher.getInstance().register(getHandler(), 8198);
        MessageDispatcher.getInstance().register(getHandler(), 8199);
    }

    /**
     * Returns the instance created at class load; it exists before onInitialize runs, so callers
     * cannot assume resources or appContext are ready yet.
     */
    public static UserPlugin getInstance() {
        return instance;
    }

    /**
     * 显示登陆面板
     */
    @Override
    public void showLoginView(Activity activity, String extraInfo, ResultCallback handler) {
        // Reports the same action event as switchAccount before any UI work.
        DsStateAPI.onActionReportEvent(1101);
        // Only a weak reference is kept, so a finished activity can be collected; getActivity then
        // returns null.
        this.activityRef = new WeakReference<Activity>(activity);
        uiTool = new UiBuilder(activity, this);
        // A null extraInfo is stored as an empty string, so getExtraInfo and the openid query in
        // onAccountRetrieveSucceeded never see null.
        this.extraInfo = "";
        if (extraInfo != null) {
            this.extraInfo = extraInfo;
        }
        loginHandler = handler;
        // The flag is cleared before migrating, so the legacy account migration runs at most once
        // even if it throws.
        if (userHelper.needsAutoLogin()) {
            userHelper.setNeedsAutoLogin(false);
            AccountStore.getInstance().migrateLegacyAccounts(getApplicationContext());
        }
        // The pre-login message goes out before the auto-login view is posted, and only while no
        // login has succeeded.
        if (!authorized) {
            // The new notices of before login show over the login view.
            Message notices = new Message();
            notices.what = 8192;
            PluginManager.getInstance().sendMessage(notices);
        }
        // Posts the auto-login view to the main handler with needCutOver set to true.
        showAutoLoginView(activity, true);
    }

    /**
     * 切换帐号
     */
    @Override
    public void switchAccount(Activity activity, String extraInfo, ResultCallback handler) {
        // Same setup as showLoginView(Activity, ...), but it skips the migration and the pre-login
        // message and goes straight to the main panel.
        DsStateAPI.onActionReportEvent(1101);
        this.activityRef = new WeakReference<Activity>(activity);
        uiTool = new UiBuilder(activity, this);
        this.extraInfo = "";
        if (extraInfo != null) {
            this.extraInfo = extraInfo;
        }

        loginHandler = handler;
        showLoginView();

    }

    /**
     * 显示登陆面板
     */
    public void showLoginView() {

        // Posted to the main handler so the panel is built on the UI thread even when the call
        // comes from a network callback.
        post(new Runnable() {
            public void run() {
                showMainPanel();
            }
        });
    }

    /**
     * 显示主面板
     */
    public void showMainPanel() {
        // The module list is loaded again from the configuration each time the panel is requested.
        List<LoginModuleInfo> moduleList = new ModuleConfigLoader(
                getApplicationContext()).getModules();
        // With exactly one module, its plugin starts directly if its init flag is set and nothing
        // is shown otherwise; an empty list falls to the else branch and opens a panel with no
        // modules.
        if (moduleList.size() == 1) { // 只开通了一种登陆方式
            if (moduleList.get(0).init) {
                startModulePlugin(moduleList.get(0));
            } else
                LogUtil.warn("UserPlugin",
                        " usermodule_config.xml config error!!! init is false?");
        } else {
            // Layout variant 1 is used in portrait and 2 for any other orientation; the
            // orientation is read from the application context, not from the activity.
            UserUi panel;
            // 创建对话框
            if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                panel = UiManager.getInstance(getActivity().getAssets())
                        .createUserUi(getActivity(), 1);
                panel.setParams(getResourceManager(), moduleList, extraInfo);
            } else {
                panel = UiManager.getInstance(getActivity().getAssets())
                        .createUserUi(getActivity(), 2);
                panel.setParams(getResourceManager(), moduleList, extraInfo);
            }

            // createUserUi must return a Dialog subclass, or this cast throws ClassCastException.
            Dialog dialog = (Dialog) panel;
            // The dialog is handed to this plugin's holder and also added to the public dialogs
            // list.
            LoginDialogHolder holder = LoginDialogHolder.forPlugin(UserPlugin.this);
            holder.dialog = dialog;
            dialogs.add(dialog);

            // The cancel listener is set before show so a cancel that comes right after showing is
            // still seen.
            dialog.setOnCancelListener(new LoginPanelCancelListener(this));
            // Any exception from show is swallowed; the dialog still stays in dialogs.
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void startModulePlugin(LoginModuleInfo moduleInfo) {
        // The module login is posted rather than run inline, so it runs on the main looper.
        post(new ModuleLoginRunnable(this, moduleInfo));
    }

    @Override
    public PlayerInfo getSkynetUser() {
        // With no User set, it returns a PlayerInfo in ERROR status instead of null.
        return user == null ? new PlayerInfo(PlayerInfo.Status.ERROR) : PlayerInfo.of(user);
    }

    @Override
    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * Keeps a single init callback, replacing any earlier one, then does the same receiver
     * registration and login restart as backgroundLogin.
     */
    public void backgroundLoginFromInit(ResultCallback h) {
        this.initHandler = h;
        registNetworkReceiver();
        resetLogin();
    }

    @Override
    public void backgroundLogin(ResultCallback h) {
        // Null callbacks are skipped; non-null ones pile up across calls in a list created on
        // first use, duplicates included.
        if (h != null) {
            if (backgroundHandlers == null) {
                backgroundHandlers = new ArrayList<ResultCallback>();
            }
            backgroundHandlers.add(h);
        }
        registNetworkReceiver();
        resetLogin();
    }

    // 注册广播
    private void registNetworkReceiver() {
        // The flag makes repeated calls register at most one receiver until
        // unregisterNetworkReceiver clears it.
        if (!networkReceiverRegistered) {
            networkReceiverRegistered = true;
            if (networkReceiver == null) {
                networkReceiver = new NetworkChangeReceiver(this);
            }
            getApplicationContext().registerReceiver(networkReceiver,
                    new IntentFilter(
                            ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    final void resetLogin() {
        // Restarting sets the counter back to 1, so the next failure waits 60 s again rather than
        // carrying on a longer backoff.
        retryCount = 1;
        LogUtil.verbose("UserPlugin", "reset login");
        // Removing before posting leaves at most one queued login, and it also cancels a delayed
        // retry from retryBgLogin, because both use loginRunnable.
        removeCallbacks(loginRunnable);
        post(loginRunnable);
    }

    public void removeCallbacks(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    final void backgroundLogin() {
        LogUtil.verbose("UserPlugin", "begins to login in background...");
        // Background login records login type 1 and account source 2, the same as the token flows.
        loginType = 1;
        accountSource = 2;
        notifyLoginProcessStatus(true);
        // Uses the same request type as the OAuth fallback in ledouLoginActionByOAuth; the
        // response passes through AccountTokenListener, which wraps BackgroundLoginListener.
        LoginRequest bgLogin = RequestFactory.create(getApplicationContext(), 4);
        bgLogin.setListener(new AccountTokenListener(this, new BackgroundLoginListener(this)));
        bgLogin.execute();
    }

    final void unregisterNetworkReceiver() {
        // Clearing both the receiver and the flag lets the next registNetworkReceiver build and
        // register a fresh receiver; with nothing registered, this does nothing.
        if (networkReceiver != null) {
            getApplicationContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
            networkReceiverRegistered = false;
        }

    }

    /**
     * The delay is 15 s times 2 to the power of retryCount, capped at 3600: after resetLogin the
     * counter is 1, so retries wait 60, 120, 240, 480, 960 and 1920 s, and at count 8 the value
     * 3840 is capped to 3600 and retrying stops.
     */
    final void retryBgLogin() {
        retryCount++;
        int delay = Math.min(
                (int) Math.pow(2, retryCount)
                        * 15, 60 * 60);
        // Reaching the one-hour cap ends retries; only resetLogin, through backgroundLogin or
        // backgroundLoginFromInit, starts them again.
        if (delay >= 60 * 60) {
            Log.i("UserPlugin",
                    "Login progress failed too many times, stop trying.");
        } else {
            LogUtil.warn("UserPlugin", "background login times " + retryCount
                    + " and delay " + delay + " s");
            // The delay is in seconds and is converted to milliseconds for the handler.
            postDelayed(loginRunnable, delay * 1000);
        }
    }

    public void postDelayed(Runnable r, long delay) {
        mainHandler.postDelayed(r, delay);
    }

    @Override
    public void reportScore(float score, String leaderboardIdentifier, boolean silent) {

        Player user = account != null ? account.player : null;
        String playerId = user != null ? user.id : userHelper.getLastLoginUserId();
        String playerName = user != null ? user.nickname : userHelper.getLastLoginNickName();

        // Unlike updateAchievement, a score sent before login is dropped with a log warning, and
        // nothing is cached for later.
        if (!authorized) {
            Log.w("UserPlugin", "not logged in, ignore reportScore()");
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("identifier", leaderboardIdentifier);
            params.put("score", score);
            // Sends identifier and score as a POST; ScoreReportListener receives the silent flag.
            HttpHelper.requestAsync("POST", "highscores/create", params,
                    4353, null,
                    new ScoreReportListener(this, silent));
        }
    }

    @Override
    public void updateAchievement(float percentage, String identifier, boolean silent) {
        Player user = account != null ? account.player : null;
        String userId = user != null ? user.id : userHelper.getLastLoginUserId();

        // Before login, the progress is cached under the account's player id or, if there is no
        // account, under the last-login user id.
        if (!authorized) {
            Log.w("UserPlugin", "not logged in, ignore updateAchievement()");
            AchievementCache.getInstance()
                    .cache(userId, identifier, percentage);
        } else {
            // The 0 to 1 range, both bounds included, is checked only on this request path; for
            // example 1.5 throws IllegalArgumentException before any request is sent.
            if (percentage > 1.0f || percentage < 0) {
                throw new IllegalArgumentException(
                        "percentage should between 0 and 1");
            }

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("identifier", identifier);
            params.put("percentage", percentage);
            HttpHelper.requestAsync("POST", "playerachievements/update",
                    params, 4353, null,
                    new CacheAchivementListener(this, percentage,
                            silent, userId, identifier));
        }
    }

    public String getBasicConfigString(String key) {
        // Reads from the private dgc_basic_config preferences and returns null for a missing key;
        // appContext must already be set by onInitialize.
        SharedPreferences preferences = appContext.getSharedPreferences(
                "dgc_basic_config", Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public void ledouLoginAction(LoginParams params) {
        // Password login records login type 1 and account source 1, and stores the typed name in
        // the shared loginName field.
        loginType = 1;
        accountSource = 1;
        loginName = params.loginName;
        // Request type 0 carries login_name and login_password; LedouLoginListener receives the
        // whole params, including its StatusCallback.
        LoginRequest login = RequestFactory.create(getApplicationContext(), 0);
        login.addParam("login_name", params.loginName);
        login.addParam("login_password", params.password);
        login.setListener(new LedouLoginListener(this, params));

        login.execute();
    }

    public void quicklyLogin(LoginParams loginParams) {
        loginType = 1;
        accountSource = 1;
        loginName = loginParams.loginName;
        // Quick login is a registration call with type "1" and no verification code, and
        // QuickLoginSuccessListener handles the result.
        registerUser(loginParams.loginName, loginParams.password, null, "1", true,
                new QuickLoginSuccessListener(this, loginParams));
    }

    public void ledouLoginActionByToken(LedouAccounts account, StatusCallback listener) {
        LogUtil.verbose("UserPlugin", "ledouLoginActionByToken");
        loginType = 1;
        accountSource = 2;
        // A null account only logs and returns; the listener is never called in that case.
        if (account != null) {
            String token = account.token;
            String secret = account.secret;
            // The token pair is saved and put into the session before the account fetch, which
            // runs with isLogin true and refreshToken false.
            saveToken(token, secret);
            LogUtil.debug("UserPlugin", "token and secret saved");
            notifyLoginProcessStatus(true);
            getAccountInfo(new LoginAccountListener(this, listener), true, false);
        } else {
            LogUtil.debug("UserPlugin", "账号为空！");
        }
    }

    public void ledouLoginActionByOAuth(LedouAccounts account, StatusCallback listener) {
        LogUtil.verbose("UserPlugin", "ledouLoginActionByOAuth");
        loginType = 1;
        accountSource = 2;
        // account must be non-null, since its fields are read without a check.
        String appkey = account.appkey;
        String token = account.token;
        String openid = account.openid;

        LoginRequest login;

        // Only when appkey, token and openid are all non-empty is request type 15 sent with the
        // three OAuth params; otherwise request type 4 is sent with no added params.
        if (!TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid)) {
            login = RequestFactory.create(getApplicationContext(), 15);
            login.addParam("app_key", account.appkey);
            login.addParam("access_token", account.token);
            login.addParam("open_id", account.openid);
        } else {
            login = RequestFactory.create(getApplicationContext(), 4);
        }

        login.setListener(new TokenLoginListener(this, listener));
        login.execute();

    }

    public void onModulePluginSuccessAction(String accessToken,
                                            String tokenSecret, int moduleId) {
        // The module id becomes loginType, which onAccountRetrieveSucceeded compares with 2, 3 and
        // 4 to choose the social account name it remembers.
        loginType = moduleId;
        accountSource = 2;
        saveToken(accessToken, tokenSecret);
        getAccountInfo(new AccountToastListener(this), true, false);
    }

    protected void setTrackEvent(Account account, boolean isReg) {
        try {
            // The player id must parse as an Integer; a null or non-numeric id throws, the
            // exception is swallowed and no event is sent.
            Integer playerId = Integer.valueOf(account.player.id);
            // isReg chooses the register event; otherwise a session start event is sent.
            if (!isReg) {
                DsStateAPI.onSessionStartEvent(playerId);
            } else {
                DsStateAPI.onRegisterEvent(playerId);
            }
        } catch (Exception e) {
        }
    }

    private void delayedShowWindown() {
        // Sends a GET for the player's payment group, answered through PaymentGroupListener.
        HttpHelper.requestAsync("GET", "get_player_payment_group",
                null, 257, null,
                new PaymentGroupListener(this));
    }

    public void register(LoginParams loginParams) {
        loginType = 1;
        accountSource = 1;
        loginName = loginParams.loginName;
        // Unlike quicklyLogin, the verification code and type come from the params.
        registerUser(loginParams.loginName, loginParams.password, loginParams.code, loginParams.type,
                true, new RegisterSuccessListener(this, loginParams));
    }

    private void registerUser(String userName, String pwd,
                              String code, String type, boolean needRequestNewAddress,
                              com.s1.lib.internal.ResultCallback cb) {
        // The registration runs as a RegisterTask on HttpHelper's executor, which reports to cb.
        HttpHelper.getExecutor().execute(new RegisterTask(this, type, userName, code, pwd, cb));
    }

    public void onAccountRetrieveSucceeded(Account account) {
        // Closing the open dialogs is posted to the main thread, while the state below is set at
        // once on the calling thread.
        DsStateAPI.onActionReportEvent(1102);
        post(new DismissDialogsRunnable(this));

        // authorized is set before the follow-up requests, so calls gated on it, such as
        // reportScore and storeGameDocument, work from here on.
        authorized = true;
        Player user = account.player;
        Sina sina = account.sina;
        Tencent tencent = account.tencent;
        Renren renren = account.renren;
        this.account = account;

        // A social name is used only when loginType matches and that social object is present; for
        // example loginType 3 with tencent null falls through to the phone when non-empty, or else
        // to nick_name.
        if (sina != null && loginType == 2) {
            userHelper.saveLastLogin(sina.name, user.id);
        } else if (tencent != null
                && loginType == 3) {
            userHelper.saveLastLogin(tencent.name, user.id);
        } else if (renren != null
                && loginType == 4) {
            userHelper.saveLastLogin(renren.name, user.id);
        } else {
            if (!TextUtils.isEmpty(user.phone)) {
                userHelper.saveLastLogin(user.phone, user.id);
            } else {
                userHelper.saveLastLogin(user.nick_name, user.id);
            }
        }

        // Follow-up steps in order: the analysis start report, the privacy fetch, the grade fetch,
        // an optional openid/session request, then the payment group request.
        analysisStartApp();
        getPrivacy(user);
        getPlayerGrade();
        // The openid/session request is made only when SdkConfig.isHoldLogin() is true, and
        // extraInfo is added only if it is non-empty.
        if (SdkConfig.isHoldLogin()) {
            String playerId = account.player.id;
            String ei = extraInfo;
            SocialLoginListener listener = new SocialLoginListener(this, user);
            HashMap<String, Object> query = new HashMap<String, Object>();
            query.put("player_id", playerId);
            if (!TextUtils.isEmpty(ei)) {
                query.put("extraInfo", ei);
            }
            HttpHelper.requestAsync(
                    "POST",
                    "account/openid_sessionid", query,
                    4353,
                    SocialLoginId.class, listener);
        }
        delayedShowWindown();
    }

    /**
     * 通知依赖登录的插件用户已登录
     */
    final void invokeLoginDependedPlugins() {
        // Plugins are looked up by OnLoginListener type, and the instanceof check still guards
        // each cast.
        List<PluginBridge> list = PluginHost.getInstance((Context) null)
                .getPluginsByType(OnLoginListener.class);
        for (PluginBridge plugin : list) {
            if (plugin instanceof OnLoginListener) {
                ((OnLoginListener) plugin).onUserLoggedIn(this);
            }
        }
    }

    private void getPrivacy(Player player) {
        // The privacy response is parsed as PrivacyInfo, and PrivacyInfoListener receives the
        // player.
        HttpHelper.requestAsync("POST", "accounts/getPrivacy", null,
                4353, PrivacyInfo.class,
                new PrivacyInfoListener(this, player));
    }

    private void getPlayerGrade() {
        // The grade response is parsed into the inner GradeInfo class and handled by
        // GradeInfoListener.
        HttpHelper.requestAsync("GET", "game/v2/get_player_grade",
                null, 257,
                GradeInfo.class, new GradeInfoListener(this));
    }

    private void analysisStartApp() {
        // Any failure, such as a missing analysis plugin or an unknown package name, is swallowed
        // so login still completes.
        try {
            AdAnalysisPluginInterface analysis = (AdAnalysisPluginInterface) PluginHost
                    .getInstance((Context) null).getPlugin("analysis");
            Context context = UserSession.getInstance().getContext();
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            analysis.analysisStartApp(context, versionName);
        } catch (Exception e) {
        }
    }

    public void loginDirectly(LoginListener listener, int loginType) {
        LogUtil.verbose("UserPlugin", "loginDirectly");
        // The caller's loginType is kept, so a module login restored this way still chooses its
        // social name on success.
        this.loginType = loginType;
        accountSource = 2;
        String tokenKey = userHelper.getToken();
        String tokenSecret = userHelper.getSecret();
        // Both stored parts must be non-null; they then go into the session the same way saveToken
        // puts them, without being written back to userHelper.
        if (tokenKey != null && tokenSecret != null) {
            UserSession session = UserSession.getInstance();
            session.put("access_token", tokenKey);
            session.put("token_secret", tokenSecret);
            session.put("is_token_ready", true);
            session.commit();

            LogUtil.debug("UserPlugin", "token and secret restored");
            notifyLoginProcessStatus(true);
            getAccountInfo(listener, true, false);
        } else {
            // Missing tokens become a ServerError with code -1 and the localized
            // unmatched_username_pwd text; a null listener gets nothing.
            ServerError error = new ServerError();
            error.err_code = -1;
            error.err_detail = getString("unmatched_username_pwd");
            if (listener != null) {
                listener.onLoginError(error);
            }
        }
    }

    public void notifyLoginProcessStatus(boolean inProgress) {
        LogUtil.verbose("UserPlugin", "set login in process " + inProgress);
        this.loginInProgress = inProgress;
    }

    @Override
    protected void onInitialize(Context appContext) {
        // The application context is stored first, since the later steps and most methods depend
        // on it.
        this.appContext = appContext;
        this.resourceManager = new ResourceProvider(appContext);
        // Colours, drawables for three density folders and strings are all registered under the
        // same asset directory before loading.
        this.resourceManager.addValueFiles("skynet/user", "color",
                new String[]{"colors.xml"});
        this.resourceManager.addResourceDir("skynet/user",
                new String[]{"drawable"});
        this.resourceManager.addResourceDir("skynet/user",
                new String[]{"drawable-hdpi"});
        this.resourceManager.addResourceDir("skynet/user",
                new String[]{"drawable-mdpi"});
        this.resourceManager.addValueFiles("skynet/user",
                "string",
                new String[]{"values.xml"});
        // load() comes after every registration above.
        this.resourceManager.load();
        this.resourceLoader = UserSession.getInstance();
        this.userSettings = LocalStorage.getInstance(appContext);
        this.userHelper = new UserHelper(appContext);

        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        // Screen density is read only here and cached for getDensity.
        this.density = metrics.density;
    }

    @Override
    public ResourceProvider getResourceManager() {
        return this.resourceManager;
    }

    public UserSession getResourceLoader() {
        return resourceLoader;
    }

    public UserHelper getUserHelper() {
        return userHelper;
    }

    public float getDensity() {
        return density;
    }

    @Override
    public void getAccountInfo(String tokenKey, String tokenSecret, String extraInfo, ResultCallback cb) {
    }

    public void getAccountInfo(LoginListener listener, boolean isLogin, boolean refreshToken) {
        // The fetch runs as AccountInfoRunnable on HttpHelper's executor, with isLogin and
        // refreshToken passed through unchanged.
        HttpHelper.getExecutor().execute(new AccountInfoRunnable(this, isLogin, refreshToken, listener));
    }

    public void saveToken(String token_key, String tokenSecret) {
        // Tokens are saved in userHelper, where loginDirectly reads them back, and put into the
        // session with is_token_ready true.
        this.userHelper.saveTokens(token_key, tokenSecret);
        UserSession session = UserSession.getInstance();
        session.put("access_token", token_key);
        session.put("token_secret", tokenSecret);
        session.put("is_token_ready", true);
        session.commit();
    }

    public Activity getActivity() {
        // Null when no activity was set or the weak reference has been cleared.
        return activityRef == null ? null : activityRef.get();
    }

    protected void showToast(String msg) {
        makeToast(msg);
    }

    public Account getAccount() {
        return this.account;
    }

    @Override
    public String getString(String key) {
        return resourceManager.getString(key);
    }

    @Override
    public Drawable getDrawable(String key) {
        return resourceManager.getDrawable(key);
    }

    public int getColor(String key) {
        return resourceManager.getColor(key);
    }

    @Override
    public String getConfig(String key) {
        return resourceLoader.getConfig(key);
    }

    @Override
    public void post(Runnable r) {
        // Every runnable this class posts for the UI goes through here onto the main looper.
        mainHandler.post(r);
    }

    @Override
    public Object getExtendValue(String key) {
        Object object = null;
        // An empty or null key, an unknown key and any exception, such as a null account or
        // gradeInfo, all give null.
        if (TextUtils.isEmpty(key))
            return object;
        try {
            if (key.equals("GID")) {
                return getAccount().game.id;
            } else if (key.equals("PID")) {
                return getAccount().player.id;
            } else if (key.equals("NICK_NAME")) {
                return getAccount().player.nickname;
            } else if (key.equals("USER_NAME")) {
                return getAccount().player.nick_name;
            } else if (key.equals("PLAYER_PAYMENT_GROUP")) {
                return getAccount().paymentGroup;
            } else if (key.equals("LAST_LOGIN_NICK_NAME")) {
                return userHelper.getLastLoginNickName();
            } else if (key.equals("LAST_LOGIN_USER_ID")) {
                return userHelper.getLastLoginUserId();
            } else if (key.equals("GRADE_ID")) {
                return gradeInfo.gradeId;
            } else if (key.equals("PLAYER_PHONE_NUMBER")) {
                return getAccount().player.phone;
            } else if (key.equals("PLAYER_HAS_PASSWORD")) {
                // The primitive flag is returned as a Boolean object, since the method returns
                // Object.
                return new Boolean(getAccount().player.has_password);
            } else if (key.equals("PLAYER_GENDER")) {
                return getAccount().player.gender;
            }
        } catch (Exception e) {
        }
        return object;
    }

    public PrivacyInfo getPrivacyInfo() {
        return privacyInfo;
    }

    public PlayerGroup getPlayerGroup() {
        return playerGroup;
    }

    /**
     * 是否设置了密码 account.player.has_password
     */
    public boolean hasPassword() {
        // Throws if no account has been set yet.
        return account.player.has_password;
    }

    public int caculateSafeLevel() {
        // Scores 40 for a security question, 20 for a password whose getSystemPwd result is empty,
        // and 40 for an activated mobile; for example question plus mobile gives 80, all three
        // give 100, and a null privacyInfo gives 0.
        int level = 0;
        if (privacyInfo != null) {
            if (!TextUtils.isEmpty(privacyInfo.security_question)) {
                level += 40;
            }
            if (privacyInfo.has_password && TextUtils.isEmpty(getSystemPwd())) {
                level += 20;
            }
            if (privacyInfo.is_mobile_activate) {
                level += 40;
            }
        }

        return level;
    }

    /**
     * 功能描述:统计安全等级 保密问题 +1 手机绑定 + 1
     */
    public String newCaculateSafeLevel() {
        // Counts the security question and mobile activation as one point each and maps 0, 1 and 2
        // to the low, medium and high labels; a null privacyInfo gives the low label.
        int level = 0;

        if (privacyInfo != null) {
            if (!TextUtils.isEmpty(privacyInfo.security_question)) {
                level += 1;
            }
            if (privacyInfo.is_mobile_activate) {
                level += 1;
            }
        }
        String mScore;
        switch (level) {
            case 0:
                mScore = "低";
                break;
            case 1:
                mScore = "中";
                break;
            default:
                mScore = "高";
                break;
        }
        return mScore;
    }

    /**
     * 显示设置页面
     */
    @Override
    public void showSettingsPage() {
        post(new Runnable() {
            public void run() {
                showSettingPanel();
            }
        });
    }

    /**
     * 显示skynet设置面板
     */
    final void showSettingPanel() {
        // Because the activity is started from the application context, FLAG_ACTIVITY_NEW_TASK is
        // needed.
        Intent intent = new Intent(getApplicationContext(),
                SkynetSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 没有这个会报错
        getApplicationContext().startActivity(intent);
    }


    /**
     * 功能描述: 获取系统密码
     */
    public String getSystemPwd() {
        // Returns the stored password only when the stored username equals the current player's
        // nickname; otherwise it returns a masked placeholder when the server reports no password,
        // or else an empty string.
        if (getUserHelper() != null && getAccount().player.nickname != null
                && getAccount().player.nickname.equals(getUserHelper().getUsername())
                && getUserHelper().getStoredPassword() != null) {
            return getUserHelper().getStoredPassword();
        } else if (!privacyInfo.has_password) {
            return "******";
        }
        return "";
    }

    /**
     * 获取界面工具类
     */
    public UiBuilder getUiTool() {
        // Falls back to a builder on the application context when no login view has created one
        // with an activity.
        if (uiTool == null) {
            uiTool = new UiBuilder(appContext, this);
        }
        return uiTool;
    }


    @Override
    public PlayerInfo getCurrentPlayer() {
        // Returns null here, which sends writeTraceCurrentTimeProperties down its last-login
        // branch.
        return null;
    }

    /**
     * 获取额外信息
     */

    public String getExtraInfo() {

        return extraInfo;
    }

    /**
     * 实时追踪游戏数据
     */
    @Override
    public void traceCurrentTimeGameData(HashMap<String, String> parameters) {
        // Data is posted only when authorized and the network is available, with the stored batch
        // sent before the new one; every other case writes the parameters to local storage
        // instead.
        if (isAuthorized()) {
            if (this.isServerReachable()) {
                postLastTraceCurrentData();
                postTraceCurrentData(parameters);
            } else {
                writeTraceCurrentTimeProperties(parameters);
            }
        } else {
            writeTraceCurrentTimeProperties(parameters);
        }
    }

    private void postTraceCurrentData(HashMap<String, String> parameters) {
        // Null or empty parameters send nothing.
        if (parameters == null || parameters.size() == 0) {
            return;
        }
        HttpHelper.getExecutor().execute(new TraceDataRunnable(this, parameters));
    }

    final void writeTraceCurrentTimeProperties(
            HashMap<String, String> parameters) {
        String playerId;
        // With getCurrentPlayer as written returning null, the player id comes from the last-login
        // record.
        if (getCurrentPlayer() == null) {
            playerId = userHelper.getLastLoginUserId();
        } else {
            playerId = ((Player) getCurrentPlayer()
                    .parsePayload(
                            Player.class))
                    .id;
        }

        // With no player id, nothing is stored.
        if (playerId != null) {
            HashMap<String, String> encodeMap = encodeHashMap(parameters);

            HashMap<String, HashMap<String, String>> hashMap = new HashMap<String, HashMap<String, String>>();
            hashMap.put(playerId, encodeMap);
            FileOutputStream fos = null;
            try {
                // openFileOutput in private mode replaces the file, so only the latest parameters
                // of a single player are kept.
                fos = appContext.openFileOutput(
                        "trace_current_time_properties",
                        Activity.MODE_PRIVATE);
                // serializable leaves the stream open; the finally block below closes it.
                serializable(fos, hashMap);
            } catch (FileNotFoundException e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
    }

    public static void serializable(FileOutputStream fos, Object o) {
        // Writes and flushes the object but leaves fos open for the caller; IO errors are printed
        // and not rethrown.
        ObjectOutputStream objectOuputStream;
        try {
            objectOuputStream = new ObjectOutputStream(fos);
            objectOuputStream.writeObject(o);
            objectOuputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void postLastTraceCurrentData() {
        HttpHelper.getExecutor().execute(new LastTraceDataRunnable(this));
    }

    public static Object unSerializable(FileInputStream fis) {
        // Returns null when reading or class lookup fails; the stream is not closed here.
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(fis);
            return objectInputStream.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static HashMap<String, String> encodeHashMap(
            HashMap<String, String> maps) {
        // Builds a new map with keys and values URL-encoded by the one-argument URLEncoder.encode,
        // which uses the platform default charset, so "a b" becomes "a+b"; null values stay null,
        // while a null map or key throws.
        HashMap<String, String> encodeMap = new HashMap<String, String>();
        Set<String> setKeys = maps.keySet();
        String key = null;
        String value = null;
        for (Iterator<String> iter = setKeys.iterator(); iter.hasNext(); ) {
            key = iter.next();
            value = maps.get(key);
            encodeMap.put(
                    URLEncoder.encode(key),
                    value != null ? URLEncoder.encode(value) : null);
        }
        return encodeMap;
    }

    public boolean isServerReachable() {
        // Only asks NetworkUtil whether a network is available; no request to the server is made
        // here.
        return NetworkUtil.isNetworkAvailable(appContext);
    }

    @Override
    public void storeGameDocument(String key, byte[] content,
                                  ResultCallback h) {
        // An empty key or zero-length content returns silently; content must be non-null.
        if (TextUtils.isEmpty(key) || content.length == 0) {
            return;
        }

        // Without login the store is skipped and h is never called.
        if (isAuthorized()) {
            HttpHelper.getExecutor().execute(new StoreDocumentRunnable(this, key, content, h));
        }
    }

    @Override
    public void getCurrentPlayerScore(String leaderboardIdentifier, String leaderboardType, ResultCallback h) {

    }

    @Override
    public void downloadGameDocument(String key,
                                     ResultCallback h) {
        // Only an empty key is rejected; unlike storeGameDocument, there is no login check here.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HttpHelper.getExecutor().execute(new DownloadDocumentRunnable(this, key, h));
    }

    final byte[] downloadFile(String downloadUrl) {
        byte[] result = null;
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {

            // Both timeouts are 10 s, and the body is copied in 1024-byte chunks into memory, so
            // the whole file is held as one array.
            URL oURL = new URL(downloadUrl);
            URLConnection connection = oURL.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            inputStream = new BufferedInputStream(connection.getInputStream());
            baos = new ByteArrayOutputStream();
            byte data[] = new byte[1024];

            int count = 0;
            while ((count = inputStream.read(data)) != -1) {
                baos.write(data, 0, count);
            }
            baos.flush();
            result = baos.toByteArray();
        } catch (Exception e) {
            // Any failure, a bad URL or a timeout included, leaves result null; the stack trace is
            // printed only in debug builds.
            if (SdkConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    final String getUrlFromJson(String json) throws JSONException {
        // Expects an object shaped like {"result":{"url":...}}; a missing key throws
        // JSONException, and a non-object result fails the cast.
        JSONObject jsonObject = new JSONObject(json);
        JSONObject resultObject = (JSONObject) jsonObject.get("result");
        String url = resultObject.getString("url");
        return url;

    }

    /**
     * 显示论坛页面
     */
    @Override
    public void showForumPage(Activity activity) {
        // The forum page is posted so it opens on the main looper even when triggered by a plugin
        // message.
        post(new ShowForumRunnable(this, activity));
    }

    /**
     * 显示自动登录面板
     */
    private void showAutoLoginView(Activity activity, boolean needCutOver) {
        // needCutOver is passed on to ShowAutoLoginRunnable, which runs on the main looper.
        post(new ShowAutoLoginRunnable(this, activity, needCutOver));
    }

    @Override
    public void handlePluginMessage(Message msg) {
        // Each case matches a code registered in the constructor, and other codes are ignored;
        // most cases take the Activity from msg.obj.
        switch (msg.what) {
            case 8193:
                showForumPage((Activity) msg.obj);
                break;
            case 8194:
                showModifyPwdPage((Activity) msg.obj);
                break;
            case 8195:
                showBindPhonePage((Activity) msg.obj);
                break;
            case 8196:
                showKeepSafePage((Activity) msg.obj);
                break;
            case 8198: {
                // This case uses the stored activity, not msg.obj, and does nothing once it has
                // been collected; failures to find or use the float_layer plugin are printed.
                Activity activity = getActivity();
                if (activity != null) {
                    try {
                        FloatLayerInterface
                                plugin = (FloatLayerInterface) PluginHost
                                .getInstance((Context) null)
                                .getPlugin("float_layer");
                        plugin.hideFloatView(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 8199:
                showNicknameSetPage((Activity) msg.obj);
                break;
        }
    }

    /**
     * 显示修改密码的页面
     */
    public void showModifyPwdPage(Activity activity) {
        // The page-opening helpers below all post a runnable with this plugin and the given
        // activity, so they can be called from any thread.
        post(new ShowModifyPwdRunnable(this, activity));
    }

    /**
     * 显示绑定手机的页面
     */
    public void showBindPhonePage(Activity activity) {
        post(new ShowBindPhoneRunnable(this, activity));
    }

    /**
     * 显示保持安全的页面
     */
    public void showKeepSafePage(Activity activity) {
        post(new ShowKeepSafeRunnable(this, activity));
    }

    /**
     * 显示设置昵称的页面
     */
    public void showNicknameSetPage(Activity activity) {
        post(new ShowNicknameRunnable(this, activity));
    }

    public String uniteUserName(String name) {
        // Keeps name if it equals the last-login nickname or the account user name, or if its
        // masked form equals the account phone; any other non-null name is removed from the
        // account store and replaced by the last-login nickname, as is a null name.
        String userName = (String) getExtendValue("USER_NAME");
        String phone = (String) getExtendValue("PLAYER_PHONE_NUMBER");
        if (name == null) {
            name = userHelper.getLastLoginNickName();
        } else {
            // For example, with phone "138****1234", the name "13800001234" masks to that value
            // and is kept.
            if (!name.equals(userHelper.getLastLoginNickName()) && !name.equals(userName) && !hideMobile(name).equals(phone)) {
                AccountStore.getInstance().removeAccountFromFile(getApplicationContext(), name, null);
                name = userHelper.getLastLoginNickName();
            }
        }
        // The name is saved in masked form under the existing last-login user id, while the
        // unmasked name is returned.
        userHelper.saveLastLogin(hideMobile(name), getInstance().getUserHelper().getLastLoginUserId());
        return name;
    }

    /**
     * Masks only strings of eleven digits that start with 1; other strings come back unchanged,
     * and a null name throws.
     */
    public String hideMobile(String name) {

        //判断是否符合手机号码格式
        if (name.matches("^1\\d{10}$")) {

            // Keeps the first three and last four digits, so 13800001234 becomes 138****1234.
            name = name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }

    /**
     * Backs getSkynetUser; when it is null that method returns ERROR status.
     */
    protected User user;

    public static class User extends Entity {

        public String avatarUrl;

        public String username;

        public String nickname;

        public String userID;

    }

    /**
     * Created at class load, so the constructor's dispatcher registrations happen the first time
     * the class is used.
     */
    static UserPlugin instance = new UserPlugin();

    /**
     * Bound to the main looper, so post, postDelayed and removeCallbacks act on the UI thread's
     * queue whatever thread calls them.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    Context appContext;

    LocalStorage userSettings = null;

    ResourceProvider resourceManager = null;

    UserSession resourceLoader = null;

    UserHelper userHelper = null;

    protected UiBuilder uiTool;

    Account account = null;

    PrivacyInfo privacyInfo = null;

    PlayerGroup playerGroup = null;

    /**
     * Set by showLoginView and switchAccount and read through getActivity.
     */
    private WeakReference<Activity> activityRef = null;

    protected float density;

    /**
     * Set true in onAccountRetrieveSucceeded; it gates reportScore, updateAchievement,
     * storeGameDocument, trace posting and the pre-login message.
     */
    boolean authorized;

    String extraInfo = "";

    /**
     * Callback handed in by showLoginView or switchAccount and replaced on each call.
     */
    ResultCallback loginHandler = null;

    private boolean loginInProgress;

    // 默认的登录类型
    int loginType = 1;

    // 帐号的来源标识
    int accountSource = 2;

    //当前登录的帐号名
    String loginName = null;

    /**
     * Callbacks collected by backgroundLogin(ResultCallback); the list stays null until the first
     * non-null one.
     */
    ArrayList<ResultCallback> backgroundHandlers;

    private boolean networkReceiverRegistered;

    private BroadcastReceiver networkReceiver;

    /**
     * Counts background login attempts for the backoff in retryBgLogin; resetLogin sets it back to
     * 1.
     */
    private int retryCount;


    /**
     * One shared runnable, so removeCallbacks can find and cancel every queued or delayed
     * background login.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            backgroundLogin();
        }
    };

    /**
     * Default account listener built with this plugin when the field is initialized.
     */
    LoginListener loginCallback = new AccountToastListener(this);

    /**
     * showMainPanel adds every panel it builds here; the list is public and final, so other code
     * can read it but not replace it.
     */
    public final List<Dialog> dialogs = new ArrayList<Dialog>();

    ResultCallback initHandler;

    boolean trackingEnabled;

    /**
     * Read by getExtendValue for GRADE_ID; while it is null, that key gives null.
     */
    GradeInfo gradeInfo;

    int pendingType;

    /**
     * Inner, non-static holder for the grade response; getPlayerGrade passes its class to the
     * request.
     */
    class GradeInfo {
        public int gradeId;
    }
}
