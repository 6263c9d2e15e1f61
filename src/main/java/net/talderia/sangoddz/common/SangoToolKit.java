/*
 * Device and audio helper used as a singleton: the first getInstance(Context) fixes the Context
 * that every later call uses, and most device work is delegated to SystemCommonUtils with it.
 * Vibration, music and sound are each gated twice, by a persisted pause flag and user switch read
 * from SangoShare preferences, and by an in-memory enable flag set through the setters;
 * MainActivity writes the pause flags on pause and resume. One static Music holds the background
 * track, which playMusic replaces and playMusicContinue stops or resumes.
 */
package net.talderia.sangoddz.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import net.talderia.frame.manager.ResLoadManager;
import net.talderia.frame.util.LMLog;
import net.talderia.frame.util.SystemCommonUtils;
import net.talderia.sangoddz.panel.SettingPanel;

public class SangoToolKit {
	private static final String TAG = SangoToolKit.class.getSimpleName();

	private static SangoToolKit m_This = null;
	/**
	 * Static and cleared by the constructor; holds the background track so it can be stopped
	 * before another is loaded.
	 */
	private static Music        m_Music = null;

	private Context m_Context = null;
	
	private final String sShareName = "SangoDDZ";

	private boolean m_bVibrateEnable = true;
	private boolean m_bMusicEnable = true;
	private boolean m_bSoundEnable = true;
	
	/**
	 * Plain value holder whose fields all start empty; getLocalInfo replaces null telephony
	 * results with empty strings.
	 */
	public class SangoLocalInfo {
		public String sSeriesNumber = "";
		public String sMacID = "";
		public String sPhoneNumber = "";
		public String sPhoneType = "";
		public String sIMEI = "";
		public String sIMSI = "";
	}
	
	private SangoToolKit(Context context) {
		m_Context = context;
		m_Music = null;
	}
	
	/**
	 * A later call with a different Context still returns the instance bound to the first one.
	 */
	public static SangoToolKit getInstance(Context context) {
		if (m_This == null) {
			m_This = new SangoToolKit(context);
		}
		
		return m_This;
	}
	
	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public static SangoToolKit getInstance() {
		return m_This;
	}
	
	/**
	 * Queries TelephonyManager on every call; each telephony value that comes back null is
	 * replaced by an empty string.
	 */
	public SangoLocalInfo getLocalInfo(String sChannelID) {
		SangoLocalInfo info = new SangoLocalInfo();
		
		info.sSeriesNumber = SystemCommonUtils.getUUID(m_Context, sChannelID);
		info.sMacID        = SystemCommonUtils.getMacID(m_Context);
		
		TelephonyManager TelephonyMgr = (TelephonyManager)m_Context.getSystemService(Context.TELEPHONY_SERVICE);
		info.sIMEI         = TelephonyMgr.getSimSerialNumber();
		if (info.sIMEI == null) info.sIMEI = "";
		
		info.sIMSI         = TelephonyMgr.getSubscriberId();
		if (info.sIMSI == null) info.sIMSI = "";
		info.sPhoneNumber = TelephonyMgr.getLine1Number();
		if (info.sPhoneNumber == null) info.sPhoneNumber = "";
		info.sPhoneType   = TelephonyMgr.getDeviceId();
		if (info.sPhoneType == null) info.sPhoneType = "";
		
		return info;
	}
	
	public String getParamValue(String sParamName) {
		return SystemCommonUtils.getParamValue(m_Context, sParamName);
	}
	
	public String getShareValue(String sParamName) {
		return SystemCommonUtils.getSharedValue(m_Context, sShareName, sParamName);
	}
	
	public void setShareValue(String sParamName, String sParamValue) {
		SystemCommonUtils.setSharedValue(m_Context, sShareName, sParamName, sParamValue);
	}
	
	public void setPowerListener(SystemCommonUtils.PowerListener powerListener) {
		SystemCommonUtils.setPowerListener(m_Context, powerListener);
	}
	
	public boolean isNetworkConnected() {
		return SystemCommonUtils.isNetworkConnected(m_Context);
	}
	
	public void open2GNetwork() {
		SystemCommonUtils.openNetwork(m_Context, 0);
	}
	
	/**
	 * Null or empty text is ignored rather than shown.
	 */
	public void showToast(String sContent) {
		if (sContent != null && sContent.length() > 0) {
			SystemCommonUtils.showToast(m_Context, "net.talderia.frame.service.ToastService", sContent, 1500);
		}
	}

	/**
	 * 设置震动开关
	 * @param bEnable
     */
	public void setVibrateEnable(boolean bEnable) {
		m_bVibrateEnable  = bEnable;
	}
	/**
	 * 设置背景音乐开关
	 * @param bEnable
     */
	public void setMusicEnable(boolean bEnable) {
		m_bMusicEnable = bEnable;
	}
	/**
	 * 设置音效开关
	 * @param bEnable
     */
	public void setSoundEnable(boolean bEnable) {
		m_bSoundEnable = bEnable;
	}
	
