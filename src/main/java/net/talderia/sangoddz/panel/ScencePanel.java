/*
 * Builds a room-mode selection panel: a row of three PlaceTab tabs inside a
 * RadioThreeStatusButtonTable plus an animated button, all drawn from one texture atlas loaded in
 * the constructor. Tab selections and button clicks arrive here and are forwarded to the
 * onScencePanelEvent listener given to setListener; nothing is forwarded while that listener is
 * null. loadData pushes HallRoom data only into the tab whose tag equals ScencePanelKey.zhadan's
 * value.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.RadioGroup;
import net.talderia.frame.component.RadioTable;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.component.RadioThreeStatusButtonTable;
import net.talderia.sangoddz.component.loddy.PlaceTab;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class ScencePanel extends BasePanel implements RadioTable.SelectedChangeListener, TwoStatusButton.onTwoStatusButtonEvent{

	/**
	 * Each constant carries the integer used both as a tab tag and to match HallRoom.iRoomType;
	 * the declaration order differs from the numeric order, so compare through value(), not
	 * ordinal().
	 */
	public enum ScencePanelKey {
		error(-1),jindian(1), laizi(2), zhadan(4), baoxiao(3);
		int value;
		ScencePanelKey(int value) {
			this.value = value;
		}
		public int value() {
			return value;
		}
		/**
		 * Overloads the generated valueOf(String) with a lookup by number; any number other than 1
		 * to 4 yields error instead of throwing.
		 */
		public static ScencePanelKey valueOf(int value) {
			ScencePanelKey key;
			switch (value) {
			case 1:
				key = jindian;
				break;
			case 2:
				key = laizi;
				break;
			case 3:
				key = baoxiao;
				break;
			case 4:
				key = zhadan;
				break;

			default:
				key = error;
				break;
			}
			return key;
		}
	};

	public interface onScencePanelEvent {
		void onScencePanelSelected(PlaceTab ii);
		void onScencePanelCaishenClick();
	};

	/**
	 * The atlas must be assigned before init, because every region lookup in init reads mAtlas;
	 * TAG and the other field initializers have already run here even though they appear below.
	 */
	public ScencePanel(){
		mAtlas = ResLoadManager.getTexureAtlas(10020);
		init();
	}

	private String TAG = "ScencePanel";
	private ArrayList<RadioGroup> list;
	private Animation godWealthAni;
	private TextureRegion titleTr;
	private TwoStatusButton godWealthBtn;
	private onScencePanelEvent listener;
	public void setListener(onScencePanelEvent listener) {
		this.listener = listener;
	}

	private void init() {
		titleTr = mAtlas.findRegion("xuanzhewanfa");
		initScencePanel();
		initGoldWealthBtn();
	}

	private void initGoldWealthBtn() {
		godWealthBtn = new TwoStatusButton(mAtlas.findRegion("caishen"), 0.9f);
		godWealthAni = new Animation(0.3f, mAtlas.findRegions("caishenAni"));
		godWealthBtn.setAnimation(godWealthAni);
		godWealthBtn.setTwoStatusButtonEvent(this);
		godWealthBtn.setPosition(20, 280);
		addActor(godWealthBtn);
	}

	private void initScencePanel() {
		if (mAtlas != null) {
			TextureRegion norBg = mAtlas.findRegion("tabBg");
			TextureRegion disableBg = mAtlas.findRegion("tabDisableBg");
			float scale = 0.9f;
			PlaceTab jindian,laizi,bao;
			jindian = new PlaceTab(norBg, disableBg, scale, mAtlas.findRegion("jindian"));
			laizi = new PlaceTab(norBg, disableBg, scale, mAtlas.findRegion("laizi"));
			TextureRegion zhuruTr = mAtlas.findRegion("zhunru");
			String sFontName = "Info";
			bao = new PlaceTab(norBg, disableBg, scale, mAtlas.findRegion("zhadan"),zhuruTr,new NumberLabel(mAtlas,sFontName));
			
			int x=0,y=0;
			jindian.setIcon(mAtlas.findRegion("normal"),x,y);
			laizi.setIcon(mAtlas.findRegion("yoriko"),x,y);
			bao.setIcon(mAtlas.findRegion("bomb"),x,y);
			
			jindian.tag = ScencePanelKey.jindian.value();
			laizi.tag = ScencePanelKey.laizi.value();
			bao.tag = ScencePanelKey.zhadan.value();
			list = new ArrayList<RadioGroup>();
			list.add(jindian);
			list.add(laizi);
			list.add(bao);
			RadioThreeStatusButtonTable rtl = new RadioThreeStatusButtonTable(list, list.size());
			// size is 2 for the three tabs, so the last tab added (bao, tagged with zhadan's
			// value) starts selected.
			int size = list.size()-1;
			if (size >= 0) {
				rtl.selected(size);
			}else {
				rtl.selected(0);
			}
			
			int totalWidth = 680;
			int distance = 0;
			if (list.size()>1) {
				// Spreads the tabs evenly over 680 units with equal gaps at both ends and between
				// tabs: for a tab width of 160, (680 - 3*160) / 4 = 50.
				distance = (int) ((totalWidth-jindian.getWidth()*list.size())/(list.size()+1));
				rtl.setLineDistance(distance);
			}
			rtl.initPosition();
			rtl.addSelectedChangeListener(TAG,this);
			addActor(rtl);
			// The table's left edge sits one gap plus 120 in from the panel's origin; with the 50
			// gap above it lands at x = 170.
			rtl.setPosition(distance+120, 60);
		}
	}

	@Override
	public TextureRegion getTitle() {
		return titleTr;
	}

	@Override
	public void selectedChange(RadioGroup nowSelected) {
		if (listener != null) {
			if (nowSelected instanceof PlaceTab) {
				listener.onScencePanelSelected((PlaceTab)nowSelected);
			}
		}
	}

	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		if (btn!=null&&listener != null) {
			listener.onScencePanelCaishenClick();
		}
	}

	/**
	 * Only rooms whose iRoomType is 4 (zhadan) are applied, and only to tabs tagged 4; other rooms
	 * and tabs are untouched, and when several rooms match, each is passed to the tab in list
	 * order.
	 */
	public void loadData(ArrayList<HallPbData.HallRoom> arrayList) {
		if (arrayList != null && list != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).tag == ScencePanelKey.zhadan.value()
							&& arrayList.get(i).iRoomType == ScencePanelKey.zhadan.value()) {
						((PlaceTab)list.get(j)).loadData(arrayList.get(i));
					}
				}
			}
		}
	}

}
