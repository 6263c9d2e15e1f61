/*
 * Drives the per-seat visuals of a three-seat card table on a scene2d Stage: avatars,
 * remaining-card counters, countdown clocks, action tags, played-card groups, win/loss numbers,
 * skill banners and info panels. Seat IDs read from the RoomInfo singleton are mapped to SELF,
 * UPPER or LOWER by getPlayerPosition, and most methods use that position to choose which actor to
 * change. preInit loads the atlases and init then builds every actor and adds it to the stage, so
 * the update and show methods run after both. Bomb plays queue follow-up avatar animations that
 * onAnimationDone plays when animation tag 1 ends. A skill banner's action sequence reports back
 * through the screen callback, and skillPlayFinish then shows the money changes.
 */
package net.Welsalor.sango.room.layer;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import net.Welsalor.sango.Interface.IBtnListener;
import net.Welsalor.sango.Interface.IOperatePoker;
import net.Welsalor.sango.Interface.ISkillAnimCallBack;
import net.Welsalor.sango.Interface.IUpdateBaseData;
import net.Welsalor.sango.room.data.ConfigCenter;
import net.Welsalor.sango.room.data.ConfigCenter.PlayerPosition;
import net.Welsalor.sango.room.data.Player;
import net.Welsalor.sango.room.data.Poker;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.component.ImageWithNumber;
import net.talderia.frame.component.MultiStatusImage;
import net.talderia.frame.component.RiseUpNumberLabel;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sango.arithmetic.CardJudge.CardType;
import net.talderia.sangoddz.common.SangoConfig;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.common.SangoToolKit;
import net.talderia.sangoddz.component.loddy.UserInfoPanel;
import net.talderia.sangoddz.component.pkscreen.BaseAvatar;
import net.talderia.sangoddz.component.pkscreen.BasePKBackground;
import net.talderia.sangoddz.component.pkscreen.PKAnimations;
import net.talderia.sangoddz.component.pkscreen.PKSoundPlayer;
import net.talderia.sangoddz.component.pkscreen.PokerActorGroup;
import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.logic.PKLogic.Card;
import net.talderia.sangoddz.logic.PKLogic.UnderFireSeat;
import net.talderia.sangoddz.screen.PKScreen;

/**
 * Actors built in init are added to mStage, the stage inherited from Layer; this class keeps the
 * references so later calls can show, hide or reorder them.
 */
public class SeatLayer extends Layer implements IBtnListener {

	public final String TAG = SeatLayer.class.getSimpleName();
	private static final int WIN = 0;
	private static final int FAIL = 1;

	/**
	 * Remaining-card counters exist only for UPPER and LOWER; getImageWithNumber returns null for
	 * SELF, so the local player never gets a counter.
	 */
	private ImageWithNumber m_UpperRemain = null;// 左边牌
	private ImageWithNumber m_LowerRemain = null;

	/**
	 * Only the two other seats have clocks; for SELF, showClock clears the local played cards and
	 * shows no clock.
	 */
	private ImageWithNumber m_UpperClock = null;// 上方闹钟
	private ImageWithNumber m_LowerClock = null;// 下方闹钟

	/**
	 * Every clear of these groups runs while holding the group's own monitor, so any other code
	 * that changes a group from another thread has to lock the same object.
	 */
	private PokerActorGroup m_UpperOutPokers = null;// 左边出牌
	private PokerActorGroup m_LowerOutPokers = null;// 右边出牌
	private PokerActorGroup m_OutPokers = null;// 自己出牌

	/**
	 * All three tags are built from the same region list, so an index means the same image at
	 * every seat.
	 */
	private MultiStatusImage m_UpperActTagInfo = null;// 上方各种动作信息
	private MultiStatusImage m_LowerActTagInfo = null;// 下方各种动作信息
	private MultiStatusImage m_SelfActTagInfo = null;// 自己各种动作信息

	/**
	 * Skill banner; its index comes from getSkillIndex, and the region order in init must match
	 * that mapping.
	 */
	private MultiStatusImage mSkillTag;

	private BaseAvatar mUpperAvatar = null;
	private BaseAvatar mSelfAvatar = null;
	private BaseAvatar mLowerAvatar = null;

	/**
	 * Two labels per seat: index 0 uses the "gold" font for gains and index 1 the "gold_red" font
	 * for losses, chosen by outcome % 2.
	 */
	private RiseUpNumberLabel[] m_UpperBalance = null;// 上方输赢数据
	private RiseUpNumberLabel[] m_LowerBalance = null;// 下方输赢数据
	private RiseUpNumberLabel[] m_SelfBalance = null;// 自己输赢数据

	/**
	 * Dark overlays shown by showAttack while a seat's skill plays, and hidden again by
	 * skillPlayFinish.
	 */
	private Image mUpperAttackShade;
	private Image mSelfAttackShade;
	private Image mLowerAttackShade;

	/**
	 * Dimming layer behind an open user info panel; showUserInfoPanel shows it and tap hides it
	 * when the panel closes.
	 */
	private Image mShade;

	private UserInfoPanel mUpperPanel;
	private UserInfoPanel mSelfPanel;
	private UserInfoPanel mLowerPanel;

	private PKScreen pkScreen = null;
	private TextureAtlas mAtlas = null;
	private TextureAtlas mAnimAtlas = null;
	private TextureAtlas mShadeAtlasUpperSelf = null;
	private TextureAtlas mShadeAtlasLowerDark = null;
	private TextureAtlas mAvatarCommonAtlas = null;
	private SangoShare mShare = null;
	private IOperatePoker iOperatePoker = null;
	private ISkillAnimCallBack iSkillAnimCallBack = null;
	private IUpdateBaseData iUpdateBaseData = null;
	private BasePKBackground pkBG = null;
	/**
	 * FIFO of avatar animations to start when the bomb stage animation finishes; filled by
	 * playCardAnimation and emptied by onAnimationDone or reset.
	 */
	private Queue<AnimationCallInfo> queueAniInfos = null;

	private SangoToolKit m_ToolKit = null;
	/**
	 * Zero means no role voice has played yet, which lets the first call in playRoleAnim through
	 * the five-second throttle.
	 */
	private long lastPlayRoleSoundTime = 0;

	/**
	 * The screen is also kept as the skill callback, and the queue is created here rather than in
	 * init, so reset and onAnimationDone find it non-null even before init runs.
	 */
	public SeatLayer(Stage stage, SangoShare share, BasePKBackground pkBG, PKScreen pkScreen) {
		super(stage);
		mShare = share;
		this.pkBG = pkBG;
		this.pkScreen = pkScreen;
		iSkillAnimCallBack = pkScreen;
		queueAniInfos = new LinkedList<AnimationCallInfo>();
	}

	@Override
	public boolean preInit() {
		// Each atlas is looked up by a numeric resource ID. init dereferences these atlases
		// without null checks, so it must only run after this method returned true.
		mAtlas = ResLoadManager.getTexureAtlas(1005);
		mAnimAtlas = ResLoadManager.getTexureAtlas(1004);
		mShadeAtlasUpperSelf = ResLoadManager.getTexureAtlas(1007);
		mShadeAtlasLowerDark = ResLoadManager.getTexureAtlas(1008);
		mAvatarCommonAtlas = ResLoadManager.getTexureAtlas(1100);
		return mAtlas != null && mAnimAtlas != null && mShadeAtlasUpperSelf != null && mShadeAtlasLowerDark != null
				&& mAvatarCommonAtlas != null;
	}

