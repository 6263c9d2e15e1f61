/*
 * Runs the login screen: it draws an animated backdrop, starts resource loading and a third-party
 * login view, then moves to the hall. The SDK login hands a bundle to LoginLogic on a new thread,
 * whose onLogin callback starts UserInfoLogic on another thread, whose onGetInfo stores the detail
 * info. Both onGetInfo and onProgressFinished may call goHallScreen, whichever finishes last. The
 * isGoHallScreen flag makes sure the screen switch happens only once. Failed steps retry the login
 * and show a toast at most once per dTime interval.
 */
package net.talderia.sangoddz.screen;

import android.app.Activity;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dornero.android.Skynet;
import com.umeng.analytics.MobclickAgent;

import net.talderia.frame.actor.effect.ActorFadeEffect;
import net.talderia.frame.base.BaseGame;
import net.talderia.frame.component.ActorWithAnimation;
import net.talderia.frame.component.MultiStatusImage;
import net.talderia.frame.component.ProgressBar;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.frame.transition.ScreenTransition;
import net.talderia.frame.util.LMLog;
import net.talderia.frame.util.SystemCommonUtils;
import net.talderia.sangoddz.common.SangoScreen;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.LMToast;
import net.talderia.sangoddz.component.loddy.NoticeDialog;
import net.talderia.sangoddz.logic.LoginLogic;
import net.talderia.sangoddz.logic.UserInfoLogic;
import net.talderia.sangoddz.protobuf.data.PlayerDetailInfo;
import net.talderia.sangoddz.protobuf.data.PlayerSimlpeInfo;
import net.talderia.utils.LotteryService;

