/*
 * Converts cards between the PCard model and the logic model PKLogic.Card, copies and searches
 * card lists, and picks recommended cards. getRecommendCard is the entry point. It removes the
 * laizi cards from the hand, then does one of two things: it collects every card with fromCard's
 * face (kept only as a pair or triple), or it asks findSequenceCards for 1 to 3 stacked runs from
 * fromCard to toCard. Card membership goes through hasCard, which matches a DaLaizi card by face
 * alone. The copy and index helpers lock the list or array they read.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import net.talderia.sangoddz.component.pkscreen.PokerActor;
import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.protobuf.ClientGame;

public class CardAssist {

    /**
     * Matches by comparePoint equal to 0 rather than identity; returns -1 on null input or no
     * match.
     */
    public static int indexOf(PCard card,ArrayList<PCard> cards){
        if(card == null || cards == null){

            return -1;
        }
        int index = -1;
        // The lock only excludes other code that also synchronizes on this same list object.
        synchronized (cards) {
            for (PCard cd : cards) {
                if (cd.comparePoint(card) == 0) {
                    index = cards.indexOf(cd);
                    break;
                }
            }
        }
        return index;
    }

    public static PCard[] copyArray(PCard[] resCards){

        if(resCards == null){

            return null;
        }
       synchronized (resCards){
           // Deep copy: each non-null card is cloned through the copy constructor, and null slots
           // stay null.
           PCard[] tmpCards = new PCard[resCards.length];
           for(int i = 0;i<resCards.length;i++){
               if(resCards[i] != null){
                   tmpCards[i] = new PCard(resCards[i]);
               }
           }
           return tmpCards;
       }


    }

    public static ArrayList<PCard> copyList(ArrayList<PCard> reCards){

        if(reCards == null){

            return null;
        }
        synchronized (reCards){
            // Collections.copy needs the destination to be at least as large as the source, so the
            // list is first filled with size nulls. The copy is shallow and shares the same PCard
            // objects.
            ArrayList<PCard> copyCards = new ArrayList<PCard>(Arrays.asList(new PCard[reCards.size()]));
            Collections.copy(copyCards, reCards);
            return copyCards;
        }
    }

    public static PKLogic.Card pCard2Card(PCard pCard){

        if(pCard == null){

            return null;
        }

        PKLogic.Card card = new PKLogic.Card();
        // Protobuf enum valueOf(int) returns null for a number with no matching constant, so an
        // unknown point or color leaves face or suit null.
        card.face = ClientGame.Face.valueOf(pCard.getPoint());
        card.suit = ClientGame.Suit.valueOf(pCard.getColor());
        // A replace point of 0 means no replacement, and replaceFace then stays at its default.
        if(pCard.getReplacePoint() != 0) {
            card.replaceFace = ClientGame.Face.valueOf(pCard.getReplacePoint());
        }
        card.iValue = pCard.getValue();
        if(pCard.isLaiZi()){
            if(pCard.isSmallLaizi()){
                card.laiziType = PKLogic.LaiziType.XiaoLaizi;
            }
            else{
                card.laiziType = PKLogic.LaiziType.DaLaizi;
            }
        }else{
            card.laiziType = PKLogic.LaiziType.None;
        }
        return card;

    }

    public static void initCardType(PKLogic.Card card, PokerActor pokerActor){

        if(card == null || pokerActor == null){

            return;
        }
        // If both flags are set, the big laizi flag wins.
        if(pokerActor.isM_bIsBigLaizi()){
            card.laiziType = PKLogic.LaiziType.DaLaizi;
        }
        else if(pokerActor.isM_bIsSmallLaizi())
        {
            card.laiziType = PKLogic.LaiziType.XiaoLaizi;
        }
        else
        {
            card.laiziType = PKLogic.LaiziType.None;
        }
    }

    public static PCard card2PCard(PKLogic.Card card){

        if(card == null){

            return null;
        }

        // Inverse of pCard2Card: XiaoLaizi sets both the laizi and small flags, and DaLaizi sets
        // only the laizi flag.
        PCard pCard = new PCard(card.suit.getNumber(),card.face.getNumber());
        boolean isLaizi = false,isSmallLaizi = false;
        switch(card.laiziType){

                case DaLaizi:
                    isLaizi = true;
                    break;
                case XiaoLaizi:
                    isSmallLaizi = true;
                    isLaizi = true;
                    break;
                default:
                    break;

        }
        pCard.setIsLaiZi(isLaizi);
        pCard.setSmallLaizi(isSmallLaizi);
        if(card.replaceFace != null) {
            pCard.setReplacePoint(card.replaceFace.getNumber());
        }
        pCard.setValue(card.iValue);
        return pCard;
    }

    public static ArrayList<PCard> cards2PCards(Vector<PKLogic.Card> cards){

        ArrayList<PCard> pCards = new ArrayList<PCard>();
        // Null elements convert to null and are dropped; a null vector throws
        // NullPointerException.
        for(PKLogic.Card card:cards){
            PCard pCard = CardAssist.card2PCard(card);
            if(pCard != null){
                pCards.add(pCard);
            }
        }
        return pCards;
    }

    public static Vector<PKLogic.Card> pCards2cards(ArrayList<PCard> pCards){

        Vector<PKLogic.Card> cards = new Vector<PKLogic.Card>();
        for(PCard pCard:pCards){
            PKLogic.Card card = CardAssist.pCard2Card(pCard);
            if(card != null){
                cards.add(card);
        }
        }

        return cards;
    }

    public static  boolean hasCard(Vector<PKLogic.Card> cards,PKLogic.Card destCard)
    {
        if(cards == null || destCard == null || cards.size() <= 0){

            return false;
        }
        for(PKLogic.Card c:cards){

            // A DaLaizi card in the searched vector matches any destCard with the same face,
            // whatever its suit; other cards need both face and suit to match.
            if(c.laiziType == PKLogic.LaiziType.DaLaizi){
                //癞子牌只比较面值
                if(c.face == destCard.face){

                    return true;
                }
            }
            else
            {
                if(c.face == destCard.face && c.suit == destCard.suit){

                    return true;
                }
            }

        }

        return false;
    }

    public  static  boolean hasCards(Vector<PKLogic.Card> containCards,Vector<PKLogic.Card> destCards){

        if(containCards == null || destCards == null || containCards.size() <= 0 || destCards.size() <= 0){

            return false;
        }
        // Each dest card is checked on its own, so duplicates in destCards can all match one card;
        // either vector being empty gives false.
        for(PKLogic.Card c:destCards){
            if(!hasCard(containCards,c))
            {

                return false;
            }
        }

        return true;
    }

    /**
     * 从一组牌中找出相同的牌
     * @param vCards          传入的一组牌
     * @param card            比较的牌
     * @param vDestCards      返回的相同的牌
     * @return                返回的相同个数
     */
    private static int findSameCards(Vector<PKLogic.Card> vCards,PKLogic.Card card,Vector<PKLogic.Card> vDestCards){

        // vDestCards is cleared and refilled only when all three arguments are non-null; otherwise
        // it is left untouched and 0 is returned.
        int iCnt = 0;
        if (vCards != null && card != null && vDestCards != null) {
            vDestCards.clear();
            for (PKLogic.Card c : vCards) {
                if (c.face == card.face) {
                    iCnt++;
                    vDestCards.add(c);
                }
            }
        }
        return iCnt;
    }

    //从vSorCards中删除和destCard一样的牌
    public static boolean deleteCard(Vector<PKLogic.Card> vSorCards,PKLogic.Card destCard){
        if(vSorCards == null || destCard == null || vSorCards.size() <= 0){

            return false;
        }
        // Only the first card matching face and suit is removed. Returning right after remove
        // keeps the iterator from throwing ConcurrentModificationException.
        for(PKLogic.Card c:vSorCards){
            if(c.face == destCard.face && c.suit == destCard.suit){

                vSorCards.remove(c);
                return true;
            }
        }

        return false;
    }

    //由小到大排序
    public static class Asc implements Comparator<PCard> {

        @Override
        public int compare(PCard object1, PCard other) {

            // Cards with equal points compare as 0, so a stable sort keeps their existing order.
            return object1.getPoint() == other.getPoint() ? 0
                    : (object1.getPoint() > other.getPoint() ? 1 : -1);

        }
    }

    //由大到小排序
    public static class Desc implements Comparator<PCard> {

        @Override
        public int compare(PCard object1, PCard other) {

            return object1.getPoint() == other.getPoint() ? 0
                    : (object1.getPoint() > other.getPoint() ? -1 : 1);

        }
    }

    /**
     * Returns how many complete layers (0 to 3) of consecutive faces from fromCard to toCard the
     * hand holds; destCards then holds every card of those layers.
     */
    private static int findSequenceCards(Vector<PKLogic.Card> allCards,Vector<PKLogic.Card> destCards,PKLogic.Card fromCard,PKLogic.Card toCard){

        int i = 0;
        if(allCards == null || destCards == null || fromCard == null || toCard == null){

            return i;
        }
        //2和王不能组成顺子
        if(toCard.face == ClientGame.Face.kTwo||toCard.face == ClientGame.Face.kBlackJoker||toCard.face == ClientGame.Face.kRedJoker){

            return i;
        }
        if(fromCard.face == ClientGame.Face.kTwo||fromCard.face == ClientGame.Face.kBlackJoker||fromCard.face == ClientGame.Face.kRedJoker){

            return i;
        }
        if((!hasCard(allCards,fromCard)) || (!hasCard(allCards,toCard))){

            return i;
        }
        if(fromCard.face == toCard.face){

            return i;
        }
        // The swap puts the lower face in fromCard. Enum compareTo uses declaration order, while
        // the range tests below use getNumber.
        if(fromCard.face.compareTo(toCard.face) > 0){
            PKLogic.Card tmpCard = new PKLogic.Card(fromCard);
            fromCard = toCard;
            toCard = tmpCard;

        }
        destCards.clear();
        Vector<PKLogic.Card> vTmpCards = new Vector<PKLogic.Card>();
        for(PKLogic.Card c:allCards){
            // The candidate pool holds every card whose face number lies in the inclusive range.
            if(c != null && c.face.getNumber() >= fromCard.face.getNumber() && c.face.getNumber() <= toCard.face.getNumber()){

                vTmpCards.add(c);
            }
        }

        Vector<PKLogic.Card> vTmp1Cards = new Vector<PKLogic.Card>();
        // Each pass takes one card of every face from fromCard to toCard. A pass that misses any
        // face stops the loop, so i counts complete passes. For example, 3 to 7 held twice each
        // gives i = 2 and 10 cards.
        for(i = 0; i < 3;i++ ){

            boolean bFinishOnce = true;
            for(int j = fromCard.face.getNumber(); j <= toCard.face.getNumber();j++) {
                // 就比较面值是否相同
                boolean bFinded = false;
                for(PKLogic.Card cc:vTmpCards) {
                    // 判断vTmpCards是否有如此面值的牌
                    if(cc != null && cc.face.getNumber() == j) {

                        // 是的先判断是否已经从vTmp1Cards拿过cc牌
                        if(cc.face == fromCard.face && !hasCard(vTmp1Cards, fromCard)) {

                            // 没有从vTmp1Cards拿过cc牌说明vTmp1Cards中还没有fromCard牌
                            // 保存并从vTmpCards 中删除fromCard
                            vTmp1Cards.add(fromCard);
                            CardAssist.deleteCard(vTmpCards, fromCard);
                        } else if(cc.face == toCard.face && !hasCard(vTmp1Cards, toCard)) {

                            // 同上
                            vTmp1Cards.add(toCard);
                            CardAssist.deleteCard(vTmpCards, toCard);
                        } else
                        {
                            // 将cc添加到vTmp1Cards
                            // 从vTmpCards中删除cc
                            vTmp1Cards.add(cc);
                            // Breaking right after remove keeps the for-each iterator from being
                            // advanced after the change.
                            vTmpCards.remove(cc);
                        }
                        // 同时找到标志设置为真
                        bFinded = true;
                        break;
                    }
                }
                // 在vTmpCards中没有找到这样的牌说明这一次没有完成,退出循环
                if(!bFinded) {

                    bFinishOnce = false;
                    break;
                }
            }
            if(!bFinishOnce) {
                break;
            }
            // vTmp1Cards is never cleared between passes, so after pass k destCards holds all k
            // layers.
            destCards.clear();
            destCards.addAll(vTmp1Cards);
        }
        // One layer needs at least 5 cards, and two or three layers need at least 6. So 3-4-5
        // doubled (6 cards) passes, while 3-4 doubled (4 cards) resets i to 0.
        if(i == 1){
            if(destCards.size()<5){
                i = 0;
                destCards.clear();
            }
        }
        else if(i == 2)
        {
            if(destCards.size()<6){
                i = 0;
                destCards.clear();
            }
        }
        else if(i == 3)
        {
            if(destCards.size()<6){
                i = 0;
                destCards.clear();
            }
        }
        return i;
    }

    //推荐牌逻辑
    public static Vector<PKLogic.Card> getRecommendCard(Vector<PKLogic.Card> allCards,Vector<PKLogic.Card> laiziCards,PKLogic.Card fromCard,PKLogic.Card toCard,int count){
        // count is the number of run layers wanted, 1 to 3.
        if(allCards == null || fromCard == null || count <= 0 || count > 3){

            return null;
        }
        if(laiziCards != null && laiziCards.size()>0){
            // removeAll changes the caller's allCards in place and matches by equals.
            allCards.removeAll(laiziCards);
        }
        if(allCards.size()<=0){

            return null;
        }
        if(!(CardAssist.hasCard(allCards,fromCard))){

            return null;
        }
        Vector<PKLogic.Card> tmpCards = new Vector<PKLogic.Card>();
        // With no usable toCard, the result is the pair or triple of fromCard's face; a single
        // card or four of a kind gives an empty result.
        if(toCard == null || (!(CardAssist.hasCard(allCards,toCard)))){

            int iCnt = findSameCards(allCards,fromCard,tmpCards);
            if(iCnt != 2 && iCnt!=3){
                tmpCards.clear();
            }
        }
        else
        {
            int i =findSequenceCards(allCards,tmpCards,fromCard,toCard);

            // The run is kept only when the layer count equals count exactly.
            if(i!=count){
                tmpCards.clear();

            }
        }
        // Returns an empty vector, not null, once the input checks have passed but nothing
        // matched.
        return tmpCards;
    }
}