	/**
	 * Unlike music and sound, vibration needs both preference values present: if the pause flag or
	 * the shake setting is unset, isVibe stays false. Both must parse as true and m_bVibrateEnable
	 * must be set before the device vibrates for iTime.
	 */
	public void vibrate(int iTime) {
		boolean isShakePause = false;
		boolean isShare = false;
		boolean isVibe = false;
		
		String shakePause = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.shakePause.key());
		String share = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.shake.key());
		if (shakePause != null && share != null) {
			try {
				// parseBoolean yields true only for "true" in any letter case, so any other stored
				// text counts as off.
				isShakePause = Boolean.parseBoolean(shakePause);
				isShare = Boolean.parseBoolean(share);
			} catch(Exception e) {
				Log.e(TAG, e.getMessage());
				return;
			}
			Log.i(TAG, "isShakePause=" + isShakePause + ",isShare="+isShare);
			if (isShakePause == true && isShare == true) {
				isVibe = true;
			}
		}
		
		if (isVibe == true && m_bVibrateEnable)
			SystemCommonUtils.vibrate(m_Context, iTime);
	}
	
	/**
	 * Unset preferences count as on; only a stored value that does not parse as true turns a flag
	 * off. Example: after onPause stores "false" for musicPause the track is stopped; after
	 * onResume stores "true" it plays again if the music setting allows and m_bMusicEnable is set.
	 * Exceptions from the Music object are swallowed.
	 */
	public void playMusicContinue(){
		boolean isMusic = true;
		boolean isMusicPause = true;
		String musicPause = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.musicPause.key());
		if (musicPause != null&&!Boolean.parseBoolean(musicPause)) {
			isMusicPause = false;
		}
		String music = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.music.key());
		if (music != null&&!Boolean.parseBoolean(music)) {
			isMusic = false;
		}

		if (!isMusicPause||!isMusic) {
			if (m_Music != null) {
				try {
					m_Music.stop();
				} catch (Exception e) {

				}
			}
		}else if (m_bMusicEnable) {
			if (m_Music != null) {
				try {
					m_Music.play();
				} catch (Exception e) {

				}
			}		
		}
	}
	
	/**
	 * Does nothing when the settings disallow music, leaving any current track as it was.
	 * Otherwise the current track is stopped before the new one is fetched from ResLoadManager, so
	 * the old one does not keep playing under it.
	 */
	public void playMusic(int iKey, boolean bLoop) {
		boolean isMusic = true;
		boolean isMusicPause = true;
		String musicPause = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.musicPause.key());
		if (musicPause != null&&!Boolean.parseBoolean(musicPause)) {
			isMusicPause = false;
		}
		String music = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.music.key());
		if (music != null&&!Boolean.parseBoolean(music)) {
			isMusic = false;
		}

		if (isMusicPause&&isMusic) {
			if (m_bMusicEnable) {
				if (m_Music != null) {
					try {
						m_Music.stop();
					} catch (Exception e) {
						
					}
				}
			    try {
			    	// If getMusic returns null, m_Music becomes null and later playMusicContinue
			    	// calls have nothing to resume.
			    	m_Music = ResLoadManager.getMusic(iKey);
				    if (m_Music != null) {
					    m_Music.setLooping(bLoop);
					    m_Music.play();
				    }
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * Same two preference checks as playMusic, using the sound keys; missing values count as on.
	 */
	public void playSound(int iKey) {
		boolean isSoundpause = true;
		boolean isSound = true;
		String soundpause = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.soundPause.key());
		if (soundpause != null&&!Boolean.parseBoolean(soundpause)) {
			isSoundpause = false;
		}
		String sound = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.sound.key());
		if (sound != null&&!Boolean.parseBoolean(sound)) {
			isSound = false;
		}

		if (isSoundpause&&isSound) {

			if (m_bSoundEnable) {
				try {
					Sound Sound = ResLoadManager.getSound(iKey);
					if (Sound != null) Sound.play();
				} catch (Exception e) {
					
				}
			}
		}			
	}
	
	/**
	 * Streams the named internal file as a new Music rather than a preloaded Sound; each call
	 * creates its own instance. The asset manager is only checked for null here and is not used to
	 * load the file.
	 */
	public void playSound(String sSoundName) {
		boolean isSoundpause = true;
		boolean isSound = true;
		String soundpause = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.soundPause.key());
		if (soundpause != null&&!Boolean.parseBoolean(soundpause)) {
			isSoundpause = false;
		}
		String sound = SangoShare.getInstance().getValueFromSharedPreferences(SettingPanel.SettingKey.sound.key());
		if (sound != null&&!Boolean.parseBoolean(sound)) {
			isSound = false;
		}

		if (isSoundpause&&isSound) {
			
			if (sSoundName != null && sSoundName.length() > 0) {
		    	AssetManager manager = ResLoadManager.getAssetManager();
			    if (manager != null) {
			    	if (m_bSoundEnable) {
			    		try {
			    			final FileHandle soundFile = Gdx.files.internal(sSoundName);
			    			final Music music = Gdx.audio.newMusic(soundFile);
			    			if (music != null) {
			    				// 播放完毕后释放
			    				music.setOnCompletionListener(new Music.OnCompletionListener() {
									@Override
									public void onCompletion(Music music) {
										try {
						     				music.dispose();
						     			} catch (Exception e) {
						     				e.printStackTrace();
						     				LMLog.e("music.dispose() e:" + (e==null?null:e.getMessage()));
						     			}
									}
			    	     		});
			    				
								music.play();
			    			}
						} catch (Exception e) {

						}
				    }
		    	}
		    }
		}
	}	

	/**
	 * Returns the input itself when it is null or empty; otherwise a new array of copies flipped
	 * horizontally, so the original regions stay unchanged. Null entries are dropped, so the
	 * result can be shorter than the input.
	 */
	public static Array<TextureAtlas.AtlasRegion> flipRegions(Array<TextureAtlas.AtlasRegion> trRegions) {
		Array<TextureAtlas.AtlasRegion> trBackRegion = trRegions;
		if (trRegions != null && trRegions.size > 0) {
			trBackRegion = new Array<TextureAtlas.AtlasRegion>();
			for (TextureAtlas.AtlasRegion tr : trRegions) {
				if (tr != null) {
					TextureAtlas.AtlasRegion trTmp = new TextureAtlas.AtlasRegion(tr);
					trTmp.flip(true, false);
					trBackRegion.add(trTmp);
				}
			}
		}
		return trBackRegion;
	}

}
