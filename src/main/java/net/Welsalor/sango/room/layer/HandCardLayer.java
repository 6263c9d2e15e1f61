/*
 * Displays and manages the local player's hand as one PokerActorGroup on the stage: it rebuilds
 * the hand from card lists, raises suggested cards and removes played ones. preInit must load both
 * atlases before init builds the group. Most methods then use the group without a null check, so
 * they need init to have run. Cards arrive as PKLogic.Card and are turned into Poker values by
 * PKLogic; the group itself sorts, lays out and draws them. Hand data and prompt lists come from
 * the RoomInfo singleton, and touch input is ignored while RoomInfo reports robot mode.
 */
package net.Welsalor.sango.room.layer;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.Vector;

import net.Welsalor.sango.Interface.ICreatePokerActor;
import net.Welsalor.sango.Interface.IHandCardOperate;
import net.Welsalor.sango.Interface.IOperatePoker;
import net.Welsalor.sango.room.data.Poker;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sango.arithmetic.CardAssist;
import net.talderia.sangoddz.common.SangoToolKit;
import net.talderia.sangoddz.component.pkscreen.PokerActor;
import net.talderia.sangoddz.component.pkscreen.PokerActorGroup;
import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.screen.PKScreen;

/**
 * Acts as the hand-card source for creating, deleting and checking cards through the interfaces it
 * implements, and every one of those calls works on the single group built in init.
 */
public class HandCardLayer extends Layer implements ICreatePokerActor, IOperatePoker, IHandCardOperate {
    public final String TAG = HandCardLayer.class.getSimpleName();
    private PokerActorGroup m_HandPokers = null; // 手上的牌
    public PKScreen pkScreen = null;

    /**
     * Handed to the group in init for drawing the cards.
     */
    private TextureAtlas mAtlas = null;
    /**
     * Used for laizi overlays; showLaizi does nothing while this is null.
     */
    private TextureAtlas mLaiziAtlas = null;
    private IAddLaiziPokerActor mAddLaiziListener = null;
    /**
     * Read only in init, so a listener set after init never reaches the group.
     */
    private PokerActorGroup.PokerShowEvent mPokerShowEvent = null;

    public HandCardLayer(Stage stage) {
        super(stage);
    }

    @Override
    public boolean preInit() {
        // Returns false if either atlas failed to load; init builds the group from mAtlas, so it
        // must not run before this succeeds.
        mAtlas = ResLoadManager.getTexureAtlas(1005);
        mLaiziAtlas = ResLoadManager.getTexureAtlas(11001);

        return mAtlas != null && mLaiziAtlas != null;
    }

    @Override
    public void reset() {
        clearHandCard();
    }

    public void clearHandCard() {
        if (m_HandPokers != null) {
            // Clearing, rebuilding, refreshing and deleting all lock the group object itself, so
            // these calls do not run over one another.
            synchronized (m_HandPokers) {
                m_HandPokers.clear();
            }
        }
    }

    @Override
    public void init() {
        m_HandPokers = new PokerActorGroup(0, 0, mStage.getWidth(), mAtlas, true);
        m_HandPokers.setName("m_HandPokers");
        m_HandPokers.setZIndex(5);
        m_HandPokers.setListener(mPokerShowEvent);
        m_HandPokers.setVisible(true);
        mStage.addActor(m_HandPokers);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }

    /**
     * Taps reach the group only when it exists and the player is not in robot mode.
     */
    public void tap(InputEvent event, float x, float y, int count, int button) {
        if (m_HandPokers != null && !RoomInfo.getInstance().isRobot()) {
            m_HandPokers.onTap(event, x, y, count, button);
        }
    }

    /**
     * Returns true only when the pan falls inside the group's area and was handled, so the caller
     * can route other pans elsewhere.
     */
    public boolean pan(InputEvent event, float x, float y, float deltaX, float deltaY, float stateTime) {
        if (m_HandPokers != null && m_HandPokers.withinScope(x, y) && !RoomInfo.getInstance().isRobot()) {
            m_HandPokers.onPan(event, x, y, deltaX, deltaY, stateTime);
            return true;
        }

        return false;
    }