	@Override
	public void reset() {
		// Passes -1 with false, unlike showLordMark, which passes a position from 0 to 2 with
		// true.
		if (pkBG != null) {
			pkBG.setLordFlag(-1, false);
		}

		if ( m_UpperRemain != null) {
			m_UpperRemain.setNumber("0", 0, 0, -5f);
			m_UpperRemain.setVisible(false);
		}

		if ( m_LowerRemain != null) {
			m_LowerRemain.setNumber("0", 0, 0, -5f);
			m_LowerRemain.setVisible(false);
		}

		if ( m_UpperOutPokers != null) {
			synchronized (m_UpperOutPokers) {
				m_UpperOutPokers.clear();
			}
		}

		if ( m_LowerOutPokers != null) {
			synchronized (m_LowerOutPokers) {
				m_LowerOutPokers.clear();
			}
		}
		

		if ( m_OutPokers != null) {
			synchronized (m_OutPokers) {
				m_OutPokers.clear();
			}
		}

		// The self tag is checked for visibility before hiding, while the other two are hidden
		// unconditionally; either way all three end up hidden.
		if ( m_SelfActTagInfo != null && m_SelfActTagInfo.isVisible()) {
			m_SelfActTagInfo.setVisible(false);
		}

		if ( m_UpperActTagInfo != null) {
			m_UpperActTagInfo.setVisible(false);
		}

		if ( m_LowerActTagInfo != null) {
			m_LowerActTagInfo.setVisible(false);
		}

		// Rebuilds each seat's avatar and ready tag from RoomInfo. The queue is cleared afterwards
		// so follow-up animations from an earlier bomb cannot play in the next hand.
		updateAllSeat(true);

		if (queueAniInfos != null) {
			queueAniInfos.clear();
		}
	}

