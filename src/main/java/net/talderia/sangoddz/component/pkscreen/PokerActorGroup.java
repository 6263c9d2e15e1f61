/*
 * Manages a horizontal row of playing-card actors (a hand or a row of played cards) in a libGDX
 * scene2d group. It builds each PokerActor from a Poker value and atlas regions, then spreads the
 * visible cards across a fixed width, overlapping them when space runs short. Touch, pan and tap
 * callbacks raise, lower or mask cards and report the raised card IDs to a PokerShowEvent
 * listener. The raised cards can be checked against the previous play, or moved into a separate
 * out group. Methods that walk or change the child list synchronize on the shared lock, and the
 * layout fields written by setPokerPos hold the card step that later layouts depend on.
 */
package net.talderia.sangoddz.component.pkscreen;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Vector;

import net.Welsalor.sango.room.data.Poker;
import net.Welsalor.sango.room.data.Poker.PokerFace;
import net.Welsalor.sango.room.data.Poker.PokerSuit;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.sango.arithmetic.CardAssist;
import net.talderia.sango.arithmetic.CardCompare3;
import net.talderia.sango.arithmetic.CardCompare3_Laizi;
import net.talderia.sango.arithmetic.CardJudge;
import net.talderia.sango.arithmetic.CardJudge3;
import net.talderia.sango.arithmetic.CardJudge3_Laizi;
import net.talderia.sango.arithmetic.CardReturn;
import net.talderia.sango.arithmetic.PCard;
import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.logic.PKLogic.Card;

/**
 * Acts as the PokerSelectEvent listener of every card added through addPoker, so each card's touch
 * and selection changes come back to this group.
 */
public class PokerActorGroup extends Group implements PokerActor.PokerSelectEvent{
	/**
	 * Group area in stage units; m_fHeight is not passed in but read from the ForeGround region
	 * height in the constructor.
	 */
	private float m_fWidth = 0;
	private float m_fHeight = 0;
	private float m_fX = 0;
	private float m_fY = 0;
	
	/**
	 * Unscaled width of the ForeGround region; layout multiplies it by getScaleX().
	 */
	private float m_fPokerWidth = 0;
	/**
	 * Horizontal step between card left edges from the last layout, also passed to each card as
	 * its touchable width.
	 */
	private float m_fPokerCanTouchWidth = 0;
	
	private TextureAtlas m_tPokerRes = null;
	/**
	 * When space allows, each card except the last exposes 80% of its scaled width.
	 */
	private final float MAX_POKER_TOUCH_WIDTH_RATE = 0.8f;
	private boolean m_bCanTouch = true;
	/**
	 * Destination of FlingOut; when null, FlingOut does nothing.
	 */
	private PokerActorGroup m_cOutGroup = null;
	
	/**
	 * Fade-ins still pending from showPoker; onOnePokerShowEnd counts it down.
	 */
	private int m_iEndShowCount = 0;
	/**
	 * Decides whether FlingOut removes the moved cards or only hides them.
	 */
	private boolean m_bRemovePoker = true;
	
	private PokerShowEvent m_Event = null;
	/**
	 * Set on touch down and cleared on touch up; onPan masks cards only while a card is held.
	 */
	private boolean m_bPokerTouched = false;
	private PokerActor m_TouchedPoker = null;
	
	/**
	 * Empty array used only as a monitor for the child-list walks and changes below.
	 */
	private byte lock[] = new byte[]{};
	
	public void setIsRemovePokerWhenFling(boolean bRemovePoker)
	{
		m_bRemovePoker = bRemovePoker;
	}
	
	public void setOutGroup(PokerActorGroup outGroup)
	{
		m_cOutGroup = outGroup;
	}
	
	/**
	 * With a null atlas the sizes stay 0 and addPoker later rejects every card; with no ForeGround
	 * region the sizes stay 0 but cards are still added.
	 */
	public PokerActorGroup(float x, float y, float fWidth, TextureAtlas pokerRes, boolean bCanTouch)
	{
		m_fX = x;
		m_fY = y;
		m_fWidth = fWidth;
		m_bCanTouch = bCanTouch;
		
		if(pokerRes != null){
			m_tPokerRes = pokerRes;
			TextureRegion tr = getRegionTexture(m_tPokerRes, eRegionName.ForeGround, null, null);
			if(tr != null){
				m_fPokerWidth = tr.getRegionWidth();
				m_fHeight = tr.getRegionHeight();
			}
		}
	}
	
	
	/**
	 * Region kinds understood by getRegionTexture; the face and suit arguments matter only for
	 * BigFace, SmallFace and Point and their mirrored forms.
	 */
	public enum eRegionName
	{
		ForeGround,
		BackGround,
		Mask,		
		BigFace,
		SmallFace,
		MirroredSmallFace,
		Point,
		MirroredPoint,
		JuniorLaizi,
		SeniorLaizi,
		MirroredJuniorLaizi
	}
	
