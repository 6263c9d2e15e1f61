/*
 * Runs one card-table session: it connects a socket to the game server, sends a login request,
 * then sends a sit request once login succeeds, and turns each server response or push into
 * refreshes of a stack of UI layers drawn on one stage. Round state lives in the RoomInfo
 * singleton, which the network side fills before an event arrives, so most handlers only check the
 * payload type and then tell the layers to redraw from RoomInfo. Player input arrives as integer
 * tags through onClick, menu and button callbacks, and stage gestures, and each request is packed
 * with TCPPacker and sent on the shared socket. The screen's life runs in order: the constructor
 * registers events and builds the layers, show connects, loads resources, builds the room and logs
 * in, each round end schedules an automatic continue, and onExit unregisters events, disconnects
 * and returns to the hall.
 */
package net.talderia.sangoddz.screen;

import static net.Welsalor.sango.net.EventManager.EventName.*;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

import net.Welsalor.sango.Interface.IActorGestureListener;
import net.Welsalor.sango.Interface.IBtnListener;
import net.Welsalor.sango.Interface.IClickListener;
import net.Welsalor.sango.Interface.ISkillAnimCallBack;
import net.Welsalor.sango.net.EventManager;
import net.Welsalor.sango.net.SocketManager;
import net.Welsalor.sango.net.TCPPacker;
import net.Welsalor.sango.room.data.ConfigCenter;
import net.Welsalor.sango.room.data.ConfigCenter.PlayerPosition;
import net.Welsalor.sango.room.data.Player;
import net.Welsalor.sango.room.data.Poker;
import net.Welsalor.sango.room.data.RoomInfo;
import net.Welsalor.sango.room.data.RoomInfo.UserPlayInfo;
import net.Welsalor.sango.room.layer.AnimationLayer;
import net.Welsalor.sango.room.layer.BaseLayer;
import net.Welsalor.sango.room.layer.FixBtnLayer;
import net.Welsalor.sango.room.layer.HandCardLayer;
import net.Welsalor.sango.room.layer.OperateBtnLayer;
import net.Welsalor.sango.room.layer.SeatLayer;
import net.talderia.frame.base.BaseGame;
import net.talderia.frame.component.Glisten;
import net.talderia.frame.component.RiseUpNumberLabel;
import net.talderia.frame.component.ThreeStatusButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.frame.transition.ScreenTransition;
import net.talderia.frame.util.LMLog;
import net.talderia.frame.util.SystemCommonUtils;
import net.talderia.sangoddz.common.PayManager;
import net.talderia.sangoddz.common.SangoScreen;
import net.talderia.sangoddz.common.SangoToolKit;
import net.talderia.sangoddz.component.LMToast;
import net.talderia.sangoddz.component.LimitBuyBoxGroup;
import net.talderia.sangoddz.component.MissionGroup;
import net.talderia.sangoddz.component.config.PKButtonGroupCreator;
import net.talderia.sangoddz.component.loddy.BombDialog;
import net.talderia.sangoddz.component.loddy.BuySureDialog;
import net.talderia.sangoddz.component.loddy.NoticeDialog;
import net.talderia.sangoddz.component.loddy.NoticeDialog.NoticeImageType;
import net.talderia.sangoddz.component.loddy.NoticeDialog.NoticeInfoType;
import net.talderia.sangoddz.component.loddy.ShopItem;
import net.talderia.sangoddz.component.pkscreen.BasePKBackground;
import net.talderia.sangoddz.component.pkscreen.ExpressionGroup;
import net.talderia.sangoddz.component.pkscreen.PKAnimations;
import net.talderia.sangoddz.component.pkscreen.PKBackgroundManager;
import net.talderia.sangoddz.component.pkscreen.PKSoundPlayer;
import net.talderia.sangoddz.component.pkscreen.PokerActor;
import net.talderia.sangoddz.component.pkscreen.PokerActorGroup;
import net.talderia.sangoddz.component.pkscreen.RoomTypeMark;
import net.talderia.sangoddz.component.pkscreen.ShortcutMenu;
import net.talderia.sangoddz.logic.HallLogic;
import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.logic.PKLogic.BalanceInfo;
import net.talderia.sangoddz.logic.PKLogic.BidStartInfo;
import net.talderia.sangoddz.logic.PKLogic.Card;
import net.talderia.sangoddz.logic.PKLogic.ChatInfo;
import net.talderia.sangoddz.logic.PKLogic.ChoiceRoleInfo;
import net.talderia.sangoddz.logic.PKLogic.ChoiceRoleSelect;
import net.talderia.sangoddz.logic.PKLogic.Ecode;
import net.talderia.sangoddz.logic.PKLogic.LaiziType;
import net.talderia.sangoddz.logic.PKLogic.LoginInfo;
import net.talderia.sangoddz.logic.PKLogic.PlayerBidInfo;
import net.talderia.sangoddz.logic.PKLogic.PlayerStartInfo;
import net.talderia.sangoddz.logic.PKLogic.ReadyInfo;
import net.talderia.sangoddz.logic.PKLogic.ReadyInfoRpy;
import net.talderia.sangoddz.logic.PKLogic.RetMsg;
import net.talderia.sangoddz.logic.PKLogic.UnderFireSeat;
import net.talderia.sangoddz.logic.PKLogic.UserPlaySkill;
import net.talderia.sangoddz.logic.UserInfoLogic;
import net.talderia.sangoddz.panel.ScencePanel;
import net.talderia.sangoddz.protobuf.ClientGame;
import net.talderia.sangoddz.protobuf.ClientLobby;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallRoom;
import net.talderia.sangoddz.protobuf.data.HallPbData.MarketItem;
import net.talderia.sangoddz.protobuf.data.HallPbData.UserMissionResData;
import net.talderia.sangoddz.protobuf.data.HallPbData.UserMissionRewardResData;
import net.talderia.sangoddz.protobuf.data.PlayerDetailInfo;
import net.talderia.sangoddz.protobuf.data.PlayerSimlpeInfo;

/**
 * Implements every listener interface its layers, dialogs, logic helpers and socket call back
 * into, so this one object receives every callback and can route each to the right layer or
 * request.
 */
