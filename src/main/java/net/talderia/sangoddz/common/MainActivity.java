/*
 * Android entry activity that starts the libGDX game: it checks for updates, initializes the
 * Skynet SDK, records an analytics event when launched from a notification, then hands control to
 * a SangoGame built with 800 and 480. On pause and resume it writes the three pause flags into the
 * preferences held by SangoShare and then asks SangoToolKit to re-evaluate background music, so
 * the flags must be written before playMusicContinue reads them.
 */
package net.talderia.sangoddz.common;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import net.talderia.frame.util.LMLog;
import net.talderia.sangoddz.panel.SettingPanel;
import net.talderia.utils.LotteryService;

public class MainActivity extends AndroidApplication {
    public  static Bundle mainBundle = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		//友盟在线自动更新
    	UmengUpdateAgent.update(this);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        
        Skynet.initialize(this,new SkynetSettings("YOUR_SKYNET_APP_KEY", "YOUR_SKYNET_APP_SECRET"));
         
        checkIsStartWithNoticeManager();
		initialize(new SangoGame(this, 800, 480), cfg);
    }
    /**
     * Reads the launching intent's extras; a notification launch is recognized when the extra
     * stored under LotteryService.TAG equals that same tag string.
     */
    private void checkIsStartWithNoticeManager(){
        boolean tipEnable = false;
        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            String value = bundle.getString(LotteryService.TAG);
            // Calling equals on the constant rather than on value tolerates a missing extra, since
            // value may be null.
            if (LotteryService.TAG.equals(value)) {
                LMLog.d("value:" + value);
                tipEnable = true;
            }
        }

        //检测是否是点击通知栏启动
        if (tipEnable)
            MobclickAgent.onEvent(this, "Event_Notify_Trigger");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    

    @Override
    protected void onPause() {
        super.onPause();
        
        SangoShare sangoShare = SangoShare.getInstance();
        if (sangoShare != null) {
        	LMLog.e("onPause");
        	// The preferences object may still be unbound if SangoShare was created elsewhere;
        	// binding the private file here keeps the writes below from being silently dropped by
        	// putValueToSharedPreferences.
        	if (sangoShare.m_sharPreferences == null)
        		sangoShare.m_sharPreferences = getSharedPreferences("m_sharPreferences",MODE_PRIVATE);
        	// Writing "false" for each pause flag makes the following playMusicContinue stop the
        	// track, and makes vibrate and playSound in SangoToolKit do nothing until onResume
        	// writes "true" again.
        	sangoShare.putValueToSharedPreferences(SettingPanel.SettingKey.shakePause.key(), "false");
        	sangoShare.putValueToSharedPreferences(SettingPanel.SettingKey.soundPause.key(), "false");
        	sangoShare.putValueToSharedPreferences(SettingPanel.SettingKey.musicPause.key(), "false");
        }
        SangoToolKit.getInstance(this).playMusicContinue();
        MobclickAgent.onPause(this);
    }
    
   
    @Override
    protected void onResume() {
    	super.onResume();
    	SangoShare sangoShare = SangoShare.getInstance();
        if (sangoShare != null) {
        	LMLog.e("onResume");
        	if (sangoShare.m_sharPreferences == null)
        		sangoShare.m_sharPreferences = getSharedPreferences("m_sharPreferences",MODE_PRIVATE);
        	// Restoring "true" lets playMusicContinue resume the current track, provided the
        	// user's music setting and the in-memory enable flag allow it.
        	sangoShare.putValueToSharedPreferences(SettingPanel.SettingKey.shakePause.key(), "true");
        	sangoShare.putValueToSharedPreferences(SettingPanel.SettingKey.soundPause.key(), "true");
        	sangoShare.putValueToSharedPreferences(SettingPanel.SettingKey.musicPause.key(), "true");
        }
        SangoToolKit.getInstance(this).playMusicContinue();
    	MobclickAgent.onResume(this);
    }
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


}