public class LoginScreen extends SangoScreen implements
		ProgressBar.ProgressEvent, ThreeStatusImageButton.ButtonEvent,
		ActorWithAnimation.AnimationEvent, LoginLogic.LoginEvent,
		NoticeDialog.YesOrNOlistener, UserInfoLogic.UserInfoEvent {
	
	/**
	 * The bundle from the SDK login callback; goLogining does nothing while it is null.
	 */
	protected Bundle b_LeDouLoginInfo;
	/**
	 * Time of the last failure toast, used with dTime to limit toasts; it starts at 0, so the
	 * first failure always shows one.
	 */
	private long lastLoginTime;

	private TextureAtlas m_Atlas = null;
	private ProgressBar m_Progress = null;
	private MultiStatusImage m_LoadingText = null;
	private Group m_Menu = null;
	private ActorWithAnimation flowerAnimation = null;
	private ActorWithAnimation avatar = null;
	private SequenceAction flowerRepeatAction = null;
	private MoveToAction flowerMoveAction = null;

	private Image m_Mask = null;
	private TextureRegion m_Poker = null;

	private ActorWithAnimation fireAnimation = null;

	private Image m_hand = null;
	private Image m_act = null;
	private boolean m_bFlag = false;
	private Image titleImg;
	private NoticeDialog noticeDialog;
	private long dTime = 5000; // 登录间隔时间
	TextureRegion[] trAniFrames1 = null;
	private UserInfoLogic userLogic;
	/**
	 * Set on the first goHallScreen call so a later call cannot start a second transition.
	 */
	private boolean isGoHallScreen;

	public LoginScreen(BaseGame game, Object param, float fStageWidth,
			float fStageHeight) {
		super(game, param, fStageWidth, fStageHeight);
		isGoHallScreen = false;
	}

	/**
	 * Always returns false. Before fonts or a dialog exist, back does nothing. Afterwards it hides
	 * a showing dialog, or offers the exit dialog once loading has reached 100%.
	 */
	@Override
	protected boolean onBackKeyDown() {
		float fRate = ResLoadManager.getProgress();
		LMLog.e("fRate:" + fRate);
		if (m_Share.m_ChnFont == null && noticeDialog == null) {
			return false;
		}
		{
			if (noticeDialog != null && noticeDialog.isShowing()) {
				noticeDialog.hide();
			} else {
				if (fRate >= 1) {
					showNoticeDialog(NoticeDialog.NoticeImageType.cry, NoticeDialog.NoticeInfoType.exit);
				}
			}
		}

		return false;
	}

	@Override
	protected void beforeDrawStage(float delta) {
	}

	/**
	 * Pumps the resource loader every frame and mirrors its progress into the bar and the
	 * loading-text frame.
	 */
	@Override
	protected void afterDrawStage(float delta) {
		// 刷新
		ResLoadManager.update();
		if (m_Progress != null) {
			float fRate = ResLoadManager.getProgress();
			m_Progress.setProgressRate(fRate);
			if (fRate < 1) {
				if (m_LoadingText != null) {
					// Maps progress to one of nine text frames, for example 0.5 gives floor(4.5) =
					// 4; because fRate is below 1 here the index stays between 0 and 8.
					int iIndex = (int) Math.floor(fRate * 9) % 9;
					m_LoadingText.setIndex(iIndex);
				}
			}
		}
	}

	@Override
	public void show() {
		// Builds the scene and then, at the end, starts the login view and resource loading, so
		// drawing and loading overlap with the SDK login.
		m_Atlas = new TextureAtlas(Gdx.files.internal("screen/login"));
		Image bg = new Image(m_Atlas.findRegion("login_bg"));
		bg.setPosition(0, m_fStageHeight - bg.getHeight() - 55);
		bg.setScale(1.2f);
		m_Stage.addActor(bg);

		Image cloud = new Image(m_Atlas.findRegion("login_cloud"));
		cloud.setScale(1.2f);
		// Starts the cloud at a random x between 0 and minus a quarter of its scaled width, then
		// drifts it to the right edge over 120 seconds.
		cloud.setPosition((int) (0 - Math.random() * cloud.getWidth()
				* cloud.getScaleX() / 4), m_fStageHeight - cloud.getHeight()
				* cloud.getScaleY() / 2 - 30);
		m_Stage.addActor(cloud);

		MoveToAction mta = Actions.moveTo(m_fStageWidth, cloud.getY(), 120);
		cloud.addAction(mta);

		// Collects the flower frames into a field because createFallFlower reuses the same array
		// for click effects.
		if (m_Atlas != null && m_Atlas.findRegions("flower") != null) {
			int iLen = m_Atlas.findRegions("flower").size;
			trAniFrames1 = new TextureRegion[iLen];
			for (int i = 0; i < iLen; i++) {
				trAniFrames1[i] = m_Atlas.findRegions("flower").get(i);
			}
		}

		flowerAnimation = new ActorWithAnimation();
		flowerAnimation.setAnimation(trAniFrames1, 0, 0, 0.0667F, 10000.0F, 2);
		flowerAnimation.setAnimationEnable(true);
		flowerAnimation.setAniScale(0.6f);
		flowerAnimation.setPosition((float) Math.random() * 800, 500);
		m_Stage.addActor(flowerAnimation);

		Image fg = new Image(m_Atlas.findRegion("login_fg"));
		fg.setScale(1.2f);
		m_Stage.addActor(fg);

		// progressBar
		m_Progress = new ProgressBar(m_Atlas.findRegion("loading_bg"),
				m_Atlas.findRegion("loading_full"),
				ProgressBar.ProgressDirection.LeftToRight);
		// Placed fully below the screen; onTransitionFinished slides it up into view.
		m_Progress.setPosition((m_fStageWidth - m_Progress.getWidth()) / 2,
				-m_Progress.getHeight());
		m_Progress.setProgressListener(this);

		m_LoadingText = new MultiStatusImage(0,
				m_Atlas.findRegions("loading_text"));

		m_Menu = new Group();
		m_Menu.setPosition(m_fStageWidth, 0);

		float fAniWidth = 0;
		float fAniHeight = 0;
		if (m_Atlas != null && m_Atlas.findRegions("fire") != null) {
			int iLen = m_Atlas.findRegions("fire").size;
			TextureRegion[] trAniFrames = new TextureRegion[iLen];
			for (int i = 0; i < iLen; i++) {
				trAniFrames[i] = m_Atlas.findRegions("fire").get(i);
				if (fAniWidth <= 0) {
					fAniWidth = trAniFrames[i].getRegionWidth();
					fAniHeight = trAniFrames[i].getRegionHeight();
				}
			}
		}

		// One move to (700, 50) over 4 seconds, then a jump back to a random x in [0, 800) at y
		// 500, repeated forever by the -1 count.
		flowerMoveAction = Actions.moveTo(700, 50, 4, Interpolation.circleOut);
		flowerRepeatAction = Actions.sequence(flowerMoveAction,
				Actions.run(new Runnable() {

					@Override
					public void run() {
						flowerAnimation.setPosition((float) Math.random() * 800,
								500);
					}
				}));
		flowerAnimation.clearActions();
		flowerAnimation.setPosition((float) Math.random() * 800, 500);
		flowerAnimation.addAction(Actions.repeat(-1, flowerRepeatAction));

		m_Mask = new Image(m_Atlas.findRegion("mask"));
		ActorFadeEffect.setAlpha(m_Mask, 0);
		// The mask is invisible (alpha 0) and scaled up so it covers the whole stage from (-20,
		// -20).
		m_Mask.scaleBy(50);
		m_Mask.setPosition(-20, -20);
		m_Stage.addActor(m_Mask);

		leDouLogin();

		ResLoadManager.LoadRes();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Failures while disposing the atlas are swallowed so super.dispose's work stays done.
		try {
			m_Atlas.dispose();
		} catch (Exception e) {

		}
	}

	@Override
	public void DisposRes() {
	}

	/**
	 * Slides the progress bar up to y 0 and puts the loading text just above it once the entry
	 * transition ends.
	 */
	@Override
	public void onTransitionFinished() {

		MoveToAction mmta = Actions.moveTo(m_Progress.getX(), 0, 0.5f,
				Interpolation.swingOut);
		m_Progress.addAction(mmta);
		m_Stage.addActor(m_Progress);

		m_LoadingText.setPosition((m_fStageWidth - m_LoadingText.getWidth())
				/ 2, m_Progress.getHeight());
		m_Stage.addActor(m_LoadingText);
	}

	/**
	 * Runs when loading completes: it creates shared fonts and the gold-number atlas and opens
	 * preferences once. If detail info has already arrived it goes to the hall now; otherwise it
	 * only logs, and onGetInfo will make the move later.
	 */
	@Override
	public void onProgressFinished() {
		m_Share.m_ChnFont = new BitmapFont(
				Gdx.files.internal("font/cnfont.fnt"),
				Gdx.files.internal("font/cnfont.png"), false);
		m_Share.m_ChnFont_Wihte = new BitmapFont(
				Gdx.files.internal("font/cnfont.fnt"),
				Gdx.files.internal("font/cnfont.png"), false);
		m_Share.m_GoldNumberAtlas = ResLoadManager
				.getTexureAtlas(1003);
		//使用SharedPreferences进行本地辅助保存
		if(m_Share.m_sharPreferences == null)
			m_Share.m_sharPreferences = m_Context.getSharedPreferences("m_sharPreferences", 0);
		
        //详细信息尚未获取时只记录日志，获取后进入大厅
        if(SangoShare.getInstance().m_PlayerDetailInfo == null){
            LMLog.e("SangoShare.getInstance().m_PlayerSimpleInfo:" + SangoShare.getInstance().m_PlayerSimpleInfo);
            LMLog.e("SangoShare.getInstance().m_PlayerDetailInfo:" + SangoShare.getInstance().m_PlayerDetailInfo);
            LMLog.e("b_LeDouLoginInfo:" + b_LeDouLoginInfo);

        } else {
            goHallScreen();
        }
	}

	@Override
	public boolean onClicked(float stageX, float stageY, int pointer, int button) {
		createFallFlower(stageX, stageY);

		return false;
	}

	/**
	 * Spawns a flower at the touch point that falls 480 units to a random x over 6 seconds and
	 * then removes itself from the stage root.
	 */
	private void createFallFlower(float x, float y) {
		final ActorWithAnimation fallFlower = new ActorWithAnimation();
		fallFlower.setAnimation(trAniFrames1, 0, 0, 0.1F, 6, 2);
		fallFlower.setAnimationEnable(true);
		fallFlower.setPosition(x, y);
		m_Stage.addActor(fallFlower);

		MoveToAction mtacc = Actions.moveTo((float) Math.random() * 800, y
				- 480, 6, Interpolation.circleOut);
		SequenceAction sa = Actions.sequence(mtacc, Actions.run(new Runnable() {

			@Override
			public void run() {
				m_Stage.getRoot().removeActor(fallFlower);
			}
		}));
		fallFlower.addAction(sa);
	}

	@Override
	public void onButtonClicked(ThreeStatusImageButton btn) {
	}

	@Override
	public void onAniDone(int iTag) {
	}

	/**
	 * Latches m_bFlag the first time any animation passes 45% progress; it never resets.
	 */
	@Override
	public void onAniPlaying(int iTag, float fRate) {
		if (fRate > 0.45f && !m_bFlag) {
			m_bFlag = true;
		}
	}
	
	/**
	 * Each call starts a fresh LoginLogic on its own thread, and its result comes back through
	 * onLogin.
	 */
	private void goLogining() {
		if (m_Context != null && b_LeDouLoginInfo != null) {
			LoginLogic loginLogic = new LoginLogic(m_Context, this,
					b_LeDouLoginInfo, "login");
			new Thread(loginLogic).start();
		}
	}

	/**
	 * Cancelling re-opens the login view at once, so the screen keeps asking until the user logs
	 * in.
	 */
	public void leDouLogin() {
		Skynet.showLoginView((Activity) m_Context, "nothing",
				new Skynet.LoginListener() {
					@Override
					public void onUserLoggedIn(Bundle info) {
						MobclickAgent.onEvent(m_Context, "Event_Login_SDK");
						b_LeDouLoginInfo = info;
						// 拿到登录信息后，就去登录
						goLogining();
					}

					@Override
					public void onLoginCanceled() {
						/*
						 * 用户取消登录
						 */
						SystemCommonUtils.showToast(m_Context, "net.talderia.frame.service.ToastService", "您取消了登录", 2000);
						leDouLogin();
					}
				});
	}
	
	/**
	 * A null result counts as failure: a toast shows at most once per dTime (5000 ms), and login
	 * is retried at once. For example, failures at 0 s, 2 s and 6 s after the last toast show
	 * toasts at 0 s and 6 s only.
	 */
	@Override
	public void onLogin(PlayerSimlpeInfo info) {
		if (info != null) {
			MobclickAgent.onEvent(m_Context, "Event_Login_Simple");
			SangoShare.getInstance().m_PlayerSimpleInfo = info;
			// The info logic is created again with the latest session on every login, each time on a new thread.
			if (m_Share.m_PlayerSimpleInfo != null) {
				userLogic = new UserInfoLogic(this,
						info.user_id, info.session, info.user_id);
			}
			Thread thread = new Thread(userLogic);
			thread.start();
		} else {
			if (System.currentTimeMillis() - lastLoginTime > dTime) {
				lastLoginTime = System.currentTimeMillis();
				showToast(1);
			}
			goLogining();
		}
	}
	
	/**
	 * Uses postRunnable so the screen switch runs on the render thread. If loading is still below
	 * 100%, onProgressFinished performs the switch instead. A null result retries the whole login,
	 * with the same toast limit as onLogin.
	 */
	@Override
	public void onGetInfo(PlayerDetailInfo info) {
		if (info != null) {
			MobclickAgent.onEvent(m_Context, "Event_Login_Detail");
			m_Share.m_PlayerDetailInfo = info;
			LMLog.e("m_Share.m_PlayerDetailInfo:" + m_Share.m_PlayerDetailInfo);
			if (ResLoadManager.getProgress() >= 1) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						goHallScreen();
					}
				});
			}
		} else {
			if (System.currentTimeMillis() - lastLoginTime > dTime) {
				lastLoginTime = System.currentTimeMillis();
				showToast(1);
			}
			LMLog.e("PlayerDetailInfo is null");
			goLogining();
		}
	}
	
	/**
	 * Writes the current time under the lottery key on every call, even when the transition has
	 * already started.
	 */
	private void goHallScreen() {
		SangoShare.getInstance().putValueToSharedPreferences(m_Context, LotteryService.TAG, LotteryService.LAST_TIME_KEY, System.currentTimeMillis()+"");
		if (!isGoHallScreen) {
			isGoHallScreen = true;
			m_Game.setScreen(HallScreen.class, 0, null, false, ScreenTransition.ScreenTransitType.Slide);
		}
	}
	
	/**
	 * The dialog is built once with the first image and info types; later calls show that same
	 * instance and ignore the arguments.
	 */
	private void showNoticeDialog(NoticeDialog.NoticeImageType imageType, NoticeDialog.NoticeInfoType infoType){
		if (noticeDialog == null) {
			noticeDialog = new NoticeDialog(imageType, infoType);
			noticeDialog.setListener(this);
		}
		noticeDialog.show(m_Stage);
	}

	/**
	 * Only a "yes" on the exit notice quits the app; any other answer or type just lets the dialog
	 * close.
	 */
	@Override
	public void chooseYesOrNO(boolean isYes, NoticeDialog.NoticeInfoType type) {
		if (type == NoticeDialog.NoticeInfoType.exit) {
			if (isYes) {
				SystemCommonUtils.exit();
			}
		}
	}
	
	/**
	 * Shows nothing until loading is complete, and posts the toast to the render thread because
	 * callers may run on worker threads.
	 */
	private void showToast(final int type) {
		if (ResLoadManager.getProgress() >= 1) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					LMToast.showToast(m_Stage, 0, type, null);
				}
			});
		}
	}

}
