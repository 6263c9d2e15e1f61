/*
 * Splits a hand into groups of four, three, two and one by point, picks cards to attach, removes
 * cards, and lists bombs and chains. Most helpers are static and work only on the lists passed in.
 * splitAllCard feeds myAddOne, myAddTwo and myAddPair, and judgeBOMB is an instance method that
 * appends to the shared mReturnCardVec. Several scans compare a card with the one three, two or
 * one places later, so they rely on cards of equal point sitting next to each other. getAllCHAIN
 * and deleteRepeat get that order by sorting with CardAssist.Desc themselves.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;
import java.util.Collections;

public abstract class CardAuto {
    public   ArrayList<PCard> mOtherCardVec=new ArrayList<PCard>();
    /**
     * Output list that judgeBOMB appends each four-card group to; the static addKingBomb takes a
     * list of the same shape as a parameter instead of using this field.
     */
    public    ArrayList<ArrayList<PCard>> mReturnCardVec=new ArrayList<ArrayList<PCard>>();

    public enum SplitType {
        Pair, Three, Bomb, KillBomb
    }

    public void clear() {}
        public abstract    ArrayList<ArrayList<PCard>> judgeCanBe(ArrayList<PCard> myCard,ArrayList<PCard> mOtherCard);

/**
 * Sorts myCards in place and keeps one card per point. When two neighbours share a point the
 * earlier one is removed and i steps back, so the same slot is compared again. Example: points
 * 5,5,5,3 lose index 0 twice and leave 5,3. Null or empty input returns untouched.
 */
