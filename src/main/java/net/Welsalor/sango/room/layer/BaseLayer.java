/*
 * Draws the room's status overlay on the stage: the gold panel, base-point and multiplier numbers,
 * the wait tag, the countdown clock, and the small wild and laizi card actors. preInit loads two
 * atlases and init builds the widgets and both actor vectors, so the card methods need init to
 * have run first. updateBaseData, updateStatus and updateTimeout read the RoomInfo singleton and
 * refresh the widgets. reset removes every card actor this layer added and then refreshes the
 * numbers. A laizi card's slot is the combined count of wild and laizi actors, passed to
 * ConfigCenter.getWildX. A Glisten effect covers the gold panel while money is refreshing.
 */
package net.Welsalor.sango.room.layer;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.util.Vector;

import net.Welsalor.sango.Interface.IBtnListener;
import net.Welsalor.sango.Interface.ICreatePokerActor;
import net.Welsalor.sango.Interface.IUpdateBaseData;
import net.Welsalor.sango.room.data.ConfigCenter;
import net.Welsalor.sango.room.data.Player;
import net.Welsalor.sango.room.data.Poker;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.actor.action.TurnOverActorAction;
import net.talderia.frame.component.Glisten;
import net.talderia.frame.component.ImageWithNumber;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.common.SangoToolKit;
import net.talderia.sangoddz.component.loddy.GoldPanel;
import net.talderia.sangoddz.component.pkscreen.BasePKBackground;
import net.talderia.sangoddz.component.pkscreen.PokerActor;
import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.screen.PKScreen;