    public interface IAddLaiziPokerActor {
        void addLaiziPokerActor(PokerActor pActor);
    }

    public void addLaiziListener(IAddLaiziPokerActor addLaiziListener) {
        mAddLaiziListener = addLaiziListener;
    }

    public void setPokerShowEvent(PokerActorGroup.PokerShowEvent showEvent) {
        mPokerShowEvent = showEvent;
    }

    /**
     * Replaces the whole hand with a new deal: it clears the group, links the played-card group,
     * and adds each card that PKLogic can convert (others are skipped). It then sorts, lays out
     * and shows the cards with the laizi card passed along.
     */
    public void dealtPoker(Vector<PKLogic.Card> vHandCard, PKLogic.Card cLaizi, PokerActorGroup m_OutPokers) {
        if (m_HandPokers != null) {
            synchronized (m_HandPokers) {
                m_HandPokers.clear();
            }

            m_HandPokers.setVisible(true);
        }

        m_HandPokers.setOutGroup(m_OutPokers);
        m_HandPokers.setIsRemovePokerWhenFling(false);

        for (PKLogic.Card card : vHandCard) {
            Poker p = PKLogic.getPokerFromCard(card);
            if (p != null) {
                m_HandPokers.addPoker(p, true);
            }
        }

        // Sorting comes first so that positions are assigned in sorted order.
        m_HandPokers.sortPoker();
        //设置每张牌位置
        m_HandPokers.setPokerPos();
        m_HandPokers.showPoker(0.1f, cLaizi);
    }

    public void setVisible(boolean isVisible) {
        m_HandPokers.setVisible(isVisible);
    }

    /**
     * Removes cards the group has hidden, under the same lock as the other removal paths.
     */
    public void refreshPoker() {

        synchronized (m_HandPokers) {
            m_HandPokers.removeInvisiblePoker();
        }
    }

    public void setOutPokerGroup(PokerActorGroup outPokerGroup) {
        if (m_HandPokers != null && outPokerGroup != null) {
            m_HandPokers.setOutGroup(outPokerGroup);
            m_HandPokers.setIsRemovePokerWhenFling(false);
        }
    }

    /**
     * Rebuilds the hand from RoomInfo's stored cards, skipping null entries and unconvertible
     * cards, and adds them with the false flag, unlike dealtPoker; an empty stored hand leaves the
     * group empty.
     */
    public void updateHandCard() {
        if (m_HandPokers != null) {
            synchronized (m_HandPokers) {
                m_HandPokers.clear();
            }

            RoomInfo roomInfo = RoomInfo.getInstance();
            Vector<PKLogic.Card> myCards = roomInfo.getmHandCards();

            for (int i = 0; i < myCards.size(); i++) {
                PKLogic.Card card = myCards.get(i);
                if (card != null) {
                    Poker p = PKLogic.getPokerFromCard(card);
                    if (p != null) {
                        m_HandPokers.addPoker(p, false);
                    }
                }
            }

            adjustHandCardPos();
        }
    }

    public PokerActorGroup getHandPokers() {
        return m_HandPokers;
    }

    public void flingOutCards() {
        m_HandPokers.FlingOut();
    }

    public void adjustHandCardPos() {
        if (m_HandPokers != null) {
            //排序
            m_HandPokers.sortPoker();
            //设置每张牌位置
            m_HandPokers.setPokerPos();
        }
    }

