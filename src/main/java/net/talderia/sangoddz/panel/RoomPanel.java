/*
 * Builds the room-choice panel: three PlaceTab tabs in a RadioThreeStatusButtonTable and a
 * separate two-status button. Tabs are tagged with RoomPanelKey values, and loadData fills each
 * tab from the server room whose level equals that tag. Tab selection, first-time selection and
 * button clicks are passed on to the two listeners set from outside, and each is dropped when its
 * listener is null. hidePanel hides every tab before hiding the panel itself.
 */
package net.talderia.sangoddz.panel;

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

/**
 * 乙：选择房间子界面
 */
public class RoomPanel extends BasePanel implements RadioTable.SelectedChangeListener, TwoStatusButton.onTwoStatusButtonEvent, 
					RadioThreeStatusButtonTable.RadioThreeStatusButtonTableChangeListener {

	private ArrayList<RadioGroup> list;
	private RadioThreeStatusButtonTable.RadioThreeStatusButtonTableChangeListener rlistener;
	private onRoomPanelSelectedEvent listener;
	private RadioThreeStatusButtonTable table;
	private TwoStatusButton generalBtn;//二状态按钮
	private String TAG = "RoomPanel";
	
	/**
	 * Room levels as used in tab tags; the values start at 1 so they can be compared directly with
	 * HallRoom.level.
	 */
	public static enum RoomPanelKey{
		error(-1), chuji(1), zhongji(2), gaoji(3);
		int value;
		RoomPanelKey(int v){
			value = v;
		}
		public int value(){
			return value;
		}
		/**
		 * Any value other than 1, 2 or 3 gives error.
		 */
		public static RoomPanelKey valueOf(int k) {
			RoomPanelKey result;
			switch (k) {
			case 1:
				result = chuji;
				break;
			case 2:
				result = zhongji;
				break;
			case 3:
				result = gaoji;
				break;

			default:
				result = error;
				break;
			}
			return result;
		}
	}
	
	public RoomPanel(){
		super();
		// The atlas must be loaded before init, because every tab and button region is read from
		// it.
		mAtlas = ResLoadManager.getTexureAtlas(10020);
		init();
	}
	
	public void setRadioThreeStatusButtonTableChangeListener(RadioThreeStatusButtonTable.RadioThreeStatusButtonTableChangeListener listener) {
		this.rlistener = listener;
	}
	
	public void setListener(onRoomPanelSelectedEvent listener){
		this.listener = listener;
	}
	
	private void init(){
		initRoomPanel();
		initGeneralBtn();
	}
	
	private void initGeneralBtn(){
		generalBtn = new TwoStatusButton(mAtlas.findRegion("caishen"), 0.9f);
		generalBtn.setTwoStatusButtonEvent(this);
		generalBtn.setPosition(20, 280);
		addActor(generalBtn);
	}
	
	private void initRoomPanel(){
		TextureRegion norBg = mAtlas.findRegion("tabBg");
		TextureRegion disableBg = mAtlas.findRegion("tabDisableBg");
		TextureRegion zhuruTr = mAtlas.findRegion("zhunru");
		float scale = 0.9f;
		String sFontName = "Info";//$NON-NLS-1$
		PlaceTab tab1 = new PlaceTab(norBg, disableBg, scale , 
				mAtlas.findRegion("chuji"), zhuruTr, new NumberLabel(mAtlas, sFontName));//$NON-NLS-1$
		PlaceTab tab2 = new PlaceTab(norBg, disableBg, scale , 
				mAtlas.findRegion("zhongji"), zhuruTr, new NumberLabel(mAtlas, sFontName));//$NON-NLS-1$
		PlaceTab tab3 = new PlaceTab(norBg, disableBg, scale , 
				mAtlas.findRegion("gaoji"), zhuruTr, new NumberLabel(mAtlas, sFontName));//$NON-NLS-1$
		int x = 0, y = 0;
		tab1.setIcon(mAtlas.findRegion("chujiT"), x, y);//$NON-NLS-1$
		tab2.setIcon(mAtlas.findRegion("zhongjiT"), x, y);//$NON-NLS-1$
		tab3.setIcon(mAtlas.findRegion("gaojiT"), x, y);//$NON-NLS-1$
		
		tab1.setTicket(mAtlas.findRegion("chujimengpiao"));
		tab2.setTicket(mAtlas.findRegion("zhongjimengpiao"));
		tab3.setTicket(mAtlas.findRegion("gaojimengpiao"));

		list = new ArrayList<RadioGroup>();
		list.add(tab1);
		list.add(tab2);
		list.add(tab3);

		// These tags are the join key loadData uses to match server rooms to tabs.
		tab1.tag = RoomPanelKey.chuji.value();
		tab2.tag = RoomPanelKey.zhongji.value();
		tab3.tag = RoomPanelKey.gaoji.value();

		table = new RadioThreeStatusButtonTable(list, list.size());
		// Registered before selected(0); rlistener cannot be set before the constructor returns,
		// so any first-time callback raised here is dropped by the null check in
		// selectedFirstTime.
		table.setRadioThreeStatusButtonTableChangeListener(this);
		// The first tab is selected before addSelectedChangeListener registers this panel.
		table.selected(0);
		table.setLineDistance(40);
		table.initPosition();
		table.addSelectedChangeListener(TAG,this);
		addActor(table);
		// 子面板内移位
		table.setPosition(170 + 0, 60);
	}
	
	/**
	 * 更新三个房间信息
	 */
	public void loadData(ArrayList<HallPbData.HallRoom> rooms){
		// Only the first list.size() rooms are looked at. Each is matched by level, not by
		// position: levels [3, 1] fill the gaoji tab and then the chuji tab, and leave zhongji as
		// it was. A duplicate level overwrites the earlier room.
		if(rooms == null || list == null)
			return;
		for(int i = 0; i < rooms.size(); i ++){
			if(i < list.size()){
				for(int j = 0; j < list.size(); j ++){
					if(list.get(j).tag == rooms.get(i).level){
						((PlaceTab) list.get(j)).loadData(rooms.get(i));
					}
				}
			}
		}
		
		
	}

	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		// The click is passed on as a caishen event; the button itself is not sent.
		if(btn != null && listener != null){
			listener.onRoomPanelCaishenClick();
		}
	}

	@Override
	public void selectedChange(RadioGroup nowSelected) {
		// Only PlaceTab selections are reported, so the listener always receives the tab it can
		// cast to.
		if(listener != null && nowSelected instanceof PlaceTab)
			listener.onRoomPanelSelected((PlaceTab) nowSelected);
	}
	
	@Override
	public TextureRegion getTitle() {
		return mAtlas.findRegion("xuanzhefangjian");//$NON-NLS-1$
	}

	@Override
	public void hidePanel() {
		// Each tab is hidden before the base panel is hidden.
		if(list != null){
			for(int i = 0; i < list.size(); i ++){
				((PlaceTab) list.get(i)).hide();
			}
		}
		super.hidePanel();
	}

	@Override
	public void selectedFirstTime(RadioGroup group) {
		if(rlistener != null)
			rlistener.selectedFirstTime(group);
	}
	
	public interface onRoomPanelSelectedEvent {
		void onRoomPanelCaishenClick();
		void onRoomPanelSelected(PlaceTab roomBtn);
	}
}