	/**
	 * Regions handed to a PokerActor. createPoker and addPoker fill nine of them and leave the
	 * three mirrored regions and m_tChangeAnimation null.
	 */
	public static class PokerTextureStruct
	{
		public TextureRegion m_tFGTexture 		= null;
		public TextureRegion m_tBGTexture 		= null;
		public TextureRegion m_tPointTexture 	= null;
		public TextureRegion m_tLaiziPointTexture 	= null;
		public TextureRegion m_tPointMirroredTexture 	= null;
		public TextureRegion m_tFaceTexture 	= null;
		public TextureRegion m_tFaceThumbTexture 	= null;
		public TextureRegion m_tFaceThumbMirroredTexture 	= null;
		public TextureRegion m_tLaiziTexture 	= null;
		public TextureRegion m_tLaiziThumbTexture 	= null;
		public TextureRegion m_tLaiziThumbMirroredTexture 	= null;
		public TextureRegion m_tMaskTexture 	= null;
		public TextureRegion m_tChangeAnimation = null;
	}
	
	
	
	// Mirrored region names return a copy flipped on both axes.
	public static TextureRegion getRegionTexture(TextureAtlas ta, eRegionName rn, PokerFace pp, PokerSuit pf)
	{
		// Null means no region: a null atlas or kind, a missing face or suit where one is needed,
		// a name the atlas lacks, or an exception during lookup.
		TextureRegion tr = null;
		
		if(ta == null || rn == null)
			return null;
		
		try{
		switch (rn) {
		case ForeGround:
			tr = ta.findRegion("PokerForeGround");
			break;
		case BackGround:
			tr = ta.findRegion("PokerBackGround");
			break;
		case BigFace:
			if(pf == null || pp == null)
				return null;
			
			// Jokers take their own big face region before the suit is looked at, though the suit
			// must still be non-null to get past the check above.
			if(pp == PokerFace.SmallJoker)
			{
				tr =  ta.findRegion("BJoker");
				break;
			}
			if(pp == PokerFace.BigJoker)
			{
				tr = ta.findRegion("RJoker");
				break;
			}
			
			switch (pf)
			{			
			case Diamonds:
				tr = ta.findRegion("Diamonds");
				break;
			case Clubs:
				tr = ta.findRegion("Clubs");
				break;
			case Hearts:
				tr = ta.findRegion("Hearts");
				break;
			case Spades:
				tr = ta.findRegion("Spades");
				break;
			case BigLaizi:
				tr = ta.findRegion("Laizi");
				break;
			default:
				break;
			}			
			break;
		case JuniorLaizi:
			tr = ta.findRegion("SmallLaizi");
			break;
		case Mask:
			tr = ta.findRegion("Mask");
			break;
		case MirroredJuniorLaizi:
			tr = ta.findRegion("SmallLaizi");
			if(tr != null)
			{
				TextureRegion td = new TextureRegion(tr);
				td.flip(true, true);
				return td;
			}
			break;
		case SeniorLaizi:
			tr = ta.findRegion("Laizi");
			break;
		case MirroredSmallFace:
		case SmallFace:
			
			if(pf == null || pp == null)
				return null;
			
			// Jokers have no small face region, so both small-face kinds return null for them.
			if(pp == PokerFace.SmallJoker)
			{
				tr =  null;
				break;
			}
			if(pp == PokerFace.BigJoker)
			{
				tr = null;
				break;
			}
			
			switch (pf)
			{	
			case Diamonds:
				tr = ta.findRegion("SmallDiamonds");
				break;
			case Clubs:
				tr = ta.findRegion("SmallClubs");
				break;
			case Hearts:
				tr = ta.findRegion("SmallHearts");
				break;
			case Spades:
				tr = ta.findRegion("SmallSpades");
				break;
			case BigLaizi:
				tr =  ta.findRegion("SmallLaizi");
				break;
			default:
				break;
			}
			
			if(tr != null && rn == eRegionName.MirroredSmallFace)
			{
				TextureRegion td = new TextureRegion(tr);
				td.flip(true, true);
				return td;
			}
			break;
		case MirroredPoint:
		case Point:
			if(pf == null || pp == null)
				return null;
			
			// The name is a colour prefix plus the face word. For example, a Queen of Hearts gives
			// "RedQueen" and a SmallJoker gives "BlackJoker". A non-joker face with any other
			// suit, such as BigLaizi, gives "LaiziQueen", which is how addPoker gets
			// m_tLaiziPointTexture.
			String sPre = "";
			if(pp == PokerFace.SmallJoker)
			{
				sPre = "Black";
			}
			else if(pp == PokerFace.BigJoker)
			{
				sPre = "Red";
			}
			else{
				if(pf == PokerSuit.Spades || pf == PokerSuit.Clubs){
					sPre = "Black";
				}
				else if(pf == PokerSuit.Hearts || pf == PokerSuit.Diamonds){
					sPre = "Red";
				}
				else{
					sPre = "Laizi";
				}			
			}				
			
			switch (pp)
			{	
			case Three: 
				tr=ta.findRegion(sPre + "Three");
				break;
			case Four:
				tr=ta.findRegion(sPre + "Four");
				break;
			case Five:
				tr=ta.findRegion(sPre + "Five");
				break;
			case Six:
				tr=ta.findRegion(sPre + "Six");
				break;
			case Seven:
				tr=ta.findRegion(sPre + "Seven");
				break;
			case Eight:
				tr=ta.findRegion(sPre + "Eight");
				break;
			case Nine:
				tr=ta.findRegion(sPre + "Nine");
				break;
			case Ten:
				tr=ta.findRegion(sPre + "Ten");
				break;
			case Jack:
				tr=ta.findRegion(sPre + "Jack");
				break;
			case Queen:
				tr=ta.findRegion(sPre + "Queen");
				break;
			case King:
				tr=ta.findRegion(sPre + "King");
				break;
			case Ace:
				tr=ta.findRegion(sPre + "Ace");
				break;
			case Two:
				tr=ta.findRegion(sPre + "Two");
				break;
			case SmallJoker:
				tr=ta.findRegion(sPre + "Joker");
				break;
			case BigJoker:
				tr=ta.findRegion(sPre + "Joker");
				break;
			default:
				break;
			}
			
			if(tr != null && rn == eRegionName.MirroredPoint)
			{
				TextureRegion td = new TextureRegion(tr);
				td.flip(true, true);
				return td;				
			}
			break;
		default:
			break;
		}
		}
		catch(Exception e)
		{
			// Any lookup exception is reduced to a null region.
			tr = null;
		}
		return tr;
	}
	
