/*
 * Shows the hall leaderboards as tabs over three scroll panes, one per RankKey, with each pane's
 * index equal to the key's value. The constructor registers the panel as the HallLogic receiver
 * for both rank lists, and loadData() asks HallLogic for them. The results arrive through
 * setWinRankList and setMaxRankList, which store them in the SangoShare singleton and call
 * loadData(RankKey). That method rebuilds the key's Grid from the shared data and then calls
 * setPanelType. setPanelType switches the visible pane, the title image and the empty or not-open
 * notices. Tab clicks and showPanel also go through setPanelType, so currentKey is the single
 * source of which pane is shown.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.HashMap;

import net.talderia.frame.component.Grid;
import net.talderia.frame.component.RadioGroup;
import net.talderia.frame.component.RadioTable;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.loddy.RankItem;
import net.talderia.sangoddz.component.loddy.RankItemRepeat;
import net.talderia.sangoddz.logic.HallLogic;
import net.talderia.sangoddz.protobuf.data.HallPbData;

//乙：榜
public class RankPanel extends BasePanel implements RadioTable.SelectedChangeListener, 
		RankItemRepeat.RankItemRepeatEvent, HallLogic.HallWinRankListEvent, HallLogic.HallMaxRankListEvent{
	/**
	 * Maps tab tags and scroll-pane indexes to leaderboard kinds; error (-1) marks any tag that
	 * does not match.
	 */
	public static enum RankKey {
		error(-1), beishu(0), lianshen(1), huodong(2);
		int value;

		RankKey(int v) {
			this.value = v;
		}
		public int value(){ return value; }
		/**
		 * Reverse lookup from an int to a key: 0, 1 and 2 map to beishu, lianshen and huodong, and
		 * any other value, including -1, gives error rather than throwing.
		 */
		public static RankKey valueOf(int v) {
			RankKey key;
			switch (v) {
			case 0:
				key = beishu;
				break;
			case 1:
				key = lianshen;
				break;
			case 2:
				key = huodong;
				break;
			default:
				key = error;
				break;
			}
			return key;
		}
	}

	private TextureRegion panelTitleTr;		// 标题 :
	/**
	 * Title artwork per key; setPanelType swaps it in whenever the visible pane changes.
	 */
	private HashMap<RankKey, TextureRegion> titleTrs = null;
	private RadioTable<RadioGroup> table;
	private ArrayList<RadioGroup> tabBtns = null;
	/**
	 * Current grid per key, replaced by loadData(RankKey); setPanelType reads its list size to
	 * decide whether the empty notice shows.
	 */
	private HashMap<RankKey, Grid<RankItem>> gridMap;
	/**
	 * Indexed by RankKey.value, so sps[0] is beishu, sps[1] lianshen and sps[2] huodong.
	 */
	private ScrollPane[] sps;
	private Image noticeImg,// 排行为空
			noRankDataImg,// 数据未开启
			itemBg,// item背景
			title;
	/**
	 * Key of the pane last passed to setPanelType; null only until init finishes.
	 */
	private RankKey currentKey;
	private String TAG = "RankPanel";
	private RankPanel me = this;
	private HallLogic hallLogic;
	
	
	public RankPanel() {
		mAtlas = ResLoadManager.getTexureAtlas(10021);
		
		// Registering this panel for both callbacks before any request lets loadData() results
		// reach setWinRankList and setMaxRankList.
		hallLogic = new HallLogic();
		hallLogic.setWinRankListEvent(this);
		hallLogic.setMaxRankListEvent(this);
		
		
		
		init();
	}

	@Override
	public void loadData() {
		if(hallLogic != null){
			// Asynchronous requests; their results come back through setWinRankList and
			// setMaxRankList, not as return values.
			hallLogic.getWinRankLIst();
			hallLogic.getMaxRankList();
		}
		super.loadData();
	}

	private void init() {
		panelTitleTr = mAtlas.findRegion("paihangban");
		itemBg = new Image(mAtlas.findRegion("bg"));
		addActor(itemBg);
		itemBg.setPosition(20 + 100, -10);
		titleTrs = new HashMap<RankKey, TextureRegion>();
		titleTrs.put(RankKey.beishu, mAtlas.findRegion("beishuTitle2"));//$NON-NLS-1$
		titleTrs.put(RankKey.lianshen, mAtlas.findRegion("lianjuTitle"));//$NON-NLS-1$
		titleTrs.put(RankKey.huodong, mAtlas.findRegion("shenjuTitle"));//$NON-NLS-1$

		RadioGroup btn1 = new RadioGroup(
				mAtlas.findRegion("beishuUp"), //$NON-NLS-1$
				mAtlas.findRegion("beishuDown"));//$NON-NLS-1$

		RadioGroup btn2 = new RadioGroup(
				mAtlas.findRegion("lianshenUp"), //$NON-NLS-1$
				mAtlas.findRegion("lianshenDown"));//$NON-NLS-1$

		RadioGroup btn3 = new RadioGroup(
				mAtlas.findRegion("huodongUp"), //$NON-NLS-1$
				mAtlas.findRegion("huodongDown"));//$NON-NLS-1$

		// Tags hold RankKey values so selectedChange can turn the clicked tab back into a key with
		// RankKey.valueOf.
		btn1.tag = RankKey.beishu.value();
		btn2.tag = RankKey.lianshen.value();
		btn3.tag = RankKey.huodong.value();

		// Only btn1 and btn2 go into the tab list, so the radio table shows two tabs.
		tabBtns = new ArrayList<RadioGroup>();
		tabBtns.add(btn1);
		tabBtns.add(btn2);

		table = new RadioTable<RadioGroup>(tabBtns, 1);

		table.setLineDistance(15);
		table.initPosition();
		// TAG is the key this panel's listener is registered under in the table.
		table.addSelectedChangeListener(TAG, this);

		table.selected(0);
		// The tabs move down by one button height per tab short of three; with two tabs that is 1
		// * btn1.getHeight() below y = 50.
		addActor(table);
		// 子面板内移位
		table.setPosition(26 + 0, 50 + 0 + (3 - tabBtns.size())
				* btn1.getHeight());
		
		// ///////////////////////////////////////////////////////

		gridMap = new HashMap<RankKey, Grid<RankItem>>();
		ArrayList<RankItem> list1 = new ArrayList<RankItem>();
		ArrayList<RankItem> list2 = new ArrayList<RankItem>();
		ArrayList<RankItem> list3 = new ArrayList<RankItem>();

		// 假数据
		mAtlas.findRegion("itemBg");
		// 倍数
		HallPbData.RankData rr1 = new HallPbData.RankData();
		rr1.rank = 1;
		rr1.nick = "示例玩家甲";//$NON-NLS-1$
		rr1.point = 234;
		// 连胜
		HallPbData.RankData rr2 = new HallPbData.RankData();
		rr2.rank = 11;
		rr2.nick = "demo";//$NON-NLS-1$
		rr2.point = 12;
		// 活动
		HallPbData.RankData rr3 = new HallPbData.RankData();
		rr3.rank = 2;
		rr3.nick = "示例玩家乙";//$NON-NLS-1$
		rr3.point = 4;

		for (int i = 0; i < 0; i++) {

			RankItemRepeat r1 = new RankItemRepeat(mAtlas, itemBg.getWidth() - 10,
					30, new float[] { 60, 226, 480 });
			r1.setListener(this);
			list1.add(r1);

			RankItem r2 = new RankItem(mAtlas, itemBg.getWidth() - 10, 30,
					new float[] { 60, 226, 550 });

			list2.add(r2);

			RankItem r3 = new RankItem(mAtlas, itemBg.getWidth() - 10, 30,
					new float[] { 60, 226, 550 });
			list3.add(r3);

			r1.loadData(rr1);
			r2.loadData(rr2);
			r3.loadData(rr3);

		}

		
		// Every grid starts empty, so the notice image shows until data arrives; loadData(RankKey)
		// later replaces these grids.
		gridMap.put(RankKey.beishu, new Grid<RankItem>(list1, 1, 20, 24));
		gridMap.put(RankKey.lianshen, new Grid<RankItem>(list2, 1, 20, 24));
		gridMap.put(RankKey.huodong, new Grid<RankItem>(list3, 1, 20, 24));
		
		final float DISTANCE = 10;
		sps = new ScrollPane[3];
		// RankKey.valueOf(i) ties pane i to the grid of the key whose value is i; only pane 0
		// (beishu) starts visible.
		for (int i = 0; i < sps.length; i++) {
			sps[i] = new ScrollPane(gridMap.get(RankKey.valueOf(i)));
			sps[i].setX(100);
			sps[i].setY(86);
			sps[i].setWidth(itemBg.getWidth() + 16);
			sps[i].setHeight(itemBg.getHeight() - (13) * DISTANCE);
			addActor(sps[i]);

			if (i != 0) {
				sps[i].setVisible(false);
			}
		}

		// ////////////////////////////////////////////
		noticeImg = new Image(mAtlas.findRegion("weirupaihang"));
		addActor(noticeImg);
		noticeImg.setPosition(itemBg.getX() + itemBg.getWidth() / 2
				- noticeImg.getWidth() / 2, itemBg.getY()
				- noticeImg.getHeight() - 5);
		noticeImg.setVisible(false);
		//
		noRankDataImg = new Image(mAtlas.findRegion("weikaiqi"));
		addActor(noRankDataImg);
		noRankDataImg.setPosition(itemBg.getX() + itemBg.getWidth() / 2
				- noRankDataImg.getWidth() / 2, itemBg.getY()
				+ itemBg.getHeight() / 2 - noRankDataImg.getHeight() / 2);
		noRankDataImg.setVisible(false);

		// Sets currentKey and the first title; it must run after sps, gridMap and both notice
		// images exist, since it uses all of them.
		setPanelType(RankKey.beishu);
	}

	/**
	 * 按排行类型刷新列表
	 * 
	 * @param key
	 */
	public void loadData(RankKey key) {
		// error has value -1 and would index sps out of range, so it is rejected with null.
		if (key == null || key == RankKey.error)
			return;

		// At least 10 rows are always built, padded with empty items; a longer list raises s to
		// its size. For example, 4 ranks give 10 rows with 6 blank, and 15 ranks give 15 rows.
		int s = 10;// 显示处理数量
		if (key == RankKey.lianshen && SangoShare.getInstance().winRankListData != null) {
			ArrayList<HallPbData.RankData> list = SangoShare.getInstance().winRankListData.ranks;
			HallPbData.RankData myRank = SangoShare.getInstance().winRankListData.myRank;
			if (list != null) {
				ArrayList<RankItem> gList = new ArrayList<RankItem>();

				if (list.size() > 10) {
					s = list.size();
				} 
				// 3 自己在第一个
				if (myRank != null) {
					RankItem rt = new RankItem(mAtlas, itemBg.getWidth() - 10, 30, new float[] { 60, 226, 550 });
					// myRank belongs to the shared SangoShare data and its nick is changed in
					// place, so the check stops the marker being added again on each reload.
					if(myRank.nick.contains("(自己)")){
						rt.loadData(myRank, key);
					}else{
						myRank.nick = myRank.nick + "(自己)";
						rt.loadData(myRank, key);
					}
					gList.add(rt);
				}

				for (int i = 0; i < s; i++) {
					RankItem rt = new RankItem(mAtlas, itemBg.getWidth() - 10, 30, new float[] { 60, 226, 550 });
					if (i < list.size()) {
						rt.loadData(list.get(i), key);
					}
					gList.add(rt);
				}

				Grid<RankItem> grid = new Grid<RankItem>(gList,
						1, 20, 24);
				gridMap.put(key, grid);
				grid.initPosition();
				// The new grid replaces the one in the key's pane, so a visible pane shows the new
				// rows at once.
				sps[key.value].setWidget(grid);
			}
		} else if (key == RankKey.beishu && SangoShare.getInstance().maxRankListData != null) {
			ArrayList<HallPbData.RankData> list = SangoShare.getInstance().maxRankListData.ranks;
			if (list != null) {
				ArrayList<RankItem> gList = new ArrayList<RankItem>();
				// 3 自己在第一个
				HallPbData.RankData myRank = SangoShare.getInstance().maxRankListData.myRank;
				if (myRank != null) {
					// Beishu rows use RankItemRepeat with slightly different column offsets, and
					// the repeat button is hidden on every row.
					RankItemRepeat rt = new RankItemRepeat(mAtlas, itemBg.getWidth() - 10,
							30, new float[] { 60, 235, 540 });
					if(myRank.nick.contains("(自己)")){
						rt.loadData(myRank, key);
					}else{
						myRank.nick = myRank.nick + "(自己)";
						rt.loadData(myRank, key);
					}
					rt.setRepeatBtnVisble(false);
					gList.add(rt);
					
				}

				if (list.size() > 10) {
					s = list.size();
				}
				for (int i = 0; i < s; i++) {
					RankItemRepeat rt = new RankItemRepeat(mAtlas, itemBg.getWidth() - 10,
							30, new float[] { 60, 235, 540 });
					if (i < list.size()) {
						rt.loadData(list.get(i), key);
					}
					rt.setRepeatBtnVisble(false);
					gList.add(rt);
				}
				Grid<RankItem> grid = new Grid<RankItem>(gList,
						1, 20, 24);
				gridMap.put(key, grid);
				grid.initPosition();
				sps[key.value].setWidget(grid);
			}
		} 

		// Refreshes whichever pane is currently selected, not the reloaded key, so loading data
		// for a hidden tab does not switch tabs.
		setPanelType(currentKey);
	}


	private void setPanelType(RankKey key) {
		if (sps == null || sps.length == 0)
			return;

		currentKey = key;

		// The not-open image follows the shared data for the current key; for huodong it keeps
		// whatever state it had before.
		if (key == RankKey.lianshen) {
			if (noRankDataImg != null) {
				noRankDataImg.setVisible(SangoShare.getInstance().winRankListData == null);
			}
		} else if (key == RankKey.beishu) {
			if (noRankDataImg != null) {
				noRankDataImg.setVisible(SangoShare.getInstance().maxRankListData == null);
			}
		}

		// The old title is removed before a new Image is made, so only one title actor exists at a
		// time.
		if (title != null) {
			title.remove();
		}
		title = new Image(titleTrs.get(key));
		// Inserted after sps[2] in the child order so the title draws above all three scroll
		// panes.
		addActorAfter(sps[2], title);
		title.setPosition(
				itemBg.getX() + 20,
				itemBg.getY() + itemBg.getHeight()
						- title.getHeight());
		for (int i = 0; i < sps.length; i++) {
			if (sps[i] != null) {
				if (i != key.value) {
					sps[i].setVisible(false);
				} else {
					sps[i].setVisible(true);
					// The empty notice depends on the row count; after a load the grid has at
					// least the 10 padding rows, so it shows only for grids never loaded.
					if (gridMap.get(key).getList().size() <= 0) {
						noticeImg.setVisible(true);
					} else {
						noticeImg.setVisible(false);
					}
				}
			}
		}
	}

	@Override
	public TextureRegion getTitle() {
		return panelTitleTr;
	}

	@Override
	public void selectedChange(RadioGroup nowSelected) {
		if (nowSelected != null) {
			currentKey = RankKey.valueOf(nowSelected.tag);
			setPanelType(currentKey);
		}
	}

	@Override
	public void showPanel() {
		if (currentKey != null) {
			setPanelType(currentKey);
		} 
		super.showPanel();
	}
	
	@Override
	public void hidePanel() {
		// Hides the current pane before the base panel hides itself; showPanel makes it visible
		// again through setPanelType.
		if(currentKey != null && sps != null) {
			sps[currentKey.value].setVisible(false);
		}
		super.hidePanel();
	}

	@Override
	public void rankItemRepeatClick(RankItemRepeat btn) {

	}

	@Override
	public void setWinRankList(HallPbData.RankListResData result) {
		// Null, missing or empty results are stored as null, which makes setPanelType show the
		// not-open image for lianshen.
		if(result != null && result.ranks != null && result.ranks.size() > 0) {
			SangoShare.getInstance().winRankListData = result;
			loadData(RankKey.lianshen);
		} else {
			SangoShare.getInstance().winRankListData = null;
			loadData(RankKey.lianshen);
		}
	}
	@Override
	public void setMaxRankList(HallPbData.RankListResData result) {
		// Same rule as setWinRankList, applied to maxRankListData and the beishu pane.
		if(result != null && result.ranks != null && result.ranks.size() > 0) {
			SangoShare.getInstance().maxRankListData = result;
			loadData(RankKey.beishu);
		} else {
			SangoShare.getInstance().maxRankListData = null;
			loadData(RankKey.beishu);
		}
	}

}