    /**
     * Writes the laizi card into RoomInfo's hand first. It then builds the Poker field by field
     * instead of using getPokerFromCard, which forces laiziType to BigLaizi while face, suit and
     * value still come from the card. A null card does nothing.
     */
    public void updateLaiziCard(PKLogic.Card cLaizi) {
        if (m_HandPokers != null) {
            RoomInfo roomInfo = RoomInfo.getInstance();

            if (cLaizi != null) {
                Log.i(TAG, cLaizi.toString());

                roomInfo.updateHandCard(cLaizi, roomInfo.getmHandCards());

                Poker p = new Poker();
                p.face = PKLogic.getPokerFaceFromCardFace(cLaizi.face);
                p.suit = PKLogic.getPokerSuitFromCardSuit(cLaizi.suit, cLaizi.laiziType);
                p.laiziType = Poker.PokerSuit.BigLaizi;
                p.iCardValue = cLaizi.iValue;

                PokerActor pa = m_HandPokers.createPoker(p);
                showLaizi(cLaizi, pa);
            }
        }
    }

    public void onFlingOut() {

    }

    /**
     * Takes the IDs of the cards the player raised. It raises the first prompt candidate that
     * hasCards accepts against them and that is at least as large. Only when no candidate matched
     * and the last play's card count is zero does it ask CardAssist for a recommendation. Null or
     * empty IDs, or a null prompt list, change nothing.
     */
    public void onRaised(Vector<Integer> cardIds) {
        if (cardIds != null && cardIds.size() > 0) {
            Vector<PKLogic.Card> cards = new Vector<PKLogic.Card>();
            PKLogic.Card c = null;
            for (Integer iCardID : cardIds) {
                if (iCardID != null) {
                    c = PKLogic.getCardByID(iCardID);
                    if (c != null) {
                        cards.add(c);
                    }
                }
            }

            //取所有手牌
            Vector<PKLogic.Card> vAllCards = new Vector<PKLogic.Card>();

            // Every card currently in the hand, taken from the group's PokerActor children; it is
            // used only for the recommendation below.
            for (Actor pa : m_HandPokers.getChildren()) {
                if (pa != null && pa instanceof PokerActor) {
                    c = PKLogic.getCardByID(((PokerActor) pa).getPoker().iCardValue);
                    if (c != null) {
                        vAllCards.add(c);
                    }
                }
            }

            RoomInfo roomInfo = RoomInfo.getInstance();
            RoomInfo.UserPlayInfo lastUserPlayInfo = roomInfo.getLastUserPlayInfo();

            if (lastUserPlayInfo != null && lastUserPlayInfo.vPromptCards != null) {
                boolean bHasRaised = false;
                for (Vector<PKLogic.Card> cs : lastUserPlayInfo.vPromptCards) {
                    if (cs != null && CardAssist.hasCards(cs, cards) && cs.size() >= cards.size()) {
                        m_HandPokers.resetAllPoker();

                        m_HandPokers.raisePoker(cs, false);
                        bHasRaised = true;

                        break;
                    }
                }

                if (lastUserPlayInfo.iCardCnt == 0 && !bHasRaised) {//没有找提示。
                    Vector<PKLogic.Card> tmpCard = new Vector<PKLogic.Card>();
                    // One raised card passes that card with a count of 1. Two to four cards pass
                    // the last and first raised cards with size minus one, so three raised cards
                    // give a count of 2. Five or more return without raising anything.
                    if (cards.size() == 1) {
                        tmpCard = CardAssist.getRecommendCard(vAllCards, roomInfo.getmLaiziCards(), cards.firstElement(), null, 1);
                    } else if (cards.size() <= 4) { //对子，三张	 推荐一个对子，或者三张
                        tmpCard = CardAssist.getRecommendCard(vAllCards, roomInfo.getmLaiziCards(), cards.lastElement(), cards.firstElement(), cards.size() - 1);
                    } else {
                        return;
                    }

                    if (null != tmpCard) {
                        // The current selection is reset only when the recommendation is
                        // non-empty; an empty one still goes to raisePoker, but without a reset
                        // first.
                        if (tmpCard.size() > 0) {
                            m_HandPokers.resetAllPoker();
                        }
                        m_HandPokers.raisePoker(tmpCard, false);
                    }
                }
            }
        }
    }

