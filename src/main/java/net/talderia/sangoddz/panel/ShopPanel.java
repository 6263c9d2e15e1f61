/*
 * Shows purchasable items as ShopItem cells in a Grid inside a ScrollPane, picking image regions
 * from four lookup maps keyed by a prefix plus a numeric field of each MarketItem. The constructor
 * builds the maps and a one-cell grid; loadData later replaces the grid with cells built from
 * SangoShare.marketItems followed by up to three special offers from the player's detail info.
 * Purchase clicks from cells arrive at shopItemClick and go on to the listener set through
 * setListener.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.HashMap;

import net.talderia.frame.component.Grid;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.loddy.ShopItem;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class ShopPanel extends BasePanel implements ShopItem.ShopItemClick{

	private ScrollPane sp;
	private Grid<ShopItem> grid;
	private Image kefuImg;
	/**
	 * The four maps stay null when the atlas is missing; loadData then does nothing because it
	 * checks the atlas too.
	 */
	private HashMap<String, TextureRegion> desMap = null;
	private HashMap<String, TextureRegion> nameMap = null;
	private HashMap<String, TextureRegion> fenMap = null;
	private HashMap<String, TextureRegion> iconMap = null;
	/**
	 * This initializer runs before the constructor body, so the atlas is already set when the
	 * constructor calls init.
	 */
	private TextureAtlas mAtlas = ResLoadManager.getTexureAtlas(10026);
	public ShopPanel(){
		init();
	}
	
	private ShopItem.ShopItemClick listener;
	
	public void setListener(ShopItem.ShopItemClick listener) {
		this.listener = listener;
	}

	public void init() {
		if (mAtlas != null) {
			kefuImg = new Image(mAtlas.findRegion("kefuA"));
			// Centres the image horizontally on x = 460 at a fixed height of 340.
			kefuImg.setPosition(400f - kefuImg.getWidth()/2+60, 340);
			addActor(kefuImg);
			
			desMap = new HashMap<String, TextureRegion>();
			desMap.put("des3", mAtlas.findRegion("des3"));
			desMap.put("des4", mAtlas.findRegion("des4"));
			desMap.put("des5", mAtlas.findRegion("des5"));
			desMap.put("des10022", mAtlas.findRegion("des10022"));
			
			nameMap = new HashMap<String, TextureRegion>();
			nameMap.put("name3", mAtlas.findRegion("name3"));
			nameMap.put("name4", mAtlas.findRegion("name4"));
			nameMap.put("name5", mAtlas.findRegion("name5"));
			nameMap.put("name1001", mAtlas.findRegion("name1001"));
			nameMap.put("name1003", mAtlas.findRegion("name1003"));
			nameMap.put("name1004", mAtlas.findRegion("name1004"));
			nameMap.put("name1007", mAtlas.findRegion("name1007"));
			nameMap.put("name1008", mAtlas.findRegion("name1008"));
			nameMap.put("name10022", mAtlas.findRegion("name10022"));
			nameMap.put("name1fen", mAtlas.findRegion("name1fen"));
			nameMap.put("namesc", mAtlas.findRegion("namesc"));
			nameMap.put("namexsqc", mAtlas.findRegion("namexsqc"));
			nameMap.put("nameunknow", mAtlas.findRegion("nameunknow"));
			
			iconMap = new HashMap<String, TextureRegion>();
			iconMap.put("icon1001", mAtlas.findRegion("icon1001"));
			iconMap.put("icon1002", mAtlas.findRegion("icon1002"));
			iconMap.put("icon1010", mAtlas.findRegion("icon1010"));
			
			fenMap = new HashMap<String, TextureRegion>();
			fenMap.put("fen1", mAtlas.findRegion("fen1"));
			fenMap.put("fen200", mAtlas.findRegion("fen200"));
			fenMap.put("fen400", mAtlas.findRegion("fen400"));
			fenMap.put("fen500", mAtlas.findRegion("fen500"));
			fenMap.put("fen600", mAtlas.findRegion("fen600"));
			fenMap.put("fen800", mAtlas.findRegion("fen800"));
			fenMap.put("fen1000", mAtlas.findRegion("fen1000"));
			fenMap.put("fen1500", mAtlas.findRegion("fen1500"));
			fenMap.put("fen2000", mAtlas.findRegion("fen2000"));
			fenMap.put("fen3000", mAtlas.findRegion("fen3000"));
			fenMap.put("fen5000", mAtlas.findRegion("fen5000"));
			fenMap.put("fen10000", mAtlas.findRegion("fen10000"));
			
			ArrayList<ShopItem> list = new ArrayList<ShopItem>();
			TextureRegion bgTr = mAtlas.findRegion("panelBg");
			TextureRegion jinbiTr = mAtlas.findRegion("jinbi");
			TextureRegion btnTr = mAtlas.findRegion("goumai");
			TextureRegion zenTr = mAtlas.findRegion("zen");
			// Builds the single initial cell, worth 1000 gold, which stays on screen until
			// loadData replaces the grid.
			for (int i = 0; i < 1; i++) {
				ShopItem sl = new ShopItem(bgTr, jinbiTr, btnTr, zenTr);
				sl.setIcon(iconMap.get("icon1001"));
				sl.setMoneyTr(fenMap.get("fen"+2));
				sl.setGoldNumber((i+1)*1000);
				list.add(sl);
			}
			// The scroll pane takes the grid's height and is centred vertically on y = 230;
			// loadData swaps the widget but keeps this size and position.
			grid = new Grid<ShopItem>(list, 1, 16, 16);
			sp = new ScrollPane(grid);
			sp.setWidth(780);
			sp.setHeight(grid.getHeight());
			sp.setPosition(10, 230 - grid.getHeight()/2);
			addActor(sp);
		}
	}
	
	@Override
	public TextureRegion getTitle() {
		return mAtlas != null ? mAtlas.findRegion("shangcheng") : null;
	}

	@Override
	public void shopItemClick(HallPbData.MarketItem item) {
		if (listener != null) {
			listener.shopItemClick(item);
		}
	}

	@Override
	public void loadData() {
		// When the atlas is missing or the market list is null or empty, the old grid stays and no
		// special offers are shown either.
		if (mAtlas != null && SangoShare.getInstance().marketItems != null && SangoShare.getInstance().marketItems.size() > 0) {
			ArrayList<HallPbData.MarketItem> items = SangoShare.getInstance().marketItems;
			ArrayList<ShopItem> list = new ArrayList<ShopItem>();
			TextureRegion bgTr = mAtlas.findRegion("panelBg");
			TextureRegion jinbiTr = mAtlas.findRegion("jinbi");
			TextureRegion btnTr = mAtlas.findRegion("goumai");
			TextureRegion zenTr = mAtlas.findRegion("zen");
			ShopItem sl;
			for (int i = 0; i < items.size(); i++) {
				HallPbData.MarketItem item = items.get(i);
				sl = new ShopItem(bgTr, jinbiTr, btnTr, zenTr);
				// Keys are built from item fields: an item with iIcon 1001 and iRealPrice 600 uses
				// "icon1001" and "fen600"; a number with no entry gets null back from the map.
				sl.setIcon(iconMap.get("icon"+item.iIcon));
				sl.setMoneyTr(fenMap.get("fen"+item.iRealPrice));
				sl.setGoldNumber(item.iPoints);
				
				sl.setType(ShopItem.ShopItemType.valueOf(item.iType));
				// Normal items take their name from iItemId; any other type uses iHeroId for both
				// name and description and shows iHeroCount.
				if (item.iType == ShopItem.ShopItemType.normal.value()) {
					sl.setNameTr(nameMap.get("name"+item.iItemId));
				}else {
					sl.setNameTr(nameMap.get("name"+item.iHeroId));
					sl.setDesTr(desMap.get("des"+item.iHeroId));
					sl.setGenralNum(item.iHeroCount);
				}
				sl.setData(items.get(i));
				sl.setListener(this);
				list.add(sl);
			}
			
			//add 限时钜惠, 首冲、限购  into panel
			if (SangoShare.getInstance().m_PlayerDetailInfo!=null) {
				// Extra offers are appended after the market items in this order: periodItem, then
				// item, then oneCentItem; each uses the icon1001 region and the normal type, and
				// each is skipped when its MarketItem is null.
				HallPbData.MarketItem periodItem = SangoShare.getInstance().m_PlayerDetailInfo.periodItem;
				if (periodItem != null) {
					sl = new ShopItem(bgTr, jinbiTr, btnTr, zenTr);
					sl.setIcon(iconMap.get("icon1001"));
					sl.setMoneyTr(fenMap.get("fen"+periodItem.iRealPrice));
					sl.setGoldNumber(periodItem.iPoints);
					sl.setType(ShopItem.ShopItemType.normal);
					sl.setNameTr(nameMap.get("namexsqc"));
					sl.setData(periodItem);
					sl.setListener(this);
					list.add(sl);
				}
				
				// This offer is added only while the player's expenses are 0 or less.
				if (SangoShare.getInstance().m_PlayerDetailInfo.expenses <= 0) {
					HallPbData.MarketItem itemTem = SangoShare.getInstance().m_PlayerDetailInfo.item;
					if (itemTem != null) {
						sl = new ShopItem(bgTr, jinbiTr, btnTr, zenTr);
						sl.setIcon(iconMap.get("icon1001"));
						sl.setMoneyTr(fenMap.get("fen"+itemTem.iRealPrice));
						sl.setGoldNumber(itemTem.iPoints);
						sl.setType(ShopItem.ShopItemType.normal);
						sl.setNameTr(nameMap.get("namesc"));
						sl.setData(itemTem);
						sl.setListener(this);
						list.add(sl);
					}
				}
				
			 HallPbData.MarketItem oneCentItem = SangoShare.getInstance().m_PlayerDetailInfo.oneCentItem;
				if (oneCentItem != null) {
					sl = new ShopItem(bgTr, jinbiTr, btnTr, zenTr);
					sl.setIcon(iconMap.get("icon1001"));
					sl.setMoneyTr(fenMap.get("fen"+oneCentItem.iRealPrice));
					sl.setGoldNumber(oneCentItem.iPoints);
					sl.setType(ShopItem.ShopItemType.normal);
					sl.setNameTr(nameMap.get("name1fen"));
					sl.setData(oneCentItem);
					sl.setListener(this);
					list.add(sl);
				}
			}
			
			// The new grid replaces the scroll pane's widget; sp exists only when init ran with a
			// non-null atlas, which the atlas check above ensures.
			grid = new Grid<ShopItem>(list, list.size(), 16, 16);
			sp.setWidget(grid);
		}
	}

}