public class PKScreen extends SangoScreen implements BasePKBackground.AvatarEvent, EventManager.EventListener, PokerActorGroup.PokerShowEvent,
		UserInfoLogic.UserInfoEvent, NoticeDialog.YesOrNOlistener, ExpressionGroup.ExpressionEvent,
		SocketManager.SocketEvent, IClickListener, IBtnListener,
		AnimationLayer.IAnimationCallback, ShortcutMenu.ShortcutMenuEvent, IActorGestureListener, PKAnimations.PKAnimationEvent,
		ISkillAnimCallBack, PayManager.SmsPayListener, ThreeStatusButton.ThreeStatusButtonEvent, BuySureDialog.BuyYesOrNOlistener,
		HallLogic.HallUserMissionEvent, HallLogic.HallUserMissionRewardEvent, BombDialog.BombDialogEvent
{
	/**
	 * Log tag for the game-flow messages; payment-related logging uses PAY instead.
	 */
	private static final String TAG = PKScreen.class.getSimpleName();

	//底层
	private BaseLayer mBaseLayer = null;
	//固定按钮层
	private FixBtnLayer mFixBtnLayer = null;
	//手牌层
	private HandCardLayer mHandCardLayer = null;
	//动态按钮层
	private OperateBtnLayer mOperateBtnLayer = null;
	//座位层
	private SeatLayer mSeatLayer = null;
	//动画层
	private AnimationLayer mAnimationLayer = null;
	//表情层
	private ExpressionGroup m_Expression = null;
	//通知窗口
	private NoticeDialog m_NoticeDialog = null;
	/**
	 * Created on first use in showBombDialog and kept for later rounds, so the same dialog
	 * instance is reused.
	 */
	private BombDialog m_bombDialog = null;
	//小工具菜单
	private ShortcutMenu mToolMenu = null;
	//当前Screen的ID，用户显示相应的背景
	private int m_iScreenID = 2;
	//牌桌背景
	private BasePKBackground m_PKBG = null;
	//投诉头像违规Image
	private Image mUserInfoPromptImg;
	//购买对话框
	private BuySureDialog buyDialog = null;

	/**
	 * Timed purchase offer. Its button carries tag 19, which onClick routes to addVcoin, and
	 * judgeLimitBuy decides when it slides in.
	 */
	private LimitBuyBoxGroup mLimitBuyBoxGroup = null;

	/**
	 * Mission banner. Its listener tag 29 routes a tap to missionRewardReq, and setMission
	 * animates it in when the hall logic returns a mission.
	 */
	private MissionGroup mMissionGroup = null;

	/**
	 * Floating gold amount shown next to the mission banner when a gold reward is paid out.
	 */
	private RiseUpNumberLabel mMissionRiseUpLabel = null;
	
	//常用资源
	private TextureAtlas mCommonAtlas = null;
	//常用金币图片
	private TextureAtlas mGoldAtlas = null;
	//常用表情图片
	private TextureAtlas mExpAtlas = null;
	//游戏服务器连接
	private SocketManager m_Socket = null;
	//是否需要重连标记，默认为false
	private boolean m_bNeedToReconnect = false;
	//是否被踢出
	private boolean mKickOut = false;
	//标记当前是否需要退出
	private boolean mIsNeedExit = false;
	/**
	 * Becomes true only after show finishes connecting, loading and building the room. It gates
	 * the per-frame updates in beforeDrawStage and is cleared by onExit.
	 */
	private boolean mIsInitSucceed = false;
	
	
	/** 斗地主大厅逻辑模块 */
	private HallLogic mHallLogic = null;
	/**
	 * Hidden when a login response arrives, if one has been set.
	 */
	private Glisten m_Glisten = null;
	
	/** 上一次更新时间 */
	private long m_lTime = 0;
	
	/**
	 * Added to the stage only after a successful initRoom, so gestures never reach layers that are
	 * not set up.
	 */
	private MActorGestureListener mActorGestureListener = null;
	/**
	 * Log tag shared by the purchase, limit-buy and refresh-after-pay code paths.
	 */
	private static String PAY = "PAY";
	
	/**
	 * Money seen when the post-payment polling in onFinish started; onGetInfo compares fresh
	 * points against it.
	 */
	private long lastPoints = 0;
	/**
	 * Set by onGetInfo when fetched points differ from lastPoints. It ends the polling loop in
	 * onFinish early.
	 */
	private boolean isPointsChange = false;

	/**
	 * Construction order matters: events are registered and the animation, button and sound
	 * helpers are reset before RoomInfo is loaded from param. The socket listener and hall logic
	 * are wired next, and the layers are built last, so show can rely on all of them.
	 */
	public PKScreen(BaseGame context, Object param, float fStageWidth,
			float fStageHeight) {
		super(context, param, fStageWidth, fStageHeight);
        Log.i(TAG, "coming PKScreen!");
        registEvent();
		PKAnimations.resetAnimation();
		PKAnimations.setPKAniListener(this);
		PKButtonGroupCreator.cleanPKButtonGroup();
		PKSoundPlayer.init(m_Context);
		SangoToolKit.getInstance(m_Context);
		// Fills the shared RoomInfo singleton from the screen parameter and shared data. Every
		// handler below reads room state from this singleton.
		RoomInfo.getInstance().initData(param, m_Share);
		m_Socket = SocketManager.getInstance();
		// Makes this screen the target of socket callbacks, so a dropped connection reaches
		// onDisconnected.
		m_Socket.setSocketEvent(this);
		mHallLogic = new HallLogic();
		mHallLogic.setUserMissionListener(this);
		mHallLogic.setUserMissionRewardListener(this);
		// Set again here, just before initLayer reads it to choose the background.
		m_iScreenID = 2;
		initLayer();
	}

	/**
	 * Builds each layer on the shared stage and cross-wires them: the hand-card layer hears laizi
	 * changes through the base layer, the operate buttons drive the hand cards, and the seat layer
	 * can move pokers and update base data. Resources are loaded later in preRes.
	 */
	public void initLayer()
	{
		Log.i(TAG, "---->initLayer!");
		m_PKBG = PKBackgroundManager.getPKBackground(m_iScreenID, this, null);
		mBaseLayer = new BaseLayer(m_Context, m_Stage, m_Share, this);
		mFixBtnLayer = new FixBtnLayer(m_Stage, this);
		mSeatLayer = new SeatLayer(m_Stage, m_Share, m_PKBG, this);
		mOperateBtnLayer = new OperateBtnLayer(m_Context, m_Stage, this);
		mHandCardLayer = new HandCardLayer(m_Stage);
		mAnimationLayer = new AnimationLayer(m_Stage,this);
		
		// Lets the base layer react when the hand-card layer reports laizi changes.
		mHandCardLayer.addLaiziListener(mBaseLayer);

		mHandCardLayer.setPokerShowEvent(this);
		// The operate-button layer acts on the hand through the hand-card layer, and the seat
		// layer does the same just below, so both layers work on one hand-card state.
		mOperateBtnLayer.setHandCardListener(mHandCardLayer);
		mSeatLayer.setIOperatePoker(mHandCardLayer);
		mSeatLayer.setIUpdateBaseData(mBaseLayer);
		
		// Taps and pans on the stage reach this screen's tap and pan methods through this adapter.
		mActorGestureListener = new MActorGestureListener(this);
		Log.i(TAG, "initLayer---->back");
	}

	/**
	 * Loads the common and expression atlases and takes the gold-number atlas from shared data,
	 * then runs each layer's preInit. Returns false when the gold atlas is missing or when any
	 * preInit fails.
	 */
	public boolean preRes()
	{
		Log.i(TAG, "----->preRes!");
		boolean bFlag = true;
		mCommonAtlas = ResLoadManager.getTexureAtlas(1005);
		mExpAtlas = ResLoadManager.getTexureAtlas(1006);
		if (m_Share != null) {
			mGoldAtlas = m_Share.m_GoldNumberAtlas;
		}
		if (mGoldAtlas != null) {
			// The || chain stops at the first layer whose preInit returns false, so the layers
			// after it are not pre-initialized on that call.
			if (!mBaseLayer.preInit() || !mFixBtnLayer.preInit() || !mSeatLayer.preInit() ||
					!mOperateBtnLayer.preInit() || !mHandCardLayer.preInit() ||
					!mAnimationLayer.preInit()) {
				bFlag = false;
			} else {
				Log.i(TAG, "preRes----->back");
			}
		} else {
			bFlag = false;
		}
		return bFlag;
	}

	/**
	 * Each setup step runs only if the previous one succeeded: connect, clear the stage, load
	 * resources, add the background, build the room, then start gesture input and music. Any
	 * failure leaves mIsInitSucceed false, and the screen then exits to the hall instead of
	 * logging in.
	 */
	@Override
	public void show()
	{
		if (!connectToGameServer(RoomInfo.getInstance().getmHallRoomInfo())) {
			Log.e(TAG, "Connect GameServer Fail!");
		} else {
			// Clears actors left from a previous use of the stage, so the background added next
			// sits underneath everything else.
			m_Stage.clear();
			if(!preRes())
			{
				Log.e(TAG, "preRes fail!");
			}
			else
			{
				if (m_PKBG != null) {
					m_Stage.addActor(m_PKBG);
				}
				if (!initRoom()) {
					Log.e(TAG, "initRoom fail");
				} else {
					m_Stage.addListener(mActorGestureListener);
					SangoToolKit.getInstance().playMusic(2001, false);
					mIsInitSucceed = true;
				}
			}
		}
		if (mIsInitSucceed) {
			loginReq();
		} else {
			// onExit unregisters events, disconnects and posts the switch back to the hall.
			onExit();
		}
	}

	/**
	 * Sets room status 2 and sends the login request built from the player's id, session, room
	 * type and level. The reply comes back as kLoginRes and is handled in loginBuffRes, which then
	 * sends the sit request.
	 */
	public void loginReq()
	{
		RoomInfo room = RoomInfo.getInstance();
		room.setmStatus(2);
		PlayerSimlpeInfo playerInfo = room.getmPlayerSimpleInfo();
		if (playerInfo != null) {
			byte[] bReqData = PKLogic.getLoginReq(playerInfo.user_id,
					playerInfo.session, room.getmRoomType(), room.getmLevel());
			byte[] bCmdContent = TCPPacker.packMessage(
					EventManager.getEventIDByName(kLoginReq), bReqData);
			if (m_Socket != null) {
				m_Socket.send(bCmdContent);
			}
		} else {
			Log.e(TAG, "simpleInfo is null!");
		}
	}

	/**
	 * Shows the network-error notice with the crying image. The text argument does not change what
	 * is displayed.
	 */
	private void showHintAndBackToHall(String sHint) {
		showDialog(NoticeImageType.cry, NoticeInfoType.net_error);
	}

	/**
	 * Builds the dialog once, with this screen as listener, and shows it on the stage each time
	 * the method is called.
	 */
	private void showBombDialog() {
		if (m_bombDialog == null) {
			m_bombDialog = new BombDialog();
			m_bombDialog.setListener(this);
		}
		m_bombDialog.show(m_Stage);
	}

	/**
	 * Returns true only when a visible bomb dialog was actually hidden, and false when there was
	 * no dialog or it was already hidden.
	 */
	private boolean hideBombDialog() {

		boolean isHide = false;
		if (m_bombDialog != null) {
			if (m_bombDialog.isShowing()) {
				m_bombDialog.hide();
				isHide = true;
			}
		}
		return isHide;
	}

	/**
	 * Does nothing if either type is null or the notice dialog is already showing, so a burst of
	 * errors does not keep resetting the dialog's content.
	 */
	private void showDialog(NoticeImageType ImageType, NoticeInfoType InfoType) {
		if (ImageType != null && InfoType != null) {
			if (m_NoticeDialog != null && !m_NoticeDialog.isShowing()) {
				m_NoticeDialog.setType(ImageType, InfoType);
				m_NoticeDialog.show(m_Stage);
			}
		}
	}

	/**
	 * Maps the error code to a notice. SESSION_TIMEOUT, NET_ERROR and FAIL show the network-error
	 * text. THAN_MONEY shows the normal image with the too-much-money text. LACK_MONEY shows the
	 * crying image with the no-money text. Any other code keeps the network-error default.
	 */
	private void showHintAndBackToHall(RetMsg retMsg) {
		if (retMsg == null) {
			showHint("网络异常");
		}
		NoticeImageType ImageType = NoticeImageType.cry;
		NoticeInfoType InfoType = NoticeInfoType.net_error;
		switch (retMsg.eCode) {
		case SESSION_TIMEOUT:
		case NET_ERROR:
		case FAIL:
			InfoType = NoticeInfoType.net_error;
			break;
		case THAN_MONEY:
			ImageType = NoticeImageType.normal;
			InfoType = NoticeInfoType.than_money;
			break;
		case LACK_MONEY:
			InfoType = NoticeInfoType.no_money;
			break;
		default:
			break;
		}
		showDialog(ImageType, InfoType);
	}

	/**
	 * Shows a short toast through the frame's toast service, named by its class string.
	 */
	private void showHint(String sHint) {
		SystemCommonUtils.showToast(m_Context,
				"net.talderia.frame.service.ToastService", sHint,
				1);
	}
	
	/**
	 * Clears round state in RoomInfo and the base, seat and hand layers, and parks the limit-buy
	 * and mission overlays hidden above the top edge. Its return value is always false.
	 */
	public boolean resetPKScreen()
	{
		Log.i(TAG, "------>resetPKScreen");
		boolean result = false;
		m_bNeedToReconnect = false;
		RoomInfo.getInstance().reset();
		if(mBaseLayer!=null){
			mBaseLayer.reset();
		}
		if(mSeatLayer!=null){
			mSeatLayer.reset();
		}
		if(mHandCardLayer!=null){
			mHandCardLayer.reset();
		}
		setTopMidPosProperty(mLimitBuyBoxGroup);
		setTopMidPosProperty(mMissionGroup);
		Log.i(TAG, "resetPKScreen----->back");
		return result;
	}

	/**
	 * Detaches and clears the background and releases the common atlas before running the same
	 * exit path as a user-requested exit.
	 */
	@Override
	protected void DisposRes() {
		if (m_PKBG != null) {
			m_Stage.getRoot().removeActor(m_PKBG);
			m_PKBG.clearPKBG();
			m_PKBG = null;
		}
		if (mCommonAtlas != null) {
			mCommonAtlas.dispose();
			mCommonAtlas = null;
		}
		onExit();
	}

	@Override
	public void resume() {
		super.resume();
	}

	/**
	 * Uses a dead zone of 5 in either direction. For example, a deltaY of 7 turns the volume up,
	 * -6 turns it down, and 3 does nothing.
	 */
	public void adjustVol(float deltaY)
	{
		if(deltaY>= 5)
		{
			SystemCommonUtils.adjustVol(m_Context, true);
		}
		else if(deltaY<=-5)
		{
			SystemCommonUtils.adjustVol(m_Context, false);
		}
	}
	
	/**
	 * Same scheme as adjustVol with a dead zone of 10. The context is cast to Activity because the
	 * brightness helper takes one.
	 */
	public void adjustBrt(float deltaY)
	{
		if(deltaY>= 10)
		{
			SystemCommonUtils.adjustBrt((Activity)m_Context, true);
		}
		else if(deltaY<=-10)
		{
			SystemCommonUtils.adjustBrt((Activity)m_Context, false);
		}
	}
	
	@Override
	protected void afterDrawStage(float gapTime) {

	}

	@Override
	public void onTransitionFinished() {

	}

	/**
	 * Toggles the notice dialog, which initRoom creates with the back type. Answering yes in
	 * chooseYesOrNO then exits, and answering no hides it. Returns false.
	 */
	@Override
	protected boolean onBackKeyDown() {
		if (m_NoticeDialog != null) {
			if (m_NoticeDialog.isShowing()) {
				m_NoticeDialog.hide();
			} else {
				m_NoticeDialog.show(m_Stage);
			}
		}
		return false;
	}

	/**
	 * Forwards the end of a poker display at a seat to the seat layer.
	 */
	@Override
	public void onShowPlayEnd(int iPosTag) {
		if(mSeatLayer!=null){
			mSeatLayer.onShowPlayEnd(iPosTag);
		}
	}

	/**
	 * Drops the event subscriptions before the base class hides the screen, so no further pushes
	 * reach this screen's layers.
	 */
	@Override
	public void hide() {
		unregistEvent();
		super.hide();
	}

	/**
	 * 增加事件
	 */
	private boolean registEvent()
	{
		boolean bFlag = false;
		if(m_Event == null)
		{
			bFlag = false;
		}
		else
		{
			m_Event.registEvent(kLoginRes, this);
			m_Event.registEvent(kBuffRes, this);
			m_Event.registEvent(kBindRes, this);
			m_Event.registEvent(kSitRes, this);
			m_Event.registEvent(kStandRes, this);
			m_Event.registEvent(kReadyRes, this);
			m_Event.registEvent(KChoiceRoleRes, this);
			m_Event.registEvent(kBidRes, this);
			m_Event.registEvent(kBidPassRes, this);
			m_Event.registEvent(kPlayRes, this);
			m_Event.registEvent(kPlayPassRes, this);
			m_Event.registEvent(kRobotPlayRes, this);
			m_Event.registEvent(kCancelRobotPlayRes, this);
			m_Event.registEvent(kChatRes, this);
			
			m_Event.registEvent(kUserSitPush, this);
			m_Event.registEvent(kUserStandPush, this);
			m_Event.registEvent(kReadyStartPush, this);
			m_Event.registEvent(kReadyPush, this);
			m_Event.registEvent(kDealtPush, this);
			m_Event.registEvent(kChoiceRolePush, this);
			m_Event.registEvent(kBidStartPush, this);
			m_Event.registEvent(kUserBidPush, this);
			m_Event.registEvent(kUserBidPassPush, this);
			m_Event.registEvent(kPlayStartPush, this);
			m_Event.registEvent(kUserPlayPush, this);
			m_Event.registEvent(kMagicCardPush, this);
			m_Event.registEvent(kUserPlayPassPush, this);
			m_Event.registEvent(kUserRobotPlayPush, this);
			m_Event.registEvent(kUserCancelRobotPlayPush, this);
			m_Event.registEvent(kChatPush, this);
			m_Event.registEvent(kEndPushAll, this);
			m_Event.registEvent(KUserSkillPush, this);
			bFlag = true;
		}
		
		return bFlag;
	}
	
	/**
	 * 解除注册事件
	 */
	private void unregistEvent()
	{
		if(m_Event != null)
		{
			m_Event.unregistEvent(kLoginRes, this);
			m_Event.unregistEvent(kBuffRes, this);
			m_Event.unregistEvent(kBindRes, this);
			m_Event.unregistEvent(kSitRes, this);
			m_Event.unregistEvent(kStandRes, this);
			m_Event.unregistEvent(kReadyRes, this);
			m_Event.unregistEvent(KChoiceRoleRes, this);
			m_Event.unregistEvent(kBidRes, this);
			m_Event.unregistEvent(kBidPassRes, this);
			m_Event.unregistEvent(kPlayRes, this);
			m_Event.unregistEvent(kPlayPassRes, this);
			m_Event.unregistEvent(kRobotPlayRes, this);
			m_Event.unregistEvent(kCancelRobotPlayRes, this);
			m_Event.unregistEvent(kChatRes, this);
			
			m_Event.unregistEvent(kUserSitPush, this);
			m_Event.unregistEvent(kUserStandPush, this);
			m_Event.unregistEvent(kReadyStartPush, this);
			m_Event.unregistEvent(kReadyPush, this);
			m_Event.unregistEvent(kDealtPush, this);
			m_Event.unregistEvent(kChoiceRolePush, this);
			m_Event.unregistEvent(kBidStartPush, this);
			m_Event.unregistEvent(kUserBidPush, this);
			m_Event.unregistEvent(kUserBidPassPush, this);
			m_Event.unregistEvent(kPlayStartPush, this);
			m_Event.unregistEvent(kUserPlayPush, this);
			m_Event.unregistEvent(kMagicCardPush, this);
			m_Event.unregistEvent(kUserPlayPassPush, this);
			m_Event.unregistEvent(kUserRobotPlayPush, this);
			m_Event.unregistEvent(kUserCancelRobotPlayPush, this);
			m_Event.unregistEvent(kChatPush, this);
			m_Event.unregistEvent(kEndPushAll, this);
			m_Event.unregistEvent(KUserSkillPush, this);
		}
	}

	/**
	 * Gets the singleton again if the field was never set, so disconnect always has a socket to
	 * act on.
	 */
	private void disconnectFromGameServer() {
		if (m_Socket == null) {
			m_Socket = SocketManager.getInstance();
		}
		m_Socket.disconnect();
	}

	/**
	 * 连接游戏服务器
	 */
	private boolean connectToGameServer(HallRoom hallRoom) {
		boolean bOK = false;
		if (m_Socket == null) {
			m_Socket = SocketManager.getInstance();
			m_Socket.setSocketEvent(this);
		}
		while (!bOK) {
			if (hallRoom == null) {
				bOK = m_Socket.connect("ddz-server.example", 10003, null);
			} else {
				bOK = m_Socket.connect(hallRoom.iHost, hallRoom.iPort, null);
			}
			if (bOK) {
				break;
			} else {
				return false;
			}
		}
		// The socket manager runs its receive loop on this thread.
		new Thread(m_Socket).start();

		return true;
	}

	/**
	 * Needs both the stage and shared data; otherwise it returns false and show skips login. It
	 * initializes each layer, then adds the tool menu, expressions, notice dialog, avatar prompt,
	 * limit-buy box, buy dialog, mission banner and reward label to the stage in that order.
	 */
	private boolean initRoom() {
		Log.i(TAG, "----->initRoom!");
		boolean bOK = false;
		if (m_Stage != null && m_Share != null)
		{
			if (mBaseLayer != null) {
				mBaseLayer.init();
			}
			if (mSeatLayer != null) {
				mSeatLayer.init();
			}
			if (mHandCardLayer != null) {
				mHandCardLayer.init();
				// Hand cards are played into the seat layer's out-poker group, so the seat layer
				// must be initialized before this line.
				mHandCardLayer.setOutPokerGroup(mSeatLayer.getOutPokers());
			}
			if (mFixBtnLayer != null) {
				mFixBtnLayer.init();
			}
			if (mOperateBtnLayer != null) {
				mOperateBtnLayer.init();
			}

			mToolMenu = new ShortcutMenu(mCommonAtlas, m_Context, this);
			m_Stage.addActor(mToolMenu);

			m_Expression = new ExpressionGroup(mExpAtlas, this);
			m_Stage.addActor(m_Expression);

			if(m_Share!=null && m_Share.m_PlayerSimpleInfo!=null){
				// Fetches the player's own detail info on a background thread; the result arrives
				// in onGetInfo.
				UserInfoLogic userInfo = new UserInfoLogic(this,
						m_Share.m_PlayerSimpleInfo.user_id,
						m_Share.m_PlayerSimpleInfo.session,
						m_Share.m_PlayerSimpleInfo.user_id);
				new Thread(userInfo).start();
			}
			
			if(mAnimationLayer!=null){
				mAnimationLayer.init();
			}
			m_NoticeDialog = new NoticeDialog(NoticeImageType.normal,
					NoticeInfoType.back);
			m_NoticeDialog.setListener(this);
			// Created with the back type and hidden at once; showDialog and onBackKeyDown bring it
			// up later.
			m_NoticeDialog.hide();

			mUserInfoPromptImg = new Image(mCommonAtlas.findRegion("touxiangtishi"));
			// Centers the image on the 800x480 stage and places it 40 units below the top edge.
			mUserInfoPromptImg.setPosition((800-mUserInfoPromptImg.getWidth())/2, 480 - mUserInfoPromptImg.getHeight() - 40);
			mUserInfoPromptImg.setVisible(false);
			m_Stage.addActor(mUserInfoPromptImg);

			mLimitBuyBoxGroup = new LimitBuyBoxGroup(mCommonAtlas, mGoldAtlas);
			mLimitBuyBoxGroup.setButtonListener(this);
			// Tag 19 is the value onButtonClicked forwards to onClick, which opens the purchase
			// for this box.
			mLimitBuyBoxGroup.setTag(19);
			mLimitBuyBoxGroup.setVisible(false);
			m_Stage.addActor(mLimitBuyBoxGroup);

			buyDialog = new BuySureDialog();
			buyDialog.setListener(this);

			mMissionGroup = new MissionGroup(mCommonAtlas,mGoldAtlas);
			// Tag 29 routes a tap on the banner to missionRewardReq.
			mMissionGroup.addListener(this,29);
			mMissionGroup.setVisible(false);
			m_Stage.addActor(mMissionGroup);

			mMissionRiseUpLabel = new RiseUpNumberLabel(520,180,
					m_Share.m_GoldNumberAtlas, "gold");
			mMissionRiseUpLabel.setVisible(false);
			// scaleBy adds to the current scale, so from the default 1 the label is drawn at 1.5.
			mMissionRiseUpLabel.scaleBy(0.5f);
			m_Stage.addActor(mMissionRiseUpLabel);
			bOK = true;
			Log.i(TAG, "initRoom----->back");
		}

		return bOK;
	}

	/**
	 * Shows the prompt on roughly one deal in ten: rand takes values 0 to 99, and only 90 through
	 * 99 pass the check, which is 10 of the 100 values. The prompt then hides itself after a
	 * 2-second delay action.
	 */
	public void showUserInfoPromptImg(){
		if (mUserInfoPromptImg!=null){
			int rand = (int)(Math.random()*100);
			if(rand>=90){
				mUserInfoPromptImg.setVisible(true);
				DelayAction da=Actions.delay(2.0f);
				SequenceAction sa = Actions.sequence(da,Actions.run(new Runnable(){

					@Override
					public void run() {
						mUserInfoPromptImg.setVisible(false);
					}
				}));
				mUserInfoPromptImg.addAction(sa);
			}
		}
		
	}
	
	// ////////////////////////////////// Event ///////////////////////////////
	@Override
	public boolean onEvent(EventManager.EventName eventName, Object eventInfo, Class eClass) {
		boolean bFlag = false;
		try {
			switch (eventName) {
			case kLoginRes:
			case kBuffRes:
				bFlag = loginBuffRes(eventInfo);
				break;
			case kBindRes:
				bFlag = bindRes(eventInfo);
				break;
			case kSitRes:
				bFlag = sitRes(eventInfo);
				break;
			case kReadyRes:
				bFlag = readyRes(eventInfo);
				break;
			case kPlayRes:
				bFlag = playRes(eventInfo);
				break;
			case kUserSitPush:
				bFlag = userSitPush(eventInfo);
				break;
			case kUserStandPush:
				bFlag = userStandPush(eventInfo);
				break;
			case KChoiceRoleRes:
				bFlag = choiceRoleRes(eventInfo);
				break;
			case kReadyStartPush:
				bFlag = readyStartPush(eventInfo);
				break;
			case kReadyPush:
				bFlag = readyPush(eventInfo);
				break;
			case kDealtPush:
				bFlag = dealtPush(eventInfo);
				break;
			case kBidStartPush:
				bFlag = bidStartPush(eventInfo);
				break;
			case kChoiceRolePush:
				bFlag = choiceRolePush(eventInfo);
				break;
			case kUserBidPush:
			case kUserBidPassPush:
				bFlag = userBidPush(eventInfo);
				break;
			case kPlayStartPush:
				bFlag = playStartPush(eventInfo);
				break;
			case kUserPlayPush:
			case kUserPlayPassPush:
				bFlag = userPlayActionPush(eventInfo);
				break;
			case kMagicCardPush:
				bFlag = magicCardPush(eventInfo);
				break;
			case kEndPushAll:
				bFlag = endPushAll(eventInfo);
				break;
			case kCancelRobotPlayRes:
			case kUserCancelRobotPlayPush:
				bFlag = userCancelRobotPlayPush(eventInfo);
				break;
			case kUserRobotPlayPush:
				bFlag = userRobotPlayPush(eventInfo);
				break;
			case KUserSkillPush:
				bFlag = userSkillPush(eventInfo);
				break;
			case kChatPush:
				bFlag = chatPush(eventInfo);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LMLog.e(e == null ? null : e.getMessage());
		}
		return bFlag;
	}

	/**
	 * Skill types 1 and 3 play a skill animation from the acting seat against the seats it robbed.
	 * Type 2 carries a new laizi card and is handled like a magic-card push. Always returns false.
	 */
	private boolean userSkillPush(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof UserPlaySkill)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			UserPlaySkill userSkill = (UserPlaySkill) eventInfo;
			switch (userSkill.skillType) {
			case 1:
			case 3:
				mSeatLayer.playSkill(userSkill.seatId, userSkill.pillageSeats);
				break;
			case 2:
				magicCardPush(userSkill.laiziCard);
				break;
			default:
				break;
			}
		}
		return bFlag;
	}

	/**
	 * Plays the role animation for the local player using seat and role from RoomInfo, not from
	 * the payload. Only the payload's type is checked.
	 */
	private boolean choiceRoleRes(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof ChoiceRoleInfo)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			Player selfPlayer = RoomInfo.getInstance().getSelfPlayer();
			if (selfPlayer != null) {
				mSeatLayer.playRoleAnim(selfPlayer.getmSeatId(),
						selfPlayer.getmRoleId());
			}
		}

		return bFlag;
	}

	/**
	 * The payload is only type-checked; status, seats and buttons are then redrawn from RoomInfo.
	 */
	private boolean readyStartPush(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof Integer)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			mBaseLayer.updateStatus();
			mSeatLayer.updateActStatus();
			mOperateBtnLayer.updateBtnStatus();
		}

		return bFlag;
	}

	/**
	 * bLogout means the server turned the login down. Money minus the minimum buy-in picks the
	 * message: for example, 800 minus 1000 gives -200, which maps to LACK_MONEY and the no-money
	 * notice, while zero or more shows the network-error notice. On success it may toast a
	 * bankruptcy grant, refreshes the base layer and sends the sit request.
	 */
	private boolean loginBuffRes(Object eventInfo) {
		boolean bFlag = true;
		if (!(eventInfo instanceof LoginInfo)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			if (m_Glisten != null) {
				m_Glisten.hide();
			}
			LoginInfo login = (LoginInfo) eventInfo;
			if (login.bLogout) {
				long iLeftMoney = login.iUserMoney - login.iMinBuyIn;
				RetMsg retMsg = new RetMsg();
				if (iLeftMoney < 0) {
					retMsg.eCode = Ecode.LACK_MONEY;
				} else {
					retMsg.eCode = Ecode.NET_ERROR;
				}
				showHintAndBackToHall(retMsg);
			} else {
				bFlag = false;
				if (login.bBankrupt) {
					String sContent = "您的金币不足，\n系统赠送您["+login.iBankruptMoney+"]金币，今日还可赠送["+login.iRemainBankruptCnt+"]次";
					SystemCommonUtils.showToast(m_Context,
							"net.talderia.frame.service.ToastService", sContent,
							1);
				}
				mBaseLayer.updateBaseData();
				mBaseLayer.updateStatus();
				sitReq();
			}
		}

		return bFlag;
	}



	/**
	 * Sends the sit request for the room type and level held in RoomInfo. The pending-request flag
	 * is set only when the send succeeds.
	 */
	public void sitReq() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		byte[] bReqData = PKLogic.getSitReq(m_Share.m_PlayerSimpleInfo.user_id,
				m_Share.m_PlayerSimpleInfo.session,
				roomInfo.getmRoomType(), roomInfo.getmLevel());
		byte[] bCmdContent = TCPPacker.packMessage(
				EventManager.getEventIDByName(EventManager.EventName.kSitReq),
				bReqData);
		if (m_Socket != null) {
			boolean bOK = m_Socket.send(bCmdContent);
			if (bOK) {
				RoomInfo.getInstance().setmIsSendReqing(true);
			}
		}
	}

	private boolean bindRes(Object eventInfo) {
		boolean bFlag = true;
		return bFlag;
	}

	/**
	 * A non-zero iRetCode aborts with a notice: 1 maps to LACK_MONEY, 2 to THAN_MONEY, and any
	 * other value keeps RetMsg's default code. On success it shows the room mark, redraws every
	 * layer and, unless the room is still waiting, redraws the hand. It then places up to three
	 * laizi cards in the base layer.
	 */
	private boolean sitRes(Object eventInfo) {
		boolean bFlag = true;
		if (!(eventInfo instanceof RoomInfo)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			if (eventInfo instanceof RoomInfo) {
				RoomInfo sitRes = (RoomInfo) eventInfo;
				int iRetCode = sitRes.iRetCode;
				Log.i(TAG, "sitRes,iRetCode=" + iRetCode);
				if (iRetCode != 0) {
					RetMsg retMsg = new RetMsg();
					if (1 == iRetCode) {
						retMsg.eCode = Ecode.LACK_MONEY;
					} else if (2 == iRetCode) {
						retMsg.eCode = Ecode.THAN_MONEY;
					}
					showHintAndBackToHall(retMsg);
					return false;
				}
			}
			RoomInfo roomInfo = RoomInfo.getInstance();
			if(roomInfo!=null){
				RoomTypeMark.showRoomTypeMark(mCommonAtlas,m_Stage, roomInfo.getmRoomType(), roomInfo.getmLevel());
			}

			mBaseLayer.updateBaseData();
			mBaseLayer.updateStatus();
			mSeatLayer.updateAllSeat(true);
			mSeatLayer.updateActStatus();
			mOperateBtnLayer.updateBtnStatus();
			// The hand is redrawn only once the room has moved past the waiting state.
			if (roomInfo.state != ClientGame.SitRes.RoomState.kWaiting) {
				mHandCardLayer.updateHandCard();
			}
			if (roomInfo.laiziCard1 != null) {
				Poker laiziPoker = PKLogic.getPokerFromCard(roomInfo.laiziCard1);
				PokerActor pa = mHandCardLayer.createPokerActor(laiziPoker);
				if (pa != null) {
					// The laizi cards go into base-layer slots 1, 5 and 6 in that order. The
					// bottom cards are redrawn between the first and the second.
					mBaseLayer.addLaizi(pa,1);
					Log.i("CC", "laiziCard1 pos:x"+pa.getX()+",y="+pa.getY());
					mHandCardLayer.showLaizi(roomInfo.laiziCard1,pa);
				}
			}
			mBaseLayer.updatSeaCard(mHandCardLayer);
			if (roomInfo.laiziCard2 != null) {
				Poker laiziPoker = PKLogic.getPokerFromCard(roomInfo.laiziCard2);
				PokerActor pa = mHandCardLayer.createPokerActor(laiziPoker);
				if (pa != null) {
					mBaseLayer.addLaizi(pa,5);
					Log.i("CC", "laiziCard2 pos:x"+pa.getX()+",y="+pa.getY());
					mHandCardLayer.showLaizi(roomInfo.laiziCard2,pa);
				}
			}
			if (roomInfo.laiziCard3 != null) {
				Poker laiziPoker = PKLogic.getPokerFromCard(roomInfo.laiziCard3);
				PokerActor pa = mHandCardLayer.createPokerActor(laiziPoker);
				if (pa != null) {
					mBaseLayer.addLaizi(pa,6);
					Log.i(TAG, "laiziCard3 pos:x"+pa.getX()+",y="+pa.getY());
					mHandCardLayer.showLaizi(roomInfo.laiziCard3,pa);
				}
			}
		}

		return bFlag;
	}

	/**
	 * A ReadyInfoRpy whose code is not SUCCEED is shown through the RetMsg notice mapping.
	 * Otherwise it redraws status, the ready seat and the buttons.
	 */
	private boolean readyRes(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof ReadyInfoRpy)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			ReadyInfoRpy readyRes = (ReadyInfoRpy) eventInfo;
			if (readyRes.eCode != Ecode.SUCCEED) {
				showHintAndBackToHall(readyRes);
			} else {
				mBaseLayer.updateStatus();
				mSeatLayer.updateSeat(readyRes.seatId, false);
				mOperateBtnLayer.updateBtnStatus();
			}
		}
		return bFlag;
	}

	/**
	 * Redraws the seat that just readied.
	 */
	private boolean readyPush(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof ReadyInfo)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			ReadyInfo readyInfo = (ReadyInfo) eventInfo;
			mSeatLayer.updateSeat(readyInfo.seatId, false);
		}
		return bFlag;
	}

	/**
	 * After redrawing, it may ask for a mission, because the bidding turn may now sit with the
	 * next seat.
	 */
	private boolean bidStartPush(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof BidStartInfo)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			mBaseLayer.updateStatus();
			mSeatLayer.updateActStatus();
			mOperateBtnLayer.updateBtnStatus();
			missionReq();
		}
		return bFlag;
	}

	/**
	 * Asks the hall logic for a mission only when the seat to act is the one after the local seat
	 * and no mission banner is visible yet. The result comes back in setMission.
	 */
	public void missionReq() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		int turnId = roomInfo.getmActionSeatID();
		int selfSeatId = roomInfo.getmSelfSeatID();
		if(mHallLogic!=null){
			if (turnId == RoomInfo.getNextSeatId(selfSeatId)) {
				if (!mMissionGroup.isVisible()) {
					mHallLogic.getUserMission();
				}
			}
		}
	}

	/**
	 * Plays the role animation for the seat named in the push, using the role RoomInfo already
	 * holds for that player.
	 */
	private boolean choiceRolePush(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof ChoiceRoleSelect)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			ChoiceRoleSelect selectRes = (ChoiceRoleSelect) eventInfo;
			RoomInfo roomInfo = RoomInfo.getInstance();
			Player player = roomInfo.getPlayer(selectRes.seatId);
			if (player != null) {
				mSeatLayer.playRoleAnim(player.getmSeatId(), player.getmRoleId());
			}
		}

		return bFlag;
	}

	/**
	 * A false result means the server rejected the play, so the hand layer is made visible again
	 * and the buttons are restored. A true result refreshes the hand.
	 */
	private boolean playRes(Object eventInfo) {
		boolean bFlag = true;
		if (!(eventInfo instanceof Boolean)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			boolean bOk = (Boolean) eventInfo;
			if (!bOk) {
				Log.i("", "kPlayRes=false");
				if (mHandCardLayer != null) {
					mHandCardLayer.setVisible(true);
				}

				mOperateBtnLayer.updateBtnStatus();
			} else {
				Log.i("", "kPlayRes=true");
				if (mHandCardLayer != null) {
					mHandCardLayer.refreshPoker();
				}
			}
		}
		return bFlag;
	}

	/**
	 * Returns false after handling a valid seat id, and true when the payload has the wrong type.
	 */
	private boolean userRobotPlayPush(Object eventInfo) {
		boolean bFlag = true;
		if(!(eventInfo instanceof Integer)){
			showHintAndBackToHall("网络连接异常，请稍候重试");
		}else{
			int iSeatID = (Integer) eventInfo;
			mSeatLayer.updateSeat(iSeatID, true);
			mSeatLayer.updateActStatus(iSeatID);
			mOperateBtnLayer.updateBtnStatus();
			bFlag = false;
		}
		
		return bFlag;
	}

	/**
	 * Every robot-cancel event redraws the seat, but only the local seat's cancel changes the
	 * operate buttons.
	 */
	private boolean userCancelRobotPlayPush(Object eventInfo) {
		boolean bFlag = true;
		if (!(eventInfo instanceof Integer)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			int iSeatID = (Integer) eventInfo;
			mSeatLayer.updateSeat(iSeatID, true);
			if (iSeatID == RoomInfo.getInstance().getmSelfSeatID()) {
				mOperateBtnLayer.updateBtnStatus();
			}

			bFlag = false;
		}

		return bFlag;
	}

	private boolean userSitPush(Object eventInfo) {
		boolean bFlag = true;
		if (!(eventInfo instanceof Player)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			Player player = (Player) eventInfo;
			if (mSeatLayer != null && player != null) {
				mSeatLayer.updateSeat(player.getmSeatId(), true);
				mSeatLayer.updateActStatus();
			}
		}
		return bFlag;
	}
	/**
	 * If the local player is stood up, only the kick-out flag is set, so the next onContinue sits
	 * down again. Other seats are simply redrawn as empty.
	 */
	private boolean userStandPush(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof Integer)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			int iSeatID = (Integer) eventInfo;
			if (iSeatID == RoomInfo.getInstance().getmSelfSeatID()) {
				mKickOut = true;
				Log.i(TAG, "太久没有操作，自动退出了");
			} else {
				mSeatLayer.updateSeat(iSeatID, true);
			}
		}
		return bFlag;
	}

	/**
	 * Vibrates, maybe shows the avatar prompt, redraws every layer, then deals the hand cards and
	 * the laizi card, with the seat layer's out-poker group as the play target.
	 */
	private boolean dealtPush(Object eventInfo) {
		boolean bFlag = true;
		if (!(eventInfo instanceof PlayerStartInfo)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			PlayerStartInfo pkds = (PlayerStartInfo) eventInfo;
			SangoToolKit.getInstance().vibrate(800);
			showUserInfoPromptImg();
			mBaseLayer.updateStatus();
			mSeatLayer.updateAllSeat(false);
			mSeatLayer.updateActStatus();
			mOperateBtnLayer.updateBtnStatus();
			mHandCardLayer.dealtPoker(pkds.vHandCards, pkds.laiziCard,
					mSeatLayer.getOutPokers());
		}
		return bFlag;
	}
	
	/**
	 * Feeds a fixed mission to setMission, with 2 of 3 done, so the banner shows 1 remaining under
	 * mission type 1.
	 */
	public void testMission()
	{
		UserMissionResData result = new UserMissionResData();
		result.missionType = 1;
		result.id = 1;
		result.sum_cnt = 3;
		result.cur_cnt = 2;
		setMission(result);
	}

	/**
	 * Runs only when ret is 0. The banner is reset above the top, waits 1 second, bounces down
	 * over 0.8 seconds, waits 2 seconds, hides its description, then slides right while shrinking
	 * to 0.7. The mission is stored in shared data for missionRewardReq.
	 */
	@Override
	public void setMission(UserMissionResData result) {
		if (result != null && result.ret == 0) {
			if (mMissionGroup != null) {
				DelayAction da1 = Actions.delay(1.0f);
				// For a 300-wide banner, the target x is (800 - 300) / 2 = 250, and the target y
				// is 120 below the banner's height from the top.
				MoveToAction mta = Actions.moveTo((800 - mMissionGroup.getWidth()) / 2,
								480 - mMissionGroup.getHeight()-120,0.8f,Interpolation.bounceOut);
				DelayAction da = Actions.delay(2.0f);
				SequenceAction sq = Actions.sequence(da,Actions.run(new Runnable(){

					@Override
					public void run() {
						mMissionGroup.setDescVisible(false,false);
					}	
				}));
				
				MoveToAction mta2 = Actions.moveTo(800 - mMissionGroup.getWidth() + 60,
						160, 0.8f);
				ScaleToAction sta = Actions.scaleTo(0.7f, 0.7f,0.8f);
				ParallelAction pa = Actions.parallel(mta2,sta);
				// Resets position, scale and any old actions before the new sequence starts, so a
				// second mission does not start mid-animation.
				setTopMidPosProperty(mMissionGroup);
				mMissionGroup.setDescVisible(true,true);
				// An unfinished mission shows the remaining count, for example 3 - 1 = 2, under
				// its own type. A finished one shows tag status 3.
				if (result.cur_cnt < result.sum_cnt) {					
					mMissionGroup.updateLabelCnt(result.sum_cnt - result.cur_cnt);
					mMissionGroup.updateTagStatus(result.missionType);
				} else {
					mMissionGroup.updateTagStatus(3);
				}
				
				mMissionGroup.setVisible(true);
				mMissionGroup.addAction(Actions.sequence(da1,mta,sq,pa));
				if (m_Share != null){
					m_Share.mCurUserMission = result;
				}
			}
		}
	}

	/**
	 * Only ret 0 is handled. When point is positive, the gain is the new total minus the money
	 * held before; for example, 5600 minus 5000 gives +600 on the rising label. Reward type 1 is
	 * gold and updates money with sound, while type 2 only shows a toast. The banner is then
	 * parked off-screen.
	 */
	@Override
	public void setMissionReward(UserMissionRewardResData result) {
		if (result != null && result.ret == 0) {
			Player selfPlayer = RoomInfo.getInstance().getSelfPlayer();
			long iNum =0;
			if (selfPlayer != null && result.point >0) {
				iNum = result.point - selfPlayer.getmMoney();
				selfPlayer.setmMoney(result.point);
			}
			if (1 == result.rewardType) {
				LMToast.showToast(m_Stage, 7, 2, null);
				if (mBaseLayer != null && selfPlayer != null
						&& mMissionGroup != null && mMissionRiseUpLabel != null) {
					mBaseLayer.updateMoney(selfPlayer.getmMoney(), true);
					float gapX = 0;
					// The label is offset left of the banner by whichever of the two widths is
					// larger, so the two do not overlap.
					if (mMissionGroup.getWidth() > mMissionRiseUpLabel
							.getWidth()) {
						gapX = mMissionGroup.getWidth();
					} else {
						gapX = mMissionRiseUpLabel.getWidth();
					}
					showRiseUpNumber(mMissionRiseUpLabel,
							mMissionGroup.getX() - gapX,
							mMissionGroup.getY()
									+ mMissionRiseUpLabel.getHeight() + 20, iNum);
					ConfigCenter.playerMoneySound(iNum);
				}
			} else if (2 == result.rewardType) {
				LMToast.showToast(m_Stage, 7, 3, null);
			}
			setTopMidPosProperty(mMissionGroup);
		}
	}
	
	/**
	 * Adds a plus sign for zero or positive values, so 600 becomes +600, 0 becomes +0, and -200
	 * stays -200. It then places the label and starts its rise.
	 */
	public void showRiseUpNumber(RiseUpNumberLabel label, float x, float y, long iNum) {

		if (label != null) {
			String sBalance = null;
			if (iNum >= 0) {
				sBalance = "+" + iNum;
			} else {
				sBalance = iNum + "";
			}
			Log.i(TAG, "showBalance");
			if (label != null) {
				label.setNumber(sBalance);
				label.setPos(x, y);
				label.setVisible(true);
				label.RiseUp();
				Log.i(TAG, "riseUp");
			}
		}
	}

	/**
	 * Bid and bid-pass share this path: the multiplier comes from RoomInfo, then the buttons and
	 * seats are redrawn, and a mission may be requested for the new turn.
	 */
	private boolean userBidPush(Object eventInfo) {
		boolean bFlag = true;

		if (!(eventInfo instanceof PlayerBidInfo)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			RoomInfo roomInfo = RoomInfo.getInstance();
			mBaseLayer.updateMultip(roomInfo.getmMultip());
			mOperateBtnLayer.updateBtnStatus();
			mSeatLayer.updateActStatus();
			missionReq();
		}
		return bFlag;
	}

	/**
	 * A true payload means play has begun and the lord is known. Each bottom card is shown in the
	 * base layer and, if the local player is the lord, also added to the hand, with one animation
	 * for the whole set afterwards. A false payload shows the network-error notice.
	 */
	private boolean playStartPush(Object eventInfo) {
		boolean bFlag = true;
		if (!(eventInfo instanceof Boolean)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			Boolean beginPush = (Boolean) eventInfo;
			if (beginPush) {// 游戏开始
				RoomInfo roomInfo = RoomInfo.getInstance();
				int iLorderSeatID = roomInfo.getmLordSeatID();// 地主ID
				int iSelfSeatID = roomInfo.getmSelfSeatID();
				mOperateBtnLayer.updateBtnStatus();
				mSeatLayer.updateActStatus();
				Vector<Card> seaCards = roomInfo.getmSeaCards();
				boolean isLaizi = roomInfo.isLaiziType();

				for (int i = 0; i < seaCards.size(); i++) {
					Card c = seaCards.get(i);
					if (c != null) {
						Poker poker = PKLogic.getPokerFromCard(c);
						if (poker != null) {
							// The Poker built for display has its laizi type set to None before it
							// goes to the base layer.
							poker.laiziType = Poker.PokerSuit.None;
							mBaseLayer.addSeaCard(isLaizi, i, poker, mHandCardLayer);
							if (iLorderSeatID == iSelfSeatID) {
								mHandCardLayer.addCard(c);
							}
						}
					}
				}
				if (iLorderSeatID == iSelfSeatID) {
					mHandCardLayer.addSeaCardAnim(seaCards);
				}
			} else {
				showHintAndBackToHall("网络连接异常，请稍候重试");
			}
		}
		return bFlag;
	}

	/**
	 * Play and pass pushes share this path and read the last play from RoomInfo rather than the
	 * payload. The limit-buy offer is considered while its box is hidden, and the multiplier is
	 * redrawn only when this play raised it above 1.
	 */
	private boolean userPlayActionPush(Object eventInfo) {
		boolean bFlag = true;
		if (!(eventInfo instanceof UserPlayInfo)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			RoomInfo roomInfo = RoomInfo.getInstance();
			UserPlayInfo out = roomInfo.getLastUserPlayInfo();
			if (mLimitBuyBoxGroup != null && !mLimitBuyBoxGroup.isVisible()) {
				judgeLimitBuy();
			}
			if (out.iMulti > 1) {
				mBaseLayer.updateMultip(roomInfo.getmMultip());
			}
			mSeatLayer.updateActStatus();
			mOperateBtnLayer.updateBtnStatus();
		}
		return bFlag;
	}
	
	/**
	 * Parks an overlay centered above the top edge. For a 200x100 actor the position is (300,
	 * 580), which is off the 480-high stage. It is hidden, at scale 1 and with no pending actions,
	 * ready for a fresh slide-in.
	 */
	public void setTopMidPosProperty(Actor actor) {
		if (actor != null) {
			actor.setPosition(
					(800 - actor.getWidth()) / 2,
					480 + actor.getHeight());
			actor.setVisible(false);
			actor.setScale(1);
			actor.clearActions();
		}
	}
	
	/**
	 * Offers the timed purchase at most once, until RoomInfo's show flag is reset, and only when
	 * money is 50000 or less and the last actor was the seat after the local one. The chance comes
	 * from the item's weight: 2500 / 10000 * 100 gives 25, and rand values 0 to 25 pass, which is
	 * 26 out of 100.
	 */
	public void judgeLimitBuy() {
		Log.i(PAY, "coming---->judgeLimitBuy");
		RoomInfo roomInfo = RoomInfo.getInstance();
		int selfSeatId = roomInfo.getmSelfSeatID();
		UserPlayInfo userPlayInfo = roomInfo.getLastUserPlayInfo();
		PlayerDetailInfo playerInfo = roomInfo.getM_PlayerDetailInfo();
		if(!roomInfo.isShowLimitBuy())
		{
			if (getMoney()<=50000) {
				if (mLimitBuyBoxGroup != null) {
					if (userPlayInfo != null && playerInfo != null
							&& playerInfo.periodItem != null) {
						if (userPlayInfo.iActionSeatId == RoomInfo
								.getNextSeatId(selfSeatId)) {
							MarketItem randomBuyItem = playerInfo.periodItem;
							int probably = (int) ((randomBuyItem.iListWeight / 10000.0f) * 100);
							int rand = (int) (Math.random() * 100);
							if (rand <= probably) {
								setTopMidPosProperty(mLimitBuyBoxGroup);
								MoveToAction mta = Actions
										.moveTo((800 - mLimitBuyBoxGroup
												.getWidth()) / 2,
												480
														- mLimitBuyBoxGroup
																.getHeight()
														- 200, 0.8f,
												Interpolation.bounceOut);
								mLimitBuyBoxGroup.setVisible(true);
								// The box counts down 10 seconds from a reset timer;
								// beforeDrawStage advances it through update while it is visible.
								mLimitBuyBoxGroup.setTimeout(10.0f);
								mLimitBuyBoxGroup.setM_lTime(0);
								mLimitBuyBoxGroup.addAction(Actions.sequence(mta));
								roomInfo.setShowLimitBuy(true);
								MobclickAgent.onEvent(m_Context,
										"Event_Time_Charge_Show");
							}
						}
					}
				}
			}
		}	
	}

	/**
	 * Marks the card as a small laizi, then updates both the base-layer display and the hand to
	 * match.
	 */
	private boolean magicCardPush(Object eventInfo) {
		boolean bFlag = true;
		if (!(eventInfo instanceof Card)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			Card c = (Card) eventInfo;
			c.laiziType = LaiziType.XiaoLaizi;
			mBaseLayer.addSmallLaizi(c, mHandCardLayer);
			mHandCardLayer.updateHandCardLaizi(c);
		}
		return bFlag;
	}

	/**
	 * Shows the chat expression at the sender's screen position, using the sender's role for the
	 * voice; role 0 is used when the seat is empty. Returns true only when the payload has the
	 * wrong type.
	 */
	private boolean chatPush(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof ChatInfo)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
			bFlag = true;
		} else {
			ChatInfo chatInfo = (ChatInfo) eventInfo;
			PlayerPosition pp = SeatLayer.getPlayerPosition(chatInfo.iSeatID);
			RoomInfo roomInfo = RoomInfo.getInstance();
			int roleId = 0;
			Player player = roomInfo.getPlayer(chatInfo.iSeatID);
			if (player != null) {
				roleId = player.getmRoleId();
			}
			Log.i(TAG, "chatPush:pos=" + pp + ",ichatId=" + chatInfo.iChatID
					+ ",roleId=" + roleId);
			showExpression(pp, chatInfo.iChatID, roleId);
		}

		return bFlag;
	}

	/**
	 * At round end it may offer the bomb room, redraws the seats with the outcome, hides the
	 * action buttons and schedules the automatic continue.
	 */
	private boolean endPushAll(Object eventInfo) {
		boolean bFlag = false;
		if (!(eventInfo instanceof Boolean)) {
			showHintAndBackToHall("网络连接异常，请稍候重试");
		} else {
			isNoticeGoBombPK();
			mSeatLayer.updateAllSeat(true);
			mSeatLayer.showOutcome();
			mOperateBtnLayer.hide();
			autoReady();
		}
		return bFlag;
	}

	/**
	 * Skipped entirely when already in the bomb room type. The scan stops at the first match, and
	 * a bankrupt player in any seat, not only the local one, is enough to show the dialog.
	 */
	private void isNoticeGoBombPK() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		if (roomInfo != null
				&& roomInfo.getmRoomType() != ScencePanel.ScencePanelKey.zhadan.value()) {
			Player selfPlayer = roomInfo.getSelfPlayer();
			int selfSeatId = selfPlayer.getmSeatId();
			Player[] players = roomInfo.getmPlayers();
			boolean isShowBombDialog = false;
			// A losing player is never offered. Otherwise the dialog needs a win streak of 3 or a
			// bankrupt player.
			if (selfPlayer.winAmount < 0) {
				isShowBombDialog = false;
			} else {
				for (int i = 0; i < players.length; i++) {
					Player p = players[i];
					if (p != null) {
						if (p.getmSeatId() == selfSeatId && p.comboWin >= 3) {
							isShowBombDialog = true;
						} else if (p.isBankrupt) {
							isShowBombDialog = true;
						}
						if (isShowBombDialog) {
							break;
						}
					}
				}
			}
			if (isShowBombDialog) {
				showBombDialog();
			}
		}
	}

	/**
	 * Sleeps on its own thread for half the refight timeout; for example, 10 gives 5000 ms. It
	 * then posts to the render thread and continues only if status is still 9. A manual onContinue
	 * sets status 3 or 4 first, so the posted task then does nothing.
	 */
	public void autoReady() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final RoomInfo roomInfo = RoomInfo.getInstance();
					int refightTimeout = roomInfo.getmRefightTimeout();
					Log.i(TAG, "wait--->auto Continue!,refightTimeout="
							+ refightTimeout);
					Thread.sleep((long) (refightTimeout / 2f * 1000));
					Log.i(TAG, "status=" + roomInfo.getmStatus());
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (9 == roomInfo.getmStatus()) {
								hideBombDialog();
								onContinue();
							}
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	////////////////////////////// Event end ///////////////////////////////////////

	@Override
	public void onShowEnd(Card c) {
		Log.i(TAG, "onShowAllPokerEnd");
		mBaseLayer.addBigLaizi(c, mHandCardLayer);
		mHandCardLayer.updateLaiziCard(c);
		mOperateBtnLayer.updateBtnStatus();
		mSeatLayer.updateActStatus();
	}

	/**
	 * Counts down RoomInfo's timeout by real elapsed time. For example, 15 with 250 ms elapsed
	 * becomes 14.75, which ceil shows as 15. The first tick only records the time. Statuses 7 and
	 * 8 also drive the button and seat countdowns. Overlays are raised each frame, dialogs to
	 * z-index 200 and the mission items to 8.
	 */
	@Override
	protected void beforeDrawStage(float gapTime) {
		if (mIsInitSucceed)
		{
			RoomInfo roomInfo = RoomInfo.getInstance();
			if (roomInfo.mTimeout > 0) {
				long iTmpTime = System.currentTimeMillis();
				// Starting from now makes the first frame's elapsed time zero, so the countdown
				// does not jump by the time spent idle.
				if (m_lTime <= 0) {
					m_lTime = iTmpTime;
				}
				roomInfo.mTimeout -= (iTmpTime - m_lTime) / 1000f;
				m_lTime = iTmpTime;
			} else {
				roomInfo.mTimeout = 0;
				m_lTime = 0;
			}

			if (roomInfo.getmStatus() >= 7
					&& roomInfo.getmStatus() < 9) {
				mOperateBtnLayer.updateTimeout((int) (Math.ceil(roomInfo.mTimeout)));
				mSeatLayer.updateTimeout((int) (Math.ceil(roomInfo.mTimeout)));
			}

			mBaseLayer.updateTimeout((int) (Math.ceil(roomInfo.mTimeout)));
			mBaseLayer.update(gapTime);
			mSeatLayer.update(gapTime);
			mHandCardLayer.update(gapTime);
			mOperateBtnLayer.update(gapTime);
			mFixBtnLayer.update(gapTime);
			
			if(mLimitBuyBoxGroup!=null && mLimitBuyBoxGroup.isVisible()){
				mLimitBuyBoxGroup.update(gapTime);
			}
			if(m_Expression!=null && m_Expression.isVisible()){
				m_Expression.setZIndex(200);
			}
			if(m_NoticeDialog!=null && m_NoticeDialog.isVisible()){
				m_NoticeDialog.setZIndex(200);
			}
			if(mLimitBuyBoxGroup!=null && mLimitBuyBoxGroup.isVisible()){
				mLimitBuyBoxGroup.setZIndex(200);
			}
			if(mMissionGroup!=null && mMissionGroup.isVisible()){
				mMissionGroup.setZIndex(8);
			}
			if(mMissionRiseUpLabel!=null && mMissionRiseUpLabel.isVisible()){
				mMissionRiseUpLabel.setZIndex(8);
			}
			if(buyDialog!=null && buyDialog.isVisible()){
				buyDialog.setZIndex(200);
			}
		}
	}

	/**
	 * With no prompt sets it passes, through tag 10. Otherwise it calls reselectHandPoker, then
	 * raises the prompt set at mPromptIndex and advances the index. With 3 sets, clicks raise sets
	 * 0, 1 and 2; a fourth click only calls reselectHandPoker, because the index has reached the
	 * size.
	 */
	private void showPokerHint() {
		RoomInfo roomInfo =RoomInfo.getInstance();
		UserPlayInfo last = roomInfo.getLastUserPlayInfo();
		if (last != null) {
			if (last.vPromptCards == null
					|| (last.vPromptCards != null && last.vPromptCards.size() <= 0)) {
				onClick(10);
			} else {
				mHandCardLayer.reselectHandPoker();
				Log.i("iPromptIndex=",
						Integer.toString(roomInfo.mPromptIndex));
				if (last != null && last.vPromptCards != null
						&& roomInfo.mPromptIndex < last.vPromptCards
								.size()) {
					mHandCardLayer.raisePoker(
							last.vPromptCards
									.get(roomInfo.mPromptIndex),
							false);
					roomInfo.mPromptIndex++;
				}
			}
		}
	}

	/**
	 * Returns the packed play message, or null when there is no selection or no hand.
	 */
	public byte[] getPlayReq(Vector<Card> selectCards) {
		byte[] bReqData = null;
		if (selectCards == null || (mHandCardLayer.getHandPokers() == null)) {

		} else {
			bReqData = PKLogic.getPlayReq(selectCards);
			byte[] bCmdContent = TCPPacker.packMessage(
					EventManager.getEventIDByName(EventManager.EventName.kPlayReq),
					bReqData);

			return bCmdContent;
		}
		return null;
	}

	/**
	 * A fling on the hand counts as pressing the play button, tag 13.
	 */
	@Override
	public void onFlingOut() {
		onClick(13);
	}

	@Override
	public void onRaised(Vector<Integer> vCardIDs) {
		mHandCardLayer.onRaised(vCardIDs);
	}

	/**
	 * Flags go first, so a disconnect callback raised during teardown sees mIsNeedExit and shows
	 * no error. The hall switch is only posted to the render thread, so RoomInfo is cleared before
	 * the screen actually changes.
	 */
	public void onExit() {
		mIsNeedExit = true;
		m_bNeedToReconnect = false;
		mKickOut = false;
		mIsInitSucceed = false;
		unregistEvent();
		disconnectFromGameServer();
		goHallScreen();
		RoomInfo.getInstance().clearAll();
		Log.i(TAG, "onExit");
	}

	/**
	 * A forced logout exits. Otherwise the table is reset and either re-sits with status 3 after a
	 * kick-out, or readies with status 4 and self status 1, then restarts the music.
	 */
	public void onContinue() {
		Log.i(TAG, "--->coming onContinue");
		RoomInfo roomInfo = RoomInfo.getInstance();
		Player selfPlayer = roomInfo.getSelfPlayer();
		if (selfPlayer != null) {
			if (selfPlayer.isForceLogout) {
				onExit();
			} else {
				resetPKScreen();
				if (mOperateBtnLayer != null) {
					mOperateBtnLayer.updateBtnStatus();
				}
				Log.i(TAG, "onContinue:kickOut=" + mKickOut);
				if(mKickOut)
				{
					mKickOut = false;
					roomInfo.setmStatus(3);
					sitReq();
				}
				else
				{
					roomInfo.setmStatus(4);
					roomInfo.setmSelfStatus(1);
					readyReq();
				}
				SangoToolKit.getInstance().playMusic(2001, false);
			}
		}
	}

	@Override
	public void animationFinish(Object object) {
		if (object instanceof BalanceInfo) {

		} else if (object instanceof AnimationLayer.AnimationType) {
			AnimationLayer.AnimationType animType = (AnimationLayer.AnimationType) object;
			if(AnimationLayer.AnimationType.SEA_CARD_ANIM == animType){
				int mLorderSeatID = RoomInfo.getInstance().getmLordSeatID();
				int iSelfSeatID = RoomInfo.getInstance().getmSelfSeatID();
			}

		}
	}

	/**
	 * Error notices exit whatever the answer. For back and exit notices, a "no" while the dialog
	 * is showing just hides it, and any other answer exits.
	 */
	@Override
	public void chooseYesOrNO(boolean isYes,NoticeInfoType noticeInfoType) {
		if (noticeInfoType != null) {
			switch (noticeInfoType) {
				case net_error:
				case no_money:
				case than_money:
				case net_unopen:
					onExit();
					break;
				case back:
				case exit:
					if (!isYes && m_NoticeDialog != null
							&& m_NoticeDialog.isShowing()) {
						m_NoticeDialog.hide();
					} else {
						onExit();
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Buys the bankruptcy item stored in RoomInfo, or exits when no market item can be built from
	 * it.
	 */
	private void goPay()
	{
		Log.i(TAG, "----->goPay");
		ClientLobby.Item item = RoomInfo.getInstance().bankruptItem;
		MarketItem goldItem = MarketItem.parseFromItem(item);
		Log.i(TAG, "marketItem="+goldItem);
		if(goldItem!=null){
			buyMarketItem(goldItem,0);
		}else{
			onExit();
		}
	}

	/**
	 * Sends the chat request and shows the expression at the local seat at once, without waiting
	 * for the server's chat push.
	 */
	@Override
	public void onExpressionChoosed(int iIndex) {
		byte[] eventData = PKLogic.getSendMsgReq(iIndex);
		byte[] bCmdContent = TCPPacker.packMessage(
				EventManager.getEventIDByName(EventManager.EventName.kChatReq), eventData);
		if (m_Socket != null) {
			m_Socket.send(bCmdContent);
		}

		int roleId = 0;
		Player player = RoomInfo.getInstance().getSelfPlayer();
		if (player != null) {
			roleId = player.getmRoleId();
		}
		Log.i(TAG, "pos=" + PlayerPosition.SELF + ",ichatId=" + iIndex
				+ ",roleId=" + roleId);
		showExpression(PlayerPosition.SELF, iIndex, roleId);
	}

	/**
	 * Shows the expression texture on the avatar at that position and plays the expression sound
	 * for that role, when both the expression group and seat layer exist.
	 */
	public void showExpression(PlayerPosition pos, int iIndex, int iAvatarID) {
		if (m_Expression != null && mSeatLayer != null) {
			mSeatLayer.showAvatar(pos, 1, m_Expression.getExpTextureByID(iIndex));

			PKSoundPlayer.playPKExpSound(iAvatarID, iIndex);
		}
	}

	/**
	 * Clears the pending-request flag so the UI does not keep waiting for a reply. The error
	 * notice is skipped once onExit has started, since onExit's own disconnect can end up here.
	 */
	@Override
	public void onDisconnected(boolean bReLink) {
		Log.w("", "onDisconnected");
		RoomInfo.getInstance().setmIsSendReqing(false);
		disconnectFromGameServer();
		if (!mIsNeedExit) {
			showDialog(NoticeImageType.cry, NoticeInfoType.net_error);
		}
	}

	/**
	 * Writes the fetched points to the base layer and the seated player. A value different from
	 * lastPoints flags a change, which also ends onFinish's polling loop.
	 */
	@Override
	public void onGetInfo(PlayerDetailInfo info) {
		Log.i(PAY, "onGetInfo");
		if (info != null) {
			if (mBaseLayer != null) {
				mBaseLayer.updateMoney(info.points);

				Player p = RoomInfo.getInstance().getSelfPlayer();
				if (p != null) {
					p.setmMoney(info.points);
				}
			}
			if (info.points != lastPoints) {
				isPointsChange = true;
				if (mBaseLayer != null) {
					mBaseLayer.showChangeMoney();
				}
			}
		}
	}

	@Override
	public void sendMsg(int msg) {

	}

	public void settleAccountDetail()
	{
	}

	/**
	 * For example, with status 8, self status 9 and a last play of 0 cards or none, nothing is
	 * sent; a last play of 2 cards sends the pass. A successful send clears the hand selection and
	 * hides the buttons.
	 */
	public void passReq() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		UserPlayInfo last = roomInfo.getLastUserPlayInfo();
		// 状态8、自己状态9且上一手没有出牌时不发送
		if (roomInfo.getmStatus() != 8 || roomInfo.getmSelfStatus() != 9
				|| (last != null && last.iCardCnt > 0)) {
			byte[] bCmdContent = TCPPacker.packMessage(
					EventManager.getEventIDByName(kPlayPassReq),
					PKLogic.getPlayReq(new Vector<Card>()));
			if (m_Socket != null) {
				boolean bOK = m_Socket.send(bCmdContent);
				if (bOK) {
					roomInfo.setmIsSendReqing(true);
					mHandCardLayer.reselectHandPoker();
					mOperateBtnLayer.hide();
				}
			}
		}
	}

	/**
	 * Acts only with a hand and self status 9. A non-empty selection is flung out before sending,
	 * and playRes restores the hand if the server refuses. An empty or null selection shows a rule
	 * toast and redraws the buttons.
	 */
	public void playCardReq() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		Log.i(TAG, "selfStatus1=" + roomInfo.getmSelfStatus());
		if (mHandCardLayer.getHandPokers() != null && roomInfo.getmSelfStatus() == 9) {
			Vector<Card> selectCards = mHandCardLayer.getSelectCards();
			if (selectCards != null) {
				Log.i(TAG, "selectCards=" + selectCards.toString());
			}
			if (selectCards != null && selectCards.size() > 0) {
				byte[] bCmdContent = getPlayReq(selectCards);
				mHandCardLayer.flingOutCards();
				if (m_Socket != null) {
					boolean bOK = m_Socket.send(bCmdContent);
					if (bOK) {
						RoomInfo.getInstance().setmIsSendReqing(true);
						mOperateBtnLayer.hide();
					}
				}
			} else {
				showHint("您选择的牌型不符合出牌规则，请重新选择");
				Log.i(TAG, "selfStatus2=" + roomInfo.getmSelfStatus());
				mOperateBtnLayer.updateBtnStatus();
			}
		}
	}

	/**
	 * Maps button tags to actions. Tags 6 and 8 both bid 2, and tag 9 bids 0. Tags 14 and 22 start
	 * and stop hosting, 25 continues, and 29 claims a mission reward. The click sound plays for
	 * every tag, including ones with no case.
	 */
	@Override
	public void onClick(int tag) {
		switch (tag) {
		case 1:
			onExit();
			break;
		case 2:
			readyReq();
			break;
		case 3:
			choiceRoleReq();
			break;
		case 4:
			onBackKeyDown();
			break;
		case 5:
			bidReq(1);
			break;
		case 6:
			bidReq(2);
			break;
		case 7:
			bidReq(3);
			break;
		case 8:
			bidReq(2);
			break;
		case 9:
			bidReq(0);
			break;
		case 10:
			passReq();
			break;
		case 11:
			mHandCardLayer.reselectHandPoker();
			break;
		case 12:
			showPokerHint();
			break;
		case 13:
			playCardReq();
			break;
		case 14:
			dispositReq();
			break;
		case 17:
			if (m_Expression != null) {
				m_Expression.setVisible(!m_Expression.isVisible());
			}
			break;
		case 19:
			addVcoin();
			break;
		case 22:
			cancelDispositReq();
			break;
		case 23:
			settleAccountDetail();
			break;
		case 25:
			onContinue();
			break;
		case 29:
			missionRewardReq();
			break;
		default:
			break;
		}
		SangoToolKit.getInstance().playSound(3001);
	}

	/**
	 * Sends ready; the pending flag is set only when the send succeeds.
	 */
	private void readyReq() {
		byte[] bCmdContent = TCPPacker.packMessage(
				EventManager.getEventIDByName(kReadyReq),
				PKLogic.getReadyReq());
		if (m_Socket != null) {
			boolean bOK = m_Socket.send(bCmdContent);
			if (bOK) {
				RoomInfo.getInstance().setmIsSendReqing(true);
			}
		}
	}

	/**
	 * Sends the avatar index chosen in RoomInfo; the response plays the role animation in
	 * choiceRoleRes.
	 */
	private void choiceRoleReq() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		int choiceAvatarIdx = roomInfo.getmChooseAvatarIdx();
		Log.i(TAG, "choiceRoleReq choiceAvatarIdx=" + choiceAvatarIdx);
		byte[] bCmdContent = TCPPacker.packMessage(
				EventManager.getEventIDByName(kChoiceRoleReq),
				PKLogic.getChoiceRoleReq(choiceAvatarIdx));
		if (m_Socket != null) {
			boolean bOK = m_Socket.send(bCmdContent);
			if (bOK) {
				RoomInfo.getInstance().setmIsSendReqing(true);
			}
		}
	}

	/**
	 * Stops hosting. Unlike most senders, it does not set the pending-request flag.
	 */
	private void cancelDispositReq() {
		byte[] bCmdContent = TCPPacker.packMessage(
				EventManager.getEventIDByName(kCancelRobotPlayReq),
				PKLogic.getUnhostingReq());
		if (m_Socket != null) {
			m_Socket.send(bCmdContent);
		}
	}

	/**
	 * Sends a bid with the given multiplier, where 0 comes from the pass-bid tag. The buttons are
	 * hidden only after a successful send.
	 */
	public void bidReq(int iMultiplier) {
		byte[] bCmdContent = TCPPacker.packMessage(
				EventManager.getEventIDByName(kBidReq),
				PKLogic.getGrabReq(iMultiplier));
		if (m_Socket != null) {
			boolean bOK = m_Socket.send(bCmdContent);
			if (bOK) {
				RoomInfo.getInstance().setmIsSendReqing(true);
				mOperateBtnLayer.hide();
			}
		}
	}

	public void dispositReq() {
		byte[] bCmdContent = TCPPacker.packMessage(
				EventManager.getEventIDByName(kRobotPlayReq),
				PKLogic.getHostingReq());
		if (m_Socket != null) {
			m_Socket.send(bCmdContent);
		}
	}

	/**
	 * Fetches detail info for any user id on a background thread; the answer also lands in
	 * onGetInfo.
	 */
	public void userInfoReq(long uId) {
		UserInfoLogic userInfo = new UserInfoLogic(this,
				m_Share.m_PlayerSimpleInfo.user_id,
				m_Share.m_PlayerSimpleInfo.session, uId);
		new Thread(userInfo).start();
	}

	/**
	 * Prefers the seated player's money, falls back to detail-info points, and gives 0 when
	 * neither exists.
	 */
	public long getMoney() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		PlayerDetailInfo playerInfo = roomInfo.getM_PlayerDetailInfo();
		Player selfPlayer = roomInfo.getSelfPlayer();
		long cur_money = 0;
		if (selfPlayer != null) {
			cur_money = selfPlayer.getmMoney();
		} else if (playerInfo != null) {
			cur_money = playerInfo.points;
		}
		return cur_money;
	}

	/**
	 * An unfinished mission only shows a toast with the remaining count, reward points and
	 * coupons, with one exception: at status 9, a mission one short still requests the reward. For
	 * example, sum 3 and cur 2 at status 9 requests it, but at another status toasts 1 remaining.
	 */
	public void missionRewardReq() {

		UserMissionResData result = null;
		if (m_Share != null) {
			result = m_Share.mCurUserMission;
		}
		if (result != null && mHallLogic != null) {
			if (result.cur_cnt < result.sum_cnt
					&& (RoomInfo.getInstance().getmStatus() != 9 || result.cur_cnt + 1 < result.sum_cnt)) {
				LMToast.showToast(m_Stage, 7, 7,
						null, new int[] { result.sum_cnt - result.cur_cnt,
								(int) result.point, result.rouletteCoupon });
			} else {
				mHallLogic.getUserMissionReward();
			}
		}
	}

	/**
	 * Opens the purchase for the player's periodic item on channel 230, or only logs when that
	 * item is missing.
	 */
	public void addVcoin() {
		Log.i(TAG, "coming-->addVcoin");
		RoomInfo roomInfo = RoomInfo.getInstance();
		PlayerDetailInfo playerInfo = roomInfo.getM_PlayerDetailInfo();
		if (playerInfo != null && playerInfo.periodItem != null) {
			MarketItem randomBuyItem = playerInfo.periodItem;
			showBuyDialog(randomBuyItem, 230,0);
		} else {
			Log.w(TAG, "playerDetailInfo=" + playerInfo);
		}
	}

	/**
	 * Needs shared detail info. Item type 6 gets an icon override from atlas 10026, and every
	 * other type clears the override. If payment needs confirmation the dialog is shown; otherwise
	 * the purchase starts at once.
	 */
	private void showBuyDialog(MarketItem item, int channelID,long limt) {
		if (m_Share.m_PlayerDetailInfo != null) {
			if (buyDialog == null) {
				buyDialog = new BuySureDialog();
				buyDialog.setListener(this);
			}
			buyDialog.setChannelID(channelID);
			buyDialog.loadData(item, m_Share.m_PlayerDetailInfo.points,limt);
			if (item.iType == 6) {
				TextureAtlas ta = ResLoadManager
						.getTexureAtlas(10026);
				buyDialog.setOverrideImg(ta.findRegion("lotteryIcon"));
			} else {
				buyDialog.setOverrideImg(null);
			}
			setBuyDialogUmengEvent(channelID);
			if (PayManager.isNeedCountersignForPay())
			{
				buyDialog.show(m_Stage);
			} else {
				buyMarketItem(item, channelID);
			}
		}
	}
	
	/**
	 * Registers this screen for payment callbacks before starting the payment.
	 */
	private void buyMarketItem(MarketItem item,int channelID)
	{
		if(item!=null){
			
			MarketItem resuItem = item;
			PayManager.getInstance().setListener(this);
			PayManager.getInstance().goPay(m_Context,resuItem,channelID);
		}
	}
	
	/**
	 * Records an analytics event when the bomb-room purchase dialog, channel 260, is offered.
	 */
	private void setBuyDialogUmengEvent(int channelID){
		if (channelID == 260) {
			MobclickAgent.onEvent(m_Context,
					"Event_Bomb_Buy_Show");
		}
	}

	/**
	 * 充值购买回调
	 */
	@Override
	public void onPay(boolean isSuccess, int tradeResult, String sTradeNo,
					  String errorCode) {
	}

	@Override
	public void onBidCreated(String curBidId) {
	}

	/**
	 * Shows a refresh state, then polls the player's info up to 6 times, 10 seconds apart, about
	 * 60 seconds in all. It stops early once onGetInfo reports that points differ from the money
	 * recorded at the start, and finally hides the glisten.
	 */
	@Override
	public void onFinish() {
		Log.i(PAY, "---->payFinish");
		if (m_Share != null && m_Share.m_PlayerSimpleInfo != null) {
			if (mBaseLayer != null) {
				mBaseLayer.showRefreshMoney();
			}
			final UserInfoLogic userLogic = new UserInfoLogic(this,
					m_Share.m_PlayerSimpleInfo.user_id,
					m_Share.m_PlayerSimpleInfo.session,
					m_Share.m_PlayerSimpleInfo.user_id);
			new Thread() {
				public void run() {
					isPointsChange = false;
					lastPoints = getMoney();
					int t=0;
					while (!isPointsChange && t < 6) {
						if (userLogic != null) {
							new Thread(userLogic).start();
						}
						try {
							this.sleep(10 * 1000);
						} catch (Exception ex) {

						}
						t++;
					}
					if (mBaseLayer != null) {
						mBaseLayer.hideGlisten();
					}

				}
			}.start();
		}
	}

	/**
	 * Records an analytics event for the timed-purchase button, tag 19, then handles any button
	 * tag like a click.
	 */
	@Override
	public void onButtonClicked(ThreeStatusButton btn) {
		Log.i(PAY, "onButtonClicked:btn=" + btn);
		if (btn != null) {
			if (btn != null && 19 == btn.getTag()){
				MobclickAgent.onEvent(m_Context,
						"Event_Time_Charge_Click");
			}
			onClick(btn.getTag());
		}
	}

	/**
	 * A confirmed purchase starts payment and records analytics. The bomb channel, 260, also
	 * returns to the hall. A refusal records the cancel event.
	 */
	@Override
	public void buyChooseYesOrNO(boolean isYes,MarketItem item,int channelID) {
		Log.i(PAY, "coming-->buyChooseYesOrNo");
		if (isYes && item != null) {
			Log.i(PAY, "--->goPay");
			buyMarketItem(item,channelID);
			MobclickAgent.onEvent(m_Context, "Event_Time_Charge");
			if (channelID == 260) {
				//炸弹充值
				MobclickAgent.onEvent(m_Context,
						"Event_Bomb_Buy_OK");
				goHallScreen();
			}
		} else {
			MobclickAgent.onEvent(m_Context,
					"Event_Bomb_Buy_Cancel");
		}
	}


	/**
	 * Tag 1 opens expressions, tag 3 acts like the back key, and tag 2 toggles hosting. That
	 * toggle flips RoomInfo's robot flag and sends cancel or start hosting through onClick, then
	 * redraws the buttons and the local seat.
	 */
	@Override
	public void onMenuClicked(int iTag) {
		Log.i(TAG, "onMenuClicked iTag=" + iTag);
		if (1 == iTag) {
			m_Expression.openExpressionGroup(true);
		} else if (2 == iTag) {
			RoomInfo roomInfo = RoomInfo.getInstance();
			if(roomInfo.isRobot())
			{
				roomInfo.setIsRobot(false);
				onClick(22);
			}
			else
			{
				roomInfo.setIsRobot(true);
				onClick(14);
			}
			mOperateBtnLayer.updateBtnStatus();
			mSeatLayer.updateSeat(roomInfo.getmSelfSeatID(), true);
		} else if (3 == iTag) {
			onBackKeyDown();
		}
		SangoToolKit.getInstance().playSound(3001);
	}

	/**
	 * Seats and the mission banner always get the tap. Hand cards get it only while not hosted;
	 * while hosted, the operate-button layer gets it instead.
	 */
	@Override
	public void tap(InputEvent event, float x, float y, int count, int button) {
		if (mSeatLayer != null) {
			mSeatLayer.tap(event, x, y, count);
		}
		boolean isRobot = RoomInfo.getInstance().isRobot();
		if (isRobot) {
			if (mOperateBtnLayer != null) {
				mOperateBtnLayer.tap(event, x, y, count, button);
			}
		} else {
			if (mHandCardLayer != null) {
				mHandCardLayer.tap(event, x, y, count, button);
			}
		}
		if (mMissionGroup != null) {
			mMissionGroup.tap(event, x, y, count);
		}
	}

	/**
	 * Returns whether the hand-card layer consumed the pan; the gesture adapter only adjusts
	 * volume when it did not.
	 */
	@Override
	public boolean pan(InputEvent event, float x, float y, float deltaX,
			float deltaY, float stateTime) {
		if (mHandCardLayer == null)
		{
			return false;
		}
		return mHandCardLayer.pan(event, x, y, deltaX, deltaY, stateTime);
	}

	/**
	 * After every animation the seat layer is told. Tags 4 and 5 also redraw the operate buttons.
	 */
	@Override
	public void onAnimationDone(int iTag,int iPos) {
		if (mSeatLayer != null) {
			mSeatLayer.onAnimationDone(iTag,iPos);
		}
		if(4 == iTag || 5 == iTag)
		{
			if(mOperateBtnLayer!=null)
			{
				mOperateBtnLayer.updateBtnStatus();
			}
		}
	}

	/**
	 * Maps a screen position to the chat id used for the complaint expression, and returns -1 for
	 * any other position.
	 */
	public int getSkillBlame(PlayerPosition pos) {
		int chatID = -1;
		switch (pos) {
		case SELF:
			chatID = 13;
			break;
		case UPPER:
			chatID = 12;
			break;
		case LOWER:
			chatID = 14;
			break;
		default:
			break;
		}
		return chatID;
	}

	/**
	 * After the seat layer finishes the skill, each hit seat with a player, a real position and a
	 * valid chat id shows its complaint expression with its own role's voice.
	 */
	@Override
	public void skillPlayFinish(int seatId,
			Vector<UnderFireSeat> vUnderFireSeats) {
		Log.i(TAG, "skillPlayFinish");
		if (vUnderFireSeats != null) {
			if (mSeatLayer != null) {
				mSeatLayer.skillPlayFinish(seatId, vUnderFireSeats);
			}
			int roleId;
			PlayerPosition pos;
			int blameChatID;
			for (UnderFireSeat underFireSeat : vUnderFireSeats) {
				Player p = RoomInfo.getInstance().getPlayer(underFireSeat.seatId);
				if (p != null) {
					roleId = p.getmRoleId();
					pos = SeatLayer.getPlayerPosition(underFireSeat.seatId);
					blameChatID = getSkillBlame(pos);
					Log.i(TAG, "pos=" + pos + ",chatID=" + blameChatID
							+ ",roleId=" + roleId);
					if (PlayerPosition.NONE != pos && -1 != blameChatID) {
						showExpression(pos, blameChatID, roleId);
					}
				}
			}
		}
	}

	@Override
	public void onShowOnePoker() {
		SangoToolKit.getInstance().playSound(3003);
	}
	

	
	/** 返回主界面 */
	private void goHallScreen() {
		if (m_Game != null) {
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					m_Game.setScreen(HallScreen.class, 0, m_Param, false,
							ScreenTransition.ScreenTransitType.Slide);
				}
			});
		}
	}

	/**
	 * Finds the first bomb-type room. If points cover its minimum buy-in, it returns to the hall;
	 * otherwise it offers the cheapest qualifying item on channel 260. Without shared data, a bomb
	 * room or an item, nothing happens.
	 */
	@Override
	public void bombDialogBombBtnClick() {
		if (m_Share.m_PlayerDetailInfo != null && m_Share.h_HallRooms != null) {
			HallRoom hr = null;
			for (int i = 0; i < m_Share.h_HallRooms.size(); i++) {
				HallRoom tmp = m_Share.h_HallRooms.get(i);
				if (tmp != null
						&& tmp.iRoomType == ScencePanel.ScencePanelKey.zhadan.value()) {
					hr = tmp;
					break;
				}
			}
			if (hr != null) {
				if (m_Share.m_PlayerDetailInfo.points >= hr.minBuyIn) {
					goHallScreen();
					return;

				} else {
					MarketItem item = getMarketItemByHallroom(hr);
					if (item != null) {
						showBuyDialog(item, 260,
								0);
						return;
					}
				}
			}
		}
	}

	/**
	 * Without a room, returns the first item. Otherwise it picks the cheapest normal item whose
	 * points reach the minimum buy-in. For example, with minimum 5000 and items of 3000, 6000 and
	 * 10000, it picks 6000. The start value 9999999 means an item of that many points or more is
	 * never picked.
	 */
	private MarketItem getMarketItemByHallroom(HallRoom hr) {
		MarketItem item = null;
		if (m_Share.marketItems == null || m_Share.marketItems.size() == 0) {
			item = null;
		} else if (hr == null) {
			item = m_Share.marketItems.get(0);
		} else {
			long p = 9999999;
			for (int i = 0; i < m_Share.marketItems.size(); i++) {
				MarketItem ml = m_Share.marketItems.get(i);
				if (ml.iType == ShopItem.ShopItemType.normal.value()
						&& ml.iPoints >= hr.minBuyIn && p > ml.iPoints) {
					p = ml.iPoints;
					item = ml;
				}
			}
		}
		return item;
	}
	
	/**
	 * Adapts the stage gesture listener to this screen: taps pass straight through, and pans go to
	 * the screen first, passing along the base screen's state time.
	 */
	private class MActorGestureListener extends ActorGestureListener{
		
		private IActorGestureListener iActorGestureListener = null;

		public MActorGestureListener(IActorGestureListener listener) {

			iActorGestureListener = listener;
		}

		@Override
		public void tap(InputEvent event, float x, float y, int count,
				int button) {
			iActorGestureListener.tap(event, x, y, count, button);
		}

		@Override
		public void pan(InputEvent event, float x, float y, float deltaX,
				float deltaY) {
			boolean isTouch = iActorGestureListener.pan(event, x, y, deltaX,
					deltaY, m_fStateTime);
			// 右侧下半区域竖向滑动调节音量
			if (!isTouch && x>=m_Stage.getWidth()*3/4 && x<=m_Stage.getWidth() && y>=m_Stage.getHeight()/2 && Math.abs(deltaX)<=20) {
				adjustVol(deltaY);
			}

		}
	}
	
}
