/*
 * Shows in-game notices at location 1 (before login) or 2 (after login). Messages 8192 and 8197,
 * or direct calls, enter showNotice. It fetches the notice JSON in the background when none is
 * cached in UserSession and queues repeated calls while a load runs. Otherwise it filters the list
 * in getNoticeContent and posts a ShowNoticeTask after a configurable delay. Per-player "never
 * display" flags live in NoticeConfigCache, serialised to notice_cfg, and last-shown days come
 * from the notice_share_content preferences.
 */
package com.dornero.android.notice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.s1.data.json.JsonMapper;
import com.s1.lib.internal.DeferredCallQueue;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.LocalStorage;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.MessageDispatcher;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.NoticeInterface;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.util.LogUtil;
import com.dornero.android.notice.bean.NoticeContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告插件
 * 
 */
public class NoticePlugin extends Plugin implements NoticeInterface {

	private static NoticePlugin instance;
	private static byte[] instanceLock = new byte[0];

	private final String tag = "NoticePlugin";

	private ResourceProvider resourceManager;

	/**
	 * The constructor runs on the first call; it needs UserSession's context and, through
	 * NoticeConfigCache, the "user" plugin to exist already.
	 */
	public static NoticePlugin getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				instance = new NoticePlugin();
			}
		}
		return instance;
	}

	/**
	 * Loads drawables from skynet/notice, opens storage and the saved notice config, then
	 * registers for both message codes, so messages start arriving once the instance exists.
	 */
	private NoticePlugin() {
		Context context = UserSession.getInstance().getContext();
		resourceManager = new ResourceProvider(context);
		resourceManager.addResourceDir("skynet/notice",
				new String[] { "drawable" });
		resourceManager.load();
		settings = LocalStorage.getInstance(context);
		noticeConfig = new NoticeConfigCache(context);
		reflectiveCaller = new DeferredCallQueue();
		shareContentPrefs = context.getSharedPreferences("notice_share_content",
				Context.MODE_PRIVATE);

		LogUtil.log(tag, "公告初始化");
		MessageDispatcher.getInstance().registerHandler(getHandler(),
				8192);
		MessageDispatcher.getInstance().registerHandler(getHandler(),
				8197);
	}

	@Override
	public void handlePluginMessage(Message msg) {
		// 8192 shows filtered notices for location 1. 8197 first stores the Context from msg.obj
		// and then shows all notices for location 2. Other codes are ignored.
		switch (msg.what) {
		case 8192:
			showNotice(false, 1, null);
			break;
		case 8197:
			context = (Context) msg.obj;
			showNotice(true, 2, null);
			break;
		}
	}

	Context context;

	@Override
	public void onInitialize(Context context) {

	}

	@Override
	public ResourceProvider getResourceManager() {
		return resourceManager;
	}

	/**
	 * 加载公告内容
	 * 
	 * @param location
	 *            公告位置
	 * @param callback
	 *            结果回调
	 */
	private void loadNotice(int location, ResultCallback callback) {
		// While loading is true, showNotice queues its calls on reflectiveCaller instead of
		// starting another load.
		loading = true;
		UserInterface userInterface = (UserInterface) PluginHost.getInstance((Context) null)
				.getPlugin("user");
		// String.valueOf turns a null payment group into the text "null", so the parameter is
		// never null.
		String amountType = String.valueOf(userInterface
				.getExtendValue("PLAYER_PAYMENT_GROUP"));
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("channel_id", UserSession.getInstance().getChannelId());
		params.put("amount_type", amountType);
		params.put("location", location);
		// No response class is given, and location travels with the task so the result can be
		// stored for the right place.
		makeRequestInBackground("GET", "ol_notice/getNotice", params,
				257, null, callback,
				location);
	}

	/**
	 * 获取公告内容
	 * 
	 * @param isAll
	 *            是否显示全部(显示包括'不在显示过滤'的公告内容)
	 * @param location
	 *            显示位置
	 * @return 需要展示的公告List
	 */
	List<NoticeContent.Notice> getNoticeContent(boolean isAll, int location) {
		// Only locations 1 and 2 have cached JSON; any other value falls through to an empty list.
		String noticeJson = null;
		if (location == 1) {
			noticeJson = (String) UserSession.getInstance().getValue(
					"notice_content_before_login");
		} else if (location == 2) {
			noticeJson = (String) UserSession.getInstance().getValue(
					"notice_content_after_login");
		}

		// An empty cached string is reset to null, so isReady reports the location as unloaded and
		// the next showNotice fetches again.
		if (TextUtils.isEmpty(noticeJson)) {
			if (location == 1) {
				UserSession.getInstance().putValue("notice_content_before_login", null);
			} else if (location == 2) {
				UserSession.getInstance().putValue("notice_content_after_login", null);
			}
			return new ArrayList<NoticeContent.Notice>();
		}
		NoticeContent noticeContent = null;
		List<NoticeContent.Notice> notices = null;
		try {
			noticeContent = new JsonMapper().fromJson(noticeJson,
					NoticeContent.class);
			// notices is a copy, so removing entries below never disturbs the loops over
			// noticeContent.result.
			notices = new ArrayList<NoticeContent.Notice>(noticeContent.result);

			// 遍历副本，循环中会删除配置项
			for (String id : new ArrayList<String>(noticeConfig.getPlayerNotices().keySet())) {
				// For each stored id, the matching notice receives its never-display flag. An id
				// the server no longer returns is dropped from the player config, in memory until
				// savaNoticeCfg runs.
				boolean has = false;

				for (NoticeContent.Notice notice : noticeContent.result) {
					if (id.equals(notice.id)) {
						has = true;
						// 是否为'不再显示'状态
						notice.neverDisplay = noticeConfig.isNeverDisplay(notice.id);
						// With isAll false, flagged notices are removed; with isAll true they stay
						// but carry the flag.
						if (!isAll && notice.neverDisplay) {
							notices.remove(notice);
						}
						break;
					}
				}
				if (!has) {
					noticeConfig.removeNoticeId(id);
				}
			}
			// 按显示次数过滤已显示过的公告
			for (NoticeContent.Notice notice : noticeContent.result) {
				// Unless isAll, quantity 1 hides a notice whose stored day equals today, counted in
				// whole days since the epoch. For example, 1,700,000,000,000 ms gives day 19675.
				// quantity 3 hides it once any day is stored, and other values never filter.
				long day = shareContentPrefs.getLong("show_notice_time" + notice.id, -1);
				// A notice removed by both loops is harmless, since List.remove of an absent
				// element changes nothing.
				if (!isAll && ((notice.notice_quantity == 1 && day == (new Date()).getTime() / (60 * 60 * 1000 * 24))
					|| (notice.notice_quantity == 3 && day != -1))){
					notices.remove(notice);
				}
			}
		} catch (Exception e) {
			// On a parse or filter failure the raw JSON is logged; notices may be partly filtered
			// or still null, and null becomes an empty list.
			Log.e(tag, noticeJson);
			e.printStackTrace();
		}
		return notices != null ? notices : new ArrayList<NoticeContent.Notice>();
	}

	/**
	 * 存储公告状态
	 * 
	 * @param id
	 *            公告ID
	 * @param neverDisplay
	 *            是否不再显示
	 */
	void putNoticeCfg(String id, boolean neverDisplay) {
		// Changes memory only; savaNoticeCfg must follow to persist the flag.
		noticeConfig.setNeverDisplay(id, neverDisplay);
	}

	/**
	 * 保存公告配置
	 */
	void savaNoticeCfg() {
		noticeConfig.saveCfg();
	}

	/**
	 * 公告内容是否已加载
	 * 
	 * @param location
	 *            显示位置：登录前，后
	 */
	private boolean isReady(int location) {
		// Any stored value counts as loaded, even an empty string, which getNoticeContent later
		// clears.
		if (location == 1) {
			return UserSession.getInstance()
					.getValue("notice_content_before_login") != null;
		} else if (location == 2) {
			return UserSession.getInstance()
					.getValue("notice_content_after_login") != null;
		}
		return false;
	}

	boolean loading = false;
	/**
	 * playerId is also written by NoticeConfigCache's constructor and serves as that cache's map
	 * key.
	 */
	private String playerId;
	private String lastPlayerId;

	@Override
	public void showNotice(Boolean isShowAll, int location,
			ResultCallback callback) {
		Log.d(tag, "showNotice");
		UserInterface userInterface = (UserInterface) PluginHost.getInstance((Context) null)
				.getPlugin("user");
		playerId = String
				.valueOf(userInterface.getExtendValue("PID"));
		// The first call (lastPlayerId starts null) or a different PID clears this location's
		// cache, so notices are fetched again for the new player.
		if (!playerId.equals(lastPlayerId)) {
			lastPlayerId = playerId;
			if (location == 1) {
				UserSession.getInstance().putValue("notice_content_before_login", null);
			} else if (location == 2) {
				UserSession.getInstance().putValue("notice_content_after_login", null);
			}
		}
		// With nothing cached and no load running, the notices are fetched and ShowNoticeCallback
		// handles the result. During a load this exact call is queued for replay. Otherwise the
		// cached list is filtered and shown.
		if (!isReady(location) && !loading) {
			loadNotice(location, new ShowNoticeCallback(this, isShowAll,
					location, callback));
		} else {
			if (loading) {
				// The parameter types must match this method's signature for the reflective replay
				// to find it.
				reflectiveCaller.enqueue(getClass(), this, "showNotice",
						(Class<?>[]) new Class[] { Boolean.class, int.class,
								ResultCallback.class }, new Object[] {
								isShowAll, location, callback });
				return;
			} else if (getNoticeContent(isShowAll, location).size() == 0
					&& !isShowAll) {
				if (callback != null) {
					callback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.CANCEL));
				}
				return;
			}
			long delay = getDelayedTime();
			// Show-all calls post immediately; others wait getDelayedTime, 5000 ms by default.
			long delayMillis = isShowAll ? 0 : delay;
			mainHandler.postDelayed(new ShowNoticeTask(this, callback,
					isShowAll, location), delayMillis);
		}
	}

	/**
	 * Keeps, in one serialised file, a map from player id to that player's map of notice id to
	 * never-display flag; playerCfg is the current player's inner map.
	 */
	final class NoticeConfigCache {
		private final String cacheFileName = "notice_cfg";
		private File cacheFile;
		private Map<String, Boolean> playerCfg;
		private Map<String, Map<String, Boolean>> allNoticeCfg;

		@SuppressWarnings("unchecked")
		public NoticeConfigCache(Context context) {
			cacheFile = context.getFileStreamPath(cacheFileName);
			Object object = SerialFileUtil.readObjectFrom(cacheFile);
			allNoticeCfg = object == null ? new HashMap<String, Map<String, Boolean>>()
					: (Map<String, Map<String, Boolean>>) object;

			UserInterface userInterface = (UserInterface) PluginHost.getInstance((Context) null)
					.getPlugin("user");
			// This assigns the enclosing plugin's playerId, which saveCfg and getPlayerNotices
			// then use as the key.
			playerId = String.valueOf(userInterface
					.getExtendValue("PID"));
			// 获取玩家配置信息
			Map<String, Boolean> playerCfg = allNoticeCfg.get(playerId);
			this.playerCfg = playerCfg == null ? new HashMap<String, Boolean>()
					: playerCfg;
		}

		/**
		 * 设置是否显示
		 * 
		 * @param id
		 *            公告ID
		 * @param neverDisplay
		 *            是否不再显示
		 */
		final void setNeverDisplay(String id, boolean neverDisplay) {
			// Only true flags are stored and false removes the entry, so an absent id means the
			// notice may be shown.
			if (neverDisplay) {
				playerCfg.put(id, neverDisplay);
			} else {
				playerCfg.remove(id);
			}
		}

		/**
		 * 保存配置
		 * 
		 * @return 返回是否保存成功
		 */
		final boolean saveCfg() {
			// 设置玩家配置信息
			allNoticeCfg.put(playerId, playerCfg);
			// 记录公告数据
			return SerialFileUtil.writeObjectTo(allNoticeCfg, cacheFile);
		}

		/**
		 * 获取是否为不在显示
		 * 
		 * @param id
		 *            公告ID
		 * @return 是否不再显示
		 */
		final boolean isNeverDisplay(String id) {
			// Callers pass ids taken from getPlayerNotices' key set, so the entry exists; an
			// absent id would unbox null and throw NullPointerException.
			return playerCfg.get(id);
		}

		/**
		 * 删除公告ID
		 * 
		 * @param id
		 */
		final void removeNoticeId(String id) {
			playerCfg.remove(id);
		}

		/**
		 * 获取当前玩家的公告配置信息
		 * 
		 * @return Map<String, Boolean> 公告配置信息
		 */
		final Map<String, ?> getPlayerNotices() {
			// Re-reads the map for the current playerId, so after a player change the cache
			// switches to that player's saved map or a new empty one. Edits to a map never stored
			// in allNoticeCfg are discarded.
			LogUtil.debug(tag, "playerId:" + playerId);
			Map<String, Boolean> playerCfg = allNoticeCfg.get(playerId);
			this.playerCfg = playerCfg == null ? new HashMap<String, Boolean>()
					: playerCfg;
			return this.playerCfg;
		}
	}

	/**
	 * 反射调用类
	 */
	DeferredCallQueue reflectiveCaller;

	public void makeRequestInBackground(String method, String path,
			HashMap<String, ?> params, int httpFlag,
			Class<?> callbackClazz, ResultCallback callback, int location) {
		// Runs FetchNoticeTask on HttpHelper's executor, carrying the path, flag, params, response
		// class, location and callback.
		HttpHelper
				.getExecutor()
				.execute(
						new FetchNoticeTask(this, path, httpFlag,
								params, callbackClazz, location, callback));
	}

	/**
	 * 二进制文件读写
	 */
	static final class SerialFileUtil {
		/**
		 * 读取文件获取Object对象
		 * 
		 * @param file
		 *            文件对象
		 * @return 对象 没有该文件或异常返回NULL
		 */
		public static Object readObjectFrom(File file) {
			ObjectInputStream is = null;
			FileInputStream filis = null;
			Object value = null;
			try {
				filis = new FileInputStream(file);
				is = new ObjectInputStream(filis);
				value = is.readObject();
			} catch (Exception e) {
				// Any failure, including a missing or corrupt file, is logged as a missing file
				// and returns null, which the cache treats as an empty config.
				Log.w("NoticePlugin", "doesn't find file notice_cfg");
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (filis != null) {
						filis.close();
					}
				} catch (Exception e) {
				}
			}
			return value;
		}

		/**
		 * 将对象写入文件中
		 * 
		 * @param object
		 *            对象
		 * @param file
		 *            文件对象
		 * @return 是否成功写入
		 */
		public static boolean writeObjectTo(Object object, File file) {
			ObjectOutputStream os = null;
			FileOutputStream fios = null;
			boolean result = false;
			try {
				// FileOutputStream truncates the existing file; the result is true once
				// writeObject finishes, even if a later close fails.
				fios = new FileOutputStream(file);
				os = new ObjectOutputStream(fios);
				os.writeObject(object);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (os != null) {
						os.close();
					}
					if (fios != null) {
						fios.close();
					}
				} catch (Exception e) {
				}
			}
			return result;
		}
	}

	private LocalStorage settings;

	private NoticeConfigCache noticeConfig;

	/**
	 * Holds show_notice_time plus notice id entries, read by getNoticeContent as day numbers since
	 * the epoch.
	 */
	private SharedPreferences shareContentPrefs;

	private long getDelayedTime() {
		// delayedNotice is read as seconds, so "3" gives 3000 ms; a missing or non-numeric value
		// keeps the 5000 ms default.
		String val = settings.getString("delayedNotice");
		long time = 5 * 1000;
		try {
			time = Long.parseLong(val) * 1000;
		} catch (Exception e) {
		}
		return time;
	}
}
