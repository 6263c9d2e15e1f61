/*
 * Runs the game lobby. On show it builds the background, the avatar, the scrolling message bar,
 * the quick-start button, the function buttons and the gold counter, then asks HallLogic for
 * rooms, shop items, roll text, missions and either a first-login hero draw or the login award.
 * Panels are swapped through setCurrentPanel, which fades the old panel out, slides the new one in
 * and remembers the old one as previousPanel. Replies from HallLogic, UserInfoLogic, PayManager
 * and the panels come back through the listener methods this class implements, and they update the
 * shared m_Share data and the widgets. Entering a room goes through goPkScreen, which checks
 * points against the room's buy-in bounds and routes short players to the bankrupt request and
 * then a buy dialog.
 */
package net.talderia.sangoddz.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Vector;

import net.talderia.frame.base.BaseGame;
import net.talderia.frame.component.ActorWithAnimation;
import net.talderia.frame.component.Glisten;
import net.talderia.frame.component.Grid;
import net.talderia.frame.component.LoadingDialog;
import net.talderia.frame.component.RadioGroup;
import net.talderia.frame.component.RollMsg;
import net.talderia.frame.component.ThreeStatusButton;
import net.talderia.frame.component.ThreeStatusButton.ThreeStatusButtonEvent;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.frame.component.ThreeStatusImageButton.ButtonEvent;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.component.TwoStatusButton.onTwoStatusButtonEvent;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.frame.transition.ScreenTransition.ScreenTransitType;
import net.talderia.frame.util.LMLog;
import net.talderia.frame.util.SystemCommonUtils;
import net.talderia.sangoddz.common.PayManager;
import net.talderia.sangoddz.common.PayManager.SmsPayListener;
import net.talderia.sangoddz.common.SangoScreen;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.common.SangoToolKit;
import net.talderia.sangoddz.component.LMToast;
import net.talderia.sangoddz.component.LMToast.LMToastEvent;
import net.talderia.sangoddz.component.RadioThreeStatusButtonTable.RadioThreeStatusButtonTableChangeListener;
import net.talderia.sangoddz.component.loddy.BuySureDialog;
import net.talderia.sangoddz.component.loddy.BuySureDialog.BuyYesOrNOlistener;
import net.talderia.sangoddz.component.loddy.ExitDialog;
import net.talderia.sangoddz.component.loddy.ExitDialog.ExitDialogBtnClickEvent;
import net.talderia.sangoddz.component.loddy.GoldPanel;
import net.talderia.sangoddz.component.loddy.GoldPanel.GoldPanelListener;
import net.talderia.sangoddz.component.loddy.HelpDialog;
import net.talderia.sangoddz.component.loddy.NoticeDialog;
import net.talderia.sangoddz.component.loddy.NoticeDialog.NoticeImageType;
import net.talderia.sangoddz.component.loddy.NoticeDialog.NoticeInfoType;
import net.talderia.sangoddz.component.loddy.NoticeDialog.YesOrNOlistener;
import net.talderia.sangoddz.component.loddy.PlaceTab;
import net.talderia.sangoddz.component.loddy.RewardBtn;
import net.talderia.sangoddz.component.loddy.ShopItem.ShopItemClick;
import net.talderia.sangoddz.component.loddy.ShopItem.ShopItemType;
import net.talderia.sangoddz.component.loddy.UserInfoPanel;
import net.talderia.sangoddz.logic.HallLogic;
import net.talderia.sangoddz.logic.HallLogic.HallBankruptEvent;
import net.talderia.sangoddz.logic.HallLogic.HallDrawHeroEvent;
import net.talderia.sangoddz.logic.HallLogic.HallEvent;
import net.talderia.sangoddz.logic.HallLogic.HallLoginAwardDataEvent;
import net.talderia.sangoddz.logic.HallLogic.HallLoginAwardEvent;
import net.talderia.sangoddz.logic.HallLogic.HallPlayerAllPointEvent;
import net.talderia.sangoddz.logic.HallLogic.HallPlayerNewHeroEvent;
import net.talderia.sangoddz.logic.HallLogic.HallRewardCaishenEvent;
import net.talderia.sangoddz.logic.HallLogic.HallRouletteEvennt;
import net.talderia.sangoddz.logic.HallLogic.HallTextEvent;
import net.talderia.sangoddz.logic.HallLogic.HallUserMissionEvent;
import net.talderia.sangoddz.logic.HallLogic.MarketEvent;
import net.talderia.sangoddz.logic.UserInfoLogic;
import net.talderia.sangoddz.logic.UserInfoLogic.UserInfoEvent;
import net.talderia.sangoddz.panel.ActivityPanel;
import net.talderia.sangoddz.panel.ActivityPanel.ActivityPanelSureBtnClickEvent;
import net.talderia.sangoddz.panel.BasePanel;
import net.talderia.sangoddz.panel.BombPanel;
import net.talderia.sangoddz.panel.BombPanel.BombEvent;
import net.talderia.sangoddz.panel.CollectPanel;
import net.talderia.sangoddz.panel.GeneralLotteryPanel;
import net.talderia.sangoddz.panel.GeneralLotteryPanel.GeneralLotteryPanelFinishEvent;
import net.talderia.sangoddz.panel.LoginAwardPanel;
import net.talderia.sangoddz.panel.LoginAwardPanel.ILoginAwardEvent;
import net.talderia.sangoddz.panel.LotteryPanel;
import net.talderia.sangoddz.panel.LotteryPanel.LotteryPanelClickNotEnoughEvent;
import net.talderia.sangoddz.panel.RankPanel;
import net.talderia.sangoddz.panel.RewardPanel.RewardPanelEvent;
import net.talderia.sangoddz.panel.RoomPanel;
import net.talderia.sangoddz.panel.RoomPanel.RoomPanelKey;
import net.talderia.sangoddz.panel.RoomPanel.onRoomPanelSelectedEvent;
import net.talderia.sangoddz.panel.ScencePanel;
import net.talderia.sangoddz.panel.ScencePanel.ScencePanelKey;
import net.talderia.sangoddz.panel.ScencePanel.onScencePanelEvent;
import net.talderia.sangoddz.panel.SettingPanel;
import net.talderia.sangoddz.panel.ShopPanel;
import net.talderia.sangoddz.panel.VipPanel;
import net.talderia.sangoddz.panel.VipPanel.VipPanelClickEvent;
import net.talderia.sangoddz.panel.WealthPanel;
import net.talderia.sangoddz.protobuf.ClientLobby.TextReq.TextType;
import net.talderia.sangoddz.protobuf.data.HallPbData.BankruptResData;
import net.talderia.sangoddz.protobuf.data.HallPbData.DrawHeroResData;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallRoom;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallText;
import net.talderia.sangoddz.protobuf.data.HallPbData.LoginAwardRes;
import net.talderia.sangoddz.protobuf.data.HallPbData.LoginAwardResData;
import net.talderia.sangoddz.protobuf.data.HallPbData.MarketItem;
import net.talderia.sangoddz.protobuf.data.HallPbData.PlayerAllPoint;
import net.talderia.sangoddz.protobuf.data.HallPbData.PlayerNewHeroResData;
import net.talderia.sangoddz.protobuf.data.HallPbData.RewardCaishenResData;
import net.talderia.sangoddz.protobuf.data.HallPbData.RouletteResData;
import net.talderia.sangoddz.protobuf.data.HallPbData.UserMissionResData;
import net.talderia.sangoddz.protobuf.data.PlayerDetailInfo;

/**
 * Each implemented interface is a callback from a panel, dialog, button or logic object. Every one
 * of them is registered with this screen when that object is created, so all clicks and replies
 * arrive on this one instance.
 */
