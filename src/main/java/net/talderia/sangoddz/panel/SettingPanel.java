/*
 * Shows a settings panel with three on/off rows, an optional player-id label and a contact button,
 * all laid out relative to a background image centred on (400, 240). Each row is a two-item
 * RadioTable whose items carry tag +n for on and -n for off, where n is the SettingKey value.
 * Initial selections come from SharedPreferences through SangoShare, and each later selection
 * change writes "true" or "false" back under the row's key before any side effect runs.
 */
package net.talderia.sangoddz.panel;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;

import net.talderia.frame.component.ChineseLabel;
import net.talderia.frame.component.RadioGroup;
import net.talderia.frame.component.RadioTable;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.frame.util.SystemCommonUtils;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.common.SangoToolKit;
import net.talderia.sangoddz.component.loddy.SettingItem;

public class SettingPanel extends BasePanel implements RadioTable.SelectedChangeListener, TwoStatusButton.onTwoStatusButtonEvent{
	
	/**
	 * The numbers 1 to 3 double as row numbers, so initItems builds rows for shake, sound and
	 * music in that order.
	 */
	public enum SettingKey {
		error(0,"error"),
		music(3,"music"),
		sound(2,"sound"),
		shake(1,"shake"),
		shakePause(4,"shakePause"),//used by SharedPreferences config save
		soundPause(5,"soundPause"),
		musicPause(6,"musicPause"),
		;
		int value;
		String key;
		private SettingKey(int value,String key) {
			this.value = value;
			this.key = key;
		}
		
		public String key() {
			return key;
		}
		
		public int value() {
			return value;
		}
		
		/**
		 * Called with the absolute value of an item tag; 0 or anything above 6 maps to error.
		 */
		public static SettingKey valueOf(int value) {
			SettingKey key;
			switch (value) {
			case 1:
				key = shake;
				break;
			case 2:
				key = sound;
				break;
			case 3:
				key = music;
				break;
			case 4:
				key = shakePause;
				break;
			case 5:
				key = soundPause;
				break;
			case 6:
				key = musicPause;
				break;

			default:
				key = error;
				break;
			}
			return key;
		}
	}
	
	private TwoStatusButton callBtn;
	private Context context;
	private ChineseLabel playerIdLb;
	private Image panelBg;
	/**
	 * Holds one table per row, keyed by that row's SettingKey; filled in initItems.
	 */
	private HashMap<SettingKey, RadioTable<SettingItem>> itemMap = new HashMap<SettingKey, RadioTable<SettingItem>>();
	public static String TAG = "SETTINGPANEL";
	public SettingPanel(Context context){	
		this.context = context;
		mAtlas = ResLoadManager.getTexureAtlas(10023);
		panelBg = new Image(mAtlas.findRegion("bg"));
		addActor(panelBg);
		panelBg.setPosition(400f-panelBg.getWidth()/2, 240f-panelBg.getHeight()/2);
		initItems(mAtlas.findRegion("kuang"),mAtlas.findRegion("gou"));
		callBtn = new TwoStatusButton(mAtlas.findRegion("kefu"), 0.9f);
		callBtn.setTwoStatusButtonEvent(this);
		addActor(callBtn);
		// Places the button under the background's left edge with a 10-unit gap.
		callBtn.setPosition(panelBg.getX(), panelBg.getY()-callBtn.getHeight()-10);
	}

	private void initItems(TextureRegion itemBgTr,TextureRegion gouTr) {
		// Row n sits at background y - 65 + n*70, so the shake, sound and music rows land at
		// offsets 5, 75 and 145.
		for (int i = 1; i <= 3; i++) {
			ArrayList<SettingItem> list = new ArrayList<SettingItem>();
			SettingItem s1 = new SettingItem(itemBgTr, gouTr);
			s1.tag = i;
			SettingItem s2 = new SettingItem(itemBgTr, gouTr);
			s2.tag = -i;
			list.add(s1);
			list.add(s2);
			RadioTable<SettingItem> rt = new RadioTable<SettingItem>(list, 2);
			rt.setLineDistance(125);
			rt.initPosition();
			itemMap.put(SettingKey.valueOf(i), rt);
			rt.addSelectedChangeListener(TAG,this);
			rt.setPosition(panelBg.getX()+panelBg.getWidth()/2+70, panelBg.getY()-65+i*70);
			
			String value = SangoShare.getInstance().getValueFromSharedPreferences(SettingKey.valueOf(i).key());
			// A missing preference counts as on: it is written as "true" and the first item is
			// selected; any stored string other than "true" selects the off item.
			if (value == null) {
				SangoShare.getInstance().putValueToSharedPreferences(SettingKey.valueOf(i).key(), "true");
				rt.selected(0);
			}else{
				if (value.equals("true")) {
					rt.selected(0);
				}else {
					rt.selected(1);
				}
			}
			
			addActor(rt);
		}
		
		// The label needs both the player info and the font; if either is null the panel shows no
		// id.
		if (SangoShare.getInstance().m_PlayerSimpleInfo !=null && SangoShare.getInstance().m_ChnFont_Wihte!=null) {
			playerIdLb = new ChineseLabel(SangoShare.getInstance().m_PlayerSimpleInfo.user_id+"", 25, Color.WHITE, SangoShare.getInstance().m_ChnFont_Wihte);
			if (playerIdLb!=null) {
				addActor(playerIdLb);
				playerIdLb.setPosition(panelBg.getX()+180, panelBg.getY()+panelBg.getHeight()-2);
			}
		}
	}

	@Override
	public void selectedChange(RadioGroup nowSelected) {
		// Example: picking the second item of the sound row gives tag -2, so the key is sound and
		// "false" is stored under "sound".
		int rowSelectedIndex = nowSelected.tag;
		SettingKey key = SettingKey.valueOf(Math.abs(rowSelectedIndex));
		// positive tag is the "on" item, negative tag the "off" item
		boolean value = false;
		if (rowSelectedIndex > 0) {
			value = true;
		}
		SangoShare.getInstance().putValueToSharedPreferences(key.key(), ""+value);
		// Only the music row triggers an immediate action; shake and sound choices are only
		// persisted.
		switch (key) {
		case sound:
			break;
		case music:
			SangoToolKit.getInstance(context).playMusicContinue();
			break;
		case shake:
			break;

		default:
			break;
		}
	}

	@Override
	public TextureRegion getTitle() {
		return mAtlas.findRegion("youxishezhi");
	}

	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		// Passes a fixed number string to SystemCommonUtils.callActivity without looking at which
		// button was clicked.
		SystemCommonUtils.callActivity(context, "0123456789");
	}

}