	/**
	 * Strict comparisons leave the edges outside; with m_fX 0 and width 100, x = 100 is out. The
	 * area is the constructor's, not the group's current position.
	 */
	public boolean withinScope(float x, float y)
	{
		if(x > m_fX && y > m_fY && x < m_fX + m_fWidth && y < m_fY + m_fHeight)
			return true;
		return false;
	}
	
	/**
	 * Builds a card at (0, 0) with no listener or touch flag and does not add it to this group;
	 * the caller places and owns it.
	 */
	public PokerActor  createPoker(Poker poker)
	{	
		if(poker == null)
		{
			return null;
		}
		PokerTextureStruct pts = new PokerTextureStruct();
		pts.m_tFGTexture = getRegionTexture(m_tPokerRes, eRegionName.ForeGround, poker.face, poker.suit);
		pts.m_tBGTexture = getRegionTexture(m_tPokerRes, eRegionName.BackGround, poker.face, poker.suit);		
		pts.m_tPointTexture = getRegionTexture(m_tPokerRes, eRegionName.Point, poker.face, poker.suit);
		pts.m_tLaiziPointTexture = getRegionTexture(m_tPokerRes, eRegionName.Point, poker.face, PokerSuit.BigLaizi);
		pts.m_tFaceTexture = getRegionTexture(m_tPokerRes, eRegionName.BigFace, poker.face, poker.suit);
		pts.m_tFaceThumbTexture= getRegionTexture(m_tPokerRes, eRegionName.SmallFace, poker.face, poker.suit);
		pts.m_tLaiziTexture = getRegionTexture(m_tPokerRes, eRegionName.SeniorLaizi, poker.face, poker.suit);
		pts.m_tLaiziThumbTexture = getRegionTexture(m_tPokerRes, eRegionName.JuniorLaizi, poker.face, poker.suit);
		pts.m_tMaskTexture= getRegionTexture(m_tPokerRes, eRegionName.Mask, poker.face, poker.suit);
		
		PokerActor pa = new PokerActor(
				poker, 
				pts,
				0, 0, 0);
		return pa;
	}
	