    /**
     * Resets RoomInfo's prompt index before resetting every card in the group.
     */
    public void reselectHandPoker() {
        RoomInfo roomInfo = RoomInfo.getInstance();
        roomInfo.resetPrompIdx();

        if (null != m_HandPokers) {
            m_HandPokers.resetAllPoker();
            Log.i(TAG, "reselectHandPoker m_HandPokers=" + m_HandPokers.hashCode());
        }
    }

    @Override
    public PokerActor createPokerActor(Poker poker) {

        return m_HandPokers.createPoker(poker);
    }

    public void updateHandCardLaizi(PKLogic.Card card) {
        PokerActor pa = m_HandPokers.createPoker(PKLogic.getPokerFromCard(card));
        m_HandPokers.showLaizi(card, pa, mLaiziAtlas);
    }

    @Override
    public PokerActor createPokerActor(PKLogic.Card card) {
        return m_HandPokers.createPoker(PKLogic.getPokerFromCard(card));
    }

    /**
     * Sorts and lays out the hand, then always raises the given cards with the show flag set; the
     * pass-through raisePoker below lets the caller choose the flag.
     */
    public void addSeaCardAnim(Vector<PKLogic.Card> seaCards) {
        m_HandPokers.sortPoker();
        //设置每张牌位置
        m_HandPokers.setPokerPos();
        m_HandPokers.raisePoker(seaCards, true);
    }

    public void raisePoker(Vector<PKLogic.Card> cards, boolean bShow) {
        m_HandPokers.raisePoker(cards, bShow);
    }

    /**
     * Adds one card without sorting or positioning; adjustHandCardPos lays it out afterwards.
     */
    public void addCard(PKLogic.Card card) {
        Poker poker = PKLogic.getPokerFromCard(card);
        if (null != poker) {
            m_HandPokers.addPoker(poker, false);
        }
    }

    @Override
    public Vector<PKLogic.Card> getSelectCards() {
        RoomInfo roomInfo = RoomInfo.getInstance();

        // The selection is checked against the laizi cards and the play that still stands (the last
        // push holds no cards after a pass); when the player leads, against none. A null or empty
        // result means there is nothing valid to play.
        RoomInfo.UserPlayInfo standing = new RoomInfo.UserPlayInfo();
        if (!roomInfo.isNewFirstSelfPlay(roomInfo.getmSelfSeatID()))
            standing.vPlayCards = roomInfo.getLastPlayCards();
        return m_HandPokers.checkValidOut(roomInfo.getmLaiziCards(), standing);
    }

    @Override
    public void deletePokers(Vector<Poker> pokers) {
        // Removes each non-null Poker by face and suit, taking the lock once per card. It then
        // makes every remaining card visible, resets them and positions them again. A null list or
        // a group that was never built does nothing.
        if (pokers != null && m_HandPokers != null) {

            for (Poker poker : pokers) {
                if (poker != null) {
                    synchronized (m_HandPokers) {
                        m_HandPokers.deletePoker(poker.face, poker.suit);
                    }
                }
            }

            if (pokers != null) {
                Log.i(TAG, "deletePokers=" + pokers.toString());
            }

            Log.i(TAG, "handPokersChildrenCnt=" + m_HandPokers.getChildren().size);
            m_HandPokers.setVisible(m_HandPokers.getChildren(), true);
            m_HandPokers.resetAllPoker();
            m_HandPokers.setPokerPos();
        }
    }

    public void showLaizi(PKLogic.Card laiziCard, PokerActor pa) {
        if (laiziCard != null && pa != null && mLaiziAtlas != null) {
            m_HandPokers.showLaizi(laiziCard, pa, mLaiziAtlas);
            SangoToolKit.getInstance().playSound(3011);
        }
    }

    /**
     * Reasserts index 5 every frame while visible, as init does, since OperateBtnLayer pins its
     * own actors on the same stage at 6 and 7.
     */
    public void update(float gapTime) {
        if (m_HandPokers != null && m_HandPokers.isVisible()) {
            m_HandPokers.setZIndex(5);
        }
    }

}