	@Override
	public void init() {
		Log.i(TAG, "--->coming init");
		m_ToolKit = SangoToolKit.getInstance();

		// 头像
		TextureRegion tuoguanRegionL = mAtlas.findRegion("tuoguan_avatar_left");
		TextureRegion tuoguanRegionR = mAtlas.findRegion("tuoguan_avatar_right");

		if (pkBG != null) {
			// Background slots 1, 0 and 2 match what getBackgroundPos returns for UPPER, SELF and
			// LOWER. All three start hidden until updateSeat or onAnimationDone shows them.
			mUpperAvatar = pkBG.setAvatar(1, 1101, tuoguanRegionL, tuoguanRegionR);
			mUpperAvatar.setVisible(false);
			mSelfAvatar = pkBG.setAvatar(0, 1101, tuoguanRegionL, tuoguanRegionR);
			mSelfAvatar.setVisible(false);
			mLowerAvatar = pkBG.setAvatar(2, 1101, tuoguanRegionL, tuoguanRegionR);
			mLowerAvatar.setVisible(false);
		} else {
			// Without a background the avatar fields stay null, and the getters that return them
			// hand out null.
			Log.e(TAG, "pkBG is null");
		}

		// 左边牌
		m_UpperRemain = new ImageWithNumber(mAtlas.findRegion("remain_card_bg"), mAtlas, "Remain");
		// Coordinates are absolute stage units; the lower info panel further down is right-aligned
		// against an 800-unit width, so the layout assumes a stage of that size.
		m_UpperRemain.setPosition(80, 230);
		m_UpperRemain.setNumber("0", 0, 0, -5f);
		m_UpperRemain.setVisible(false);
		mStage.addActor(m_UpperRemain);
		// 左边牌

		// 右边牌
		m_LowerRemain = new ImageWithNumber(mAtlas.findRegion("remain_card_bg"), mAtlas, "Remain");
		m_LowerRemain.setPosition(680, 230);
		m_LowerRemain.setNumber("0", 0, 0, -5f);
		m_LowerRemain.setVisible(false);
		mStage.addActor(m_LowerRemain);
		// 右边牌

		// 闹钟
		m_UpperClock = new ImageWithNumber(mAtlas.findRegion("clock"), mAtlas, "Time");
		m_UpperClock.setPosition(140, 240);
		m_UpperClock.setVisible(false);
		// Both clocks are drawn at 70% size.
		m_UpperClock.setScale(0.7f);
		mStage.addActor(m_UpperClock);

		m_LowerClock = new ImageWithNumber(mAtlas.findRegion("clock"), mAtlas, "Time");
		m_LowerClock.setPosition(600, 240);
		m_LowerClock.setVisible(false);
		m_LowerClock.setScale(0.7f);
		mStage.addActor(m_LowerClock);
		// 闹钟

		m_UpperActTagInfo = new MultiStatusImage(0, mAtlas.findRegion("tips_jiaodizhu"),
				mAtlas.findRegion("tips_qiangdizhu"), mAtlas.findRegion("tips_jiabei"),
				mAtlas.findRegion("tips_buqiang"), mAtlas.findRegion("tips_bujiabei"), mAtlas.findRegion("tips_buchu"),
				mAtlas.findRegion("tips_zhunbei"), mAtlas.findRegion("tips_yichuwan"));
		m_UpperActTagInfo.setPosition(129, 235);
		m_UpperActTagInfo.setVisible(false);
		mStage.addActor(m_UpperActTagInfo);

		m_LowerActTagInfo = new MultiStatusImage(0, mAtlas.findRegion("tips_jiaodizhu"),
				mAtlas.findRegion("tips_qiangdizhu"), mAtlas.findRegion("tips_jiabei"),
				mAtlas.findRegion("tips_buqiang"), mAtlas.findRegion("tips_bujiabei"), mAtlas.findRegion("tips_buchu"),
				mAtlas.findRegion("tips_zhunbei"), mAtlas.findRegion("tips_yichuwan"));
		m_LowerActTagInfo.setPosition(570, 235);
		m_LowerActTagInfo.setVisible(false);
		mStage.addActor(m_LowerActTagInfo);

		m_SelfActTagInfo = new MultiStatusImage(0, mAtlas.findRegion("tips_jiaodizhu"),
				mAtlas.findRegion("tips_qiangdizhu"), mAtlas.findRegion("tips_jiabei"),
				mAtlas.findRegion("tips_buqiang"), mAtlas.findRegion("tips_bujiabei"), mAtlas.findRegion("tips_buchu"),
				mAtlas.findRegion("tips_zhunbei"), mAtlas.findRegion("tips_yichuwan"));
		// updateActStatus moves this tag to (190, 150) when the local player is the lord.
		m_SelfActTagInfo.setPosition(150, 150);
		m_SelfActTagInfo.setVisible(false);
		mStage.addActor(m_SelfActTagInfo);

		// 左边出的牌
		m_UpperOutPokers = new PokerActorGroup(0, 0, mStage.getWidth(), mAtlas, false);
		m_UpperOutPokers.setPosition(20, 272);
		m_UpperOutPokers.setScale(0.5f);
		m_UpperOutPokers.setName("m_UpperOutPokers");

		mStage.addActor(m_UpperOutPokers);
		// 左边出的牌

		// 自己出的牌
		m_OutPokers = new PokerActorGroup(0, 0, mStage.getWidth() / 2, mAtlas, false);
		m_OutPokers.setPosition(220, 170);
		m_OutPokers.setScale(0.8f);

		m_OutPokers.setName("m_OutPokers");
		mStage.addActor(m_OutPokers);
		// 自己出的牌

		// 右边出的牌
		m_LowerOutPokers = new PokerActorGroup(0, 0, mStage.getWidth(), mAtlas, false);
		m_LowerOutPokers.setPosition(340, 272);
		m_LowerOutPokers.setScale(0.5f);
		m_LowerOutPokers.setName("m_LowerOutPokers");
		mStage.addActor(m_LowerOutPokers);
		// 右边出的牌

		m_UpperBalance = new RiseUpNumberLabel[2];
		// The gain and loss labels of a seat share one position; showBalance makes only one of
		// them visible per result.
		m_UpperBalance[0] = new RiseUpNumberLabel(50, 330, mShare.m_GoldNumberAtlas, "gold");
		m_UpperBalance[0].setVisible(false);
		// scaleBy adds to the current scale rather than multiplying, so a label starting at scale
		// 1 ends up at 1.5.
		m_UpperBalance[0].scaleBy(0.5f);

		mStage.addActor(m_UpperBalance[0]);

		m_UpperBalance[1] = new RiseUpNumberLabel(50, 330, mShare.m_GoldNumberAtlas, "gold_red");
		m_UpperBalance[1].setVisible(false);
		m_UpperBalance[1].scaleBy(0.5f);

		mStage.addActor(m_UpperBalance[1]);

		m_SelfBalance = new RiseUpNumberLabel[2];
		m_SelfBalance[0] = new RiseUpNumberLabel(50, 160, mShare.m_GoldNumberAtlas, "gold");
		m_SelfBalance[0].setVisible(false);
		m_SelfBalance[0].scaleBy(0.5f);

		mStage.addActor(m_SelfBalance[0]);

		m_SelfBalance[1] = new RiseUpNumberLabel(50, 160, mShare.m_GoldNumberAtlas, "gold_red");
		m_SelfBalance[1].setVisible(false);
		m_SelfBalance[1].scaleBy(0.5f);

		mStage.addActor(m_SelfBalance[1]);

		m_LowerBalance = new RiseUpNumberLabel[2];
		m_LowerBalance[0] = new RiseUpNumberLabel(520, 330, mShare.m_GoldNumberAtlas, "gold");
		m_LowerBalance[0].setVisible(false);
		m_LowerBalance[0].scaleBy(0.5f);
		mStage.addActor(m_LowerBalance[0]);

		m_LowerBalance[1] = new RiseUpNumberLabel(520, 330, mShare.m_GoldNumberAtlas, "gold_red");
		m_LowerBalance[1].setVisible(false);
		m_LowerBalance[1].scaleBy(0.5f);
		mStage.addActor(m_LowerBalance[1]);

		// 黑色遮罩层
		mUpperAttackShade = new Image(mShadeAtlasUpperSelf.findRegion("upper_attack_shade"));
		mUpperAttackShade.setVisible(false);
		mStage.addActor(mUpperAttackShade);
		mSelfAttackShade = new Image(mShadeAtlasUpperSelf.findRegion("self_attack_shade"));
		mSelfAttackShade.setVisible(false);
		mStage.addActor(mSelfAttackShade);
		mLowerAttackShade = new Image(mShadeAtlasLowerDark.findRegion("lower_attack_shade"));
		mLowerAttackShade.setVisible(false);
		mStage.addActor(mLowerAttackShade);
		// Region order here must match getSkillIndex: index 0 to 3 for the four role groups and 4
		// for the last one.
		mSkillTag = new MultiStatusImage(0, mAnimAtlas.findRegion("zhangfei_skill_text"),
				mAnimAtlas.findRegion("simayi_skill_text"), mAnimAtlas.findRegion("huangyueying_skill_text"),
				mAnimAtlas.findRegion("huanggai_skill_text"), mAnimAtlas.findRegion("caishen_skill_text"));
		mSkillTag.setVisible(false);
		mStage.addActor(mSkillTag);

		mShade = new Image(mShadeAtlasLowerDark.findRegion("bg_bonus"));
		mShade.setVisible(false);
		mStage.addActor(mShade);

		mUpperPanel = new UserInfoPanel();
		mUpperPanel.setPosition(0, 231);
		mUpperPanel.setVisible(false);
		mStage.addActor(mUpperPanel);

		mSelfPanel = new UserInfoPanel();
		mSelfPanel.setPosition(0, 100);
		mSelfPanel.setVisible(false);
		mStage.addActor(mSelfPanel);

		mLowerPanel = new UserInfoPanel();
		// Places the panel flush with the right edge: with an 800-unit stage and a 300-unit panel,
		// x is 500.
		mLowerPanel.setPosition(800 - mLowerPanel.getWidth(), 231);
		mLowerPanel.setVisible(false);
		mStage.addActor(mLowerPanel);

		Log.i(TAG, "init---->back");
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	public void setIOperatePoker(IOperatePoker iOperatePoker) {
		this.iOperatePoker = iOperatePoker;
	}

	public void setIUpdateBaseData(IUpdateBaseData iUpdateBaseData) {
		this.iUpdateBaseData = iUpdateBaseData;
	}

	public PokerActorGroup getOutPokers()// 获取自己出的牌
	{
		return m_OutPokers;
	}

	 /**
	  * Seat IDs of zero or below are ignored; getPlayerPosition treats 0 as NONE, so there is no
	  * seat to draw.
	  */
	 public void updateSeat(int seatId, boolean isChangeAvatar) {
		 if(seatId <= 0) {
			 Log.w(TAG, "updateSeat seatId="+seatId);
			 return;
		 }
	
		 RoomInfo roomInfo = RoomInfo.getInstance();
	     Player player;
		 PlayerPosition pos = getPlayerPosition(seatId);		 
		 BaseAvatar avatar = getBaseAvatar(pos);
		 MultiStatusImage actTagInfo = getActTagInfo(pos);
		 // posTag is the background slot (0 self, 1 upper, 2 lower) that pkBG.setAvatar expects.
		 int posTag = getBackgroundPos(pos);
	
		 player = roomInfo.getPlayer(seatId);
	     
	     boolean avatarVisible = false;
	     boolean actTagVisible = false;
	     
		 Log.i(TAG, "updateSeat pos" + pos);

		 if(player != null) {
			 Log.i(TAG, "player:seatId" + player.getmSeatId() + ",isOccpied=" + player.ismIsOccupied() + ",actStatus=" + player.getmActStatus() + ",isDisposit=" + player.ismIsDisposit());
		 }
		 
		 // When the avatar is swapped, the local variable takes the avatar that setAvatar returns;
		 // the fields are not reassigned here, and the visibility step below acts on the returned
		 // one. Delegated players start animation 9, others animation 0.
		 if (player != null && player.ismIsOccupied()) {
			 if(isChangeAvatar && avatar != null) {
				 if(player.ismIsDisposit()) {
					 avatar = pkBG.setAvatar(posTag, SangoConfig.getResIDByAvatarID(player.getmRoleId()));
					 avatar.playAnimation(9, null);
				 } else {
					 avatar = pkBG.setAvatar(posTag, SangoConfig.getResIDByAvatarID(player.getmRoleId()));
					 avatar.playAnimation(0, null);
				 }
			 }			 

			 if(actTagInfo != null) {
				 // Only actStatus 2 shows the tag, at index 6. Status 1 and every other status
				 // leave actTagVisible false, so the tag is hidden below.
				 if(2 == player.getmActStatus()) {
					 actTagInfo.setIndex(6);
					 actTagVisible = true;
				 } else if(1 == player.getmActStatus()) {
					 actTagVisible = false;
				 }
			 }

			 Log.i(TAG, "updateSeat pos=" + pos);
			 avatarVisible = true;
		 }
		 
		 // An empty or unoccupied seat falls through with both flags false, hiding its avatar and
		 // tag.
		 if(avatar != null) {
			 avatar.setVisible(avatarVisible);
		 }
		 
		 if(actTagInfo != null) {
			 actTagInfo.setVisible(actTagVisible);
		 }
		 
	}

	 /**
	  * Refreshes the three seats in the order upper, self, lower. A seat ID of 0 in RoomInfo is
	  * skipped by updateSeat.
	  */
	 public void updateAllSeat(boolean isChangeAvatar) {
		 Log.i(TAG, "--->updateAllSeat");
		 RoomInfo roomInfo = RoomInfo.getInstance();
	     int upperSeatId = roomInfo.getmUpperSeatID();
	     int selfSeatId = roomInfo.getmSelfSeatID();
	     int lowerSeatId = roomInfo.getmLowerSeatID();
	     
	     updateSeat(upperSeatId, isChangeAvatar);
	     updateSeat(selfSeatId, isChangeAvatar);
	     updateSeat(lowerSeatId, isChangeAvatar);
	}

	@Override
	public void onClick(int tag) {
	}
	
	/**
	 * Maps a position to the background's lord slot (self 0, upper 1, lower 2); NONE shows no
	 * mark.
	 */
	private void showLordMark(PlayerPosition ePos) {
		if(pkBG != null) {
			switch (ePos) {
			case SELF:
				pkBG.setLordFlag(0, true);
				break;
			case UPPER:
				pkBG.setLordFlag(1, true);
				break;
			case LOWER:
				pkBG.setLordFlag(2, true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs every frame to keep the layers in order: counters and tags at 3, played cards at 4,
	 * shades at 100, banner and panels at 200. Only visible actors are moved. scene2d clamps an
	 * index past the parent's child count to the last slot, so when the stage holds fewer children
	 * than 100 or 200, both mean topmost and the later call in this method ends up above.
	 */
	public void update(float gapTime) {
		// 左边牌
		if (m_UpperRemain != null) {
			if (m_UpperRemain.isVisible()) {
				m_UpperRemain.setZIndex(3);
			}
		}

		// 右边牌
		if (m_LowerRemain != null) {
			if (m_LowerRemain.isVisible()) {
				m_LowerRemain.setZIndex(3);
			}
		}

		// 上方显示状态
		if (m_UpperActTagInfo != null) {
			if (m_UpperActTagInfo.isVisible()) {
				m_UpperActTagInfo.setZIndex(3);
			}
		}

		// 自身显示状态
		if (m_SelfActTagInfo != null) {
			if (m_SelfActTagInfo.isVisible()) {
				m_SelfActTagInfo.setZIndex(3);
			}
		}

		// 下方显示状态
		if (m_LowerActTagInfo != null) {
			if (m_LowerActTagInfo.isVisible()) {
				m_LowerActTagInfo.setZIndex(3);
			}
		}

		if (m_UpperOutPokers != null) {
			if (m_UpperOutPokers.isVisible()) {
				m_UpperOutPokers.setZIndex(4);
			}
		}

		if (m_OutPokers != null) {
			if (m_OutPokers.isVisible()) {
				m_OutPokers.setZIndex(4);
			}
		}

		if (m_LowerOutPokers != null) {
			if (m_LowerOutPokers.isVisible()) {
				m_LowerOutPokers.setZIndex(4);
			}
		}

		if (mUpperAttackShade != null) {
			if (mUpperAttackShade.isVisible()) {
				mUpperAttackShade.setZIndex(100);
			}
		}

		if (mSelfAttackShade != null) {
			if (mSelfAttackShade.isVisible()) {
				mSelfAttackShade.setZIndex(100);
			}
		}

		if (mLowerAttackShade != null) {
			if (mLowerAttackShade.isVisible()) {
				mLowerAttackShade.setZIndex(100);
			}
		}

		if (mShade != null) {
			if (mShade.isVisible()) {
				mShade.setZIndex(100);
			}
		}

		if (mSkillTag != null) {
			if (mSkillTag.isVisible()) {
				mSkillTag.setZIndex(200);
			}
		}

		if (mUpperPanel != null) {
			if (mUpperPanel.isVisible()) {
				mUpperPanel.setZIndex(200);
			}
		}

		if (mSelfPanel != null) {
			if (mSelfPanel.isVisible()) {
				mSelfPanel.setZIndex(200);
			}
		}

		if (mLowerPanel != null) {
			if (mLowerPanel.isVisible()) {
				mLowerPanel.setZIndex(200);
			}
		}
	}

	/**
	 * A negative timeout or no action seat hides both clocks. Otherwise the value is shown at the
	 * action seat, for example 15 with the action seat on UPPER shows "15" on the upper clock.
	 */
	public void updateTimeout(int iTimeout) {
		RoomInfo roomInfo = RoomInfo.getInstance();
		
		if(iTimeout >= 0 && roomInfo.getmActionSeatID() != 0) {
			updateTimeout(iTimeout, getPlayerPosition(roomInfo.getmActionSeatID()));
		} else {
			updateTimeout(0, PlayerPosition.NONE);
		}
		
	}

	/**
	 * SELF falls into the default case and leaves both clocks as they are; NONE hides both.
	 */
	public void updateTimeout(int iTimeout, PlayerPosition postion) {
		int status = 0;

		if (m_UpperClock != null && m_LowerClock != null) {
			switch (postion) {
			case UPPER:// 上
				m_UpperClock.setVisible(true);
				m_LowerClock.setVisible(false);
				m_UpperClock.setNumber("" + iTimeout, status, 0, -5f);
				break;
			case LOWER:// 下
				m_UpperClock.setVisible(false);
				m_LowerClock.setVisible(true);
				m_LowerClock.setNumber("" + iTimeout, status, 0, -5f);
				break;
			case NONE:
				m_UpperClock.setVisible(false);
				m_LowerClock.setVisible(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * actStatus is not read. SELF hides its tag and clears its played cards; UPPER also hides its
	 * clock; every other position, NONE included, is handled as LOWER.
	 */
	private void hideAct(int actStatus, PlayerPosition pos) {
		if (PlayerPosition.SELF == pos) {
			if (m_SelfActTagInfo != null && m_SelfActTagInfo.isVisible()) {
				m_SelfActTagInfo.setVisible(false);
			}

			if (m_OutPokers != null) {
				synchronized (m_OutPokers) {
					m_OutPokers.clear();
				}
			}

		} else if (PlayerPosition.UPPER == pos) {
			if (m_UpperActTagInfo != null && m_UpperActTagInfo.isVisible()) {
				m_UpperActTagInfo.setVisible(false);
			}

			if (m_UpperClock != null) {
				m_UpperClock.setVisible(false);
			}

			if (m_UpperOutPokers != null) {
				synchronized (m_UpperOutPokers) {
					m_UpperOutPokers.clear();
				}
			}
		} else {
			if (m_LowerActTagInfo != null && m_LowerActTagInfo.isVisible()) {
				m_LowerActTagInfo.setVisible(false);
			}

			if (m_LowerClock != null) {
				m_LowerClock.setVisible(false);
			}

			if (m_LowerOutPokers != null) {
				synchronized (m_LowerOutPokers) {
					m_LowerOutPokers.clear();
				}
			}
		}

	}

	/**
	 * Any position other than UPPER or LOWER, including NONE, resolves to the local played-card
	 * group.
	 */
	private PokerActorGroup getPokerActorGroup(PlayerPosition pos) {
		PokerActorGroup result = PlayerPosition.UPPER == pos ? m_UpperOutPokers : PlayerPosition.LOWER == pos ? m_LowerOutPokers
				: m_OutPokers;

		return result;
	}

	/**
	 * Only UPPER and LOWER have clocks; SELF and NONE get null.
	 */
	private ImageWithNumber getWithNumber(PlayerPosition pos) {
		ImageWithNumber result = PlayerPosition.UPPER == pos ? m_UpperClock : PlayerPosition.LOWER == pos ? m_LowerClock
				: null;

		return result;
	}

	/**
	 * NONE falls through to the lower tag.
	 */
	private MultiStatusImage getActTagInfo(PlayerPosition pos) {
		MultiStatusImage result = PlayerPosition.SELF == pos ? m_SelfActTagInfo : PlayerPosition.UPPER == pos ? m_UpperActTagInfo
				: m_LowerActTagInfo;

		return result;
	}

	/**
	 * actStatus 3 shows index 0, 7 shows index 5, and 4 and 5 choose between two images depending
	 * on RoomInfo.isAutoLord; for example status 4 with auto lord shows index 2. Any other status
	 * changes nothing and does not hide a tag already shown.
	 */
	public void showActTag(PlayerPosition pos, int actStatus) {
		MultiStatusImage actTagInfo = getActTagInfo(pos);
		boolean isSet = true;

		switch (actStatus) {
		case 3: {
			actTagInfo.setIndex(0);
			break;
		}
		case 4: {
			if (!RoomInfo.getInstance().isAutoLord()) {
				actTagInfo.setIndex(1);
			} else {
				actTagInfo.setIndex(2);
			}
			break;
		}
		case 5: {
			if (!RoomInfo.getInstance().isAutoLord()) {
				actTagInfo.setIndex(3);
			} else {
				actTagInfo.setIndex(4);
			}
			break;
		}
		case 7: {
			actTagInfo.setIndex(5);
			break;
		}
		default:
			isSet = false;
			break;
		}

		if (isSet) {
			actTagInfo.setVisible(true);
		}
		
		Log.i(TAG, "showActTag:pos=" + pos + ",actStatus=" + actStatus + ",isSet=" + isSet);
	}

	 /**
	  * Status 1 shows nothing, status 6 (a card play) runs the play animation with the acting
	  * seat's avatar, and every other status becomes a tag through showActTag.
	  */
	 private void showAct(int seatId, int actStatus, PlayerPosition pos, CardType cardType) {
		 switch (actStatus) {

		 case 1:
			 break;
		 case 6:
			 if( pos == PlayerPosition.LOWER ) {
				 playCardAnimation(seatId, cardType, mLowerAvatar);
			 } else if( pos == PlayerPosition.UPPER ) {
				 playCardAnimation(seatId, cardType, mUpperAvatar);
			 } else {
				 playCardAnimation(seatId, cardType, mSelfAvatar);
			 }	
			 break;

		 default:
			 showActTag(pos, actStatus);
			 break;
		 }
		
	}

	/**
	 * Redraws one seat from the RoomInfo snapshot: counter, lord mark, clock, tag and played cards
	 * depending on room status and whose turn it is.
	 */
	public void updateActStatus(int seatId) {
		RoomInfo roomInfo = RoomInfo.getInstance();
		int status = roomInfo.getmStatus();
		int act = roomInfo.getmActionSeatID();
		int lastAct = roomInfo.getmLastActionSeatID();
		int lastOutSeat = roomInfo.getmLastOutCardSeatId();
		int lordSeatId = roomInfo.getmLordSeatID();

		PlayerPosition pos;
		ImageWithNumber clock;
		MultiStatusImage actTagInfo;
		PokerActorGroup pokerActorGroup;
		Player player;

		player = roomInfo.getPlayer(seatId);
		if (player != null) {
			int actStatus = player.getmActStatus();

			pos = getPlayerPosition(player.getmSeatId());
			
			// The counter is skipped for status 6 because a card play updates it through playCards
			// with the player's remaining count.
			if(actStatus != 6)
			{
				updateRemainCnt(pos, player.getmRemainCardCnt());
			}
			
			Log.i(TAG, "pos=" + pos + ",seatId=" + seatId + ",actStatus=" + actStatus);

			// ---> 设置地主
			if (seatId == lordSeatId && seatId != 0 && (roomInfo.getmLastOutCardSeatId() == 0 || roomInfo.isRebind()) ) {
				PlayerPosition lordPos = getPlayerPosition(roomInfo.getmLordSeatID());
				
				showLordMark(lordPos);
			}
			// <--- 设置地主

			actTagInfo = getActTagInfo(pos);
			pokerActorGroup = getPokerActorGroup(pos);
			clock = getWithNumber(pos);

			if (PlayerPosition.SELF == pos && seatId == lordSeatId && actTagInfo != null) {
				actTagInfo.setPosition(190, 150);
			}

			// Statuses 9 and 0 and an actStatus of 1 clear this seat's tag, its clock and its
			// played cards. The current action seat is cleared the same way and then shows its
			// clock.
			if (9 == status || 0 == status || 1 == actStatus) {
				hideAct(actStatus, pos);
			} else if (act == seatId) {
				hideAct(actStatus, pos);
				showClock(pos);// 显示时钟
			} else if (lastAct == seatId || (roomInfo.isRebind() && lastOutSeat == seatId) ) {// 上一轮出牌缓存
				if (clock != null) {
					clock.setVisible(false);
				}

				if (6 == actStatus) {
					if (actTagInfo != null) {
						actTagInfo.setVisible(false);
					}
					
				} else {
					if (pokerActorGroup != null) {
						pokerActorGroup.setVisible(false);
					}
				}
				
				showAct(player.getmSeatId(), actStatus, pos, player.getmPlayType());

			}
		}
	}

	/**
	 * Walks the player array in order. The rebind flag is cleared right after the lord's entry, so
	 * only entries up to and including the lord see it set.
	 */
	public void updateActStatus() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		Player[] players = roomInfo.getmPlayers();

		for (int i = 0; i < players.length; i++) {
			Player player = players[i];
			
			if (player != null) {
				updateActStatus(player.getmSeatId());
				
				if(player.getmSeatId() == roomInfo.getmLordSeatID() && roomInfo.isRebind()) {
					roomInfo.setRebind(false);
				}
			}
		}
	}

	/**
	 * Static because it depends only on RoomInfo. Seat 0 is NONE; any ID matching neither self nor
	 * upper, unknown IDs included, is reported as LOWER.
	 */
	public static PlayerPosition getPlayerPosition(int seatId) {
		RoomInfo roomInfo = RoomInfo.getInstance();
		PlayerPosition result;

		if (seatId == 0) {
			result = PlayerPosition.NONE;
		} else if (seatId == roomInfo.getmSelfSeatID()) {
			result = PlayerPosition.SELF;
		} else if (seatId == roomInfo.getmUpperSeatID()) {
			result = PlayerPosition.UPPER;
		} else {
			result = PlayerPosition.LOWER;
		}

		return result;
	}

	/**
	 * Clears all three played-card groups, each under its own lock, and leaves visibility
	 * unchanged.
	 */
	public void cleanAllCard() {
		if ( m_UpperOutPokers != null) {
			synchronized (m_UpperOutPokers) {
				m_UpperOutPokers.clear();
			}
		}

		if ( m_LowerOutPokers != null) {
			synchronized (m_LowerOutPokers) {
				m_LowerOutPokers.clear();
			}
		}

		 
		if ( m_OutPokers != null) {
			synchronized (m_OutPokers) {
				m_OutPokers.clear();
			}
		}
	}

	/**
	 * outcome is expected to be 0 (gain) or 1 (loss). A negative value yields a negative remainder
	 * in Java and an index outside the two-element arrays. NONE or null returns null.
	 */
	public RiseUpNumberLabel getRiseUpNumberLabel(PlayerPosition pos, int outcome) {
		RiseUpNumberLabel riseUpNumberLabel = null;

		
		if (pos != null) {
			switch (pos) {
			case SELF:
				riseUpNumberLabel = m_SelfBalance[outcome % 2];
				break;
			case UPPER:
				riseUpNumberLabel = m_UpperBalance[outcome % 2];
				break;
			case LOWER:
				riseUpNumberLabel = m_LowerBalance[outcome % 2];
				break;
			default:
				break;
			}

		}

		return riseUpNumberLabel;
	}

	/**
	 * Zero counts as a gain: 0 shows "+0" in the gold font, while -30 shows "-30" in the red one.
	 * When the seat is the local player, the base data callback runs afterwards so totals
	 * elsewhere refresh.
	 */
	public void showBalance(long iBalance, int iSeatID) {

		int outcome = 0;
		String sBalance;

		if (iBalance >= 0) {
			outcome = 0;
			sBalance = "+" + iBalance;
		} else {
			outcome = 1;
			sBalance = "" + iBalance;
		}

		Log.i(TAG, "showBalance");

		RiseUpNumberLabel m_RiseUpNumberLabel = getRiseUpNumberLabel(getPlayerPosition(iSeatID), outcome);
		if (m_RiseUpNumberLabel != null) {
			m_RiseUpNumberLabel.setNumber(sBalance);
			m_RiseUpNumberLabel.setVisible(true);
			m_RiseUpNumberLabel.RiseUp();

			Log.i(TAG, "riseUp");
		}

		if (iUpdateBaseData != null && iSeatID == RoomInfo.getInstance().getmSelfSeatID()) {
			iUpdateBaseData.updateBaseData();
		}

	}

	public int getAvatarIDBySeatID(int iSeatID) {
		int avatarID = -1;
		
		return avatarID;
	}

	/**
	 * SELF has no counter, so the call does nothing there. A count of 0 or less hides the counter,
	 * and the number is only written while it is visible.
	 */
	public void updateRemainCnt(PlayerPosition pos, int remainCnt) {
		if (pos != null) {
			ImageWithNumber imgNum = getImageWithNumber(pos);
			if (imgNum != null) {
				if (remainCnt > 0) {
					imgNum.setVisible(true);
				} else {
					imgNum.setVisible(false);
				}

				if (imgNum.isVisible()) {
					imgNum.setNumber("" + remainCnt, 0, 0, -5f);
				}
			}

		}
	}

	public ImageWithNumber getImageWithNumber(PlayerPosition pos) {
		ImageWithNumber imgWithNumber = pos == null ? null : (PlayerPosition.UPPER == pos ? m_UpperRemain : (PlayerPosition.LOWER == pos ? m_LowerRemain : null));

		return imgWithNumber;
	}

	/**
	 * The local player's cards also leave the hand through playSelfOutCard, which does not use
	 * remainCnt. Anything not SELF or UPPER, NONE included, is drawn in the lower group.
	 */
	public void playCards(PlayerPosition pos, Vector<Card> playCards, int remainCnt) {
		Log.i(TAG, "playCardPos=" + pos + ",playCards=" + playCards);

		if (PlayerPosition.SELF == pos) {
			playSelfOutCard(playCards);

			// 显示出牌区
			m_OutPokers.setVisible(true);
		} else if (PlayerPosition.UPPER == pos) {
			playOutCards(pos, playCards, m_UpperOutPokers, remainCnt);

			// 显示出牌区
			m_UpperOutPokers.setVisible(true);

		} else {
			playOutCards(pos, playCards, m_LowerOutPokers, remainCnt);

			// 显示出牌区
			m_LowerOutPokers.setVisible(true);
		}
	}

	/**
	 * Returns null for null and NONE, so callers must check before use.
	 */
	public BaseAvatar getBaseAvatar(PlayerPosition pos) {
		BaseAvatar avatar = pos == null ? null : (PlayerPosition.SELF == pos ? mSelfAvatar : (PlayerPosition.UPPER == pos ? mUpperAvatar : (PlayerPosition.LOWER == pos ? mLowerAvatar
				: null)));

		return avatar;
	}

	public void showAvatar(PlayerPosition pos, int iStatus, TextureRegion tRegion) {
		if (pos != null) {
			BaseAvatar baseAvatar = getBaseAvatar(pos);

			if (baseAvatar != null) {
				baseAvatar.playAnimation(iStatus, tRegion);
			}
		}
	}

	/**
	 * Chooses an avatar animation from the card type: bombs of any kind use 2 and planes use 3,
	 * both laying out the cards here. Other valid types use 6, and CARD_TYPE_ERROR stays at 0.
	 */
	public void playCardAnimation(int actSeatId, CardType playType, BaseAvatar actAvatar) {
		RoomInfo roomInfo = RoomInfo.getInstance();
		
		Log.i(TAG, "playCardAnimation:actSeatId=" + actSeatId + ",playType=" + playType);
		PlayerPosition pos = getPlayerPosition(actSeatId);
		
		Player player = roomInfo.getPlayer(actSeatId);
		
		int animIdx = 0;

		if (player != null) {
			if (CardType.CARD_TYPE_BOMB == playType || CardType.CARD_TYPE_LAIZHI_BOMB == playType
					|| CardType.CARD_TYPE_MIX_BOMB == playType) {
				animIdx = 2;
				playCards(pos, player.getmPlayCards(), player.getmRemainCardCnt());
			} else if (CardType.CARD_TYPE_BOMB_BOSS == playType){
				animIdx = 2;
				// 王炸动画
				playCards(pos, player.getmPlayCards(), player.getmRemainCardCnt());
			} else if ( CardType.CARD_TYPE_PLANE == playType || CardType.CARD_TYPE_PLANE_WITH_1 == playType || CardType.CARD_TYPE_PLANE_WITH_2 == playType ) {
				animIdx = 3;
				playCards(pos, player.getmPlayCards(), player.getmRemainCardCnt());
			} else if(playType != CardType.CARD_TYPE_ERROR){
				animIdx = 6;
				// For animation 6 the cards are not laid out here unless the player is delegated;
				// the avatar is only armed and animated.
				actAvatar.setCanTrig(true);
			}
			
			int lordSeatId = roomInfo.getmLordSeatID();
			boolean isLord;
			
			if(actSeatId == lordSeatId) {
				isLord = true;
			} else {
				isLord = false;
			}

			if (2 == animIdx)//炸弹
			{
				actAvatar.playAnimation(animIdx);
				PKAnimations.playAnimation(mStage, 1, 0);
				SangoToolKit.getInstance().playSound(3012);
				SangoToolKit.getInstance().vibrate(800);

				// Queues status 5 for the opposing side. A lord bomb passes false and gets the
				// non-lord avatars; a bomb by anyone else passes true and gets the lord's avatar.
				// They play once onAnimationDone receives tag 1, the stage animation started
				// above.
				AnimationCallInfo animationCallInfo = new AnimationCallInfo(getAvatars(!isLord), 5);

				if (queueAniInfos != null && animationCallInfo != null)
					queueAniInfos.add(animationCallInfo);

			} else if (3 == animIdx) {
				actAvatar.playAnimation(animIdx);
				PKAnimations.playAnimation(mStage, 2, 0);
				SangoToolKit.getInstance().playSound(3006);
			} else {
				// Delegated players get their cards laid out at once, while others play the avatar
				// animation chosen above.
				if( player.ismIsDisposit() ) {
					playCards(pos, player.getmPlayCards(), player.getmRemainCardCnt());
				} else {
					Log.i(TAG, "actAvatar.playAnimation:animIdx=" + animIdx);
					actAvatar.playAnimation(animIdx, null);
				}
			}

		}
	}

	/**
	 * With isLord true the result holds one avatar: upper or lower if it holds the lord seat,
	 * otherwise self. With false it holds every avatar whose seat is not the lord's, normally two.
	 */
	public ArrayList<BaseAvatar> getAvatars(boolean isLord) {
		ArrayList<BaseAvatar> result = new ArrayList<BaseAvatar>();
		RoomInfo roomInfo = RoomInfo.getInstance();
		
		int lordSeatId = roomInfo.getmLordSeatID();
		int upperSeatId = roomInfo.getmUpperSeatID();
		int lowerSeatId = roomInfo.getmLowerSeatID();
		int selfSeatId = roomInfo.getmSelfSeatID();

		if (isLord) {
			if (upperSeatId == lordSeatId) {
				result.add(mUpperAvatar);
			} else if (lowerSeatId == lordSeatId) {
				result.add(mLowerAvatar);
			} else {
				result.add(mSelfAvatar);
			}
		} else {
			if (upperSeatId != lordSeatId) {
				result.add(mUpperAvatar);
			}

			if (lowerSeatId != lordSeatId) {
				result.add(mLowerAvatar);
			}

			if (selfSeatId != lordSeatId) {
				result.add(mSelfAvatar);
			}

		}

		return result;
	}

	// 给上两家出牌
	public void playOutCards(PlayerPosition pos, Vector<Card> cards, PokerActorGroup pokerActorGroup, int remainCnt) {
		if (pokerActorGroup != null) {
			synchronized (pokerActorGroup) {
				pokerActorGroup.clear();
			}

			for (Card card : cards) {
				if (card != null) {
					Poker p = PKLogic.getPokerFromCard(card);

					if (p != null) {
						pokerActorGroup.addPoker(p, false);
					}

					Log.i("CC", "card=[" + card.face + "]");
				}
			}

			pokerActorGroup.sortPoker();
			pokerActorGroup.setPokerPos();
			updateRemainCnt(pos, remainCnt);
		}
	}

	// 给自己出牌
	public void playSelfOutCard(Vector<Card> playCards) {
		if (m_OutPokers != null) {
			synchronized (m_OutPokers) {
				m_OutPokers.clear();
			}

			Vector<Poker> pokers = new Vector<Poker>();

			for (Card card : playCards) {
				if (card != null) {
					Poker p = PKLogic.getPokerFromCard(card);
					// 处理非赖子
					Poker pp = PKLogic.getPokerFromCardWithoutReplace(card);

					if (p != null && pp != null) {
						pokers.add(pp);
						m_OutPokers.addPoker(p, false);
					}
				}
			}

			m_OutPokers.sortPoker();
			m_OutPokers.setPokerPos();

			// 从自己手牌清除相应的牌
			if (iOperatePoker != null) {
				// Without an operate-poker listener the cards are shown but stay in the hand view.
				iOperatePoker.deletePokers(pokers);
			}
		}
	}

	/**
	 * Needs both clocks to exist. For SELF it clears the local played cards instead of showing a
	 * clock; for UPPER or LOWER it drops pending actions on that clock and shows only that one;
	 * NONE does nothing.
	 */
	public void showClock(PlayerPosition postion) {
		if (m_UpperClock != null && m_LowerClock != null) {
			switch (postion) {
			case SELF:
				if (m_OutPokers != null) {
					synchronized (m_OutPokers) {
						m_OutPokers.clear();
					}
				}

				break;
			case UPPER:
				m_UpperClock.clearActions();
				m_UpperClock.setVisible(true);
				m_LowerClock.setVisible(false);
				break;
			case LOWER:
				m_LowerClock.clearActions();
				m_LowerClock.setVisible(true);
				m_UpperClock.setVisible(false);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Unlike showBalance, a winAmount of exactly 0 counts as a loss here. The played cards are
	 * cleared on every pass of the loop, and each avatar is re-set with animation 8 for a win or 7
	 * for a loss.
	 */
	public void showOutcome() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		Player[] players = roomInfo.getmPlayers();
		Player player;
		PlayerPosition pos;

		for (int i = 0; i < players.length; i++) {
			player = players[i];
			
			if(player != null) {
				int seatId = player.getmSeatId();
				pos = getPlayerPosition(seatId);
				
				int posTag = getBackgroundPos(pos);
				
				boolean isWin = player.winAmount > 0 ? true : false;
				
				cleanAllCard();

				BaseAvatar baseAvatar = getBaseAvatar(pos);
				
				if (baseAvatar != null) {
					baseAvatar = pkBG.setAvatar(posTag, SangoConfig.getResIDByAvatarID(player.getmRoleId()));
					
					if (isWin) {
						baseAvatar.playAnimation(8, null);
					}
					else {
						baseAvatar.playAnimation(7, null);
					}
				}
				
				// Only the local player triggers a stage result animation, tag 4 or 5. When it
				// ends, onAnimationDone calls showRemainCard.
				if (seatId == roomInfo.getmSelfSeatID()) {
					if (isWin) {
						PKAnimations.playAnimation(mStage, 4, 0);
						
						if(m_ToolKit != null){
							m_ToolKit.playSound(3010);
						}
					} else {
						PKAnimations.playAnimation(mStage, 5, 0);
						
						if(m_ToolKit != null){
							m_ToolKit.playSound(3004);
						}
					}

				}
			}
		}
	}

	// 玩家结束游戏
	public void showRemainCard() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		Player player;
		PlayerPosition pos;
		PokerActorGroup pokerAg;

		Player[] players = roomInfo.getmPlayers();
		for (int i = 0; i < players.length; i++) {
			player = players[i];
			
			if(player != null) {
				int seatId = player.getmSeatId();

				Vector<Card> handCards = player.getmHandCards();

				pos = getPlayerPosition(seatId);
				MultiStatusImage actTagInfo = getActTagInfo(pos);
				
				showBalance(player.winAmount, seatId);
				
				if (seatId == roomInfo.getmSelfSeatID()) {
					// The money sound is chosen from the absolute amount, so a loss of 200 and a
					// win of 200 choose the same way.
					ConfigCenter.playerMoneySound(Math.abs(player.winAmount));
				}
				
				pokerAg = getPokerActorGroup(pos);
				if ( pokerAg != null) {
					if( seatId != roomInfo.getmSelfSeatID() ) {
						playCards(pos, handCards, 0);
					}
				}

				if (actTagInfo != null) {
					if (handCards.size() == 0) {
						actTagInfo.setVisible(true);
						actTagInfo.setIndex(7);
					} else {
						actTagInfo.setVisible(false);
					}

				}
			}
		}
	}

	/**
	 * Redraws the last action seat's played cards at the position given by iPosTag (0 self, 1
	 * upper, 2 lower, the same numbering as getBackgroundPos). Other values do nothing.
	 */
	public void onShowPlayEnd(int iPosTag) {
		RoomInfo roomInfo = RoomInfo.getInstance();
		RoomInfo.UserPlayInfo lastPlayInfo = roomInfo.getLastUserPlayInfo();
		Player player = roomInfo.getPlayer(lastPlayInfo.iLastActionSeatID);

		if (player != null) {
			Log.i(TAG, "onShowPlayEnd:" + player.toString());

			switch (iPosTag) {
			case 0:
				playCards(PlayerPosition.SELF, player.getmPlayCards(), player.getmRemainCardCnt());
				break;
			case 1:
				playCards(PlayerPosition.UPPER, player.getmPlayCards(), player.getmRemainCardCnt());
				break;
			case 2:
				playCards(PlayerPosition.LOWER, player.getmPlayCards(), player.getmRemainCardCnt());
				break;
			default:
				break;
			}

		}
	}

	/**
	 * null and NONE both map to 0, the same slot as SELF.
	 */
	public int getBackgroundPos(PlayerPosition pos) {
		int posTag = pos == null ? 0 : (PlayerPosition.SELF == pos ? 0 : (PlayerPosition.UPPER == pos ? 1 : (PlayerPosition.LOWER == pos ? 2 : 0)));

		return posTag;
	}

	/**
	 * Swaps in the role's avatar resource and starts stage animation tag 3 at that seat's slot;
	 * onAnimationDone then shows the avatar again for that slot.
	 */
	public void playRoleAnim(int seatId, int roleId) {
		PlayerPosition pos = getPlayerPosition(seatId);
		Log.i(TAG, "playRoleAnim:seatId=" + seatId + ",roleId=" + roleId + ",pos=" + pos);

		BaseAvatar baseAvatar = getBaseAvatar(pos);

		if (baseAvatar != null) {
			pkBG.setAvatar(getBackgroundPos(pos), SangoConfig.getResIDByAvatarID(roleId));
		}

		int animTag = 3;
		int animPos = getBackgroundPos(pos);

		PKAnimations.playAnimation(mStage, animTag, animPos);
		
		// 同一玩家的角色语音至少间隔5秒
		long curTime = System.currentTimeMillis();
		// Integer division drops the fraction, so 4.9 seconds counts as 4 and the voice is held
		// back. Only the local seat plays it; the first call passes because the stored time is 0.
		long gapSec = (curTime - lastPlayRoleSoundTime) / 1000;
		Log.i(TAG, "gapSec=" + gapSec + ",curTime=" + curTime );
		if ((gapSec >= 5 || 0 == lastPlayRoleSoundTime) && seatId == RoomInfo.getInstance().getmSelfSeatID()) {
			lastPlayRoleSoundTime = curTime;

			PKSoundPlayer.playPKExpSound(roleId, 8);
		}
	}

	/**
	 * Tag 3 shows the avatar of slot 0, 1 or 2, tag 1 plays every queued bomb follow-up in order,
	 * and tags 4 and 5 reveal the remaining cards.
	 */
	public void onAnimationDone(int iTag, int iPos) {
		if (3 == iTag) {
			switch (iPos) {
			case 0:
				if (mSelfAvatar != null) {
					mSelfAvatar.setVisible(true);
				}
				break;
			case 1:
				if (mUpperAvatar != null) {
					mUpperAvatar.setVisible(true);
				}
				break;
			case 2:
				if (mLowerAvatar != null) {
					mLowerAvatar.setVisible(true);
				}
				break;
			default:
				break;
			}
		} else if (1 == iTag) {
			// 动画播放完切换
			while(!queueAniInfos.isEmpty()) {
				AnimationCallInfo animationCallInfo = queueAniInfos.remove();
				
				if( animationCallInfo != null && animationCallInfo.avatars != null) {
					for(BaseAvatar avatar: animationCallInfo.avatars) {
						if( avatar != null ) {
							avatar.playAnimation(animationCallInfo.iStatus, null);
						}
					}
				}
			}

		} else if (4 == iTag || 5 == iTag) {
			showRemainCard();
		}

	}

	// 动作遮罩
	public void showAttack(PlayerPosition pos, boolean visible) {
		switch (pos) {
		case SELF:
			if (mSelfAttackShade != null) {
				mSelfAttackShade.setVisible(visible);
			}
			break;
		case UPPER:
			if (mUpperAttackShade != null) {
				mUpperAttackShade.setVisible(visible);
			}
			break;
		case LOWER:
			if (mLowerAttackShade != null) {
				mLowerAttackShade.setVisible(visible);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Drops the last digit of the role ID before matching, so 10023 becomes 1002 and gives index
	 * 1. Unmatched IDs return -1, and playSkill then shows no banner.
	 */
	public int getSkillIndex(int roleId) {
		int skillIndex = -1;

		switch (roleId / 10) {
		case 1001:
			skillIndex = 0;
			break;
		case 1002:
			skillIndex = 1;
			break;
		case 1003:
			skillIndex = 2;
			break;
		case 1004:
			skillIndex = 3;
			break;
		case 8000:
			skillIndex = 4;
			break;
		default:
			break;
		}

		return skillIndex;
	}

	/**
	 * A null seat list returns before the shade appears. The finish callback is attached only to
	 * the banner's action sequence, so it runs only when a banner is shown.
	 */
	public void playSkill(final int seatId, final Vector<UnderFireSeat> pillageSeats) {
		Log.i(TAG, "playSkill");
		
		if (pillageSeats == null) {
			return;
		}

		PlayerPosition pos = getPlayerPosition(seatId);
		showAttack(pos, true);

		Player player = RoomInfo.getInstance().getPlayer(seatId);

		if (player != null) {
			int skillIndex = getSkillIndex(player.getmRoleId());

			if (-1 != skillIndex && mSkillTag != null) {
				mSkillTag.setIndex(skillIndex);
				mSkillTag.setVisible(true);
				mSkillTag.setAlpha(0);
				// scaleBy adds 3, so a banner at scale 1 starts at 4 and shrinks back to 1 around
				// its centre while fading in over 0.8 s. It then holds for 0.8 s and fades out
				// over 0.8 s before the callback, 2.4 s in all.
				mSkillTag.scaleBy(3);
				mSkillTag.setOrigin(mSkillTag.getWidth() / 2, mSkillTag.getHeight() / 2);
				mSkillTag.setPosition((mStage.getWidth() - mSkillTag.getWidth()) / 2, (mStage.getHeight() - mSkillTag.getHeight()) / 2);
				AlphaAction aa1 = Actions.alpha(1, 0.8f);
				ScaleToAction sta = Actions.scaleTo(1, 1, 0.8f, Interpolation.pow2In);
				ParallelAction pa = Actions.parallel(aa1, sta);
				DelayAction da = Actions.delay(0.8f);
				AlphaAction aa = Actions.alpha(0, 0.8f);

				RunnableAction ra = Actions.run(new Runnable() {
					@Override
					public void run() {
						if (iSkillAnimCallBack != null) {
							iSkillAnimCallBack.skillPlayFinish(seatId, pillageSeats);
						}
					}
				});

				SequenceAction sa = Actions.sequence(pa, da, aa, ra);

				mSkillTag.addAction(sa);
			}
		}

	}

	/**
	 * Hides the shade and banner and puts the banner's alpha back to 1, since playSkill sets it to
	 * 0 at the start of each run.
	 */
	public void skillPlayFinish(int seatId, Vector<UnderFireSeat> underFireSeats) {
		Log.i(TAG, "skillPlayFinish");
		
		PlayerPosition pos = getPlayerPosition(seatId);

		showAttack(pos, false);

		if (mSkillTag != null) {
			mSkillTag.setVisible(false);
			mSkillTag.setAlpha(1);
		}
		
		if(underFireSeats != null) {
			int obtainMoney = 0;
			
			// Each under-fire seat shows its own amount, and the acting seat shows the absolute
			// sum; for example -100 and -50 show -100 and -50 on those seats and +150 on the
			// actor.
			for(UnderFireSeat underFireSeat: underFireSeats) {
				obtainMoney += underFireSeat.money;
				
				showBalance(underFireSeat.money, underFireSeat.seatId);
			}
			
			showBalance(Math.abs(obtainMoney), seatId);
		}
	}

	public void showShade(boolean visible) {
		if (mShade != null) {
			mShade.setVisible(visible);
		}
	}

	/**
	 * NONE gives null, so seat 0 never opens a panel.
	 */
	public UserInfoPanel getUserInfoPanel(int seatId) {
		PlayerPosition pos = getPlayerPosition(seatId);
		UserInfoPanel userInfoPanel = null;

		switch (pos) {
		case SELF:
			userInfoPanel = mSelfPanel;
			break;
		case UPPER:
			userInfoPanel = mUpperPanel;
			break;
		case LOWER:
			userInfoPanel = mLowerPanel;
			break;
		default:
			break;
		}

		return userInfoPanel;
	}

	/**
	 * Each seat is checked on its own. A double tap (count of 2 or more) on an avatar opens its
	 * panel if it is hidden; any tap outside a visible panel closes it and removes the shade.
	 */
	public void tap(InputEvent event, float x, float y, int count) {
		Log.i(TAG, "tap");
		if (mUpperAvatar != null && mUpperPanel != null) {
			if (mUpperAvatar.withinScope(x, y) && count >= 2 && !mUpperPanel.isVisible()) {
				showUserInfoPanel(RoomInfo.getInstance().getmUpperSeatID());
			} else if (mUpperPanel.isVisible() && !mUpperPanel.withinScope(x, y)) {
				mUpperPanel.setVisible(false);
				showShade(false);
			}
		}

		if (mSelfAvatar != null && mSelfPanel != null) {
			if (mSelfAvatar.withinScope(x, y) && count >= 2 && !mSelfPanel.isVisible()) {
				showUserInfoPanel(RoomInfo.getInstance().getmSelfSeatID());
			} else if (mSelfPanel.isVisible() && !mSelfPanel.withinScope(x, y)) {
				mSelfPanel.setVisible(false);
				showShade(false);
			}
		}

		if (mLowerAvatar != null && mLowerPanel != null) {
			if (mLowerAvatar.withinScope(x, y) && count >= 2 && !mLowerPanel.isVisible()) {
				showUserInfoPanel(RoomInfo.getInstance().getmLowerSeatID());
			} else if (mLowerPanel.isVisible() && !mLowerPanel.withinScope(x, y)) {
				mLowerPanel.setVisible(false);
				showShade(false);
			}
		}
	}

	/**
	 * Builds the region name from the role ID without its last digit, e.g. 10023 gives
	 * "avatar_1002a". A negative ID or a missing atlas returns null.
	 */
	public TextureRegion getRoleTexture(int roleId) {
		if (mAvatarCommonAtlas == null || roleId < 0) {
			return null;
		} else {
			return mAvatarCommonAtlas.findRegion("avatar_" + roleId / 10 + "a");
		}
	}

	/**
	 * Needs both a player and a panel for the seat. VIP is any VIP level above 0, and the shade is
	 * shown together with the panel.
	 */
	public void showUserInfoPanel(int seatId) {
		Log.i(TAG, "showUserInfoPanel:seatId=" + seatId);
		
		RoomInfo roomInfo = RoomInfo.getInstance();
		Player player = roomInfo.getPlayer(seatId);

		boolean isVip = player != null && player.getmVip() > 0;
		UserInfoPanel userInfoPanel = getUserInfoPanel(seatId);

		if (player != null && userInfoPanel != null) {
			userInfoPanel.loadData(player.getmNick(), player.getmMoney(), getRoleTexture(player.getmRoleId()), player.getmRoleId());
			userInfoPanel.setVisible(true);
			userInfoPanel.setVip(isVip);

			showShade(true);
		}
	}

	/**
	 * One queued follow-up: the avatars to animate and the animation status to play on each when
	 * the bomb stage animation ends.
	 */
	public class AnimationCallInfo {
		public ArrayList<BaseAvatar> avatars = null;
		public int iStatus = 0;

		public AnimationCallInfo(ArrayList<BaseAvatar> avatars, int iStatus) {
			super();
			this.avatars = avatars;
			this.iStatus = iStatus;
		}

	}

}