	/**
	 * Unlike createPoker, the card starts at the group origin, gets this group's touch flag and
	 * listener, and is added under the lock. Returns false for a null card or atlas.
	 */
	public boolean addPoker(Poker poker, boolean bFirstShow)
	{
		if(poker == null || m_tPokerRes == null)
		{
			return false;
		}
		
		PokerTextureStruct pts = new PokerTextureStruct();
		pts.m_tFGTexture = getRegionTexture(m_tPokerRes, eRegionName.ForeGround, poker.face, poker.suit);
		pts.m_tBGTexture = getRegionTexture(m_tPokerRes, eRegionName.BackGround, poker.face, poker.suit);		
		pts.m_tPointTexture = getRegionTexture(m_tPokerRes, eRegionName.Point, poker.face, poker.suit);
		pts.m_tLaiziPointTexture = getRegionTexture(m_tPokerRes, eRegionName.Point, poker.face, PokerSuit.BigLaizi);
		pts.m_tFaceTexture = getRegionTexture(m_tPokerRes, eRegionName.BigFace, poker.face, poker.suit);
		pts.m_tFaceThumbTexture= getRegionTexture(m_tPokerRes, eRegionName.SmallFace, poker.face, poker.suit);
		pts.m_tLaiziTexture = getRegionTexture(m_tPokerRes, eRegionName.SeniorLaizi, poker.face, poker.suit);
		pts.m_tLaiziThumbTexture = getRegionTexture(m_tPokerRes, eRegionName.JuniorLaizi, poker.face, poker.suit);
		pts.m_tMaskTexture= getRegionTexture(m_tPokerRes, eRegionName.Mask, poker.face, poker.suit);
		
		PokerActor pa = new PokerActor(
				poker, 
				pts,
				m_fX, m_fY, 0);
		
		if(bFirstShow){
			Color c = pa.getColor();
			// Alpha 0 keeps the card hidden until the fadeIn queued by showPoker reaches it.
			c.a = 0;
			pa.setColor(c);
		}
		
		pa.setCanBeTouched(m_bCanTouch);
		pa.setListener(this);
		
		synchronized (lock) {
			addActor((Actor) pa);
		}
		
		return true;
	}
	
	/**
	 * Callbacks: onShowEnd after the last showPoker fade, onShowOnePoker after each earlier one,
	 * onRaised with the card values of raised visible cards, onFlingOut from beforeFlingOut.
	 */
	public static interface PokerShowEvent
	{
		void onShowEnd(Card cLaizi);
		void onShowOnePoker();
		void onRaised(Vector<Integer> OneRaisedCardIDs);
		void onFlingOut();
	}
	
	public void setListener(PokerShowEvent event)
	{
		m_Event = event;
	}
	
	/**
	 * Only notifies the listener; no card is moved here.
	 */
	public void beforeFlingOut(){
		if(m_Event != null)
			m_Event.onFlingOut();
	}
	
	/**
	 * Returns the raised visible cards if they form a legal type and either lead or beat the last
	 * play. Returns an empty vector when nothing is raised and null when the selection is
	 * rejected.
	 */
	public Vector<Card> checkValidOut(Vector<Card> vLaizi, RoomInfo.UserPlayInfo lastUserPlayInfo)
	{
		Vector <Card> cards = new Vector<Card>();
		synchronized (lock) {
			
			SnapshotArray<Actor> children = getChildren();
			Actor a;
			
			for ( int i = 0; children != null && i < children.size; i++) {
				a = children.get(i);
				if (a instanceof PokerActor)
					if (a.isVisible() && ((PokerActor) a).getRaised()) {
						PokerActor pokerActor = ((PokerActor) a);
						Card card = PKLogic.getCardByID(pokerActor.getPoker().iCardValue);
						CardAssist.initCardType(card, pokerActor);
						if(card != null)
							cards.add(card);
					}
			}
		}
		
		if(cards.size() > 0){
			// Each break out of this labelled block leaves bFlag false and skips the comparison
			// with the last play.
			boolean bFlag = false;emm:
			{
				// A non-empty laizi list switches both the type judge and the comparer to their
				// Laizi variants.
				boolean isLaiziMode = (vLaizi == null || vLaizi.isEmpty())? false : true;
				ArrayList<PCard> lastOutCards = CardAssist.cards2PCards(lastUserPlayInfo.vPlayCards);
				ArrayList<PCard> selectCards = CardAssist.cards2PCards(cards);				
				
				String tmpS = "";
				if(lastOutCards != null)
					tmpS += ",lastOutCards="+lastOutCards.toString();
				else
					tmpS += ",lastOutCards="+lastOutCards;
				
				if(selectCards != null)
					tmpS += ",selectCards="+selectCards.toString();
				else
					tmpS += ",selectCards="+selectCards;
				if(lastOutCards != null && selectCards != null)
					Log.i("Before CheckInfo:", "isLaiziMode="+isLaiziMode+tmpS);
				
				if (isLaiziMode) {						
					CardJudge3_Laizi judge = new CardJudge3_Laizi();
					CardReturn result = judge.judgeCardType(selectCards);
					if(result.mCardType == CardJudge.CardType.CARD_TYPE_ERROR){
						break emm;
					}
				}
				else{
					CardJudge3 judge = new CardJudge3();
					CardReturn judgeRet = judge.judgeCardType(selectCards);
					if(judgeRet.mCardType == CardJudge.CardType.CARD_TYPE_ERROR){
						break emm;
					}
				}
				
				// An empty last play means this player leads, so any legal type passes.
				if(lastOutCards.size() > 0){
					if(isLaiziMode){
						CardCompare3_Laizi compare = new CardCompare3_Laizi();
						int result = compare.compareCard(selectCards, lastOutCards);
						// Only a result of 1 counts as beating the last play; every other value
						// rejects.
						if(result == 1)
							bFlag = true;
					}
					else{
						CardCompare3 compare = new CardCompare3();
						int result = compare.compareCard(selectCards, lastOutCards);
						if(result == 1)
							bFlag = true;
						
					}
				}
				else{
					bFlag = true;
				}
			}				
			
			
			String tmpS = "";
			if(cards != null)
				tmpS += ",selectCards="+cards.toString();
			else
				tmpS += ",selectCards="+cards;
			Log.i("After checkInfo:", "bFlag="+bFlag+tmpS);
			// Null marks a rejected selection, unlike the empty vector returned when nothing is
			// raised.
			if(!bFlag)
				cards = null;
		}
		return cards;
	}
		
