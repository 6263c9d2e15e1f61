/*
 * Builds a scrollable grid of hero collection cards and keeps it in step with the hero list from
 * the hall logic. The constructor loads an atlas, init() maps each RoleKey to a five-region
 * texture array indexed by RoleAttribute and shows a first grid, then the panel registers itself
 * with HallLogic and requests the list. When setHallList receives heroes it builds one card per
 * known hero plus a trailing unknown card and swaps the new grid into the same ScrollPane. Card
 * clicks come back to this panel and are passed on to the listener set through
 * setCollectCardListener.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.HashMap;

import net.talderia.frame.component.Grid;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.component.loddy.CollectCard;
import net.talderia.sangoddz.logic.HallLogic;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class CollectPanel extends BasePanel implements HallLogic.HallHeroListEvent,
		CollectCard.CollectCardClickEvent {
	/**
	 * Maps server hero ids to roles; the three variants of a hero differ only in the last digit
	 * (0, 1, 2), which the panels turn into a star level by adding 3.
	 */
	public enum RoleKey {
		// 未知
		unknow(0),
		// 小兵
		xiaobing(10000),
		// 财神
		caishen(80000),
		// 张飞
		zhangfei3(10010), zhangfei4(10011), zhangfei5(10012),
		// 司马懿
		simayi3(10020), simayi4(10021), simayi5(10022),
		// 黄月英
		huangyueyin3(10030), huangyueyin4(10031), huangyueyin5(10032),
		// 黄盖
		huanggai3(10040), huanggai4(10041), huanggai5(10042);

		int value;

		private RoleKey(int code) {
			this.value = code;
		}

		public int value() {
			return this.value;
		}

		/**
		 * Resolves an id by explicit cases rather than by scanning values(); any id not listed,
		 * including 0, falls to unknow, so the result is never null.
		 */
		public static RoleKey valueOf(int code) {
			RoleKey roleKey = null;
			switch (code) {
			case 10000:
				roleKey = xiaobing;
				break;
			case 10010:
				roleKey = zhangfei3;
				break;
			case 10011:
				roleKey = zhangfei4;
				break;
			case 10012:
				roleKey = zhangfei5;
				break;
			case 10020:
				roleKey = simayi3;
				break;
			case 10021:
				roleKey = simayi4;
				break;
			case 10022:
				roleKey = simayi5;
				break;
			case 10030:
				roleKey = huangyueyin3;
				break;
			case 10031:
				roleKey = huangyueyin4;
				break;
			case 10032:
				roleKey = huangyueyin5;
				break;
			case 10040:
				roleKey = huanggai3;
				break;
			case 10041:
				roleKey = huanggai4;
				break;
			case 10042:
				roleKey = huanggai5;
				break;
			case 80000:
				roleKey = caishen;
				break;
			default:
				roleKey = unknow;
				break;
			}
			return roleKey;
		}
	}

	/**
	 * Filled by init(); each array holds five regions in RoleAttribute order, so a RoleAttribute
	 * value is the index into it. Only caishen and the four heroes' 3/4/5 variants get entries, so
	 * lookups for xiaobing or unknow return null.
	 */
	private HashMap<RoleKey, TextureRegion[]> roles = null;

	/**
	 * Positions inside a roles array; error (-1) is what valueOf returns for an index outside 0..4
	 * and is not a usable array index.
	 */
	public enum RoleAttribute {
		bg(0), icon(1), name(2), nameBg(3), des(4), error(-1);
		int value;

		private RoleAttribute(int index) {
			this.value = index;
		}

		public int value() {
			return this.value;
		}

		public static RoleAttribute valueOf(int index) {
			RoleAttribute roleAttribute = null;
			switch (index) {
			case 0:
				roleAttribute = bg;
				break;
			case 1:
				roleAttribute = icon;
				break;
			case 2:
				roleAttribute = name;
				break;
			case 3:
				roleAttribute = nameBg;
				break;
			case 4:
				roleAttribute = des;
				break;
			default:
				roleAttribute = error;
				break;
			}
			return roleAttribute;
		}
	}

	private Grid<CollectCard> grid;
	private ScrollPane sp;
	private TextureAtlas numberAtlas;
	private HallLogic hallLogic;
	private CollectCard.CollectCardClickEvent collectCardClickListener;

	/**
	 * mAtlas must be assigned before init() because init() reads every region from it; the hero
	 * list is requested only after sp exists, so setHallList can put its grid into it.
	 */
	public CollectPanel() {
		super();
		mAtlas = ResLoadManager.getTexureAtlas(10025);
		init();
		hallLogic = new HallLogic();
		hallLogic.setHallHeroListLitener(this);
		hallLogic.getHeroList();
	}

	public void setCollectCardListener(CollectCard.CollectCardClickEvent listener) {
		this.collectCardClickListener = listener;
	}

	private void init() {
		roles = new HashMap<RoleKey, TextureRegion[]>();
		TextureRegion bg = mAtlas.findRegion("bg");
		TextureRegion unknowBg = mAtlas.findRegion("unknow");

		TextureRegion caishenT = mAtlas.findRegion("caishenT");
		TextureRegion huanggaiT = mAtlas.findRegion("huanggaiT");
		TextureRegion huangyueyingT = mAtlas.findRegion("huangyueyinT");
		TextureRegion simayiT = mAtlas.findRegion("simayiT");
		TextureRegion zhangfeiT = mAtlas.findRegion("zhangfeiT");

		TextureRegion caishenName = mAtlas.findRegion("caishen");
		TextureRegion huanggaiName = mAtlas.findRegion("huanggai");
		TextureRegion huangyueyinName = mAtlas.findRegion("huangyueyin");
		TextureRegion simayiName = mAtlas.findRegion("simayi");
		TextureRegion zhangfeiName = mAtlas.findRegion("zhangfei");

		// Index 0 is used for level 3 and 4 cards, index 1 for level 5 cards and caishen.
		TextureRegion[] nameBgs = new TextureRegion[2];
		nameBgs[0] = mAtlas.findRegion("nameBgb");
		nameBgs[1] = mAtlas.findRegion("nameBga");

		TextureRegion caishenDes = mAtlas.findRegion("caishenDes");

		TextureRegion huanggaiDes3 = mAtlas.findRegion("huanggaiDes3");
		TextureRegion huanggaiDes4 = mAtlas.findRegion("huanggaiDes4");
		TextureRegion huanggaiDes5 = mAtlas.findRegion("huanggaiDes5");

		TextureRegion huangyueyinDes3 = mAtlas
				.findRegion("huanggaiDes3");
		TextureRegion huangyueyinDes4 = mAtlas
				.findRegion("huanggaiDes4");
		TextureRegion huangyueyinDes5 = mAtlas
				.findRegion("huanggaiDes5");

		TextureRegion simayiDes3 = mAtlas.findRegion("simayiDes3");
		TextureRegion simayiDes4 = mAtlas.findRegion("simayiDes4");
		TextureRegion simayiDes5 = mAtlas.findRegion("simayiDes5");

		TextureRegion zhangfeiDes3 = mAtlas.findRegion("zhangfeiDes3");
		TextureRegion zhangfeiDes4 = mAtlas.findRegion("zhangfeiDes4");
		TextureRegion zhangfeiDes5 = mAtlas.findRegion("zhangfeiDes5");

		roles.put(RoleKey.caishen, new TextureRegion[] { bg, caishenT,
				caishenName, nameBgs[1], caishenDes });
		roles.put(RoleKey.zhangfei3, new TextureRegion[] { bg, zhangfeiT,
				zhangfeiName, nameBgs[0], zhangfeiDes3 });
		roles.put(RoleKey.zhangfei4, new TextureRegion[] { bg, zhangfeiT,
				zhangfeiName, nameBgs[0], zhangfeiDes4 });
		roles.put(RoleKey.zhangfei5, new TextureRegion[] { bg, zhangfeiT,
				zhangfeiName, nameBgs[1], zhangfeiDes5 });

		roles.put(RoleKey.huanggai3, new TextureRegion[] { bg, huanggaiT,
				huanggaiName, nameBgs[0], huanggaiDes3 });
		roles.put(RoleKey.huanggai4, new TextureRegion[] { bg, huanggaiT,
				huanggaiName, nameBgs[0], huanggaiDes4 });
		roles.put(RoleKey.huanggai5, new TextureRegion[] { bg, huanggaiT,
				huanggaiName, nameBgs[1], huanggaiDes5 });

		roles.put(RoleKey.huangyueyin3, new TextureRegion[] { bg,
				huangyueyingT, huangyueyinName, nameBgs[0], huangyueyinDes3 });
		roles.put(RoleKey.huangyueyin4, new TextureRegion[] { bg,
				huangyueyingT, huangyueyinName, nameBgs[0], huangyueyinDes4 });
		roles.put(RoleKey.huangyueyin5, new TextureRegion[] { bg,
				huangyueyingT, huangyueyinName, nameBgs[1], huangyueyinDes5 });

		roles.put(RoleKey.simayi3, new TextureRegion[] { bg, simayiT,
				simayiName, nameBgs[0], simayiDes3 });
		roles.put(RoleKey.simayi4, new TextureRegion[] { bg, simayiT,
				simayiName, nameBgs[0], simayiDes4 });
		roles.put(RoleKey.simayi5, new TextureRegion[] { bg, simayiT,
				simayiName, nameBgs[1], simayiDes5 });

		TextureRegion xinTr = mAtlas.findRegion("xing");
		TextureRegion newTr = mAtlas.findRegion("new");
		TextureRegion numberBgTr = mAtlas.findRegion("countBg");
		ArrayList<CollectCard> list = new ArrayList<CollectCard>();

		numberAtlas = ResLoadManager
				.getTexureAtlas(1003);
		// The loop runs once: i = 0 gives itemId (0 + 1000) * 10 = 10000, which resolves to
		// xiaobing; roles has no such entry, so the null check skips it and the first grid holds
		// only the unknown card.
		for (int i = 0; i < 1; i++) {
			int itemId = (i + 1000) * 10;
			RoleKey key = RoleKey.valueOf(itemId);
			TextureRegion[] trs = roles.get(key);
			if (trs != null) {
				NumberLabel label = new NumberLabel(numberAtlas, "gold");
				CollectCard cc = new CollectCard(trs[RoleAttribute.bg.value()],
						trs[RoleAttribute.icon.value()],
						trs[RoleAttribute.nameBg.value()],
						trs[RoleAttribute.name.value()], xinTr, newTr,
						numberBgTr, label);
				// Level is the id's last digit plus 3, e.g. 10011 % 10 + 3 = 4.
				cc.setLevel(itemId % 10 + 3);
				cc.setDes(trs[RoleAttribute.des.value()]);
				cc.setIsNew(i%2 == 0);
				cc.setNumber(i + 1);
				cc.setScale(0.8f);
				list.add(cc);
			}
		}
		// The unknown card is added after all hero cards, so it is always the last grid cell.
		CollectCard unknowCard = new CollectCard(unknowBg);
		list.add(unknowCard);
		unknowCard.setScale(0.8f);

		grid = new Grid<CollectCard>(list, list.size(), 25, 25);
		sp = new ScrollPane(grid);
		sp.setX(20);
		sp.setY(50);
		sp.setWidth(760);
		sp.setHeight(400);
		addActor(sp);
	}

	@Override
	public void loadData() {

	}

	/**
	 * Does nothing when the result or its hero list is null or empty, leaving the current grid in
	 * place. The atlas is reloaded if missing, but the roles map from init() is reused, so init()
	 * must have run.
	 */
	@Override
	public void setHallList(HallPbData.PlayerHeroListResData result) {
		if (result != null && result.heros != null
				&& result.heros.size() != 0) {
			if (mAtlas == null) {
				mAtlas = ResLoadManager
						.getTexureAtlas(10025);
			}
			if (mAtlas != null) {
				TextureRegion unknowBg = mAtlas.findRegion("unknow");

				TextureRegion xinTr = mAtlas.findRegion("xing");
				TextureRegion newTr = mAtlas.findRegion("new");
				TextureRegion numberBgTr = mAtlas.findRegion("countBg");
				ArrayList<CollectCard> list = new ArrayList<CollectCard>();

				numberAtlas = ResLoadManager
						.getTexureAtlas(1003);
				for (int i = 0; i < result.heros.size(); i++) {
					HallPbData.HeroItemData data = result.heros.get(i);
					int itemId = data.heroId;
					RoleKey key = RoleKey.valueOf(itemId);
					// Heroes with a huangyueyin key are left out of the grid entirely.
					if (key == RoleKey.huangyueyin3
							|| key == RoleKey.huangyueyin4
							|| key == RoleKey.huangyueyin5) {
						continue;
					}
					TextureRegion[] trs = roles.get(key);
					if (trs != null) {
						NumberLabel label = new NumberLabel(numberAtlas, "gold");
						CollectCard cc = new CollectCard(
								trs[RoleAttribute.bg.value()],
								trs[RoleAttribute.icon.value()],
								trs[RoleAttribute.nameBg.value()],
								trs[RoleAttribute.name.value()], xinTr, newTr,
								numberBgTr, label);
						cc.setLevel(itemId % 10 + 3);
						// caishen's id 80000 would give 80000 % 10 + 3 = 3, so its level is forced
						// to 5.
						if (itemId == RoleKey.caishen.value) {
							cc.setLevel(5);
						}
						cc.setDes(trs[RoleAttribute.des.value()]);
						cc.setIsNew(data.isNew);
						cc.setNumber(data.amount);
						// The card keeps its HeroItemData so that its click can hand it back
						// through onCollectCardClick.
						cc.setHeroItemData(data);
						cc.setCollectCardClickListener(this);
						cc.setScale(0.8f);
						list.add(cc);
					}
				}
				CollectCard unknowCard = new CollectCard(unknowBg);
				list.add(unknowCard);
				unknowCard.setScale(0.8f);

				// A new Grid replaces the old one as the ScrollPane's widget; the old grid and its
				// cards are no longer referenced by this panel.
				grid = new Grid<CollectCard>(list, list.size(), 25, 25);
				if (sp != null)
					sp.setWidget(grid);
			}
		}
	}

	@Override
	public void onCollectCardClick(HallPbData.HeroItemData data) {
		// Clicks are dropped if no outside listener has been set.
		if (collectCardClickListener != null) {
			collectCardClickListener.onCollectCardClick(data);
		}
	}

	@Override
	public TextureRegion getTitle() {
		return mAtlas.findRegion("wujianshoucan");
	}
}