public static    void deleteRepeat(ArrayList<PCard> myCards) {
            if (myCards == null || myCards.isEmpty())
                return;
            Collections.sort(myCards,new CardAssist.Desc());
            for (int i = 0; i < myCards.size() - 1; i++) {
                if (myCards.get(i).isSamePoint(myCards.get(i + 1))) {
                    myCards.remove(i);
                    i--;
                }
            }
        }
    /**
     * Adds the first two cards as one group when their points are 17 then 16. Only positions 0 and
     * 1 are checked, so the pair is found only when those cards already lead the list. Lists
     * shorter than two are ignored.
     */
    public static    void addKingBomb(ArrayList<PCard> myCardVec,ArrayList<ArrayList<PCard>> mReturnCardVec)
        {
            if(myCardVec.size()>=2){
            if(myCardVec.get(0).getPoint()==17&&myCardVec.get(1).getPoint()==16)
            {
                ArrayList<PCard> myVec =new ArrayList<PCard>();
                myVec.add(myCardVec.get(0));
                myVec.add(myCardVec.get(1));
                mReturnCardVec.add(myVec);
            }
            }

    }
    /**
     * Picks one card to attach. Candidates are appended in rising priority and only the last one
     * is returned: laizi cards except the last, then the first card of each four-group,
     * three-group and pair from splitAllCard, then every single, so a single wins whenever one
     * exists. Example: one laizi card plus 8,8,5 collects 8,5 and returns [5]. An empty hand, or a
     * hand of one laizi card only, returns an empty list.
     */
    public static    ArrayList<PCard> myAddOne(ArrayList<PCard> myCard)
        {
            ArrayList<PCard> cReturnCard =new ArrayList<PCard>();
            if(myCard.size()>=1)
            {
                ArrayList<PCard> myNoLaiZi =new ArrayList<PCard>();
                ArrayList<PCard> myLaiZi =new ArrayList<PCard>();
                int i;
                i=0;
                while(i<myCard.size())
                {
                    if(myCard.get(i).isLaiZi())
                    {
                        myLaiZi.add(myCard.get(i));
                    }
                    else  myNoLaiZi.add(myCard.get(i));
                    i++;
                }
                //record the laizi card
                if(!myLaiZi.isEmpty())
                {
                    i=0;
                    // Stopping at size()-1 leaves the last laizi card out of the candidates.
                    while(i<myLaiZi.size()-1)
                    {
                        cReturnCard.add(myLaiZi.get(i));
                        i++;
                    }

                }
                //judge the four two one
                ArrayList<PCard> fourVec = new ArrayList<PCard>();
                ArrayList<PCard> threeVec = new ArrayList<PCard>();
                ArrayList<PCard> twoVec = new ArrayList<PCard>();
                ArrayList<PCard> oneVec = new ArrayList<PCard>();
                splitAllCard(myNoLaiZi, fourVec, threeVec, twoVec, oneVec);

                if (!fourVec.isEmpty()) {
                    i = 0;
                    // Each four-card group gives its first card: with 8 cards indices 0 and 4
                    // are taken.
                    while (i <= fourVec.size() - 4) {
                        cReturnCard.add(fourVec.get(i));
                        i += 4;
                    }
                }
                if (!threeVec.isEmpty()) {
                    i = 0;
                    while (i < threeVec.size() - 2) {

                        cReturnCard.add(threeVec.get(i));
                        i += 3;
                    }
                }
                if (!twoVec.isEmpty()) {
                    i = 0;
                    while (i < twoVec.size() - 1) {
                        cReturnCard.add(twoVec.get(i));
                        i += 2;
                    }
                }
                if (!oneVec.isEmpty()) {
                    i = 0;
                    while (i < oneVec.size()) {
                        cReturnCard.add(oneVec.get(i));
                        i += 1;
                    }
                }
                ArrayList<PCard> lastVecForReturn =new ArrayList<PCard>();
                // Only the newest candidate survives, which is why the append order above sets the
                // priority.
                if(cReturnCard.size()>=1)
                {
                   lastVecForReturn.add( cReturnCard.get(cReturnCard.size()-1));
                }
                cReturnCard=lastVecForReturn;
            }

            return cReturnCard;
        }
    /**
     * Picks two cards to attach, built like myAddOne, but each group offers two cards. Laizi cards
     * are taken two at a time, skipping an odd last one. Next come the first two of each
     * four-group and three-group, both cards of each pair, then each single. The last two appended
     * are returned newest first, so singles take precedence. Example: non-laizi 8,8,5 collects
     * 8,8,5 and returns [5,8]. Fewer than two candidates returns an empty list.
     */
    public static    ArrayList<PCard> myAddTwo(ArrayList<PCard> myCard)
        {
            ArrayList<PCard> cReturnCard =new ArrayList<PCard>();
            if(myCard.size()>=2)
            {
                ArrayList<PCard> myNoLaiZi =new ArrayList<PCard>();
                ArrayList<PCard> myLaiZi =new ArrayList<PCard>();
                int i;
                i=0;
                while(i<myCard.size())
                {
                    if(myCard.get(i).isLaiZi())
                    {
                        myLaiZi.add(myCard.get(i));
                    }
                    else  myNoLaiZi.add(myCard.get(i));
                    i++;
                }
                //record the laizi card
                if(!myLaiZi.isEmpty())
                {
                    i=0;
                    while(i<myLaiZi.size()-1)
                    {
                        if (i + 1 < myLaiZi.size()) {
                            cReturnCard.add(myLaiZi.get(i));
                            cReturnCard.add(myLaiZi.get(i + 1));
                        }
                        i += 2;
                    }

                }
                //judge the four two one
                ArrayList<PCard> fourVec = new ArrayList<PCard>();
                ArrayList<PCard> threeVec = new ArrayList<PCard>();
                ArrayList<PCard> twoVec = new ArrayList<PCard>();
                ArrayList<PCard> oneVec = new ArrayList<PCard>();
                splitAllCard(myNoLaiZi, fourVec, threeVec, twoVec, oneVec);

                if (!fourVec.isEmpty()) {
                    i = 0;
                    // As in myAddOne each four-card group is considered; each group gives
                    // its first two cards.
                    while (i <= fourVec.size() - 4) {
                        if (i + 1 < fourVec.size()) {
                            cReturnCard.add(fourVec.get(i));
                            cReturnCard.add(fourVec.get(i + 1));
                        }
                        i += 4;
                    }
                }
                if (!threeVec.isEmpty()) {
                    i = 0;
                    while (i < threeVec.size() - 2) {
                        if (i + 1 < threeVec.size()) {
                            cReturnCard.add(threeVec.get(i));
                            cReturnCard.add(threeVec.get(i + 1));
                        }
                        i += 3;
                    }
                }
                if (!twoVec.isEmpty()) {
                    i = 0;
                    while (i < twoVec.size() - 1) {
                        if (i + 1 < twoVec.size()) {

                            cReturnCard.add(twoVec.get(i));
                            cReturnCard.add(twoVec.get(i + 1));
                        }
                        i += 2;
                    }
                }
                if (!oneVec.isEmpty()) {
                    i = 0;
                    while (i < oneVec.size()) {
                        cReturnCard.add(oneVec.get(i));

                        i += 1;
                    }
                }
                ArrayList<PCard> lastVecForReturn =new ArrayList<PCard>();
                // The result is reversed: the newest candidate comes first, then the one appended
                // before it.
                if(cReturnCard.size()>=2)
                {
                    lastVecForReturn.add( cReturnCard.get(cReturnCard.size()-1));
                    lastVecForReturn.add( cReturnCard.get(cReturnCard.size()-1-1));
                }
                cReturnCard=lastVecForReturn;
            }

            return cReturnCard;
        }

    /**
     * Picks two cards meant to form a pair, in rising priority: laizi cards two at a time, the
     * first two of each four-group, each single joined with the last laizi card, the first two of
     * each three-group, then each real pair. The last two appended are returned newest first, so a
     * real pair wins over the rest. Example: laizi L with 7,4,4 collects 7,L,4,4 and returns
     * [4,4]; a hand of only L and 7 returns [L,7].
     */
    public static    ArrayList<PCard> myAddPair(ArrayList<PCard> myCard)
        {
            ArrayList<PCard> cReturnCard =new ArrayList<PCard>();
            if(myCard.size()>=2)
            {
                ArrayList<PCard> myNoLaiZi =new ArrayList<PCard>();
                ArrayList<PCard> myLaiZi =new ArrayList<PCard>();
                int i;
                i=0;
                while(i<myCard.size())
                {
                    if(myCard.get(i).isLaiZi())
                    {
                        myLaiZi.add(myCard.get(i));
                    }
                    else  myNoLaiZi.add(myCard.get(i));
                    i++;
                }
                //record the laizi card
                if(!myLaiZi.isEmpty())
                {
                    i=0;
                    while(i<myLaiZi.size()-1)
                    {
                        if (i + 1 < myLaiZi.size()) {
                            cReturnCard.add(myLaiZi.get(i));
                            cReturnCard.add(myLaiZi.get(i + 1));
                        }
                        i += 2;
                    }

                }
                //judge the four two one
                ArrayList<PCard> fourVec = new ArrayList<PCard>();
                ArrayList<PCard> threeVec = new ArrayList<PCard>();
                ArrayList<PCard> twoVec = new ArrayList<PCard>();
                ArrayList<PCard> oneVec = new ArrayList<PCard>();
                splitAllCard(myNoLaiZi, fourVec, threeVec, twoVec, oneVec);

                if (!fourVec.isEmpty()) {
                    i = 0;
                    while (i <= fourVec.size() - 4) {
                        if (i + 1 < fourVec.size()) {
                            cReturnCard.add(fourVec.get(i));
                            cReturnCard.add(fourVec.get(i + 1));
                        }
                        i += 4;
                    }
                }

                // a single card is paired up with a laizi card
                if (!oneVec.isEmpty()) {
                    // Singles are skipped entirely when there is no laizi card. The same last
                    // laizi card is joined to every single.
                    if(!myLaiZi.isEmpty()) {
                        i = 0;
                        while (i < oneVec.size()) {
                            cReturnCard.add(oneVec.get(i));
                            cReturnCard.add(myLaiZi.get(myLaiZi.size() - 1));

                            i += 1;
                        }
                    }
                }

                if (!threeVec.isEmpty()) {
                    i = 0;
                    while (i < threeVec.size() - 2) {
                        if (i + 1 < threeVec.size()) {
                            cReturnCard.add(threeVec.get(i));
                            cReturnCard.add(threeVec.get(i + 1));
                        }
                        i += 3;
                    }
                }
                if (!twoVec.isEmpty()) {
                    i = 0;
                    while (i < twoVec.size() - 1) {
                        if (i + 1 < twoVec.size()) {

                            cReturnCard.add(twoVec.get(i));
                            cReturnCard.add(twoVec.get(i + 1));
                        }
                        i += 2;
                    }
                }

                ArrayList<PCard> lastVecForReturn =new ArrayList<PCard>();
                if(cReturnCard.size()>=2)
                {
                    lastVecForReturn.add( cReturnCard.get(cReturnCard.size()-1));
                    lastVecForReturn.add( cReturnCard.get(cReturnCard.size()-1-1));
                }
                cReturnCard=lastVecForReturn;
            }

            return cReturnCard;
        }

    /**
     * Splits the list returned by CardAssist.copyList into groups. It repeatedly takes the first
     * run of four equal points, then of three, then of two, restarting at index 0 after each
     * removal; what is left becomes singles. The four output lists are appended to, not cleared. A
     * run is found by comparing card i with card i+3 (or i+2, i+1), so equal points must be
     * adjacent. Example: 9,9,9,9,9,6,6,2 gives four 9s, pair 6,6 and singles 9,2.
     */
    public static void splitAllCard(ArrayList<PCard> myCards,
                        ArrayList<PCard> fourVec, ArrayList<PCard> threeVec,
                        ArrayList<PCard> twoVec, ArrayList<PCard> oneVec) {
            ArrayList<PCard> myMain = CardAssist.copyList(myCards);
            int i;
            i = 0;
            while (i < myMain.size() - 3) {
                if (i + 3 < myMain.size()) {

                    if (myMain.get(i).getPoint() == myMain.get(i + 3)
                            .getPoint()) {
                        fourVec.add(myMain.get(i));
                        fourVec.add(myMain.get(i + 1));
                        fourVec.add(myMain.get(i + 2));
                        fourVec.add(myMain.get(i + 3));
                        myMain.remove(myMain.get(i));
                        myMain.remove(myMain.get(i));
                        myMain.remove(myMain.get(i));
                        myMain.remove(myMain.get(i));
                        i = 0;
                        continue;
                    }

                }
                i++;
            }
            i = 0;
            while (i < myMain.size() - 2) {
                if (i + 2 < myMain.size()) {

                    if (myMain.get(i).getPoint() == myMain.get(i + 2)
                            .getPoint()) {
                        threeVec.add(myMain.get(i));
                        threeVec.add(myMain.get(i + 1));
                        threeVec.add(myMain.get(i + 2));
                        myMain.remove(myMain.get(i));
                        myMain.remove(myMain.get(i));
                        myMain.remove(myMain.get(i));
                        i = 0;
                        continue;
                    }
                }
                i++;
            }
            i = 0;
            while (i < myMain.size() - 1) {
                if (i + 1 < myMain.size()) {
                    if (myMain.get(i).getPoint() == myMain.get(i + 1).getPoint()) {
                        twoVec.add(myMain.get(i));
                        twoVec.add(myMain.get(i + 1));
                        myMain.remove(myMain.get(i));
                        myMain.remove(myMain.get(i));
                        i = 0;
                        continue;
                    }
                }
                i++;
            }
            i = 0;
            while (i < myMain.size()) {
                oneVec.add(myMain.get(i));
                i++;
            }
        }
    /**
     * Matches by point only and leaves myEarseCard unchanged.
     */
    public static    void myEarseVec(ArrayList<PCard> myCards,
                         ArrayList<PCard>  myEarseCard)
        {
            myEarseVec(myCards,myEarseCard,false,false);
        }
    /**
     * Matches by point only; isRemoveMyEarseCard decides whether matched entries are consumed from
     * myEarseCard.
     */
    public static   void myEarseVec(ArrayList<PCard> myCards,
                        ArrayList<PCard>  myEarseCard, boolean isRemoveMyEarseCard)
        {
            myEarseVec(myCards,myEarseCard,isRemoveMyEarseCard,false);
        }

    /**
     * Removes from myMainCard each card matching some entry of myEarseCard, by isEqualTo when
     * perfectEqual is set and by same point otherwise. With isEarseCard the matched entry is also
     * removed, so each entry removes at most one main card. Without it, an entry stays available
     * for later main cards. Example: main 5,5,3, erase [5], isEarseCard true: the first 5 goes,
     * the erase list empties, and 5,3 remain.
     */
    public static   void myEarseVec(ArrayList<PCard> myMainCard,
                        ArrayList<PCard> myEarseCard,boolean isEarseCard,boolean perfectEqual)
        {
            int i, j;
            i = 0;
            while (i < myMainCard.size())
            {

                PCard icard = myMainCard.get(i);
                j = 0;
                while (j < myEarseCard.size())
                {
                    PCard jcard = myEarseCard.get(j);
                    if (perfectEqual&&icard.isEqualTo(jcard))
                    {
                        myMainCard.remove(icard);
                        if (isEarseCard)
                        {
                            myEarseCard.remove(jcard);
                        }
                        else
                            j++;
                        break;
                    }
                    else if (!perfectEqual&&CardCompare.judgeEqual(icard, jcard))
                    {
                        myMainCard.remove(icard);
                        if (isEarseCard)
                        {
                            myEarseCard.remove(jcard);
                        }
                        else
                            j++;
                        break;
                    }
                    j++;

                }
                // i advances only while icard is still found in the list. After a removal the next
                // card has shifted into slot i, so staying put lets it be examined on the next
                // pass.
                if(myMainCard.contains(icard))
                    i++;

            }

        }