public class BaseLayer extends Layer implements HandCardLayer.IAddLaiziPokerActor,
		GoldPanel.GoldPanelListener , IUpdateBaseData{

	public final String TAG = BaseLayer.class.getSimpleName();
	/**
	 * Both vectors record the card actors this layer put on the stage, so reset and updatSeaCard
	 * can take them off again; they stay null until init.
	 */
	private Vector<PokerActor> m_vLaiziActors = null;
	private Vector<PokerActor> m_vWildActors = null;
	private ImageWithNumber mBasePoint = null;
	private ImageWithNumber mMultip = null;
	private Image mWaitTag = null;
	private ImageWithNumber mClock = null;
	private Image mGoldTag = null;
	private GoldPanel m_Money = null;

	public BasePKBackground.AvatarEvent avatarEvent = null;
	public IBtnListener iBtnListener = null;

	private TextureAtlas mAtlas = null;
	private TextureAtlas mUserInfoAtlas = null;

	private Context context = null;
	private SangoShare share = null;
	
	/**
	 * Built lazily on the first showGlisten call and reused after that.
	 */
	private Glisten gs = null;

	public BaseLayer(Context context,Stage stage,SangoShare share,PKScreen pkScreen) {
		super(stage);
		this.context = context;
		this.share = share;

		// The same screen object handles avatar events and button clicks.
		this.avatarEvent = pkScreen;
		this.iBtnListener = pkScreen;
	}

	@Override
	public boolean preInit() {
		mAtlas = ResLoadManager.getTexureAtlas(1005);
		mUserInfoAtlas = ResLoadManager.getTexureAtlas(10031);
		return mAtlas != null && mUserInfoAtlas !=null;
	}

	@Override
	public void reset() {
		// Each vector is emptied only after its actors are removed from the stage root; the null
		// checks let reset run before init.
		if (null != mStage) {
			if(m_vWildActors != null){
				Log.i(TAG, "WildActors size=" + m_vWildActors.size());
				for (PokerActor pa : m_vWildActors) {
					if (null != pa)
						mStage.getRoot().removeActor(pa);
				}		
				synchronized (m_vWildActors) {
					m_vWildActors.clear();
				}
			}
			
			if(m_vLaiziActors != null){
				Log.i("LaiziActors size=", m_vLaiziActors.size()+"");
				for (PokerActor pa : m_vLaiziActors) {
					if (null != pa)
						mStage.getRoot().removeActor(pa);
				}
				synchronized (m_vLaiziActors) {
					m_vLaiziActors.clear();
				}
			}
			updateBaseData();
		}
	}

	@Override
	public void init() {		
		// The gold panel starts at 0 with its add button disabled, and this layer receives its
		// button callback.
		m_Money = new GoldPanel();		
		m_Money.setAccount(0);
		m_Money.setPosition(15,436);
		m_Money.setListener(this);
		m_Money.setAddAvailable(false);
		mStage.addActor(m_Money);	
		
		//底
		mBasePoint = new ImageWithNumber(mAtlas.findRegion("di"),share.m_GoldNumberAtlas, "gold");
		mBasePoint.setPosition(410, 436);
		mBasePoint.setAutoSizeNumber("0", true, 0, -6);
		mBasePoint.setVisible(true);
		mStage.addActor(mBasePoint);

		//倍
		mMultip = new ImageWithNumber(mAtlas.findRegion("bei"), share.m_GoldNumberAtlas,
				"gold");
		mMultip.setPosition(548, 436);
		mMultip.setAutoSizeNumber("0", true, 0, -6);
		mMultip.setVisible(true);
		mStage.addActor(mMultip);

		//等待下一局
		mWaitTag = new Image(mAtlas.findRegion("mskz"));
		mWaitTag.setVisible(false);
		// Centres the tag on an 800-wide layout, e.g. a 200-wide tag gets x = 300.
		mWaitTag.setPosition(
				(800.0f - mWaitTag.getWidth()) / 2,
				280);
		mStage.addActor(mWaitTag);

		//倒计时闹钟数字
		mClock = new ImageWithNumber(mAtlas.findRegion("clock"), mAtlas,"Time");
		mClock.setPosition(358, 185);
		mClock.setVisible(false);
		mStage.addActor(mClock);

		mGoldTag = new Image(mUserInfoAtlas.findRegion("jinbi"));
		mGoldTag.setPosition(15, 430);
		mStage.addActor(mGoldTag);

		// Created last; updatSeaCard, addSeaCard and both addLaizi overloads dereference these
		// vectors, so they fail if called before init.
		m_vWildActors = new Vector<PokerActor>();
		m_vLaiziActors = new Vector<PokerActor>();
	}
	
	public void clear() {
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	/**
	 * Rebuilds the wild row from RoomInfo.mSeaCards. A null or empty list leaves the current
	 * actors in place. Otherwise the old actors are removed first, then each card becomes a Poker
	 * with laiziType None, scaled to 0.4.
	 */
	public void updatSeaCard(ICreatePokerActor iCreatePokerActor) {
		RoomInfo roomInfo = RoomInfo.getInstance();
		
		if (roomInfo.mSeaCards != null && roomInfo.mSeaCards.size() > 0) {
			PKLogic.Card card = null;
			Poker poker = null;
			PokerActor pa = null;
			for (PokerActor old : m_vWildActors) {
				if (null != old)
					mStage.getRoot().removeActor(old);
			}
			m_vWildActors.clear();
			// i advances even when a card is null or fails to convert, so each actor's slot stays
			// tied to its card's index in the list.
			for (int i = 0; i < roomInfo.mSeaCards.size(); i++) {
				card = roomInfo.mSeaCards.get(i);
				if (card != null) {
					poker = PKLogic.getPokerFromCard(card);
					if (poker != null) {
						poker.laiziType = Poker.PokerSuit.None;
						pa = iCreatePokerActor.createPokerActor(poker);
						if (pa != null) {
							pa.setScale(0.4f);
								// In laizi rooms the slots shift by two, otherwise by one, e.g.
								// card 0 goes to getWildX(2)+8 or getWildX(1)+8.
								if (roomInfo.isLaiziType()) {
								//记牌器的花色需偏移2个位
								pa.setPosition(
										ConfigCenter.getWildX(i + 2) + 8, ConfigCenter
												.getWildY(), 0);
							} else {
								pa.setPosition(
										ConfigCenter.getWildX(i + 1) + 8, ConfigCenter
												.getWildY(), 0);
							}
							Log.i("CC", "Pa" + i + ",posX=" + pa.getX() + ",posY="
									+ pa.getY());
							pa.setZIndex(7);
							mStage.addActor(pa);
							m_vWildActors.add(pa);
						}
					}
				}
			}
		}
	}

	/**
	 * Places the actor in the given slot on the laizi row at once, with no animation.
	 */
	public void addLaizi(PokerActor pa, int offsetCnt) {
		if (null != pa) {			
			pa.setScale(0.4f);
			pa.setPosition(ConfigCenter.getWildX(offsetCnt) + 8,ConfigCenter.getLaiziY(),0);
			m_vLaiziActors.add(pa);
			mStage.addActor(pa);
		}
	}
	
	public void updateBaseData() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		
		// The null checks let this run before init, as reset does; money updates only once the
		// self player is known.
		if(mBasePoint != null )
			mBasePoint.setAutoSizeNumber(roomInfo.getmBasePoint()+"", false);
		
		if(mMultip != null)
			mMultip.setAutoSizeNumber(roomInfo.getmMultip()+"", false);
		
		Player selfPlayer = roomInfo.getSelfPlayer();
		if(selfPlayer != null){
			updateMoney(selfPlayer.getmMoney());
		}
	}

	
	public void updateMoney(long money) {
		updateMoney(money, false);
	}
	
	public void updateMoney(long money, boolean isPlayAnim) {
		if (m_Money != null) {
			m_Money.setAccount(money);
			if (isPlayAnim) {
				m_Money.playNumberLabelAnimation();
			}
		}
	}
	
	/**
	 * Adds the actor without setting its position or scale; the caller places it.
	 */
	public void addLaiziPokerActor(PokerActor pokerActor) {
		m_vLaiziActors.add(pokerActor);
		mStage.addActor(pokerActor);
	}
	
	public void update(float gap) {
		// Visible clock and wait tag are set back to fixed z-indexes each update as other actors
		// join the stage.
		if (mClock != null && mClock.isVisible()) {
			mClock.setZIndex(6);
		}
		if (mWaitTag != null && mWaitTag.isVisible()) {
			mWaitTag.setZIndex(3);
		}
	}
	
	public void updateMultip(int multip) {
		if (mMultip != null) {
			mMultip.setAutoSizeNumber(multip + "", true);
		}
	}
	
	public void resetWaitingAndMultip() {	
		if (mMultip != null) {
			// Sets the multiplier back to 1.
			mMultip.setAutoSizeNumber("1", false);
		}
	}
	
	public void addSmallLaizi(PKLogic.Card card, ICreatePokerActor iCreatePokerActor) {
		// A null card or factory makes this a no-op; otherwise it uses the animated addLaizi.
		if (card != null && iCreatePokerActor != null ) {
			PokerActor pa = iCreatePokerActor.createPokerActor(card);
			addLaizi(pa);
		}
	}
	
	public void addLaizi(PokerActor pa) {
		if (pa != null) {
			//先显示背面再平移，旋转并缩放
			pa.setShowBack(true);
			pa.setPosition((mStage.getWidth() - pa.getWidth()) / 2,
					(mStage.getHeight() - pa.getHeight()) / 2, 0);
			TurnOverActorAction topa = new TurnOverActorAction();
			DelayAction da = Actions.delay(1.5f);
			ScaleToAction sta = Actions.scaleTo(0.4f, 0.4f, 0.8f);
			// Counted before pa is added, so this is the next free slot after all wild and laizi
			// cards, e.g. 3 wild plus 1 laizi gives slot 4.
			int offsetCnt = m_vWildActors.size()+m_vLaiziActors.size();				
			Log.i("CC", "curWildActorCnt="+m_vWildActors.size()+",curLaiziActorCnt="+m_vLaiziActors.size());
			Log.i("CC", "offsetCnt="+offsetCnt);
			MoveToAction mta = Actions.moveTo(ConfigCenter.getWildX(offsetCnt), ConfigCenter
					.getLaiziY(), 0.8f);
			Log.i("CC", "laizi"+(m_vLaiziActors.size()+1)+",dirX="+(ConfigCenter.getWildX(offsetCnt)+""));
			pa.addAction(Actions.sequence(topa, da,
					Actions.parallel(sta, mta)));
			
			if (m_vLaiziActors != null)
				m_vLaiziActors.add(pa);
			mStage.addActor(pa);
		}
	}
	
	public void addBigLaizi(PKLogic.Card cLaizi, ICreatePokerActor iCreatePokerActor) {
		if (cLaizi != null && iCreatePokerActor != null) {
			Log.i("CC", "---->addBigLaizi"+cLaizi.toString());
			// Copies face, suit and value from the card into a new Poker marked BigLaizi, then
			// runs the same animated placement.
			Poker p = new Poker();
			p.face = PKLogic.getPokerFaceFromCardFace(cLaizi.face);
			p.suit = PKLogic.getPokerSuitFromCardSuit(cLaizi.suit,
					cLaizi.laiziType);
			p.laiziType = Poker.PokerSuit.BigLaizi;
			p.iCardValue = cLaizi.iValue;
			
			PokerActor pa = iCreatePokerActor.createPokerActor(p);
			addLaizi(pa);
		}
	}
	
	public void addSeaCard(boolean isLaiziType,int index,Poker poker,ICreatePokerActor iCreatePokerActor){
		//步骤：使用ACTION的移动，旋转，缩放
		PokerActor pa = iCreatePokerActor.createPokerActor(poker);
		if (pa != null) {
			// Centres a block three cards wide plus 20 px and steps 138 px per index, e.g. stage
			// 800 and card width 100 give 240 for index 0 and 378 for index 1.
			float x = (mStage.getWidth() - (pa.getWidth() * 3 + 20)) / 2
					+ index * 138;
			float y = (mStage.getHeight() - pa.getHeight()) / 2;

			pa.setShowBack(true);
			pa.setPosition(x, y, 0);
			TurnOverActorAction topa = new TurnOverActorAction();
			DelayAction da = Actions.delay(1.5f);
			ScaleToAction sta = Actions.scaleTo(0.4f, 0.4f, 0.8f);
			int i = -1;
			// The flight target is shifted one slot in laizi rooms, so index 0 lands on
			// getWildX(1) there and on getWildX(0) otherwise.
			if(isLaiziType){
				i = index+1;				
			}
			else
				i = index;
			MoveToAction mta = Actions.moveTo(ConfigCenter.getWildX(i), ConfigCenter
					.getWildY(), 0.8f);
			Log.i(TAG, "poker" + index + ",disX=" + (ConfigCenter.getWildX(i) + ""));
			
			pa.addAction(Actions.sequence(topa, da,
					Actions.parallel(sta, mta)));
			pa.setZIndex(7);
			mStage.addActor(pa);
			m_vWildActors.add(pa);
		}
	}

	public void hideClock(){
		if (mClock!=null)
			mClock.setVisible(false);
	}
	
	public void showClock(){
		if (mClock!=null)
			mClock.setVisible(true);
	}
	
	public void updateStatus() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		
		boolean isSitFull = roomInfo.isSitFull();
		int status = roomInfo.getmStatus();
		Log.i(TAG, "isSitFull="+isSitFull+",status="+status+",mClock="+mClock);

		//等待下局，游戏开始
		if (mWaitTag != null) {
			// The wait tag shows only for statuses 3 and 4; any other status hides it.
			if (3 == status || 4 == status) {				
				if (!mWaitTag.isVisible()) {
					mWaitTag.setVisible(true);
				}
			} else {				
				if (mWaitTag.isVisible()) {
					mWaitTag.setVisible(false);
				}
			}
		}
		
		switch (status) {
		// Statuses 3 and 4 fall through to 6, so the clock shows for 3, 4, 6 and 9 and is hidden
		// for every other status.
		case 3:

		case 4:

		case 6:
			if (mClock != null)
				mClock.setVisible(true);
			break;
		case 9:
			if (mClock != null)
				mClock.setVisible(true);
			break;
		default:
			if (mClock != null) {				
				mClock.setVisible(false);
			}
			break;
		}
		Log.i(TAG, "updateStatus  mClock isVisble="+(mClock != null && mClock.isVisible()));
	}
	
	//玩家的自己超时
	public void updateTimeout(int timeout) {
		RoomInfo roomInfo = RoomInfo.getInstance();
		
		int status = roomInfo.getmStatus();
		if (mClock != null) {
			switch (status) {
			case 3:

			case 4:

			case 6:

			case 9:
				// For these statuses a positive timeout shows its digits on the clock; zero or a
				// negative value hides the clock.
				if (timeout > 0) {
					mClock.setVisible(true);
					mClock.setNumber(timeout + "", 0, 0, -5);
				} else {
					mClock.setVisible(false);
				}
				
				break;
			default:
				if (mClock.isVisible())
					mClock.setVisible(false);
				break;
			}

		}

	}
	
	@Override
	public void onGoldPanelAddButtonClick() {
		if (iBtnListener != null) {
			// The add button is reported to the screen's listener as button code 19.
			iBtnListener.onClick(19);
		}
	}
	
	public void showGlisten(float x, float y, boolean isShowOneTime) {
		if (gs == null) {
			TextureAtlas loadingTa = ResLoadManager
					.getTexureAtlas(10032);
			Array<AtlasRegion> arrayRegion = loadingTa.findRegions("loadsmall");
			gs = new Glisten(arrayRegion);
		}

		// Removing and re-adding makes the effect the stage's last child, so it draws on top, and
		// it is never added twice.
		gs.remove();
		mStage.addActor(gs);
		gs.setPosition(x, y);
		if (isShowOneTime) {
			gs.showOneTime();
		} else {
			gs.show();
		}
	}
	
	public void showRefreshMoney() {	
		// Needs init, because m_Money is dereferenced; the effect sits 6 px inside the panel and
		// the gold icon stays hidden until hideGlisten.
		showGlisten(m_Money.getX() + 6, m_Money.getY() + 6,
				false);
		setActorVisible(mGoldTag,false);
	}
	
	public void setActorVisible(Actor actor,  boolean visible) {
		if (actor != null) {
			actor.setVisible(visible);
		}
	}
	
	public void showChangeMoney() {		
		// Ends the refresh effect, restores the gold icon, then animates the new amount and plays
		// sound 3002.
		hideGlisten();
		m_Money.playNumberLabelAnimation();
		SangoToolKit.getInstance().playSound(3002);
	}
	
	public void hideGlisten() {
		if (gs != null) {
			gs.hide();
		}	
		setActorVisible(mGoldTag,true);
	}
	
	public interface ISeaCardAnimation{
		void seaCardAnimationFinish();
	}

}