public class HallScreen extends SangoScreen implements ThreeStatusButtonEvent,
		ButtonEvent, onScencePanelEvent, onRoomPanelSelectedEvent, HallEvent,
		RewardPanelEvent, HallLoginAwardDataEvent, HallLoginAwardEvent,
		YesOrNOlistener, UserInfoEvent, HallPlayerAllPointEvent,
		GeneralLotteryPanelFinishEvent, HallDrawHeroEvent, MarketEvent,
		ShopItemClick, SmsPayListener, GoldPanelListener, LMToastEvent,
		RadioThreeStatusButtonTableChangeListener, ILoginAwardEvent,
		HallTextEvent, HallBankruptEvent, BuyYesOrNOlistener,
		HallPlayerNewHeroEvent, ActivityPanelSureBtnClickEvent,
		HallRewardCaishenEvent, ExitDialogBtnClickEvent, HallUserMissionEvent,
		VipPanelClickEvent, LotteryPanelClickNotEnoughEvent,
		HallRouletteEvennt, onTwoStatusButtonEvent, BombEvent {

	/**
	 * Prefix of the shared-preferences key. The full key is this prefix plus the user id, and it
	 * stores the first-login time in milliseconds as a string. isFirstLoginAndEndByBombPanel and
	 * isFirstLoginAndEndByCaishenPanel read it back.
	 */
	public static String FirstLogin = "FirstLogin";

	private TextureAtlas mAtlas = null;
	/**
	 * currentPanel is the panel now on stage. previousPanel is the last panel that was faded out,
	 * and backPreviousPanel shows it again.
	 */
	private BasePanel currentPanel;
	private BasePanel previousPanel;
	private Image bg;
	private ActorWithAnimation quickStartAni;
	private Image quickStartBtnBg;
	private ThreeStatusImageButton quickStartBtn;
	/**
	 * Tag that onButtonClicked(ThreeStatusImageButton) uses to recognise the quick-start button.
	 */
	public final int QUICK_START = 0;
	private Image rollBg;
	private Image rollIcon;
	private RollMsg rollMsg;
	/**
	 * The function buttons in display order. Index i takes its bottom colour from the i-th
	 * "cColor" region, and the size indexes the offsets tables in setIsInHall and setPowerBtnsBg.
	 */
	private ArrayList<ThreeStatusButton> btns = null;
	private Grid<ThreeStatusButton> btnsGrid = null;
	private TwoStatusButton lotteryBtn2;
	private Image userIconBg;
	private Image userIcon;
	private Image vipIcon;
	private Array<TextureAtlas.AtlasRegion> btnColors;
	private Array<TextureAtlas.AtlasRegion> btnBgs;
	private Image btnsBg;
	private GoldPanel goldPanel;
	/**
	 * Scene tab chosen on the scene panel. quickStart and getSelectedRoom match it against
	 * HallRoom.iRoomType.
	 */
	private ScencePanelKey scenceKey;
	/**
	 * Room level chosen on the room panel. It is null while the scene list is shown (goHallClear),
	 * and quickStart then falls back to getDefaultRoom.
	 */
	private RoomPanelKey roomKey;

	private ExitDialog exitDialog;
	private HelpDialog helpDialog;
	private BuySureDialog buyDialog;

	/**
	 * Starts true to match the layout built in show. setIsInHall only animates when this value
	 * changes.
	 */
	private boolean isInHall = true;

	private UserInfoPanel userPanel;
	private Image noticeTitleImg;

	private NoticeDialog noticeDialog = null;
	private HallLogic hallLogic;
	private Glisten gs;

	private LoadingDialog loadingDialog;

	/**
	 * Set by setPlayerAllPoint once a new point total differs from lastPoints, and read by the
	 * polling thread in onPayFinish as its stop signal.
	 */
	private volatile boolean isPointsChange;

	/**
	 * Point total captured when payment polling starts. Both threads touch it, so it is volatile.
	 */
	private volatile long lastPoints;

	/**
	 * Value the gold panel showed before the latest update. setPlayerAllPoint compares against it
	 * to decide whether to animate.
	 */
	private long prePoints;

	private UserInfoLogic userInfoLogic;

	public HallScreen(BaseGame game, Object param, float fStageWidth,
			float fStageHeight) {
		super(game, param, fStageWidth, fStageHeight);
	}

	@Override
	public void show() {
		// Analytics event for opening the lobby.
		MobclickAgent.onEvent(m_Context, "Event_Hall");
		LMLog.e("HallScreen show()");
		// Every lobby widget takes its regions from this atlas, so it must be loaded before any
		// findRegion call below.
		mAtlas = ResLoadManager.getTexureAtlas(1001);
		setBg(mAtlas.findRegion("bg"));
		userIconBg = new Image(mAtlas.findRegion("headBg"));
		m_Stage.addActor(userIconBg);
		userIconBg.setPosition(20,
				m_Stage.getHeight() - userIconBg.getHeight() - 20);

		// The icon is placed above the frame in draw order and shifted 6 px up from the frame's
		// centre.
		setUserIcon(mAtlas.findRegion("headIcon"), true, 0, 6);

		// The order matters. The roll bar is positioned from userIconBg, and the quick-start
		// background must exist before initPowerBtns, because the button grid is inserted before
		// it and placed to its left.
		initRollMsg();
		initQuickStartBtn();
		initPowerBtns();
		initAccount();

		// The scene panel is shown first. loadData then fills m_Share asynchronously, so this
		// first panel uses whatever room list m_Share already holds.
		goHall();
		loadData();

		// A stage-wide click listener, used only to close the user info panel when the player taps
		// outside it.
		m_Stage.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				stageClick(event, x, y);
			}
		});
		// Runs after goHall, so a VIP panel or buy dialog opened here replaces or overlays the
		// fresh hall panel.
		checkParam();

		SangoToolKit.getInstance(m_Context).playMusic(2000, true);
	}

	/**
	 * Handles a return from a room, which is passed in as a HallRoom param. A non-VIP player with
	 * a VIP item who spent under 2000 today gets the VIP panel first. Otherwise, if points are
	 * below the room's minimum buy-in, a buy dialog opens with the cheapest qualifying item.
	 * Example: a jindian level-2 room uses channel 212, and a laizi level-3 room uses 216. Any
	 * other type or level keeps the previous currentChinellID.
	 */
	private void checkParam() {
		LMLog.e("checkParam");
		if (m_Param != null && m_Param instanceof HallRoom) {
			HallRoom hr = (HallRoom) m_Param;
			if (m_Share.m_PlayerDetailInfo != null
					&& m_Share.m_PlayerDetailInfo.isVip == 0
					&& m_Share.m_PlayerDetailInfo.vipItem != null
					&& m_Share.m_PlayerDetailInfo.expensesToday < 2000) {
				goVipPanel();
			} else if (m_Share.m_PlayerDetailInfo != null
					&& m_Share.m_PlayerDetailInfo.points < hr.minBuyIn) {
				MarketItem item = getMarketItemByHallroom(hr);
				if (item != null) {
					if (hr.iRoomType == ScencePanelKey.jindian.value()) {
						switch (hr.level) {
						case 1:
							currentChinellID = 211;
							break;
						case 2:
							currentChinellID = 212;
							break;
						case 3:
							currentChinellID = 213;
							break;
						}
					} else if (hr.iRoomType == ScencePanelKey.laizi.value()) {
						switch (hr.level) {
						case 1:
							currentChinellID = 214;
							break;
						case 2:
							currentChinellID = 215;
							break;
						case 3:
							currentChinellID = 216;
							break;
						}
					}
					// The room's minBuyIn is passed as the limit that the dialog shows the item
					// against.
					showBuyDialog(item, currentChinellID, hr.minBuyIn);
				}

			}
		}
	}

	private void goVipPanel() {
		MobclickAgent.onEvent(m_Context, "Event_Vip_Show");
		VipPanel vp = new VipPanel();
		vp.setVipPanelClickEventListener(HallScreen.this);
		setCurrentPanel(vp);
	}

	/**
	 * The panel hides only when the touch is outside both the panel and the avatar frame. Without
	 * the frame check, the tap that opens the panel through UserIconClick could close it again at
	 * once.
	 */
	private void stageClick(InputEvent event, float x, float y) {
		if (userPanel != null
				&& userPanel.isVisible()
				&& !SystemCommonUtils.isActorContainsPoints(userPanel, x, y)
				&& !SystemCommonUtils.isActorContainsPoints(userIconBg, x, y)) {
			userPanel.setVisible(false);
		}
	}

	/**
	 * The first panel is shown at once. Later swaps run two action chains. The old panel calls
	 * hidePanel, fades to alpha 0 over 0.5 s, is removed, and gets its alpha reset. The new panel
	 * starts at the right edge of the stage and slides to x 0 over 0.8 s. Only then do showPanel,
	 * loadData and the title run, so the panel is never filled while it is off screen. Hall mode
	 * and the lottery button are updated straight away, not after the slide.
	 */
	public void setCurrentPanel(BasePanel panel) {
		if (currentPanel != null) {
			previousPanel = currentPanel;
			AlphaAction aa = Actions.alpha(0, 0.5f);
			SequenceAction sa = Actions.sequence(Actions.run(new Runnable() {

				@Override
				public void run() {
					previousPanel.hidePanel();
				}
			}), aa, Actions.run(new Runnable() {

				@Override
				public void run() {
					previousPanel.remove();
					// The alpha is restored because previousPanel may be re-added later by
					// backPreviousPanel. Otherwise it would come back invisible.
					previousPanel.getColor().a = 1f;
				}
			}));
			previousPanel.addAction(sa);
			hideNoticeTitle(0, 0.5f);
			currentPanel = panel;
			// Inserting before userIconBg keeps panels under the avatar and every header widget
			// added after it.
			m_Stage.getRoot().addActorBefore(userIconBg, currentPanel);
			currentPanel.setX(m_Stage.getWidth());
			// Snaps alpha to 1 in zero time. A panel object reused through backPreviousPanel may
			// still be faded from its earlier exit.
			AlphaAction a = Actions.alpha(1, 0.0f);
			MoveToAction ma = Actions.moveTo(0, currentPanel.getY(), 0.8f,
					Interpolation.pow5In);
			SequenceAction sa2 = Actions.sequence(a, ma, Actions.run(new Runnable() {

				@Override
				public void run() {
					currentPanel.showPanel();
					currentPanel.loadData();
					setNoticTitlle(currentPanel.getTitle());
				}
			}));
			currentPanel.addAction(sa2);
		} else {
			currentPanel = panel;
			m_Stage.getRoot().addActorBefore(userIconBg, currentPanel);
			currentPanel.showPanel();
			currentPanel.loadData();
			setNoticTitlle(currentPanel.getTitle());
		}
		// Only the scene and room panels count as the hall. Every other panel switches the bottom
		// bar to "return" mode.
		if (currentPanel instanceof ScencePanel
				|| currentPanel instanceof RoomPanel) {
			setIsInHall(true);
		} else {
			setIsInHall(false);
		}
		// The standalone lottery button is shown only on the two hall panels.
		if (lotteryBtn2 != null) {
			lotteryBtn2.setVisible(currentPanel instanceof RoomPanel
					|| currentPanel instanceof ScencePanel);
		}
	}

	/**
	 * No-op unless the mode changes. Entering the hall slides btnsBg to quickStartBtnBg.x minus
	 * its width plus offsets[btns.size()-1], and slides the grid to 65 px left of the start area.
	 * Leaving the hall moves btnsBg to 200 px left of the start area and slides the grid off the
	 * right edge. Both moves take 1 s. Example: five buttons use offset 43.
	 */
	private void setIsInHall(boolean b) {
		if (isInHall != b) {
			isInHall = b;
			MoveToAction ma, ma2;
			// One offset per possible button count from 1 to 5. setPowerBtnsBg holds the same
			// table, so both must change together.
			int[] offsets = new int[] { 63, 55, 57, 46, 43 };
			if (b) {
				ma = Actions.moveTo(
						quickStartBtnBg.getX() - btnsBg.getWidth()
								+ offsets[btns.size() - 1], 0, 1,
						Interpolation.pow5Out);
				ma2 = Actions.moveTo(
						quickStartBtnBg.getX() - btnsGrid.getWidth() - 65, 1, 1,
						Interpolation.pow5Out);
			} else {
				ma = Actions.moveTo(quickStartBtnBg.getX() - 200, 0, 1,
						Interpolation.pow5Out);
				ma2 = Actions.moveTo(m_Stage.getWidth(), 0, 1, Interpolation.pow5Out);
			}
			btnsBg.addAction(ma);
			btnsGrid.addAction(ma2);

			// The region swap signals what the same button does next. In onButtonClicked, "kaishi"
			// quick-starts and "fanghui" returns to the hall.
			if (b) {
				quickStartBtn.setText(mAtlas.findRegion("kaishi"));
			} else {
				quickStartBtn.setText(mAtlas.findRegion("fanghui"));
			}
			if (quickStartAni != null) {
				quickStartAni.setVisible(b);
			}
		}
	}

	/**
	 * previousPanel is reassigned inside setCurrentPanel, so calling this twice toggles between
	 * the last two panels.
	 */
	public void backPreviousPanel() {
		if (previousPanel != null) {
			setCurrentPanel(previousPanel);
		}
	}

	/**
	 * Removes any old title. A non-null region becomes a new image, centred horizontally in the
	 * space right of the avatar frame and vertically on the frame. Example: stage width 800, frame
	 * x 20 and width 100, title width 200 gives x = 120 + (800 - 120 - 200) / 2 = 360. A null
	 * region only clears the title.
	 */
	public void setNoticTitlle(TextureRegion tr) {
		if (noticeTitleImg != null) {
			noticeTitleImg.remove();
		}
		if (tr != null) {
			noticeTitleImg = new Image(tr);
			if (userIconBg != null) {
				m_Stage.getRoot().addActorAfter(userIconBg, noticeTitleImg);
				noticeTitleImg.setPosition(
						userIconBg.getX()
								+ userIconBg.getWidth()
								+ (m_Stage.getWidth() - userIconBg.getX()
										- userIconBg.getWidth() - noticeTitleImg
										.getWidth()) / 2,
						userIconBg.getY() + userIconBg.getHeight() / 2
								- noticeTitleImg.getHeight() / 2);
			} else if (quickStartBtn != null) {
				// Fallback when there is no avatar frame: the title is centred, shifted 80 px
				// right, at y 50.
				m_Stage.getRoot().addActorAfter(quickStartBtn, noticeTitleImg);
				noticeTitleImg.setPosition(
						m_Stage.getWidth() / 2 - noticeTitleImg.getWidth() / 2
								+ 80, 50);
			}

		}
	}

	/**
	 * Only fades the title. The image stays on stage until the next setNoticTitlle removes it.
	 */
	public void hideNoticeTitle(int alpha, float time) {
		if (noticeTitleImg != null) {
			AlphaAction aa = Actions.alpha(alpha, time);
			noticeTitleImg.addAction(aa);
		}
	}

	private void initPowerBtns() {
		if (btnColors == null) {
			btnColors = mAtlas.findRegions("cColor");
		}
		if (btnBgs == null) {
			btnBgs = mAtlas.findRegions("btnsBg");
		}
		TextureRegion up = mAtlas.findRegion("cUp");
		TextureRegion down = mAtlas.findRegion("cDown");
		TextureRegion noticeTr = mAtlas.findRegion("red_point");
		ThreeStatusButton shopBtn = new ThreeStatusButton(up, down, null);
		// Each button's tag is its PanelKey value. onButtonClicked maps the tag back through
		// PanelKey.valueOf to choose the panel.
		shopBtn.setTag(PanelKey.shop.value());
		shopBtn.setText(mAtlas.findRegion("shop"));

		ThreeStatusButton rankBtn = new ThreeStatusButton(up, down, null);
		rankBtn.setTag(PanelKey.rank.value());
		rankBtn.setText(mAtlas.findRegion("rank"));

		ThreeStatusButton collectBtn = new ThreeStatusButton(up, down, null);
		collectBtn.setTag(PanelKey.collect.value());
		collectBtn.setText(mAtlas.findRegion("collect"));

		ThreeStatusButton infoBtn = new ThreeStatusButton(up, down, null);
		infoBtn.setTag(PanelKey.info.value());
		infoBtn.setText(mAtlas.findRegion("info"));

		ThreeStatusButton setttingBtn = new ThreeStatusButton(up, down, null);
		setttingBtn.setTag(PanelKey.setting.value());
		setttingBtn.setText(mAtlas.findRegion("setting"));

		ThreeStatusButton lotteryBtn = new ThreeStatusButton(up, down, null);
		lotteryBtn.setTag(PanelKey.lottery.value());
		lotteryBtn.setText(mAtlas.findRegion("choujiang"));

		// Only these five buttons go into the list and the grid.
		btns = new ArrayList<ThreeStatusButton>();
		btns.add(shopBtn);
		btns.add(rankBtn);
		btns.add(collectBtn);
		btns.add(infoBtn);
		btns.add(setttingBtn);

		// Each button is scaled to 0.78, gets a red-point notice image at (50, 40) and takes the
		// cColor region with the same index. At least as many "cColor" regions as buttons must
		// exist.
		for (int i = 0; i < btns.size(); i++) {
			ThreeStatusButton tsb = btns.get(i);
			tsb.setScale(0.78f);
			tsb.setNoticeImg(noticeTr, 50, 40);
			tsb.setBottomTr(btnColors.get(i));
			tsb.setThreeStatusButtonEvent(this);
		}

		btnsGrid = new Grid<ThreeStatusButton>(btns, btns.size(), 66, 0);

		// Inserted before the start background so the buttons draw beneath the quick-start area.
		m_Stage.getRoot().addActorBefore(quickStartBtnBg, btnsGrid);

		// Same formula that setIsInHall uses when returning to the hall, so the first layout
		// matches the animated one.
		if (quickStartBtnBg != null) {
			btnsGrid.setPosition(
					quickStartBtnBg.getX() - btnsGrid.getWidth() - 65, 1);
		} else {
			btnsGrid.setPosition(200, 1);
		}

		// Standalone lottery button in the top-right corner. It sits at 800 - width - 16 on x and
		// 450 - height on y, measured from fixed numbers rather than the stage size. It has a halo
		// animation at 0.3 s per frame, drawn offset by (10, 25). Its lottery tag routes clicks
		// through onTwoStatusButtonClick.
		lotteryBtn2 = new TwoStatusButton(mAtlas.findRegion("choujiang"), 0.87f);
		lotteryBtn2.setTag(PanelKey.lottery.value());
		lotteryBtn2.setTwoStatusButtonEvent(HallScreen.this);
		lotteryBtn2.setPosition(800 - lotteryBtn2.getWidth() - 16, 450
				- lotteryBtn2.getHeight());
		lotteryBtn2.setAnimation(new Animation(0.3f, mAtlas
				.findRegions("halo")));
		lotteryBtn2.setAnimationOffSetX(10);
		lotteryBtn2.setAnimationOffSetY(25);

		lotteryBtn2.setDisable(true);
		m_Stage.addActor(lotteryBtn2);
		setPowerBtnsBg();

	}

	/**
	 * Rebuilds the background strip behind the grid. The old image is removed first so repeated
	 * calls don't stack copies. The new one is inserted before btnsGrid so it draws under the
	 * buttons.
	 */
	private void setPowerBtnsBg() {
		if (btnsBg != null) {
			btnsBg.remove();
		}
		int visibleIndex = -1;
		if (btns != null) {
			for (int j = 0; j < btns.size(); j++) {
				if (btns.get(j).isVisible()) {
					visibleIndex++;
				}
			}
		}

		btnsBg = new Image(btnBgs.get(0));
		m_Stage.getRoot().addActorBefore(btnsGrid, this.btnsBg);
		if (quickStartBtnBg != null) {
			int[] offsets = new int[] { 63, 55, 57, 46, 43 };
			// Uses the same offsets table as setIsInHall. With five buttons the strip sits 43 px
			// to the right of quickStartBtnBg.x minus its width.
			btnsBg.setPosition(quickStartBtnBg.getX() - btnsBg.getWidth()
					+ offsets[btns.size() - 1], 0);
		}
	}

	/**
	 * Runs only once the lobby atlas is loaded. The start background is anchored at the
	 * bottom-right corner. The button is centred on it, then shifted 10 px right and 23 px down.
	 */
	private void initQuickStartBtn() {
		if (mAtlas != null) {
			ResLoadManager.getTexureAtlas(1000);
			quickStartBtnBg = new Image(mAtlas.findRegion("startBg"));
			m_Stage.addActor(quickStartBtnBg);
			quickStartBtnBg.setPosition(m_Stage.getWidth()
					- quickStartBtnBg.getWidth(), 0);

			quickStartBtn = new ThreeStatusImageButton(
					mAtlas.findRegion("cUp"), mAtlas.findRegion("cDown"), null);
			// On the first show btnColors is still null at this point, so this branch only loads
			// the colours for initPowerBtns to reuse.
			if (btnColors != null) {
				quickStartBtn.setBottomTr(btnColors.get(2));
			} else {
				btnColors = mAtlas.findRegions("cColor");
			}
			quickStartBtn.setTag(QUICK_START);
			quickStartBtn.setText(mAtlas.findRegion("kaishi"));
			quickStartBtn.setButtonListener(this);
			m_Stage.addActor(quickStartBtn);
			quickStartBtn.setPosition(quickStartBtnBg.getX()
					+ quickStartBtnBg.getWidth() / 2f - quickStartBtn.getWidth()
					/ 2f + 10f, quickStartBtnBg.getY()
					+ quickStartBtnBg.getHeight() / 2f
					- quickStartBtn.getHeight() / 2f - 23f);
		}
	}

	/**
	 * HallLogic is created once, and this screen registers for its replies. Each request answers
	 * through a method of this class: setRoomList, setMarketItemList, setText, setMission, and
	 * setDrawHeroResult or setLoginAwardData.
	 */
	private void loadData() {
		LMLog.e("loadData()");
		if (hallLogic == null) {
			hallLogic = new HallLogic();
			hallLogic.setHallEventListener(this);
			hallLogic.setMarketListener(this);
			hallLogic.setTextListener(this);
			hallLogic.setUserMissionListener(this);
			hallLogic.setRouletteListener(this);
		}
		hallLogic.getRoomList();
		hallLogic.getMarketItemList();
		hallLogic.getText(TextType.kRollBar);
		hallLogic.getUserMission(); // 请求退出桌子数据
		// First login: the time is stored under FirstLogin plus the user id for the one-hour check
		// in isFirstLoginAndEndByBombPanel. Then a hero draw is requested. The flag is cleared, so
		// a later visit to the hall in the same session asks for the login award instead.
		if (m_Share.m_PlayerSimpleInfo != null
				&& m_Share.m_PlayerSimpleInfo.isFirstLogin) {
			Log.i("HallScreen",
					"isFirstLogin="
							+ m_Share.m_PlayerSimpleInfo.isFirstLogin);
			m_Share.putValueToSharedPreferences(
					FirstLogin + m_Share.m_PlayerSimpleInfo.user_id,
					System.currentTimeMillis() + "");
			hallLogic.setDrawHeroEvent(this);
			hallLogic.getDrawHaro(); // 进入游戏请求抽奖
			m_Share.m_PlayerSimpleInfo.isFirstLogin = false;
		} else {
			hallLogic.setLoginAwardDataListener(this);
			hallLogic.getLoginAwardData();
		}
		getUserDetailInfo();
		loadPlayerNewHero();
	}

	/**
	 * UserInfoLogic is built once, and only when simple player info exists. Each call runs it on a
	 * new thread, and its reply arrives in onGetInfo.
	 */
	private void getUserDetailInfo() {
		if (userLogic == null) {
			if (m_Share.m_PlayerSimpleInfo != null) {
				userLogic = new UserInfoLogic(HallScreen.this,
						m_Share.m_PlayerSimpleInfo.user_id,
						m_Share.m_PlayerSimpleInfo.session,
						m_Share.m_PlayerSimpleInfo.user_id);

			}
		}
		new Thread(userLogic).start();

	}

	/**
	 * Asks whether the player has a new hero. setPlayerNewHeroResult then toggles the red point on
	 * the collect button.
	 */
	private void loadPlayerNewHero() {
		if (hallLogic == null) {
			hallLogic = new HallLogic();
		}
		hallLogic.setHallPlayerNewHeroLitener(this);
		hallLogic.getPlayerNewHero();

	}

	/**
	 * If filled before show, these messages seed the roll bar in initRollMsg.
	 */
	protected Vector<String> msgs;

	/**
	 * Horn icon 16 px right of the avatar frame and 10 px from the top, with the roll background
	 * directly right of it and vertically centred on it. The scrolling text is 60 px narrower than
	 * the stage minus the frame width, and it starts 35 px right of the frame.
	 */
	private void initRollMsg() {
		rollIcon = new Image(mAtlas.findRegion("horn"));
		m_Stage.addActor(rollIcon);
		if (userIconBg != null) {
			rollIcon.setPosition(userIconBg.getX() + userIconBg.getWidth()
					+ 16, m_Stage.getHeight() - rollIcon.getHeight() - 10);
		}

		rollBg = new Image(mAtlas.findRegion("rollMsgBg"));
		m_Stage.addActor(rollBg);
		rollBg.setPosition(rollIcon.getX() + rollIcon.getWidth(),
				rollIcon.getY() + rollIcon.getHeight() / 2 - rollBg.getHeight()
						/ 2);

		rollMsg = new RollMsg(null, 20, m_Share.m_ChnFont_Wihte, null,
				Color.WHITE);
		rollMsg.setType(1);
		rollMsg.setHeight(30);
		rollMsg.setDuration(0.05f, 0.1f, 2.5f, 0.1f);
		m_Stage.addActor(rollMsg);
		if (userIconBg != null) {
			rollMsg.setWidth(m_Stage.getWidth() - userIconBg.getWidth() - 60);
			rollMsg.setPosition(userIconBg.getX() + userIconBg.getWidth() + 35,
					m_Stage.getHeight() - rollMsg.getHeight() + 5);
		} else {
			rollMsg.setWidth(m_Stage.getWidth() - 160);
			rollMsg.setPosition(157, m_Stage.getHeight() - rollMsg.getHeight()
					+ 5);
		}

		if (msgs != null && msgs.size() > 0) {
			rollMsg.appendMsg(msgs);
		}

	}

	/**
	 * The counter starts at 0 and then shows the shared point total if it is known. Otherwise it
	 * refreshes user info only when a UserInfoLogic already exists. On the first show that happens
	 * later, in loadData.
	 */
	private void initAccount() {
		goldPanel = new GoldPanel();
		goldPanel.setAccount(0L);
		goldPanel.setAccountPanelWidth(200);
		goldPanel.setListener(this);
		m_Stage.addActor(goldPanel);
		goldPanel.setPosition(10, 5);

		if (m_Share.m_PlayerDetailInfo != null) {
			goldPanel.setAccount(m_Share.m_PlayerDetailInfo.points);
		} else {
			if (userLogic != null) {
				new Thread(userLogic).start();
			}
		}
	}

	/**
	 * Only isVip == 1 shows the "v" badge, taken from atlas 10029 and placed after the user icon,
	 * right of the frame. Any old badge is removed first so re-calls don't duplicate it. Non-VIP
	 * removes the badge. Without detail info nothing changes.
	 */
	public void setUserVip() {
		if (m_Share.m_PlayerDetailInfo != null) {
			if (m_Share.m_PlayerDetailInfo.isVip == 1) {
				TextureAtlas vipAtlas = ResLoadManager
						.getTexureAtlas(10029);
				if (vipIcon != null) {
					vipIcon.remove();
				}
				vipIcon = new Image(vipAtlas.findRegion("v"));
				if (userIconBg != null) {
					m_Stage.getRoot().addActorAfter(userIcon, vipIcon);
					vipIcon.setPosition(userIconBg.getX()
							+ userIconBg.getWidth() + 5, userIconBg.getY());
				}
			}else if(vipIcon!=null){
				vipIcon.remove();
			}
		}
	}

	/**
	 * Replaces the avatar image. isAfterBg decides whether it draws above or below the frame. The
	 * image is centred on the frame and then moved by offX and offY. Each call attaches a fresh
	 * click listener to a fresh image, and the old image is removed, so listeners don't pile up.
	 */
	public void setUserIcon(TextureRegion tr, boolean isAfterBg, float offX,
			float offY) {
		if (tr != null) {
			if (userIcon != null) {
				m_Stage.getRoot().removeActor(userIcon);
			}
			userIcon = new Image(tr);
			if (userIconBg != null) {

				if (isAfterBg) {
					m_Stage.getRoot().addActorAfter(userIconBg, userIcon);
				} else {
					m_Stage.getRoot().addActorBefore(userIconBg, userIcon);
				}
				userIcon.setPosition(userIconBg.getX()
						+ userIconBg.getWidth()
						/ 2
						- userIcon.getWidth()
						/ 2 + offX, userIconBg.getY() + userIconBg.getHeight()
						/ 2 - userIcon.getHeight() / 2 + offY);
			} else {
				// Without a frame, the icon is placed 55 px in from the left and top edges, plus
				// the offsets.
				m_Stage.addActor(userIcon);
				userIcon.setPosition(
						55 + offX,
						m_Stage.getHeight() - userIcon.getHeight() - 55 + offY);
			}
			userIcon.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					UserIconClick();
				}

			});
		}
	}

	/**
	 * The info panel is created once, to the right of the frame, with its top 20 px above the
	 * frame's top, and starts hidden. Each click refreshes the VIP flag and shows it. stageClick
	 * or the back key hides it.
	 */
	private void UserIconClick() {
		SangoToolKit.getInstance(m_Context).playSound(3001);
		if (userPanel == null) {
			userPanel = new UserInfoPanel();
			m_Stage.addActor(userPanel);
			userPanel.setPosition(userIconBg.getX() + userIconBg.getWidth()
					+ 16, userIconBg.getY() + userIconBg.getHeight()
					- userPanel.getHeight() + 20);
			userPanel.setVisible(false);
		}
		if (m_Share.m_PlayerDetailInfo != null) {
			userPanel
					.setVip(m_Share.m_PlayerDetailInfo.isVip == 1 ? true : false);
		}
		userPanel.setVisible(true);

	}

	/**
	 * Replaces any earlier background. show calls this first, so the widgets added later draw over
	 * it.
	 */
	public void setBg(TextureRegion tr) {
		if (tr != null) {
			if (bg != null) {
				m_Stage.getRoot().removeActor(bg);
			}
			bg = new Image(tr);
			m_Stage.addActor(bg);
			bg.setZIndex(1000);
			bg.setScale(1.2f);
		}
	}

	@Override
	protected void DisposRes() {

	}

	/**
	 * The back key closes the topmost open element in a fixed order: loading dialog, exit, buy,
	 * notice, user panel, help. The loading dialog is left open while the lottery panel is shown.
	 * With nothing open, the scene panel offers the exit dialog and any other panel returns to the
	 * hall. It returns false on every path.
	 */
	@Override
	protected boolean onBackKeyDown() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			if(!(currentPanel instanceof LotteryPanel)){
				loadingDialog.hide();
			}	
		} else if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.hide();
		} else if (buyDialog != null && buyDialog.isShowing()) {
			buyDialog.hide();
		} else if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.hide();
		} else if (userPanel != null && userPanel.isVisible()) {
			userPanel.setVisible(false);
		} else if (helpDialog != null && helpDialog.isShowing()) {
			helpDialog.hide();
		}
		else if (currentPanel instanceof ScencePanel) {
			showExitDialog();
		} else {
			goHall();
		}
		return false;
	}

	@Override
	protected void beforeDrawStage(float delta) {

	}

	@Override
	protected void afterDrawStage(float delta) {
	}

	@Override
	public void onTransitionFinished() {

	}

	/**
	 * Overload with a limit of 0.
	 */
	private void showBuyDialog(MarketItem item, int channelID) {
		showBuyDialog(item, channelID, 0);
	}

	/**
	 * Needs detail info, because the dialog shows the current points. The dialog is built once and
	 * reloaded per call. Items with iType 6 show the lottery icon instead of their own. If
	 * PayManager needs no countersign, the item is paid at once, so buyChooseYesOrNO and its
	 * analytics are skipped.
	 */
	private void showBuyDialog(MarketItem item, int channelID, long limt) {
		MarketItem resultItem = getFirstPay(item, channelID);
		if (resultItem != null && m_Share.m_PlayerDetailInfo != null) {
			if (buyDialog == null) {
				buyDialog = new BuySureDialog();
				buyDialog.setListener(HallScreen.this);
			}
			buyDialog.setChannelID(channelID);
			buyDialog.loadData(resultItem, m_Share.m_PlayerDetailInfo.points,
					limt);
			if (item.iType == 6) {
				TextureAtlas ta = ResLoadManager
						.getTexureAtlas(10026);
				buyDialog.setOverrideImg(ta.findRegion("lotteryIcon"));
			} else {
				buyDialog.setOverrideImg(null);
			}
			setBuyDialogUmengEvent(channelID);
			if (PayManager.isNeedCountersignForPay()) {
				buyDialog.show(m_Stage);
			} else {
				buyMarketItem(item, channelID);
			}
		}
	}

	/**
	 * Only channel 260 logs a "shown" event. The other channels log only on confirm or cancel.
	 */
	private void setBuyDialogUmengEvent(int channelID) {

		if (channelID == 260) {
			MobclickAgent.onEvent(m_Context, "Event_Bomb_Buy_Show");
		}
	}

	/**
	 * One dialog instance is reused, and setType switches its image and text for each use.
	 */
	private void showNoticeDialog(NoticeImageType imageType,
			NoticeInfoType infoType, boolean isYesRightNoLeft) {
		if (noticeDialog == null) {
			noticeDialog = new NoticeDialog(imageType, infoType);
			noticeDialog.setListener(HallScreen.this);
		} else {
			noticeDialog.setType(imageType, infoType);
		}
		noticeDialog.setIsYesRightNoLeft(isYesRightNoLeft);
		noticeDialog.show(m_Stage);
	}

	private void showNoticeDialog(NoticeImageType imageType,
			NoticeInfoType infoType) {
		showNoticeDialog(imageType, infoType, false);
	}

	/**
	 * Built once from atlas 10030. Info image 5 is used on login-award days 1 and 6, image 4 on
	 * other days. The caishen entry is enabled while isRewardCaishen is not 1. Cached mission data
	 * is loaded when present.
	 */
	private void showExitDialog() {
		if (exitDialog == null) {
			TextureAtlas ta = ResLoadManager
					.getTexureAtlas(10030);
			exitDialog = new ExitDialog(ta.findRegion("bg_bonus"));
			exitDialog.setLitener(HallScreen.this);
		}
		// 退出大厅
		if (m_Share.mCurGetDay == 1 || m_Share.mCurGetDay == 6) {
			exitDialog.setInfoImage(5);
		} else {
			exitDialog.setInfoImage(4);
		}
		if (m_Share.userMissionData != null) {
			exitDialog.loadData(m_Share.userMissionData);
		}
		if (m_Share.m_PlayerDetailInfo != null) {
			exitDialog.setCaiSheng(m_Share.m_PlayerDetailInfo.isRewardCaishen == 1 ? false
					: true);
		}
		exitDialog.show(m_Stage);
	}

	/**
	 * In the hall the button quick-starts. Elsewhere it lets the current panel run onBack and then
	 * returns to the hall.
	 */
	@Override
	public void onButtonClicked(ThreeStatusImageButton btn) {
		SangoToolKit.getInstance(m_Context).playSound(3001);
		if (btn != null) {
			if (btn.getTag() == QUICK_START) {
				if (isInHall) {
					quickStart();
				} else {
					if (currentPanel != null) {
						currentPanel.onBack();
					}
					goHall();
				}
			}
		}
	}

	/**
	 * A null result goes straight to the hall. Otherwise curGetDay is saved in m_Share for
	 * showExitDialog's image choice.
	 */
	private void goLoginAwardPanel(LoginAwardResData result) {
		if (result == null) {
			LMLog.e("goLoginAwardPanel gohall");
			goHall();
		} else {
			LoginAwardPanel loginAwardPanel = new LoginAwardPanel();
			loginAwardPanel.setLoginAwardEvent(this);
			loginAwardPanel.updateItems(result.curGetDay,
					result.alreadyGetDay);
			if(m_Share!=null){
				m_Share.mCurGetDay=result.curGetDay;
			}
			setCurrentPanel(loginAwardPanel);
		}
	}

	/**
	 * Also refreshes the new-hero flag, since a draw can add a hero.
	 */
	private void goGeneralLotteryPanel(DrawHeroResData data) {
		MobclickAgent.onEvent(m_Context, "Event_DrawHero");
		GeneralLotteryPanel gp = new GeneralLotteryPanel();
		gp.loadData(data);
		gp.setLisetner(this);
		setCurrentPanel(gp);
		loadPlayerNewHero();
	}

	private void goShopPanel() {
		ShopPanel sp = new ShopPanel();
		sp.loadData();
		sp.setListener(this);
		setCurrentPanel(sp);
	}

	private void goRankPanel() {
		RankPanel rp = new RankPanel();
		setCurrentPanel(rp);
	}

	private void showHelpDialog() {
		TextureAtlas ta = ResLoadManager
				.getTexureAtlas(10033);
		if (ta != null) {
			if (helpDialog == null) {
				TextureRegion closeUp = ta.findRegion("closeUp");
				TextureRegion closeDown = ta.findRegion("closeDown");
				ThreeStatusImageButton btn = new ThreeStatusImageButton(
						closeUp, closeDown, null);
				helpDialog = new HelpDialog(ta.findRegion("bgAO"), btn);
			}
			helpDialog.show(m_Stage);
		}
	}

	/**
	 * With no room level chosen, getDefaultRoom picks the room. If it finds none, the first room
	 * is tried, and goPkScreen then takes the bankrupt path. With a level chosen, the first room
	 * whose type and level match wins. Example: laizi plus zhongji picks the first room with
	 * iRoomType laizi.value() and level zhongji.value(). Every scene other than jindian is logged
	 * as laizi.
	 */
	private void quickStart() {
		MobclickAgent.onEvent(m_Context, "Event_Quick_Start");
		HallRoom hr = null;
		if (roomKey == null) {
			hr = getDefaultRoom();
			if (hr == null && m_Share.h_HallRooms != null) {
				goPkScreen(m_Share.h_HallRooms.get(0));
			}
		} else {
			ArrayList<HallRoom> list = SangoShare.getInstance().h_HallRooms;
			if (scenceKey != null && list != null) {
				if (scenceKey == ScencePanelKey.jindian) {
					MobclickAgent.onEvent(m_Context, "Event_Quick_JingDian");
				} else {
					MobclickAgent.onEvent(m_Context, "Event_Quick_Laizi");
				}
				for (int i = 0; i < list.size(); i++) {
					HallRoom h = list.get(i);
					if (h != null && h.iRoomType == scenceKey.value()
							&& h.level == roomKey.value()) {
						hr = h;
						break;
					}
				}
			}
		}
		if (hr != null) {
			goPkScreen(hr);
		}
	}

	/**
	 * Picks the affordable room with the highest minBuyIn; on ties the later room wins, because of
	 * <=. An affordable bomb room found in the scan is returned at once. Example: 5000 points and
	 * rooms of 1000, 3000 and 10000 return the 3000 room, unless an affordable bomb room comes up
	 * first in the scan.
	 */
	private HallRoom getDefaultRoom() {
		HallRoom result = null;
		if (m_Share.h_HallRooms != null && m_Share.m_PlayerDetailInfo != null) {
			long max = 0;
			for (int i = 0; i < m_Share.h_HallRooms.size(); i++) {
				HallRoom hr = m_Share.h_HallRooms.get(i);
				if (hr != null) {
					if (m_Share.m_PlayerDetailInfo.points >= hr.minBuyIn
							&& max <= hr.minBuyIn) {
						result = hr;
						max = hr.minBuyIn;
					}
				}
				if (hr.iRoomType == ScencePanelKey.zhadan.value()
						&& m_Share.m_PlayerDetailInfo.points >= hr.minBuyIn) {
					result = hr;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Within the first hour after first login, a player ending on the bomb panel is quick-started
	 * instead of being shown the hall. Otherwise a new scene panel replaces the current one, the
	 * room level is cleared, and the lottery notice is refreshed.
	 */
	private void goHall() {
		LMLog.e("goHall");
		if(isFirstLoginAndEndByBombPanel()){
			quickStart();
		}else{
			ScencePanel bp = new ScencePanel();
			bp.loadData(m_Share.h_HallRooms);
			bp.setListener(this);
			setCurrentPanel(bp);
			
			goHallClear();
			setNotice();
		}	
	}

	public void setNotice() {
		setLotteryPanelNotice();
	}

	private void goHallClear() {
		roomKey = null;
	}

	/**
	 * Routes by tag. PanelKey.valueOf maps unknown tags to hall, which has no case here, so such
	 * clicks only play the sound.
	 */
	@Override
	public void onButtonClicked(ThreeStatusButton btn) {
		SangoToolKit.getInstance(m_Context).playSound(3001);
		if (btn != null) {
			switch (PanelKey.valueOf(btn.getTag())) {

			case shop:
				MobclickAgent.onEvent(m_Context, "Event_Shop");
				goShopPanel();
				break;
			case rank:
				MobclickAgent.onEvent(m_Context, "Event_Top");
				goRankPanel();
				break;
			case collect:
				MobclickAgent.onEvent(m_Context, "Event_Collect");
				goCollectPanel();
				break;
			case info:
				MobclickAgent.onEvent(m_Context, "Event_Help");
				showHelpDialog();
				break;
			case setting:
				MobclickAgent.onEvent(m_Context, "Event_Option");
				goSettingPanel();
				break;
			case lottery:
				MobclickAgent.onEvent(m_Context, "Event_Lottery");
				goLotteryPanel();
				break;
			}
		}
	}

	private void goCollectPanel() {
		CollectPanel cp = new CollectPanel();

		cp.loadData();
		setCurrentPanel(cp);
		loadPlayerNewHero();

	}

	private void goSettingPanel() {
		SettingPanel sp = new SettingPanel(m_Context);
		setCurrentPanel(sp);
	}

	private void goLotteryPanel() {
		LotteryPanel lp = new LotteryPanel(m_Stage, m_Context);
		lp.setListener(this);
		setCurrentPanel(lp);
	}

	private void goActivityPanel() {
		ActivityPanel ap = new ActivityPanel();
		ap.loadData();
		ap.setLisener(this);
		setCurrentPanel(ap);
	}

	private void goBombPanel() {
		BombPanel bp = new BombPanel();
		bp.setListener(this);
		setCurrentPanel(bp);
	}

	/**
	 * The panel is shown and then given only the rooms of the chosen scene. roomKey defaults to
	 * chuji until selectedFirstTime or a room click changes it.
	 */
	private void goRoomPanel() {

		RoomPanel rp = new RoomPanel();
		rp.setListener(this);
		rp.setRadioThreeStatusButtonTableChangeListener(this);
		setCurrentPanel(rp);
		ArrayList<HallRoom> list = getHallRoomList(scenceKey);
		rp.loadData(list);
		roomKey = RoomPanelKey.chuji;

	}

	/**
	 * The bomb scene has no room list, so it enters its room directly. Other scenes open the room
	 * panel.
	 */
	@Override
	public void onScencePanelSelected(PlaceTab nowSelected) {
		SangoToolKit.getInstance(m_Context).playSound(3001);
		scenceKey = ScencePanelKey.valueOf(nowSelected.tag);
		if (scenceKey != ScencePanelKey.zhadan) {
			goRoomPanel();
		} else {
			goBombRoom();
		}
	}

	/**
	 * Enters the first room of bomb type in the shared list. With none, nothing happens.
	 */
	private void goBombRoom() {
		HallRoom hr = null;
		if (m_Share.h_HallRooms != null) {
			for (int i = 0; i < m_Share.h_HallRooms.size(); i++) {
				HallRoom tmp = m_Share.h_HallRooms.get(i);
				if (tmp != null
						&& tmp.iRoomType == ScencePanelKey.zhadan.value()) {
					hr = m_Share.h_HallRooms.get(i);
					break;
				}
			}
		}
		if (hr != null) {
			MobclickAgent.onEvent(m_Context, "Event_Bomb_Enter");
			goPkScreen(hr);
		}

	}

	/**
	 * Returns null when the key or the room list is missing. Otherwise it returns a new list of
	 * matching rooms in shared order.
	 */
	private ArrayList<HallRoom> getHallRoomList(ScencePanelKey key) {
		ArrayList<HallRoom> list = null;
		if (key != null && m_Share.h_HallRooms != null) {

			list = new ArrayList<HallRoom>();
			for (int i = 0; i < m_Share.h_HallRooms.size(); i++) {
				if (m_Share.h_HallRooms.get(i).iRoomType == key.value()) {
					list.add(m_Share.h_HallRooms.get(i));
				}
			}
		}
		return list;
	}

	@Override
	public void onRoomPanelSelected(PlaceTab btn) {
		SangoToolKit.getInstance(m_Context).playSound(3001);
		if (btn != null) {
			roomKey = RoomPanelKey.valueOf(btn.tag);
			// The room is looked up before the analytics, and it is entered after them through
			// goPkScreen's buy-in checks.
			HallRoom hr = getSelectedRoom();
			if (scenceKey == ScencePanelKey.jindian) {
				if (roomKey == RoomPanelKey.chuji) {
					MobclickAgent.onEvent(m_Context, "Event_JingDian_ChuJi");
				} else if (roomKey == RoomPanelKey.zhongji) {
					MobclickAgent.onEvent(m_Context, "Event_JingDian_ZhongJi");
				} else if (roomKey == RoomPanelKey.gaoji) {
					MobclickAgent.onEvent(m_Context, "Event_JingDian_GaoJi");
				}
			} else if (scenceKey == ScencePanelKey.laizi) {
				if (roomKey == RoomPanelKey.chuji) {
					MobclickAgent.onEvent(m_Context, "Event_LaiZi_ChuJi");
				} else if (roomKey == RoomPanelKey.zhongji) {
					MobclickAgent.onEvent(m_Context, "Event_LaiZi_ZhongJi");
				} else if (roomKey == RoomPanelKey.gaoji) {
					MobclickAgent.onEvent(m_Context, "Event_LaiZi_GaoJi");
				}
			}
			goPkScreen(hr);
		}
	}

	/**
	 * In the bomb scene the first bomb-type room is returned. Otherwise the room matches both
	 * scene type and level. It returns null when no level is chosen outside the bomb scene, or
	 * when no room matches.
	 */
	private HallRoom getSelectedRoom() {
		HallRoom room = null;
		if (roomKey != null
				|| (scenceKey != null && scenceKey == ScencePanelKey.zhadan)) {
			ArrayList<HallRoom> list = SangoShare.getInstance().h_HallRooms;
			if (scenceKey != null && list != null) {
				for (int i = 0; i < list.size(); i++) {
					HallRoom h = list.get(i);
					if (h != null) {
						if (scenceKey == ScencePanelKey.zhadan
								&& h.iRoomType == ScencePanelKey.zhadan.value()) {
							room = h;
							break;
						}
						if (h.iRoomType == scenceKey.value()
								&& h.level == roomKey.value()) {
							room = h;
							break;
						}
					}
				}
			}
		}
		return room;
	}

	/**
	 * Points below minBuyIn start the bankrupt request. Points above a nonzero maxBuyIn show toast
	 * 6. Otherwise the screen switches to PKScreen with the room. A maxBuyIn of 0 means no upper
	 * bound. Example: min 1000 and max 50000 send 600 points to bankrupt, show the toast at 60000,
	 * and enter at 20000.
	 */
	private void goPkScreen(HallRoom hr) {
		if (hr != null && m_Share.m_PlayerDetailInfo != null) {
			LMLog.e("selected ROOM:" + hr.toString());
			if (m_Share.m_PlayerDetailInfo.points < hr.minBuyIn) {
				getBankrupt(hr);
			} else if (m_Share.m_PlayerDetailInfo.points > hr.maxBuyIn
					&& hr.maxBuyIn != 0) {
				LMToast.showToast(m_Stage, 0, 6, null);
			} else {
				m_Game.setScreen(PKScreen.class, 0, hr, false,
						ScreenTransitType.Slide);
			}
		}
	}

	/**
	 * Room being entered when the bankrupt request was sent. setBankrupt re-checks entry against
	 * it.
	 */
	private HallRoom bankruptRoom;

	private void getBankrupt(HallRoom hr) {
		if (hr != null && hallLogic != null) {
			bankruptRoom = hr;
			hallLogic.setHallBankruptEvent(HallScreen.this);
			hallLogic.getBankrupt(hr);
		}
	}

	@Override
	public void onRoomPanelCaishenClick() {
		goWealthPanel();
	}

	@Override
	public void onScencePanelCaishenClick() {
		goWealthPanel();
	}

	private void goWealthPanel() {
		WealthPanel wp = new WealthPanel();
		setCurrentPanel(wp);
	}

	/**
	 * A null reply keeps the previous list.
	 */
	@Override
	public void setRoomList(ArrayList<HallRoom> rooms) {
		if (rooms != null) {
			SangoShare.getInstance().h_HallRooms = rooms;
		}
	}

	@Override
	public void onRewardPanelClick(RewardBtn btn) {

	}

	/**
	 * Channel id that travels with the buy dialog and PayManager. Each entry point sets it before
	 * showBuyDialog: 101 shop, 102 gold add, 103 caishen, 111-116 and 260 short of points, 211-216
	 * return from a room, 240 VIP, 250 roulette.
	 */
	private int currentChinellID = 101;

	/**
	 * Yes on exit quits the app. Yes on no_money offers the cheapest item that covers the selected
	 * room's minimum, on a channel chosen by type and level. If no item qualifies, showBuyDialog
	 * opens nothing. With no selected room the shop opens instead.
	 */
	@Override
	public void chooseYesOrNO(boolean isYes, NoticeInfoType type) {
		SangoToolKit.getInstance(m_Context).playSound(3001);
		if (type == NoticeInfoType.exit && isYes) {
			SystemCommonUtils.exit();
		} else if (type == NoticeInfoType.no_money && isYes) {
			HallRoom hr = getSelectedRoom();
			if (hr != null) {
				MarketItem item = getMarketItemByHallroom(hr);
				if (hr.iRoomType == ScencePanelKey.jindian.value()) {
					switch (hr.level) {
					case 1:
						currentChinellID = 111;
						break;
					case 2:
						currentChinellID = 112;
						break;
					case 3:
						currentChinellID = 113;
						break;
					}
				} else if (hr.iRoomType == ScencePanelKey.laizi.value()) {
					switch (hr.level) {
					case 1:
						currentChinellID = 114;
						break;
					case 2:
						currentChinellID = 115;
						break;
					case 3:
						currentChinellID = 116;
						break;
					}
				} else if (hr.iRoomType == ScencePanelKey.zhadan.value()) {
					currentChinellID = 260;
				}
				showBuyDialog(item, currentChinellID, hr.minBuyIn);
			} else {
				goShopPanel();
			}
		}
	}

	/**
	 * A null room gets the first item. Otherwise it picks the cheapest normal item whose iPoints
	 * reaches the room's minBuyIn. Example: items of 3000, 8000 and 20000 against a minimum of
	 * 5000 give the 8000 item. The 9999999 start means items at or above it are never picked. It
	 * returns null for an empty list or when nothing qualifies.
	 */
	private MarketItem getMarketItemByHallroom(HallRoom hr) {
		MarketItem item = null;
		if (m_Share.marketItems != null && m_Share.marketItems.size() != 0) {
			if (hr == null) {
				item = m_Share.marketItems.get(0);
			} else {
				long minPoints = 9999999;
				for (int i = 0; i < m_Share.marketItems.size(); i++) {
					MarketItem ml = m_Share.marketItems.get(i);
					if (ml.iType == ShopItemType.normal.value()
							&& ml.iPoints >= hr.minBuyIn
							&& minPoints > ml.iPoints) {
						minPoints = ml.iPoints;
						item = ml;
					}
				}

			}
		}
		return item;
	}

	/**
	 * Stores the new info under a lock on PlayerDetailInfo.class and pushes points to the gold
	 * panel. It refreshes open panels, and a VIP panel returns to the hall once the player is VIP.
	 * A negative rouletteCoupon is not passed to the lottery panel.
	 */
	@Override
	public void onGetInfo(PlayerDetailInfo info) {
		if (info != null) {
			Log.i("TAG", info.toString());
			synchronized (PlayerDetailInfo.class) {
				m_Share.m_PlayerDetailInfo = info;
				m_Share.m_PlayerDetailInfo = info;
			}
			setPlayerAllPoint(info.playerAllPoint);
			if (userPanel != null) {
				userPanel.loadData();
			}
			if (currentPanel instanceof ActivityPanel) {
				currentPanel.loadData();
			}
			if(currentPanel instanceof VipPanel&&info.isVip==1){
				goHall();
			}
			if(currentPanel instanceof LotteryPanel&&info.rouletteCoupon>=0){
				((LotteryPanel)currentPanel).setRouletteCoupon(info.rouletteCoupon);
			}
			setUserVip();
		}
	}

	// ----------------------金币相关---------------------------
	private UserInfoLogic userLogic;

	/**
	 * Built once from atlas 10032. It is removed and re-added on each call so it draws above
	 * everything added since.
	 */
	public void showGlisten(float x, float y, boolean isShowOneTime) {
		if (gs == null) {

			TextureAtlas loadingTa = ResLoadManager
					.getTexureAtlas(10032);
			gs = new Glisten(loadingTa.findRegions("loadsmall"));
		}

		gs.remove();
		m_Stage.addActor(gs);
		gs.setPosition(x, y);
		if (isShowOneTime) {
			gs.showOneTime();
		} else {
			gs.show();
		}

	}

	/**
	 * Also re-enables the gold panel's add button, which onPayFinish disabled.
	 */
	public void hideGlisten() {
		if (gs != null) {
			gs.hide();
		}
		if (goldPanel != null) {
			goldPanel.setAddAvailable(true);
		}
	}

	/**
	 * Animates and plays a sound only when the total differs from what is displayed. A total
	 * different from lastPoints, the snapshot taken by the payment poll, sets isPointsChange,
	 * which ends the poll. Example: lastPoints 1000 and a reply of 7000 stop polling after the
	 * current 10 s sleep.
	 */
	@Override
	public void setPlayerAllPoint(PlayerAllPoint pa) {
		if (pa != null && goldPanel != null) {
			prePoints = goldPanel.getAccount();
			goldPanel.setAccount(pa.iPoints);
			if (pa.iPoints != prePoints) {
				goldPanel.playNumberLabelAnimation();
				SangoToolKit.getInstance().playSound(3002);
			}
			if (pa.iPoints != lastPoints) {
				isPointsChange = true;
				hideGlisten();
				LMLog.e("isPointsChange:" + isPointsChange + ":" + pa.iPoints);
			}
			if (m_Share != null && m_Share.m_PlayerDetailInfo != null) {
				m_Share.m_PlayerDetailInfo.playerAllPoint = pa;
				m_Share.m_PlayerDetailInfo.points = pa.iPoints;
			}
		}
	}

	/**
	 * Needs detail info to build its UserInfoLogic. It refreshes heroes, re-requests roulette data
	 * if the lottery panel is open, and starts the glisten on the gold panel with its add button
	 * disabled. The poll thread then waits at most 6 × 10 s = 60 s.
	 */
	public void onPayFinish() {
		if (userInfoLogic == null) {
			if (m_Share.m_PlayerDetailInfo == null) {
				return;
			}
			userInfoLogic = new UserInfoLogic(HallScreen.this,
					m_Share.m_PlayerSimpleInfo.user_id,
					m_Share.m_PlayerSimpleInfo.session,
					m_Share.m_PlayerSimpleInfo.user_id);
		}	
		loadPlayerNewHero();
		if(currentPanel instanceof LotteryPanel && hallLogic!=null){
			hallLogic.getRouletteList();
		}
		if (goldPanel != null) {
			showGlisten(goldPanel.getX() + 6, goldPanel.getY() + 6, false);
			goldPanel.setAddAvailable(false);
		}

		// poll the user info every 10s, at most 6 times, until the points change
		new Thread() {
			public void run() {
				int count = 0;
				// The flag and snapshot are reset inside the thread, so only a point change after
				// payment stops the loop.
				isPointsChange = false;
				if (m_Share.m_PlayerDetailInfo != null) {
					lastPoints = m_Share.m_PlayerDetailInfo.points;
				}

				while (!isPointsChange && count < 6) {

					if (userInfoLogic != null) {
						new Thread(userInfoLogic).start();
					}

					try {
						sleep(10000);
					} catch (Exception ex) {
					}

					count++;
				}

				// Actor changes are posted to the libGDX render thread rather than made from the
				// polling thread.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						hideGlisten();
					}
				});
			};
		}.start();
		
	}

	/**
	 * Called when the hero draw panel finishes. It requests the login award data, so a first login
	 * shows the draw and then the award.
	 */
	@Override
	public void finish() {
		if (hallLogic != null) {
			hallLogic.setLoginAwardDataListener(HallScreen.this);
			hallLogic.getLoginAwardData();
		}
	}

	@Override
	public void setDrawHeroResult(DrawHeroResData result) {
		LMLog.e("setDrawHeroResult:result" + result);
		if (result != null) {
			goGeneralLotteryPanel(result);
		}
	}

	/**
	 * A null reply fills the shop with ten items built here. Item i gets price yuans[i] × 1000,
	 * real price yuans[i] × 100 and icon 1001 + i % 7. Example: i = 8 gives 50, so price 50000,
	 * real price 5000 and icon 1002.
	 */
	@Override
	public void setMarketItemList(ArrayList<MarketItem> items) {

		if (items == null) {
			ArrayList<MarketItem> items1 = new ArrayList<MarketItem>();
			int[] yuans = new int[] { 2, 4, 6, 8, 10, 15, 20, 30, 50, 100 };
			for (int i = 0; i < yuans.length; i++) {
				MarketItem item = new MarketItem();
				item.iDescription = "i:" + i;
				item.iIcon = 1001 + i % 7;
				item.iPrice = yuans[i] * 1000;
				item.iRealPrice = yuans[i] * 100;
				items1.add(item);
			}
			m_Share.marketItems = items1;
		} else {
			m_Share.marketItems = items;
		}
	}

	// 商城队列类型点击
	@Override
	public void shopItemClick(MarketItem item) {
		MobclickAgent.onEvent(m_Context, "Event_Shop_Click");
		SangoToolKit.getInstance().playSound(3001);
		// Purchases started from the shop panel use channel 101.
		currentChinellID = 101;
		showBuyDialog(item, currentChinellID);
	}

	/**
	 * Registers this screen with PayManager, so its onFinish reaches onPayFinish and starts the
	 * point polling.
	 */
	private void buyMarketItem(MarketItem item, int channelID) {

		if (item != null) {
			MarketItem resuItem = getFirstPay(item, channelID);
			PayManager.getInstance().setListener(this);
			PayManager.getInstance().goPay(m_Context, resuItem, channelID);
		}
	}

	/**
	 * Returns the item unchanged for every channel.
	 */
	private MarketItem getFirstPay(MarketItem item, int channelID) {
		return item;
	}

	@Override
	public void onPay(boolean bSuccess, int iResultCode, String sItemName,
			String sAmount) {

	}

	@Override
	public void onBidCreated(String bidId) {

	}

	@Override
	public void onFinish() {
		onPayFinish();
	}

	/**
	 * Offers the first normal item in the list on channel 102. If none exists, item stays null and
	 * showBuyDialog opens nothing.
	 */
	@Override
	public void onGoldPanelAddButtonClick() {
		MobclickAgent.onEvent(m_Context, "Event_Charge");
		SangoToolKit.getInstance().playSound(3001);
		if (m_Share != null && m_Share.marketItems != null) {
			MarketItem item = null;
			for (int i = 0; i < m_Share.marketItems.size(); i++) {
				if (m_Share.marketItems.get(i).iType == ShopItemType.normal
						.value()) {
					item = m_Share.marketItems.get(i);
					break;
				}
			}
			currentChinellID = 102;
			showBuyDialog(item, currentChinellID);
		}
	}

	/**
	 * The room panel reports its initially selected tab here, so roomKey matches before any click.
	 */
	@Override
	public void selectedFirstTime(RadioGroup rg) {
		if (rg != null && rg instanceof PlaceTab) {
			roomKey = RoomPanelKey.valueOf(rg.tag);
		}
	}

	/**
	 * Without award data, the bomb panel opens, unless the screen was entered from a room, where
	 * checkParam handles the flow.
	 */
	@Override
	public void setLoginAwardData(LoginAwardResData result) {
		if (result != null) {
			goLoginAwardPanel(result);
		} else {
			if (m_Param == null || !(m_Param instanceof HallRoom)) {
				goBombPanel();
			}
		}
	}

	/**
	 * After a return from a room, the caishen panel opens only if the reward isn't taken and
	 * expenses reach 10000. Otherwise nothing opens. On other entries the panel opens whenever the
	 * reward isn't taken, and the hall opens if it is taken or info is missing.
	 */
	private void isHasRewardCaishen() {
		LMLog.e("isHasRewardCaishen");
		if (m_Param != null && m_Param instanceof HallRoom) {
			LMLog.e("isHasRewardCaishen1");
			if (m_Share.m_PlayerDetailInfo != null
					&& m_Share.m_PlayerDetailInfo.isRewardCaishen != 1
					&& m_Share.m_PlayerDetailInfo.expenses >= 10000) {
				goActivityPanel();
			}
		} else {
			if (m_Share.m_PlayerDetailInfo != null) {
				if (m_Share.m_PlayerDetailInfo.isRewardCaishen != 1) {
					LMLog.e("isHasRewardCaishen2");
					goActivityPanel();
				} else {
					LMLog.e("isHasRewardCaishen3");
					goHall();
				}
			} else {
				LMLog.e("isHasRewardCaishen4");
				goHall();
			}
		}

	}

	@Override
	public void loginAwardObtainReq(int index) {
		Log.i("HallScreen", "loginAwardObtainReq:index=" + index);
		if (hallLogic != null) {
			hallLogic.setLoginAwardListener(this);
			hallLogic.getLoginAward(index);
		}
		
		// Clamps the index into 1..7 for the event name. Example: 9 logs day 7, and 0 or below
		// logs day 1.
		int curDay = 1;
		if (index >= 1 && index <= 7) {
			curDay = index;
		} else if (index > 7) {
			curDay = 7;
		}
		Log.i("LoginAward", "Event_Login_Bonus_" + curDay);
		MobclickAgent.onEvent(m_Context, "Event_Login_Bonus_" + curDay);
	}

	/**
	 * ret 0 means success. A coin award shows toast 2. Any other award shows toast 3, which this
	 * screen listens to, so tapping it opens the collection via onToastClicked. The award panel
	 * refreshes, user info reloads and the bomb panel follows. A failure shows toast 1 and stays
	 * put.
	 */
	@Override
	public void setLoginAward(LoginAwardRes result) {
		if (result != null && result.ret == 0) {
			Log.i("HallScreen", "loginAward get succeed!");

			if (LoginAwardRes.AWARD_COIN == result.type) {
				LMToast.showToast(m_Stage, 2000, 2, null);
				SangoToolKit.getInstance().playSound(3002);
			} else {
				LMToast.showToast(m_Stage, 2000, 3, this);
				SangoToolKit.getInstance().playSound(3007);
			}
			
			if (currentPanel != null && currentPanel instanceof LoginAwardPanel) {
				LoginAwardPanel loginAwardPanel = (LoginAwardPanel) currentPanel;
				loginAwardPanel.updateItems(result.curGetDay,
						result.alreadyGetDay);
			}

			if (userLogic != null) {
				new Thread(userLogic).start();
			}
			goBombPanel();
		} else {
			Log.w("HallScreen", "loginAward get fail!");
			LMToast.showToast(m_Stage, 2000, 1, null);
		}
	}

	@Override
	public void setText(HallText text, TextType type) {
		if (text != null && type != null) {
			switch (type) {
			case kRollBar:
				if (rollMsg != null && text.iTextList != null) {
					Vector<String> sMsg = new Vector<String>();
					for (int i = 0; i < text.iTextList.size(); i++) {
						sMsg.add(text.iTextList.get(i));
					}
					rollMsg.appendMsg(sMsg);
				}
				break;
			}
		}
	}

	@Override
	public void onToastClicked(int iType) {

		// Toast type 3 is the non-coin award toast from setLoginAward and setRewardCaiShenResult.
		if (iType == 3) {
			goCollectPanel();
		}

	}

	/**
	 * On ret 0 the points become currentPoint, and a positive point grant shows toast 4 and
	 * animates the counter. Whatever the result, the remembered room is then re-checked. Still
	 * short opens a buy dialog on channels 111-116 or 260, or the shop when no item covers it.
	 * Over the nonzero maximum shows toast 6. Otherwise the room is entered.
	 */
	@Override
	public void setBankrupt(BankruptResData result) {

		if (result != null && result.ret == 0) {
			if (m_Share.m_PlayerDetailInfo != null) {
				m_Share.m_PlayerDetailInfo.points = result.currentPoint;
			}
			if (result.point > 0) {
				MobclickAgent.onEvent(m_Context, "Event_Bankrupt_Charge");
				LMToast.showToast(m_Stage, 0, 4, null);
				if (goldPanel != null) {
					goldPanel.setAccount(result.currentPoint);
					goldPanel.playNumberLabelAnimation();
					SangoToolKit.getInstance().playSound(3002);
				}
			}
		}
		HallRoom hr = bankruptRoom != null ? bankruptRoom : getSelectedRoom();
		if (m_Share.m_PlayerDetailInfo != null && hr != null) {
			if (m_Share.m_PlayerDetailInfo.points < hr.minBuyIn) {
				MarketItem item = getMarketItemByHallroom(hr);
				if (item != null) {

					if (hr.iRoomType == ScencePanelKey.jindian.value()) {
						switch (hr.level) {
						case 1:
							currentChinellID = 111;
							break;
						case 2:
							currentChinellID = 112;
							break;
						case 3:
							currentChinellID = 113;
							break;
						}
					} else if (hr.iRoomType == ScencePanelKey.laizi.value()) {
						switch (hr.level) {
						case 1:
							currentChinellID = 114;
							break;
						case 2:
							currentChinellID = 115;
							break;
						case 3:
							currentChinellID = 116;
							break;
						}
					} else if (hr.iRoomType == ScencePanelKey.zhadan.value()) {
						currentChinellID = 260;
					}
					showBuyDialog(item, currentChinellID, hr.minBuyIn);
				} else {
					goShopPanel();
				}
			} else if (m_Share.m_PlayerDetailInfo.points > hr.maxBuyIn
					&& hr.maxBuyIn != 0) {
				LMToast.showToast(m_Stage, 0, 6, null);
			} else {
				// The screen switch is posted to the libGDX render thread.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						m_Game.setScreen(PKScreen.class, 0, hr, false,
								ScreenTransitType.Slide);
					}
				});

			}
		}
	}

	/**
	 * Logs confirm or cancel per channel and pays only when confirmed with an item. Either way, a
	 * player on the bomb panel within the first hour after first login is then quick-started.
	 */
	@Override
	public void buyChooseYesOrNO(boolean isYes, MarketItem item, int chanelID) {

		if (isYes) {
			if(chanelID==103){
				//umeng
				MobclickAgent.onEvent(m_Context, "Event_CaiShen_Charge");
			}else if (chanelID == 211
					|| chanelID == 212
					|| chanelID == 213
					|| chanelID == 214
					|| chanelID == 215
					|| chanelID == 216) {
				//umeng
				MobclickAgent.onEvent(m_Context, "Event_Bankrupt_Buy");
			} else if (chanelID == 102) {
				//umeng
				MobclickAgent.onEvent(m_Context, "Event_Charge_Buy");
			} else if (chanelID == 101) {
				//umeng
				MobclickAgent.onEvent(m_Context, "Event_Shop_Buy");
			} else if(chanelID == 240){
				//umeng
				MobclickAgent.onEvent(m_Context, "Event_Vip_Confirm");
			}else if(chanelID == 250){
				//umeng
				MobclickAgent.onEvent(m_Context, "Event_Coupon_Buy");
			}else if(chanelID == 260){
				MobclickAgent.onEvent(m_Context, "Event_Bomb_Buy_OK");
			}
		}else{
			if(chanelID==103){
				MobclickAgent.onEvent(m_Context, "Event_CaiShen_Cancel");
			}else if(chanelID == 240){
				//umeng
				MobclickAgent.onEvent(m_Context, "Event_Vip_Cancel");
			}else if(chanelID == 260){
				MobclickAgent.onEvent(m_Context, "Event_Bomb_Buy_Cancel");
			}
		}
		if (isYes && item != null) {
			buyMarketItem(item, chanelID);
		}
		if(isFirstLoginAndEndByBombPanel()){
			quickStart();
		}
	}

	@Override
	public void setPlayerNewHeroResult(PlayerNewHeroResData result) {

		// The red point on the collect button shows only when isNew is 1.
		if (result != null && btns != null) {
			for (int i = 0; i < btns.size(); i++) {
				ThreeStatusButton btn = btns.get(i);
				if (PanelKey.valueOf(btn.getTag()) == PanelKey.collect) {
					btn.setNoticeImgVisable(result.isNew == 1 ? true : false);
					break;
				}
			}
		}
	}

	/**
	 * With 10000 or more spent and the reward not taken, the reward is requested. Below 10000, a
	 * top-up item is offered through goBuyForCaishen.
	 */
	@Override
	public void activityPanelSureBtnClick() {
		MobclickAgent.onEvent(m_Context, "Event_CaiShen_Get");
		if (m_Share.m_PlayerDetailInfo != null) {
			if (m_Share.m_PlayerDetailInfo.expenses >= 10000
					&& m_Share.m_PlayerDetailInfo.isRewardCaishen != 1) {
				if (hallLogic == null) {
					hallLogic = new HallLogic();
				}
				hallLogic.setRewardCaishenListener(this);
				hallLogic.getRewardCaishen();
			} else if (m_Share.m_PlayerDetailInfo.expenses < 10000
					&& m_Share.marketItems != null) {
				goBuyForCaishen();																				
			}
		}
	}

	/**
	 * Picks the most expensive normal item whose real price fits the gap left to 10000 spent.
	 * Example: 7000 spent leaves 3000, so of real prices 200, 600, 1000 and 5000 the 1000 item is
	 * chosen. It returns true once an item was passed to showBuyDialog.
	 */
	private boolean goBuyForCaishen() {
		MarketItem item = null;
		long minPrice = -1;
		for (int i = 0; i < m_Share.marketItems.size(); i++) {
			MarketItem ml = m_Share.marketItems.get(i);
			if(ml.iType == ShopItemType.normal.value()
					&& ml.iRealPrice <= (10000 - m_Share.m_PlayerDetailInfo.expenses)
					&& minPrice < ml.iRealPrice){
				minPrice = ml.iRealPrice;
				item = ml;
			}
		}
		boolean bought = false;
		if(item!=null){
			currentChinellID = 103;
			showBuyDialog(item, currentChinellID);
			bought = true;
		}
		return bought;
	}

	/**
	 * Toast 3 only on success. User info and the hall are refreshed in both cases.
	 */
	@Override
	public void setRewardCaiShenResult(RewardCaishenResData result) {
		if (result != null && result.ret == 0) {
			LMToast.showToast(m_Stage, 0, 3, this);
		}
		getUserDetailInfo();
		goHall();
	}

	@Override
	public void ExitDialogBtnClick(TwoStatusButton btn) {
		if (btn != null) {
			switch (btn.getTag()) {
			case 0:
				quickStart();
				break;
			case 1:
				if(m_Share.marketItems == null || m_Share.m_PlayerDetailInfo == null
						|| !goBuyForCaishen()){
					isHasRewardCaishen();
				}
				break;
			case 2:
				SystemCommonUtils.exit();
				break;
			}
		}
	}

	@Override
	public void setMission(UserMissionResData result) {
		if (result != null) {
			m_Share.userMissionData = result;
			if (exitDialog != null) {
				exitDialog.loadData(result);
			}		
		} else {
			// A null reply stores a mission of 8 out of 10, so the exit dialog always has data to
			// show.
			UserMissionResData result1 = new UserMissionResData();
			result1.cur_cnt = 8;
			result1.sum_cnt = 10;
			m_Share.userMissionData = result1;
			if (exitDialog != null) {
				exitDialog.loadData(result1);
			}
		}
	}

	/**
	 * Only a non-VIP player with a VIP item gets the buy dialog, on channel 240.
	 */
	@Override
	public void vipPanelClick() {
		if(m_Share.m_PlayerDetailInfo!=null
				&&m_Share.m_PlayerDetailInfo.isVip==0
				&&m_Share.m_PlayerDetailInfo.vipItem!=null){
				currentChinellID = 240;
				showBuyDialog(m_Share.m_PlayerDetailInfo.vipItem,currentChinellID);
		}
	}

	/**
	 * True only on the bomb panel within one hour (3,600,000 ms) of the stored first-login time;
	 * abs also accepts times slightly ahead. If nothing is stored yet, the current time is written
	 * and false is returned.
	 */
	private boolean isFirstLoginAndEndByBombPanel() {
		boolean result = false;
		if(currentPanel instanceof BombPanel){
			String firstTimeStr=m_Share.getValueFromSharedPreferences(FirstLogin+m_Share.m_PlayerSimpleInfo.user_id);
			if(firstTimeStr==null){
				m_Share.putValueToSharedPreferences(FirstLogin+m_Share.m_PlayerSimpleInfo.user_id, System.currentTimeMillis()+"");
			}else{
				long firstTime=Long.parseLong(firstTimeStr);
				if(Math.abs(System.currentTimeMillis()-firstTime)<3600000L){
					result=true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same check for the caishen panel, with a 24-hour window (86,400,000 ms).
	 */
	private boolean isFirstLoginAndEndByCaishenPanel() {
		boolean result = false;
		if(currentPanel instanceof ActivityPanel){
			String firstTimeStr=m_Share.getValueFromSharedPreferences(FirstLogin+m_Share.m_PlayerSimpleInfo.user_id);
			if(firstTimeStr==null){
				m_Share.putValueToSharedPreferences(FirstLogin+m_Share.m_PlayerSimpleInfo.user_id, System.currentTimeMillis()+"");
			}else{
				long firstTime=Long.parseLong(firstTimeStr);
				if(Math.abs(System.currentTimeMillis()-firstTime)<86400000L){
					result=true;
				}
			}
		}
		return result;
	}

	/**
	 * Built once. The static fadeDuration is set before each show, so it applies to every
	 * LoadingDialog. It does not show a second time while already showing.
	 */
	public void showLoadingDialog() {
		if (loadingDialog == null) {
			TextureAtlas dialogTa = ResLoadManager
					.getTexureAtlas(10032);
			loadingDialog = new LoadingDialog(dialogTa.findRegion("bg"),
					dialogTa.findRegions("loading"));
		}
		if (!loadingDialog.isShowing()) {
			LoadingDialog.fadeDuration = 0.000001f;
			loadingDialog.show(m_Stage);
		}

	}

	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.hide();
		}
	}

	/**
	 * Offers the roulette item on channel 250 when roulette data with an item is cached.
	 */
	@Override
	public void lotteryPanelClickNotEnough() {
		
		if(m_Share.rouletteData!=null&&m_Share.rouletteData.item!=null){
			currentChinellID = 250;
			showBuyDialog(m_Share.rouletteData.item,currentChinellID);
		}
	}

	@Override
	public void showLoading() {
		showLoadingDialog();
	}

	/**
	 * Closing the loading dialog also refreshes user info on a new thread, so balances reflect the
	 * finished action. It needs detail info to build the logic.
	 */
	@Override
	public void hideLoading() {
		hideLoadingDialog();
		if (userInfoLogic == null) {
			if (m_Share.m_PlayerDetailInfo == null) {
				return;
			}
			userInfoLogic = new UserInfoLogic(HallScreen.this,
					m_Share.m_PlayerSimpleInfo.user_id,
					m_Share.m_PlayerSimpleInfo.session,
					m_Share.m_PlayerSimpleInfo.user_id);
		}	
		new Thread(userInfoLogic).start();
	}

	/**
	 * Cached in m_Share so setLotteryPanelNotice can decide on the red point without a new
	 * request.
	 */
	@Override
	public void setRouletteResult(RouletteResData result) {
		if (result != null) {
			if (currentPanel instanceof LotteryPanel) {
				((LotteryPanel) currentPanel).loadData(result);
			}
			m_Share.rouletteData = result;
		}
	}

	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		if (btn != null) {
			// Unknown tags map to hall, which has no case, so nothing happens.
			switch (PanelKey.valueOf(btn.getTag())) {
			case info:
				MobclickAgent.onEvent(m_Context, "Event_Help");
				showHelpDialog();
				break;
			case lottery:
				MobclickAgent.onEvent(m_Context, "Event_Lottery");
				goLotteryPanel();
				break;
			}
		}

	}
	/**
	 * Cached roulette data wins: the notice shows when a coupon exists, the next spin costs no
	 * more than the coupons held, and the limit is positive. Example: coupon 3, nextSpend 2 and
	 * limit 1 show it. Without roulette data, any positive coupon count from detail info shows it.
	 */
	public void setLotteryPanelNotice(){
		Boolean hasNotice=false;
		if(m_Share.rouletteData!=null){
			if( m_Share.rouletteData.rouletteCoupon > 0 
					&& m_Share.rouletteData.nextSpend <= m_Share.rouletteData.rouletteCoupon
					&&m_Share.rouletteData.rouletteLimit>0){
					hasNotice=true;
				}
		}else if(m_Share.m_PlayerDetailInfo != null
				&& m_Share.m_PlayerDetailInfo.rouletteCoupon>0){
			hasNotice=true;
		}
		if (btns != null) {
			for (int i = 0; i < btns.size(); i++) {
				ThreeStatusButton btn = btns.get(i);
				if (PanelKey.valueOf(btn.getTag()) == PanelKey.lottery) {
					btn.setNoticeImgVisable(hasNotice);
					break;
				}
			}
		}
	}

	/**
	 * Button tags 1 to 7, used by the ThreeStatusButton and TwoStatusButton routing.
	 */
	public enum PanelKey {
		hall(1), shop(2), rank(3), collect(4), info(5), setting(6), lottery(7);

		int value;

		PanelKey(int v) {
			value = v;
		}

		public int value() {
			return value;
		}

		/**
		 * Overloads the enum's name-based valueOf with an int lookup. The default branch falls
		 * into case 1, so any unknown value, for example 9, returns hall.
		 */
		public static PanelKey valueOf(int v) {
			PanelKey r;
			switch (v) {
			default:
			case 1:
				r = hall;
				break;
			case 2:
				r = shop;
				break;
			case 3:
				r = rank;
				break;
			case 4:
				r = collect;
				break;
			case 5:
				r = info;
				break;
			case 6:
				r = setting;
				break;
			case 7:
				r = lottery;
				break;

			}
			return r;
		}
	}

	/**
	 * Called from the bomb panel. It sets the bomb scene so later lookups match bomb rooms, then
	 * enters the first one.
	 */
	@Override
	public void goBomb() {

		scenceKey = ScencePanelKey.zhadan;
		goBombRoom();
	}

}