	/**
	 * Fades children in one after another: the first waits 0.5 s and each next one fDuration
	 * longer. For example, with fDuration 0.2 the delays are 0.5, 0.7 and 0.9. Every child counts
	 * once toward m_iEndShowCount, and non-card children count down at once.
	 */
	public void showPoker(float fDuration, Card cLaizi)
	{	
		float fDelay = 0.5f;

		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			Actor actor;
			m_iEndShowCount = children.size;
			
			for (int i = 0; children != null && i < children.size; i++) {
				actor = children.get(i);

				if (actor != null) {
					if (actor != null && actor instanceof PokerActor) {
						DelayAction da = Actions.delay(fDelay);
						AlphaAction aa = Actions.fadeIn(fDuration);
						SequenceAction sa = Actions.sequence(da,
								aa,
								Actions.run(new Runnable() {
									@Override
									public void run() {
										onOnePokerShowEnd(cLaizi);
									}
								}));
						fDelay += fDuration;
						actor.addAction(sa);
					}
					else {
						onOnePokerShowEnd(cLaizi);
					}
				}
			}
		}
	}

	/**
	 * Counts down even without a listener; reaching zero or below fires onShowEnd, otherwise
	 * onShowOnePoker.
	 */
	private void onOnePokerShowEnd(Card cLaizi)
	{
		m_iEndShowCount--;
		if(m_Event != null)
		{
			if(m_iEndShowCount <= 0)
				m_Event.onShowEnd(cLaizi);
			else
				m_Event.onShowOnePoker();
		}
	}
	
	
	/**
	 * Removes only the first card matched by isMe; false if none matches.
	 */
	public boolean deletePoker(PokerFace face, PokerSuit suit)
	{
		PokerActor pa = getPoker(face, suit);
		
		if(pa != null)
		{
			synchronized (lock) {
				removeActor((Actor) pa);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Lays out all children on the group's base y.
	 */
	public void setPokerPos()
	{
		float y = m_fY;		
			
		setPokerPos(getChildren(), y);
	}
	
	/**
	 * A visible card matching several entries in cards is raised, and with bAutoDown scheduled to
	 * lower, once per matching entry.
	 */
	public void raisePoker(Vector<Card> cards,boolean bAutoDown)
	{
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			
			if(cards == null || children == null || children.size <= 0)
				return;
			
			Actor actor;
			
			for (int i = 0; children != null && i < children.size; i++) {
				actor = children.get(i);

				if (actor != null && actor instanceof PokerActor) {
					for (Card c : cards) {
						if (((PokerActor) actor).isVisible() && ((PokerActor) actor).getPoker().iCardValue == c.iValue) {
							((PokerActor) actor).raisePoker(false);
							if (bAutoDown)
								downPokerWithAnimation((PokerActor) actor);
						}
					}
				}
			}
		}
	}
	
	/**
	 * After a 2 s pause the card slides back to y = its originY over 1.5 s, keeping its current x,
	 * and is then reset.
	 */
	public void downPokerWithAnimation(final PokerActor pa)
	{
		if (pa != null) {
			DelayAction da = Actions.delay(2f);
			Log.i("", "[" + pa.getFace() + "][" + pa.getX() + "][" + pa.getY() + "][" + pa.getOriginX() + "]"
					+ "[" + pa.getOriginY() + "]");
			MoveToAction mta = Actions.moveTo(pa.getX(), pa.getOriginY(), 1.5f,
					Interpolation.exp10Out);
			SequenceAction sa = Actions.sequence(da, mta,
					Actions.run(new Runnable() {
						@Override
						public void run() {
							pa.resetPoker(false);
						}
					}));
			pa.addAction(sa);
		}
	}
	
	/**
	 * Returns -1 for a null array so callers can tell it apart from an array with no visible
	 * actors, which gives 0.
	 */
	public int getVisibleSize(Array<Actor> aa)
	{
		int iCnt = 0;
		
		if(aa != null){
			for(Actor actor : aa)
			{
				if(actor.isVisible())
					iCnt++;
			}
		}
		else
			return -1;
		
		return iCnt;
	}
	
	/**
	 * A yy of zero or less falls back to m_fY. For example, with card width 100, scale 1 and
	 * m_fWidth 1000, five cards need 100 + 4*80 = 420, so the step is 80 and the row starts 290
	 * from m_fX. Fifteen cards need 1220, so the step shrinks to (1000 - 100)/14 ≈ 64.3 and the
	 * row starts at m_fX.
	 */
	public void setPokerPos(Array<Actor> aa, float yy)
	{
		
		float x = m_fX;
		float y = yy;
		
		if(aa == null)
			return;
		
		if(yy <= 0)
			y = m_fY;
		
		int iCount = getVisibleSize(aa);
		if(m_fPokerWidth * getScaleX() + (iCount - 1) * (m_fPokerWidth * MAX_POKER_TOUCH_WIDTH_RATE * getScaleX()) <= m_fWidth)
		{
			m_fPokerCanTouchWidth = m_fPokerWidth * MAX_POKER_TOUCH_WIDTH_RATE * getScaleX();
			x += (m_fWidth - (m_fPokerWidth * getScaleX() + (iCount - 1) * m_fPokerCanTouchWidth)) / 2;
		}
		else
		{
			m_fPokerCanTouchWidth = (m_fWidth - m_fPokerWidth * getScaleX()) / (iCount - 1);
			x = m_fX;
		}
		
		
		
		// Synchronizes on the passed array, not on lock.
		synchronized (aa) {
			for ( int i = 0; i < aa.size; i++) {
				Actor a = aa.get(i);
				if (a != null) {
					if (a instanceof PokerActor && a.isVisible()) {
						// iCount counts down through the visible cards, so this branch handles the
						// last one (or a lone card), giving it its full scaled width as touch
						// width.
						if(iCount - 1 <= 0){
							((PokerActor) a).setPosition(x, y, m_fPokerWidth * getScaleX());
							return;
						}
						else{
							((PokerActor) a).setPosition(x, y, m_fPokerCanTouchWidth);
							x += m_fPokerCanTouchWidth;
							iCount--;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Lowers every card, hidden ones included.
	 */
	public void resetAllPoker()
	{
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			Actor a;
			
			for (int i = 0; children != null && i < children.size; i++) {
				a = children.get(i);
				if (a != null && a instanceof PokerActor) {
					((PokerActor) a).resetPoker(false);
				}
			}
		}
	}
	
	/**
	 * Orders cards with the later-declared face first; equal faces go in ascending suit order, and
	 * non-card actors compare as equal.
	 */
	private class PokerComprator implements Comparator
	{

		@Override
		public int compare(Object lhs, Object rhs) {
			if( (lhs instanceof PokerActor) && (rhs instanceof PokerActor))
			{
				return ((PokerActor)lhs).getFace().compareTo(((PokerActor)rhs).getFace()) > 0 ? -1 : 
					((PokerActor)lhs).getFace().compareTo(((PokerActor)rhs).getFace()) == 0 ? 
							((PokerActor)lhs).getSuit().compareTo(((PokerActor)rhs).getSuit()) : 
							1;
			}
			else
				return 0;
		}
		
	}
	
	/**
	 * Sorts the child list in place, then sets each card's z-index to its new position.
	 */
	public void sortPoker()
	{
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			if (children != null) {
				children.sort(new PokerComprator());

				Actor a;
				for (int i = 0; children != null && i < children.size; i++) {
					a = children.get(i);
					if (a != null && a instanceof PokerActor) {
						((PokerActor) a).setZIndex(i);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first card that isMe accepts, or null.
	 */
	public PokerActor getPoker(PokerFace face, PokerSuit suit)
	{
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			Actor a;
			for ( int i = 0; children != null && i < children.size; i++) {
				a = children.get(i);
				if (a != null && a instanceof PokerActor) {
					if (((PokerActor) a).isMe(face, suit)) {
						return (PokerActor) a;
					}
				}
			}
			return 	null;	
		}
	}
	
	/**
	 * Collects every card likeMe accepts into a new, possibly empty array.
	 */
	public Array<PokerActor> getPokers(PokerFace face)
	{
		Array<PokerActor> aPokers = new Array<PokerActor>();
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			Actor a;
			for (int i = 0; children != null && i < children.size; i++) {
				a = children.get(i);
				if (a != null && a instanceof PokerActor) {
					if (((PokerActor) a).likeMe(face)) {
						aPokers.add((PokerActor) a);
					}
				}
			}
			return 	aPokers;
		}
	}
	
	/**
	 * Walks backwards so removing a child does not shift the cards still to visit. Each raised
	 * visible card is re-added to the out group as a new, fully opaque actor; the out group is
	 * then sorted, laid out and shown, and this row is laid out again.
	 */
	public void FlingOut()
	{
		if(m_cOutGroup != null)
		{
			synchronized (lock) {
				SnapshotArray<Actor>	children = getChildren();
				if (children != null) {
					Actor a;
					for (int i = children.size - 1; i >= 0; i--) {
						a = children.get(i);
						if (a != null && a instanceof PokerActor) {
							if (a.isVisible() && ((PokerActor) a).getRaised()) {
								m_cOutGroup.addPoker(
										((PokerActor) a).getPoker(), false);
								if (m_bRemovePoker)
									removeActor(a);
								else
									a.setVisible(false);
							}
						}
					}
				}
			}
			m_cOutGroup.sortPoker();
			m_cOutGroup.setPokerPos();
			m_cOutGroup.setVisible(true);
			Log.i("", "m_cOutGroup.setPokerPos()");
			setPokerPos();
		}
	}
	
	/**
	 * Backward walk keeps indexes valid across removals; the row is laid out again after each
	 * non-null child.
	 */
	public void removeInvisiblePoker()
	{
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			if (children != null) {
				Actor actor;
				for (int i = children.size - 1; i >= 0; i--) {
					actor = children.get(i);
					if (actor != null) {
						if (actor instanceof PokerActor && !actor.isVisible())
							removeActor(actor);
						setPokerPos();
					}
				}
			}
		}
	}
	
	/**
	 * Only PokerActor children change visibility; other actors in the array are left alone.
	 */
	public void setVisible(Array<Actor> actors, boolean bIsVisible)
	{
		if(actors != null){
			for(Actor actor : actors)
			{
				if(actor != null && actor instanceof PokerActor)
					actor.setVisible(bIsVisible);
			}
		}
	}
	
	/**
	 * Replaces the child list directly rather than through addActor, so Group's parent and stage
	 * bookkeeping does not run for these actors. Each card's originY is set to m_fY so
	 * downPokerWithAnimation returns it to this row.
	 */
	@SuppressWarnings("unchecked")
	public void addActors(@SuppressWarnings("rawtypes") Array pokers)
	{
		if(pokers != null){
			synchronized (lock) {
				SnapshotArray<Actor> children = getChildren();
				if (children != null) {
					children.clear();
					children.addAll(new Array<Actor>(pokers));
					for ( int i = 0; i < children.size; i++) {
						if (children.items[i] != null && children.items[i] instanceof PokerActor) {
							((PokerActor) getChildren().items[i]).setOriginY(m_fY);
							((PokerActor) getChildren().items[i]).setCanBeTouched(m_bCanTouch);
						}
					}
				}
			}
		}
	}
	
	/**
	 * For DaLaizi every card with the laizi card's face becomes BigLaizi; for XiaoLaizi only the
	 * card with the same face and suit becomes SmallLaizi. Each changed card gets a
	 * ChangeCardAnimation child at (5, 20) in the card's own coordinates.
	 */
	public void showLaizi(Card cLaizi, PokerActor cLaiziActor, TextureAtlas atlas)
	{
		if(cLaizi == null || cLaiziActor == null || atlas == null)
			return;
		
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			Actor a;
			for (int i = 0; children != null && i < children.size; i++) {
				a = children.get(i);
				
				if (a != null && a instanceof PokerActor) {
					boolean bShowLaizi = false;
					if (cLaizi.laiziType == PKLogic.LaiziType.DaLaizi) {
						if (((PokerActor) a).likeMe(cLaiziActor.getFace())) {
							((PokerActor) a).changeToLaizi(PokerSuit.BigLaizi);
							bShowLaizi = true;
						}
					}
					else if (cLaizi.laiziType == PKLogic.LaiziType.XiaoLaizi) {
						if (((PokerActor) a).isMe(cLaiziActor.getFace(),
								cLaiziActor.getSuit())) {
							((PokerActor) a).changeToLaizi(PokerSuit.SmallLaizi);
							bShowLaizi = true;
						}
					}
					
					if(bShowLaizi){
						float x = 5,y = 20;	
						ChangeCardAnimation cca = new ChangeCardAnimation(atlas);
						cca.setPosition(x, y);
						((PokerActor) a).addActor(cca);
						cca.setAnimationEnable(true);
					}
				}
			}
		}
	}
	
	/**
	 * With identity set to true, actors are matched by reference, not by equals.
	 */
	public void removeActors(Array<Actor> pokers)
	{
		synchronized (lock) {
			getChildren().removeAll(
					pokers, true);
		}
	}
	
	
	/**
	 * Affects only cards added afterwards through addPoker or addActors; existing cards keep their
	 * flag.
	 */
	public void setCanTouch(boolean bCanTouch)
	{
		m_bCanTouch = bCanTouch;
	}
	
	/**
	 * A double tap outside the group's area lowers every card.
	 */
	public void onTap(InputEvent event, float x, float y, int count, int button)
	{
		if(count == 2 && !withinScope(x, y))
		{
			resetAllPoker();
		}
	}
	
	/**
	 * Remembers the held card so onPan can tell on which side of it the finger moves.
	 */
	public void onPokerTouchDown(PokerActor poker) {
		m_bPokerTouched = true;
		m_TouchedPoker = poker;
	}

	/**
	 * Each masked visible card flips state: a raised one is lowered and a lowered one raised, and
	 * its mask is cleared. If any card was lowered, onRaised is not sent; otherwise the listener
	 * gets the values of all raised visible cards.
	 */
	public void onPokerTouchUp(PokerActor poker) {
		
		m_bPokerTouched = false;
		m_TouchedPoker = null;
		boolean bTrigger = true;
		Vector<Integer> vCardIDs = new Vector<Integer>();
		
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			Actor a;
			for (int i = 0; children != null && i < children.size; i++) {
				a = children.get(i);
				if (a != null && a instanceof PokerActor && a.isVisible()) {
					if(((PokerActor) a).getMasked()){
						((PokerActor) a).setMasked(false);
						if (((PokerActor) a).getRaised()){
							((PokerActor) a).resetPoker(false);
							bTrigger = false;
						}
						else
							((PokerActor) a).raisePoker(false);
					}
					if (((PokerActor) a).getRaised())
						vCardIDs.add(((PokerActor) a).getPoker().iCardValue);
				}
			}
		}
		if(m_Event != null && bTrigger)
			m_Event.onRaised(vCardIDs);		
	}

	/**
	 * Scans the backing items array from its end, skipping null slots, so the last-drawn card
	 * under the point is found first. The method returns at that card, so at most one card changes
	 * per pan event.
	 */
	public void onPan(InputEvent event, float x, float y, float deltaX,
			float deltaY, float fSystemTime) {

		float out = 20;

		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();

			if (children != null) {
				for (int i = children.items.length - 1; i >= 0; i--) {
					if (children.items[i] != null && children.items[i] instanceof PokerActor)
						if (((PokerActor) children.items[i]).withinScopeOut(x,
								y)) {
							// A vertical move of more than 20 is not treated as a sideways sweep,
							// so nothing is masked.
							if (!(Math.abs(deltaY) <= out))
								return;

							// Mask the card under the finger depending on the drag direction relative to the touched card
							if (m_TouchedPoker != null
									&& !children.items[i].equals(m_TouchedPoker)
									&& m_bPokerTouched) {
								if (x >= m_TouchedPoker.getX()) {
									if (deltaX >= 0) {
										((PokerActor) children.items[i]).setMasked(true);
									} else {
										((PokerActor) children.items[i]).setMasked(false);
									}
								} else {
									if (deltaX >= 0) {
										((PokerActor) children.items[i]).setMasked(false);
									} else {
										((PokerActor) children.items[i]).setMasked(true);
									}
								}
							}
							return;
						}
				}
			}
		}
	}
	
	/**
	 * Drops null child entries under the lock before the normal group drawing.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			if (children != null) {
				int size = children.size;
				for (int i = children.size - 1; i >= 0; i--) {
					Actor a = getChildren().get(i);
					if (a == null) {
						getChildren().removeIndex(i);
						Log.i("NULL", "Removed a NULL Actor");
					}
				}
				super.draw(batch, parentAlpha);
			}
		}
	}

	/**
	 * Drops null entries from the action list before the base act runs them.
	 */
	@Override
	public void act(float delta) {
		int size = getActions().size;
		for (int i = getActions().size - 1; i >= 0; i--) {
			Action a = getActions().get(i);
			if (a == null) {
				getActions().removeIndex(i);
				Log.i("NULL", "Removed a NULL Action");
			}
		}
		super.act(delta);
	}
	
	/**
	 * Skips drawing when the row is empty and untouchable; exceptions from the base drawing are
	 * logged and swallowed.
	 */
	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			if (children != null) {
				if (children.size <= 0 && !m_bCanTouch)
					return;
				Actor a;
				for (int i = children.size - 1; i >= 0; i--) {
					try {
						a = children.get(i);
						if (a == null) {
							children.removeIndex(i);
							Log.i("NULL", "Removed a NULL Children");
						}
					} catch (Exception e) {
						
					}
				}
			}
		}

		try {
			super.drawChildren(batch, parentAlpha);
		} catch (Exception e) {
			Log.i("NULL", "drawChildren NULL");
		}
	}

	/**
	 * Left empty; selection changes are handled in onPokerSelectChanged.
	 */
	@Override
	public void onPokerTouched(PokerActor poker) {
		
	}

	/**
	 * Sends the values of all raised visible cards whenever one card's selection changes, with
	 * none of the suppression done in onPokerTouchUp.
	 */
	@Override
	public void onPokerSelectChanged(PokerActor poker) {
		Vector<Integer> vCardIDs = new Vector<Integer>();
		
		synchronized (lock) {
			SnapshotArray<Actor> children = getChildren();
			Actor a;
			for (int i = 0; children != null && i < children.size; i++) {
				a = children.get(i);
				if (a != null && a instanceof PokerActor && a.isVisible()) {
					if (((PokerActor) a).getRaised())
						vCardIDs.add(((PokerActor) a).getPoker().iCardValue);
				}
			}
		}
		if(m_Event != null )
			m_Event.onRaised(vCardIDs);
	}
}
