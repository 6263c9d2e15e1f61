/*
 * Shows a three-card hero draw: three face-down cards are laid out at construction, and loadData
 * builds face-up cards for the drawn hero and the two unpicked heroes on top of them. onClick,
 * which receives card tags, calls selectHero for a face-down card; selectHero moves the drawn hero
 * to the clicked slot, fades the face-down cards out and the face-up ones in, and marks the panel
 * finished when a fade-in ends. After that, a click anywhere on the panel, or hidePanel, tells the
 * GeneralLotteryPanelFinishEvent listener to finish. loadData must run before a card is clicked
 * for the draw to show.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import net.Welsalor.sango.Interface.IBtnListener;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.component.loddy.CollectCard;
import net.talderia.sangoddz.panel.CollectPanel.RoleAttribute;
import net.talderia.sangoddz.panel.CollectPanel.RoleKey;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class GeneralLotteryPanel extends BasePanel implements
		IBtnListener {
	/**
	 * Called when the draw is over and the panel may close.
	 */
	public static interface GeneralLotteryPanelFinishEvent {
		public void finish();
	}

	float cardScale = 0.8f;
	private HashMap<RoleKey, TextureRegion[]> roles = null;
	private HallPbData.DrawHeroResData data = null;
	private TextureAtlas numberAtlas;
	private ArrayList<CollectCard> defaultCardList;
	private ArrayList<CollectCard> lotteryCardList;
	/**
	 * isFinish turns true when a reveal animation ends or when there was nothing to reveal;
	 * isSelected turns true as soon as selectHero starts, so hidePanel does not pick again.
	 */
	private boolean isFinish = false;
	private boolean isSelected = false;
	private GeneralLotteryPanelFinishEvent listener;
	/**
	 * Field initializers run after super() returns and before the constructor body, so init()
	 * already sees this atlas.
	 */
	private TextureAtlas mAtlas = ResLoadManager.getTexureAtlas(10025);

	public GeneralLotteryPanel() {
		super();
		init();
		addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
                  // Ignored until the reveal has finished, so early clicks do not close the panel.
                  if (listener != null && isFinish) {
					listener.finish();
				}
				super.clicked(event, x, y);
			}
		});
	}

	public void setLisetner(GeneralLotteryPanelFinishEvent listener) {
		this.listener = listener;
	}

	private void init() {
		// Without the atlas neither roles nor defaultCardList are created, and loadData also does
		// nothing.
		if (mAtlas == null) {
			return;
		}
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
		defaultCardList = new ArrayList<CollectCard>();
		for (int i = 0; i < 3; i++) {

			CollectCard dc = new CollectCard(unknowBg);
			// Face-down cards get tags -1, -2, -3; face-up cards get 1, 2, 3, and onClick reacts
			// only to negative tags.
			dc.tag = -(i + 1);
			dc.setIBtnListener(this);

			defaultCardList.add(dc);
			dc.setScale(cardScale);
			// Spreads three cards over an 800-wide area with equal gaps: gap = (800 - 3w) / 4 and
			// x = gap * (i + 1) + i * w for scaled width w; with w = 200, gap = 50 and x = 50,
			// 300, 550. y centres each card on 215.
			dc.setPosition((800.0f - dc.getWidth() * dc.getScaleX() * 3.0f)
					/ 4.0f * (i + 1)
					+ i * dc.getWidth() * dc.getScaleX(), 215
					- dc.getHeight() * dc.getScaleY() / 2.0f);
			addActor(dc);
		}
	}

	@Override
	public TextureRegion getTitle() {
		return mAtlas != null ? mAtlas.findRegion("chouquwujian") : super
				.getTitle();
	}

	public void loadData(HallPbData.DrawHeroResData resData) {
		// The data is used only when the atlas loaded, a hero was drawn and exactly two unpicked
		// heroes came with it. Otherwise nothing is built and selectHero marks the panel finished at once.
		if (mAtlas != null && resData != null && resData.heroId != 0
				&& resData.unPickHeroId != null
				&& resData.unPickHeroId.size() == 2) {

			data = resData;
			lotteryCardList = new ArrayList<CollectCard>();
			TextureRegion xinTr = mAtlas.findRegion("xing");
			TextureRegion maskTr = mAtlas.findRegion("mask");
			TextureRegion newTr = mAtlas.findRegion("new");
			TextureRegion numberBgTr = mAtlas.findRegion("countBg");

			numberAtlas = ResLoadManager
					.getTexureAtlas(1003);
			for (int i = 0; i < 3; i++) {
				// Slot 0 holds the drawn hero; slots 1 and 2 take unPickHeroId entries 0 and 1 via
				// (i - 1) % 2.
				int itemId = i == 0 ? data.heroId : data.unPickHeroId
						.get((i - 1) % 2);
				RoleKey key = RoleKey.valueOf(itemId);
				// huangyueyin ids are shown with huanggai3's textures, while the level still comes
				// from the original id, e.g. 10031 gives level 4.
				if (key == RoleKey.huangyueyin3 || key == RoleKey.huangyueyin4
						|| key == RoleKey.huangyueyin5) {
					key = RoleKey.huanggai3;
				}
				TextureRegion[] trs = roles.get(key);
				// An id with no roles entry adds no card, which leaves fewer than three cards and
				// makes selectHero finish without animation.
				if (trs != null) {
					NumberLabel label = new NumberLabel(numberAtlas, "gold");
					CollectCard lc = new CollectCard(
							trs[RoleAttribute.bg.value()],
							trs[RoleAttribute.icon.value()],
							trs[RoleAttribute.nameBg.value()],
							trs[RoleAttribute.name.value()], xinTr, newTr,
							numberBgTr, label);
					lc.setNumber(0);
					lc.setIsNew(false);
					lc.tag = i + 1;
					lc.setIBtnListener(this);
					lc.setScale(cardScale);
					// Each face-up card starts hidden exactly on its face-down card's slot.
					lc.setPosition(defaultCardList.get(i).getX(), defaultCardList.get(i).getY());
					lc.setLevel(itemId % 10 + 3);
					lc.setDes(trs[RoleAttribute.des.value()]);
					lc.setVisible(false);
					lc.setMask(maskTr);
					lotteryCardList.add(lc);
					addActor(lc);
				}
			}
		}
	}

	/**
	 * Swaps the positions of two actors; passing the same actor twice changes nothing.
	 */
	private void exchangeXY(Group first, Group second) {
		float x = first.getX();
		float y = first.getY();
		first.setPosition(second.getX(), second.getY());
		second.setPosition(x, y);
	}

	public void selectHero(int index) {
		isSelected = true;
		if (lotteryCardList != null && lotteryCardList.size() == 3) {
			float t = 0.8f;
			// Moves the drawn hero (card 0) into the clicked slot and the card there into slot 0;
			// index 0 swaps card 0 with itself, and the modulo keeps any index inside the list.
			exchangeXY(lotteryCardList.get(0),
					lotteryCardList.get(index % lotteryCardList.size()));
			for (int i = 0; i < defaultCardList.size(); i++) {

				AlphaAction fadeOut = Actions.alpha(0, t);
				// Starts invisible, waits while the face-down card fades out over t = 0.8 s, then
				// fades in over 3t/4 = 0.6 s and sets isFinish.
				SequenceAction reveal = new SequenceAction(Actions.alpha(0), Actions.delay(t),
						Actions.alpha(1, 3.0f * t / 4.0f), Actions.run(new Runnable(){
							@Override
							public void run() {
								isFinish = true;
							}}));

				CollectCard dc = defaultCardList.get(i);
				dc.addAction(fadeOut);

				CollectCard lc = lotteryCardList.get(i);
				if (i != 0) {
					float ts = 0.1f;
					// The cards not drawn shrink from 0.8 to 0.7 and show their mask; shifting by
					// half the lost width and height keeps them centred, since libGDX scales
					// around the actor's origin, which defaults to its bottom-left corner.
					lc.setScale(lc.getScaleX() - ts);
					lc.setMaskVisble(true);
					lc.setPosition(lc.getX() + lc.getWidth() * ts / 2.0f,
							lc.getY() + lc.getHeight() * ts / 2.0f);
				}
				lc.setVisible(true);
				lc.addAction(reveal);
			}
		}else{
			// With no complete set of face-up cards there is nothing to reveal, so the panel is
			// finished at once.
			isFinish = true;
		}
	}

	@Override
	public void onClick(int tag) {
		if (tag < 0 && lotteryCardList != null) {
			// Tag -1 gives index 0, -3 gives index 2.
			int index = Math.abs(tag) - 1;
			selectHero(index);
		}
	}

	@Override
	public void hidePanel() {
		// Closing before a pick reveals with index 0, keeping the drawn hero in its own slot; the
		// listener is then notified whether or not the reveal has ended.
		if (!isFinish && !isSelected) {
			selectHero(0);
		}
		if (listener != null) {
			listener.finish();
		}
		super.hidePanel();
	}
}