/**
 * Counterpart of addKingBomb: removes the first two cards in place when their points are 17 then
 * 16.
 */
public static    void myEarseKillBomb(ArrayList<PCard>   myCards)
        {
            if(myCards.size()>=2)
            {
                if(myCards.get(0).getPoint()==17&&myCards.get(1).getPoint()==16)
                {
                    myCards.remove(0);
                    myCards.remove(0);
                }
            }
        }
    /**
     * Appends to mReturnCardVec every four-card run whose point is above cHead and below 16,
     * testing card i against card i+3, so equal points must be adjacent. The scan moves one step
     * at a time, so five cards of one point yield two overlapping groups. Example: 9,9,9,9,4 with
     * cHead 7 adds the four 9s; with cHead 9 nothing is added.
     */
    public  void judgeBOMB(ArrayList<PCard> myVec, int cHead)
        {
            int i;
            i = 0;
            while (i < myVec.size() - 3)
            {
                if (myVec.get(i).getPoint() > cHead&& myVec.get(i).getPoint() < 16)
                {
                    if (  i + 3 < myVec.size())
                    {

                        if (myVec.get(i).getPoint() == myVec.get(i + 3).getPoint())
                        {
                            ArrayList<PCard> myTest =new ArrayList<PCard>();
                            myTest.add(myVec.get(i));
                            myTest.add(myVec.get(i+1));
                            myTest.add(myVec.get(i+2));
                            myTest.add(myVec.get(i+3));

                            this.mReturnCardVec.add(myTest);
                        }

                    }

                }
                i++;
            }
        }
    //judge the lai zi card and no laizi card.
    public  static void judgeLaizi(ArrayList<PCard> pCard,ArrayList<PCard> laiziCards,ArrayList<PCard> noLaiziCards)
    {
        // Keeps input order, and appends to the two output lists without clearing them first.
        for(int i=0;i<pCard.size();i++)
        {
            if(pCard.get(i).isLaiZi())
            {
                laiziCards.add(pCard.get(i));
            }
            else
            {
                noLaiziCards.add(pCard.get(i));
            }
        }
    }
    /**
     * Example: a range [6,10] passes, while [2,10] and [11,15] are rejected.
     */
    public static    boolean isChainAvailable(SRange sRange)
        {
            if (sRange == null)
                return false;
            return sRange.low >= 3 && sRange.hight <= 14;
        }
