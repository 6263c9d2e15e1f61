/*
 * Runs a settings dialog with three on/off choices (music, sound and shake), each a two-option
 * radio table laid over a centred panel. At build time every table's choice is read from shared
 * preferences. A missing value is written as "true" and the first option is selected. Each later
 * change is written back through selectedChange, which finds the setting from the sign and size of
 * the chosen option's tag. Clicks outside the dialog do not hide it; only the close button set
 * through setCloseBtn does.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;

import net.talderia.frame.component.RadioGroup;
import net.talderia.frame.component.RadioTable;
import net.talderia.frame.component.ThreeStatusButton;
import net.talderia.sangoddz.common.SangoShare;

public class SettingDialog extends SimpleDialog
	implements ThreeStatusButton.ThreeStatusButtonEvent, RadioTable.SelectedChangeListener{
	/**
	 * 关闭按钮
	 */
	private ThreeStatusButton closeBtn;
	private String TAG = "SettingDialog";
	/**
	 * 三种设置的按钮群
	 */
	private HashMap<SettingKey, RadioTable<SettingItem>> itemMap = 
			new HashMap<SettingDialog.SettingKey, RadioTable<SettingItem>>();
	private Image panelBg;
	
	public SettingDialog(TextureRegion bg, TextureRegion panelBgTr, 
			TextureRegion itemBgTr, TextureRegion gouTr) {
		super(bg);
		panelBg = new Image(panelBgTr);
		addActor(panelBg);
		panelBg.setPosition(bg.getRegionWidth()/2 - panelBg.getWidth()/2, 
				bg.getRegionHeight()/2 - panelBg.getHeight()/2);
		
		initItems(itemBgTr, gouTr);
		// Keeps the dialog open when the area around it is clicked, so only the close button can
		// hide it.
		this.setIsClickHide(false);
	}
	
	/**
	 * 初始化选项
	 * @param itemBgTr
	 * @param gouTr
	 */
	private void initItems(TextureRegion itemBgTr, TextureRegion gouTr) {
		// i runs 1 to 3 to match SettingKey music, sound and shake. The first item's tag is +i
		// (on) and the second's is -i (off), so one int holds both the setting and the choice.
		// Rows go up by 49 per setting from panel y - 35: music at +14, sound at +63, shake at
		// +112.
		for(int i=1; i<=3; ++i) {
			ArrayList<SettingItem> list = new ArrayList<SettingItem>();
			
			SettingItem s1 = new SettingItem(itemBgTr, gouTr);
			s1.tag = i;
			SettingItem s2 = new SettingItem(itemBgTr, gouTr);
			s2.tag = -i;
			list.add(s1);
			list.add(s2);
			
			RadioTable<SettingItem> table = new RadioTable<SettingItem>(list, 2);
			table.setLineDistance(72);
			table.initPosition();
			itemMap.put(SettingKey.valueOf(i), table);
			table.addSelectedChangeListener(TAG, this);
			table.setPosition(panelBg.getX() + panelBg.getWidth()/2 + 15, 
					panelBg.getY()-35 + i*49);
			String value = SangoShare.getInstance().
					getValueFromSharedPreferences(SettingKey.valueOf(i).key());
			if(value == null) {
				SangoShare.getInstance().putValueToSharedPreferences(
					SettingKey.valueOf(i).key(), "true");//默认
				table.selected(0);
			} else  {
				// Any stored value other than "true" selects the second, off option.
				if(value.equals("true")) {
					table.selected(0);
				} else {
					table.selected(1);
				}
					
			}
			addActor(table);
		}
	}
	
	/**
	 * A null button is ignored. A previous button is removed first so only one close button is
	 * ever a child.
	 */
	public void setCloseBtn(ThreeStatusButton btn) {
		if(btn == null)
			return;
		if(closeBtn != null){
			closeBtn.remove();
		}
		closeBtn = btn;
		closeBtn.setThreeStatusButtonEvent(this);
		closeBtn.setPosition(panelBg.getX() + panelBg.getWidth() - closeBtn.getWidth()/2 - 40, 
				panelBg.getY() + panelBg.getHeight() - closeBtn.getHeight()/2 - 40);
		addActor(closeBtn);
	}

	@Override
	public void onButtonClicked(ThreeStatusButton btn) {
		if(btn == null)
			return;
		hide();
	}

	/**
	 * Tag -2 gives key sound (from |tag| = 2) and stores "false", since tag > 0 is false; tag 2
	 * would store "true". The switch cases have no effect.
	 */
	@Override
	public void selectedChange(RadioGroup nowSelected) {
		int tag = nowSelected.tag;
		SettingKey key = SettingKey.valueOf(Math.abs(tag));
		
		SangoShare.getInstance().putValueToSharedPreferences(key.key(), (tag>0) +"");//记录
		
		switch (key) {
		case music:
			break;

		case sound:
			break;
			
		case shake:
			break;
		}
	}
	
	public enum SettingKey {
		error(0, "error"),
		music(1, "music"),
		sound(2, "sound"),
		shake(3, "shake");
		
		int value;
		String key;
		private SettingKey(int v, String k){
			value = v;
			key = k;
		}
		public String key() {
			return key;
		}
		public int value() {
			return value;
		}
		/**
		 * Numbers outside 1 to 3 give error, whose key string is "error".
		 */
		public static SettingKey valueOf(int v) {
			switch (v) {
			case 0:
				return error;
			case 1:
				return music;
			case 2:
				return sound;
			case 3:
				return shake;
			}
			return error;
		}
	}

}