/**
 * Lists chains of 5 to 12 cards with distinct points, or returns null for null input. pCard is
 * sorted in place first, and later scans rely on that order to skip repeated points by comparing
 * only with the last card or range added. The result holds chains of laizi cards alone first, then
 * chains with gaps filled by laizi cards, then chains of real cards only.
 */
public static    ArrayList<ArrayList<PCard>> getAllCHAIN(ArrayList<PCard> pCard)
    {
        if(pCard!=null){
            Collections.sort(pCard, new CardAssist.Desc());
            ArrayList<ArrayList<PCard>> result= new ArrayList<ArrayList<PCard>>();
            ArrayList<PCard> laiziCards=new ArrayList<PCard>();
            ArrayList<PCard> noLaiziCards=new ArrayList<PCard>();

            judgeLaizi(pCard,laiziCards,noLaiziCards);
            int i,j;
            int n;
            // With at least five laizi cards, each prefix of the laizi list of 5 up to 12 cards is
            // a chain by itself. Example: 6 laizi cards give groups of 5 and 6.
            if(laiziCards.size()>=5){
                i=0;
                while(i<laiziCards.size()){
                    ArrayList<PCard> myVec=new ArrayList<PCard>();
                    myVec.add(laiziCards.get(0));

                    for(n=1;n<=i;n++){
                        myVec.add(laiziCards.get(n));
                    }
                    if (myVec.size() >= 5&&myVec.size() < 13) {
                        result.add(myVec);
                    }
                    i += 1;
                }
            }
            i=0;

            int iH, iNeed;
            // collect candidate chain ranges of length 12 down to 5, each ending at a card's point
            ArrayList<SRange> myRangeVec=new ArrayList<SRange>();
            n = 12;
            while (n >= 5) {
                i = 0;
                while (i < noLaiziCards.size()) {
                    iH=noLaiziCards.get(i).getPoint();
                    // Cards of point 15 or more never end a range. Example for a card of point 10:
                    // n=5 gives [6,10], n=8 gives [3,10], and n=9 gives low 2, which
                    // isChainAvailable rejects.
                    if (iH < 15) {
                        if (myRangeVec.isEmpty()) {
                            SRange myRa = new SRange();
                            myRa.hight = iH;
                            myRa.low = iH - n + 1;
                            if(isChainAvailable(myRa)){
                                myRangeVec.add(myRa);
                            }
                        } else {
                            // Repeated ranges are skipped by comparing only with the last range
                            // added, which relies on pCard being sorted.
                            if (iH != myRangeVec.get(myRangeVec.size()-1).hight
                                    || myRangeVec.get(myRangeVec.size()-1).low != iH - n + 1) {
                                SRange myRa = new SRange();
                                myRa.hight = iH;
                                myRa.low = iH - n + 1;
                                if(isChainAvailable(myRa)){
                                    myRangeVec.add(myRa);
                                }

                            }
                        }
                    }
                    i += 1;
                }
                n--;
            }
            ArrayList<ArrayList<PCard>>  myTestForNoLaiZiVec=new  ArrayList<ArrayList<PCard>>();;

            // fill each range with distinct points, using laizi cards for the gaps
            i=0;
            while(i<myRangeVec.size()){
                ArrayList<PCard> myVec=new ArrayList<PCard>();
                SRange sRange = myRangeVec.get(i);
                if (sRange != null) {
                    j = 0;
                    while (j < noLaiziCards.size()) {
                        // One real card is taken per point inside the range. Comparing only with
                        // the last card taken works because pCard was sorted.
                        if (noLaiziCards.get(j).getPoint() <= myRangeVec.get(i).hight && noLaiziCards.get(j).getPoint() >= myRangeVec.get(i).low) {
                            if (myVec.isEmpty()) {

                                myVec.add(noLaiziCards.get(j));
                            } else {
                                if (noLaiziCards.get(j).getPoint() != myVec.get(myVec.size()-1).getPoint()) {
                                    myVec.add(noLaiziCards.get(j));
                                }
                            }
                        }
                        j += 1;
                    }
                    int size =sRange.hight-sRange.low+ 1;
                     // iNeed counts the gap points. Example: range [5,9] with real cards 9,8,7,5
                     // has size 5 and four cards, so iNeed is 1.
                     iNeed =size- myVec.size();
                    // Gaps are filled from the end of the laizi list backwards, and only when
                    // enough laizi cards exist. Otherwise myVec stays short and fails the size
                    // check below.
                    if (myVec.size() + laiziCards.size() >=size&& laiziCards.size() >= iNeed) {
                        int k;
                        k = 0;
                        while (k < iNeed) {
                            myVec.add(laiziCards.get(laiziCards.size()-1-k ));
                            k += 1;
                        }
                    }
                    // Ranges covered entirely by real cards are held back and added after all
                    // laizi-filled ones.
                    if(iNeed==0){
                        myTestForNoLaiZiVec.add(myVec);
                    }else{
                        if(myVec.size()==size){
                            result.add(myVec);
                        }
                    }
                }
                i+=1;
            }
            i=0;
            while(i<myTestForNoLaiZiVec.size()){
                if(myTestForNoLaiZiVec.get(i).size()>=5){
                    result.add(myTestForNoLaiZiVec.get(i));
                }
                i+=1;
            }




            return result;

        }
        return null;
    }

}
