/*
 * Lists every selection from a hand that can beat another player's last play. judgeCanBe sorts
 * both hands, asks a CardJudge3 for the type, head card and card count of the other play, then
 * seeds the inherited shared list mReturnCardVec with the king bomb and, optionally, bombs before
 * handing off to the one auto* method for that type. Each auto* method appends candidate card
 * lists to mReturnCardVec; the four-with-kickers and plane-with-kickers methods first reread and
 * clear what earlier steps put there. On the full path judgeCanBe finally reverses the list, so
 * the type-matched candidates, added last, come first.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;
import java.util.Collections;

import net.talderia.sango.arithmetic.CardJudge.CardType;

/*
 * 计算能否出牌的类
 * */
public class CardAuto3 extends CardAuto
{
	/**
	 * Copy of the hand made on each judgeCanBe call; the plane-with-kickers methods pass this
	 * copy, not their own parameter, to addBomb.
	 */
	public ArrayList<PCard> myCardVec = new ArrayList<PCard>();
	/**
	 * Handed out by getCardJudge; judgeCanBe judges the other play with a CardJudge3 of its own.
	 */
	public CardJudge mCardJudge = new CardJudge3();
	/**
	 * Type, head card and card count of the other player's play, replaced on every judgeCanBe
	 * call.
	 */
	public CardReturn mOtherReturn = new CardReturn();

	public void clear()
	{

	}
	public CardJudge getCardJudge(){
		return mCardJudge;
	}
	/**
	 * Same as the three-argument form, with bombs searched for every play.
	 */
	@Override
	public ArrayList<ArrayList<PCard>> judgeCanBe(ArrayList<PCard> myCardVec,ArrayList<PCard> otherCard) {
		return judgeCanBe(myCardVec,otherCard,true);
	}
	/*
	 * myCardVec 我的牌
	 * otherCard 别人出的牌
	 * 返回所有可能的超过otherCard 的选牌
	 * */
	public ArrayList<ArrayList<PCard>> judgeCanBe(final ArrayList<PCard> myCardVec,final ArrayList<PCard> otherCard,boolean isAutoAddBomb)
	{
		// Both lists are sorted in place even though the parameters are final, so callers see
		// their lists reordered; the range scans below compare each card only with the one before,
		// so they expect cards of one point to sit together.
		Collections.sort(myCardVec, new CardAssist.Desc());
		Collections.sort(otherCard, new CardAssist.Desc());
		// mReturnCardVec is the result list shared by every helper, so it must be emptied before
		// anything is added.
		mReturnCardVec.clear();

		// The king bomb is sought for any play, including an unreadable one that returns just
		// below.
		addKingBomb(myCardVec,mReturnCardVec);

		//检查类
		CardJudge cardJude3 = new CardJudge3();
		this.myCardVec = CardAssist.copyList(myCardVec);
		//判断别人出的牌型
		mOtherReturn = cardJude3.judgeCardType(otherCard);
		mOtherCardVec = otherCard;
		// An unrecognised non-empty play ends here with only the king bomb candidates; an empty
		// otherCard passes on to the bomb search and the switch.
		if (mOtherReturn.mCardType == CardType.CARD_TYPE_ERROR && otherCard.isEmpty() == false) {
			return mReturnCardVec;
		}

		// Bombs join before the type search; the four-with-kickers methods build their plays from
		// the entries added here.
		if (isAutoAddBomb) {
			autoBOMB(myCardVec,mOtherReturn);
		}


		//手牌少于别人出的牌数,无法压过
		if (myCardVec.size() < mOtherReturn.mCardNum) {
			// Candidates already gathered stay in the list; this path skips the reversal at the
			// end.
			return mReturnCardVec;
		}

		// Types with no case here, such as bombs, add nothing beyond the bombs found above.
		switch (mOtherReturn.mCardType) {
			case CARD_TYPE_SOLO: {
				//自动单牌
				autoSOLO(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_PAIR: {
				autoPAIR(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_TRIO: {
				autoTRIO(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_TRIO_WITH_1: {
				autoTRIO_WITH_1(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_TRIO_WITH_2: {
				autoTRIO_WITH_2(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_CHAIN: {
				autoCHAIN(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_CHAIN_PAIR: {
				autoPAIR_CHAIN(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_PLANE: {
				autoPLANE(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_PLANE_WITH_1: {
				autoPLANE_1(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_PLANE_WITH_2: {
				autoPLANE_2(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_FOUR_WITH_2: {
				autoFOUR_WITH_2(myCardVec,mOtherReturn);
				break;
			}
			case CARD_TYPE_FOUR_WITH_4: {
				autoFOUR_WITH_4(myCardVec,mOtherReturn);
				break;
			}
		}
		// Bombs were appended first and type matches last, so reversing puts the type matches at
		// the front; for singles it also puts plain singles ahead of cards split from pairs and
		// trios.
		Collections.reverse(mReturnCardVec);
		return mReturnCardVec;
	}
	/**
	 * Against an ordinary bomb the threshold passed to judgeBOMB is that bomb's head point; for
	 * any other play other than the boss bomb it is 0.
	 */
	public void autoBOMB(ArrayList<PCard> myVec,CardReturn otherReturn) {
		if (otherReturn.mCardType == CardType.CARD_TYPE_BOMB_BOSS || otherReturn.mCardType == CardType.CARD_TYPE_BOMB_BOSS) {
			return;
		}

		int headPoint= 0;
		if (CardType.CARD_TYPE_BOMB == otherReturn.mCardType) {
			headPoint = otherReturn.mCardHead.getPoint();
		}
		judgeBOMB(myVec,headPoint);
	}

	/*找出一张大于otherReturn的牌
	 * */
	private void autoSOLO(ArrayList<PCard> myCardVec,CardReturn otherReturn) {
		// Offers one card per trio, per pair and per single whose point beats the head, splitting
		// groups to do so; a trio of 12s against a 10 yields a single 12, not three separate
		// entries.
		ArrayList<PCard> myVec;
		int i;
		if (myCardVec.size() < 1) {return;}

		ArrayList<PCard> Four_1 = new ArrayList<PCard>();
		ArrayList<PCard> Three_1 = new ArrayList<PCard>();
		ArrayList<PCard> Two_1 = new ArrayList<PCard>();
		ArrayList<PCard> One_1 = new ArrayList<PCard>();
		//将我的牌分类
		splitAllCard(myCardVec, Four_1, Three_1, Two_1, One_1);
		//从三条里拆牌
		for (i = 0; i < Three_1.size(); i = i + 3) {
			// Stepping by 3 reads the first card of each trio, so each point is offered once.
			if (Three_1.get(i).getPoint() > otherReturn.mCardHead.getPoint()) {
				myVec = new ArrayList<PCard>();
				myVec.add(Three_1.get(i));
				mReturnCardVec.add(myVec);
			}
		}

		for (i = 0; i < Two_1.size(); i = i + 2) {
			if (Two_1.get(i).getPoint() > otherReturn.mCardHead.getPoint()) {
				myVec = new ArrayList<PCard>();
				myVec.add(Two_1.get(i));
				mReturnCardVec.add(myVec);
			}
		}

		for (i = 0 ;i < One_1.size(); i++) {
			if (One_1.get(i).getPoint() > otherReturn.mCardHead.getPoint()) {
				myVec = new ArrayList<PCard>();
				myVec.add(One_1.get(i));
				mReturnCardVec.add(myVec);
			}
		}
	}

	/*
	 * 找出对牌 AABBCC
	 * */
	private void autoPAIR(ArrayList<PCard> myCardVec, CardReturn otherReturn) {
		ArrayList<PCard> myVec;
		int i;

		if (myCardVec.size() < 2) {return;}


		ArrayList<PCard> Four_1 = new ArrayList<PCard>();
		ArrayList<PCard> Three_1 = new ArrayList<PCard>();
		ArrayList<PCard> Two_1 = new ArrayList<PCard>();
		ArrayList<PCard> One_1 = new ArrayList<PCard>();

		splitAllCard(myCardVec, Four_1, Three_1, Two_1, One_1);

		// Sentinel above any real point, so the first matching pair is never blocked; afterwards
		// it holds the point of the pair just taken.
		int iPoint = 11111;


		// Two cards from each quad whose point beats the head.
		for (i = 0; i < Four_1.size(); i = i + 4) {
			if (i + 1 >= Four_1.size()) {continue;}

			if (Four_1.get(i).getPoint() > otherReturn.mCardHead.getPoint()) {
				myVec = new ArrayList<PCard>();
				myVec.add(Four_1.get(i));
				myVec.add(Four_1.get(i + 1));
				mReturnCardVec.add(myVec);
			}
		}

		//从三条里拆牌
		for (i = 0; i < Three_1.size(); i = i + 3) {
			if (i + 1 >= Three_1.size()) {continue;}

			if (Three_1.get(i).getPoint() > otherReturn.mCardHead.getPoint()) {
				myVec = new ArrayList<PCard>();
				myVec.add(Three_1.get(i));
				myVec.add(Three_1.get(i + 1));
				mReturnCardVec.add(myVec);
			}
		}

		// With fewer than two cards in Two_1 no pair can be formed.
		if (Two_1.size() < 2) { return;}
		//找对牌
		for (i = 0; i < Two_1.size() - 1; i++) {
			if (i + 1 >= Two_1.size()) {
				continue;
			}
			// Each adjacent equal pair is taken once, and iPoint skips a second match on the point
			// just taken. Example: Two_1 = 9,9,7,7 against a head of 6 gives 99 at i = 0 and 77 at
			// i = 2, while i = 1 compares 9 with 7 and fails.
			if (Two_1.get(i).getPoint() > otherReturn.mCardHead.getPoint()&&
					Two_1.get(i).getPoint() == Two_1.get(i + 1).getPoint() && iPoint != Two_1.get(i).getPoint())
			{
				iPoint = Two_1.get(i).getPoint();
				myVec = new ArrayList<PCard>();
				myVec.add(Two_1.get(i));
				myVec.add(Two_1.get(i + 1));
				mReturnCardVec.add(myVec);
			}
		}
	}

	private void autoTRIO(ArrayList<PCard> myCardVec, CardReturn otherReturn)
	{
		ArrayList<PCard> myVec;
		int i;
		ArrayList<PCard> Four_1 = new ArrayList<PCard>();	// 临时存放四条
		ArrayList<PCard> Three_1 = new ArrayList<PCard>();	// 临时存放三条
		ArrayList<PCard> Two_1 = new ArrayList<PCard>();	// 临时存放二条
		ArrayList<PCard> One_1 = new ArrayList<PCard>();	// 临时存放单卡

		splitAllCard(myCardVec, Four_1, Three_1, Two_1, One_1 );

		// Three cards from each quad above the head, then every trio above the head.
		for (i = 0; i < Four_1.size() - 3; i = i + 4) {
			if (Four_1.get(i).getPoint() > otherReturn.mCardHead.getPoint()) {
				myVec = new ArrayList<PCard>();
				myVec.add(Four_1.get(i));
				myVec.add(Four_1.get(i + 1));
				myVec.add(Four_1.get(i + 2));
				mReturnCardVec.add(myVec);
			}
		}

		for (i = 0; i < Three_1.size(); i = i + 3) {
			if (Three_1.get(i).getPoint() > otherReturn.mCardHead.getPoint()) {
				myVec = new ArrayList<PCard>();
				myVec.add(Three_1.get(i));
				myVec.add(Three_1.get(i + 1));
				myVec.add(Three_1.get(i + 2));
				mReturnCardVec.add(myVec);
			}
		}
	}

	/*"自动3带1牌"
	* */
	private void autoTRIO_WITH_1(ArrayList<PCard> myCardVec, CardReturn otherReturn)
	{
		ArrayList<PCard> myVec;
		int i;

		ArrayList<PCard> FourVec = new ArrayList<PCard>();		// 临时存放四条
		ArrayList<PCard> ThreeVec = new ArrayList<PCard>();	// 临时存放三条
		ArrayList<PCard> twoVec = new ArrayList<PCard>();		// 临时存放二条
		ArrayList<PCard> OneVec = new ArrayList<PCard>();		// 临时存放单卡

		splitAllCard(myCardVec, FourVec, ThreeVec, twoVec, OneVec);

		if (true == ThreeVec.isEmpty()) {
			return;
		}

		// Kicker order: last single, else last entry of twoVec, else the card just before this
		// trio, else the first card of the next trio; a trio with none of these is dropped.
		for (i = 0; i < ThreeVec.size(); i = i + 3) {
			if (ThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint()) {
				myVec = new ArrayList<PCard>();
				myVec.add(ThreeVec.get(i));
				myVec.add(ThreeVec.get(i + 1));
				myVec.add(ThreeVec.get(i + 2));
				// Example with no singles or pairs and ThreeVec = 13,13,13,8,8,8 against a head of
				// 7: at i = 0 there is no earlier card (i - 1 is -1), so the 8 at index 3 is
				// taken; at i = 3 the 13 at index 2 is taken.
				if (OneVec.isEmpty() == false) {
					myVec.add(OneVec.get(OneVec.size()-1));
					mReturnCardVec.add(myVec);
				}
				else if (twoVec.isEmpty() == false) {
					myVec.add(twoVec.get(twoVec.size()-1));
					mReturnCardVec.add(myVec);
				}
				else if (i - 1 > 0) {
					myVec.add(ThreeVec.get(i - 1));
					mReturnCardVec.add(myVec);
				}
				else if (i + 3 < ThreeVec.size()) {
					myVec.add(ThreeVec.get(i + 3));
					mReturnCardVec.add(myVec);
				}
			}
		}
	}

	/*
	* "自动3带2牌"
	* */
	private void autoTRIO_WITH_2(ArrayList<PCard> myCardVec, CardReturn otherReturn) {
		ArrayList<PCard> myVec;
		int i;
		ArrayList<PCard> FourVec = new ArrayList<PCard>();
		ArrayList<PCard> ThreeVec = new ArrayList<PCard>();
		ArrayList<PCard> twoVec = new ArrayList<PCard>();
		ArrayList<PCard> OneVec = new ArrayList<PCard>();
		splitAllCard(myCardVec, FourVec, ThreeVec, twoVec, OneVec);

		if (ThreeVec.isEmpty() == true) {return;}

		for (i = 0; i < ThreeVec.size(); i +=3) {
			if (ThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint()) {
				myVec = new ArrayList<PCard>();
				myVec.add(ThreeVec.get(i));
				myVec.add(ThreeVec.get(i + 1));
				myVec.add(ThreeVec.get(i + 2));

				// Two cards from the end of twoVec form the kicker pair when there are at least
				// two.
				if (twoVec.size() - 2 >= 0) {
					myVec.add(twoVec.get(twoVec.size()-1));
					myVec.add(twoVec.get(twoVec.size()-2));
					mReturnCardVec.add(myVec);
				}
				else {
					// Otherwise two cards of another trio are used: tmpIdx is where the last trio
					// starts, taken unless it is this trio, in which case the two cards just
					// before it are used. Example: ThreeVec = 13,13,13,8,8,8 against a head of 7
					// gives 13,13,13,8,8 at i = 0 and 8,8,8,13,13 at i = 3; a single trio gets no
					// kicker.
					int tmpIdx = ThreeVec.size() - 3;
					if (tmpIdx >= 0 && (tmpIdx < i || tmpIdx > i + 2)) {
						myVec.add(ThreeVec.get(ThreeVec.size()-1));
						myVec.add(ThreeVec.get(ThreeVec.size()-2));
						mReturnCardVec.add(myVec);
					}
					else if (tmpIdx == i && tmpIdx - 2 >= 0) {
						myVec.add(ThreeVec.get( tmpIdx-1));
						myVec.add(ThreeVec.get( tmpIdx-2));
						mReturnCardVec.add(myVec);
					}
				}
			}
		}
	}

	/**
	 * Builds four-with-two plays from the entries already in mReturnCardVec, which hold the king
	 * bomb and any bombs judgeCanBe found. Each entry has its cards removed from a hand copy,
	 * myAddTwo picks kickers from the rest, and the result is kickers followed by the entry's
	 * first four cards, kept when that first card beats the head.
	 */
	private void autoFOUR_WITH_2(ArrayList<PCard> myCardVec, CardReturn otherReturn) {
		int i;

		ArrayList<ArrayList<PCard>> myRetrunCard = new ArrayList<ArrayList<PCard>>();

		if (!mReturnCardVec.isEmpty())
		{
			for (i = 0; i < mReturnCardVec.size(); i++) {
				myRetrunCard.add(CardAssist.copyList(mReturnCardVec.get(i)));
			}
		}

		// Cleared so addBomb below can rebuild the bomb entries before the new plays are appended.
		mReturnCardVec.clear();
		ArrayList<ArrayList<PCard>> returnCardVecForSawp = new ArrayList<ArrayList<PCard>>();

		if (!myRetrunCard.isEmpty())
		{
			for (i = 0; i < myRetrunCard.size(); i++) {
				ArrayList<PCard> pCardCopy = CardAssist.copyList(myCardVec);

				myEarseVec(pCardCopy, myRetrunCard.get(i));

				ArrayList<PCard> myRA_1 = myAddTwo(pCardCopy);

				// Entries shorter than four cards, or with fewer than two kickers found, give no
				// play.
				if (myRetrunCard.get(i).size() >= 4 && myRA_1.size() >= 2) {
					myRA_1.add(myRetrunCard.get(i).get(0));
					myRA_1.add(myRetrunCard.get(i).get(1));
					myRA_1.add(myRetrunCard.get(i).get(2));
					myRA_1.add(myRetrunCard.get(i).get(3));
					if (myRetrunCard.get(i).get(0).getPoint() > otherReturn.mCardHead.getPoint()) {
						returnCardVecForSawp.add(myRA_1);
					}
				}
			}
		}

		// Bombs are re-added with threshold 0, so after judgeCanBe reverses the list the
		// four-with-two plays come first.
		addBomb(myCardVec,mReturnCardVec);


		if (!returnCardVecForSawp.isEmpty())
		{
			for (i = 0; i < returnCardVecForSawp.size(); i++) {
				mReturnCardVec.add(returnCardVecForSawp.get(i));
			}
		}
	}

	/**
	 * Same as autoFOUR_WITH_2 but with two pairs as kickers.
	 */
	private void autoFOUR_WITH_4(ArrayList<PCard> myCardVec, CardReturn otherReturn) {
		int i ;

		ArrayList<ArrayList<PCard>> myRetrunCard = new ArrayList<ArrayList<PCard>>();
		if (!mReturnCardVec.isEmpty())
		{
			for (i = 0; i < mReturnCardVec.size(); i++) {
				myRetrunCard.add(CardAssist.copyList(mReturnCardVec.get(i)));
			}
		}


		mReturnCardVec.clear();
		ArrayList<ArrayList<PCard>> returnCardVecForSawp = new ArrayList<ArrayList<PCard>>();
		if (!myRetrunCard.isEmpty()) {
			for (i = 0; i < myRetrunCard.size(); i++) {
				ArrayList<PCard> pCardCopy = CardAssist.copyList(myCardVec);
				myEarseVec(pCardCopy, myRetrunCard.get(i));
				ArrayList<PCard> myRA_1 = myAddPair(pCardCopy);
				// The first pair is removed before the second is chosen, so the two pairs are
				// different cards; the play is pair, pair, then the four cards.
				myEarseVec(pCardCopy, myRA_1);
				ArrayList<PCard> myRA_2 = myAddPair(pCardCopy);

				if (myRetrunCard.get(i).size() >= 4 && myRA_1.size() >= 2 && myRA_2.size() >= 2) {
					myRA_1.add(myRA_2.get(0));
					myRA_1.add(myRA_2.get(1));
					myRA_1.add(myRetrunCard.get(i).get(0));
					myRA_1.add(myRetrunCard.get(i).get(1));
					myRA_1.add(myRetrunCard.get(i).get(2));
					myRA_1.add(myRetrunCard.get(i).get(3));
					if (myRetrunCard.get(i).get(0).getPoint() > otherReturn.mCardHead.getPoint()) {
						returnCardVecForSawp.add(myRA_1);
					}
				}
			}
		}

		addBomb(myCardVec,mReturnCardVec);
		if (!returnCardVecForSawp.isEmpty()) {
			for (i = 0; i < returnCardVecForSawp.size(); i++) {
				mReturnCardVec.add(returnCardVecForSawp.get(i));
			}
		}

	}

	/*
	* 从当前牌里抽出序列
	* 找出所有比别人大、长度相同的顺子
	* */
	private void autoCHAIN(ArrayList<PCard> myCardVec,CardReturn otherReturn)
	{
		// Builds one range per distinct point that is above the head, below 15 and at least
		// mCardNum + 3, each spanning mCardNum points down from that point, then keeps a range
		// only if the hand has a card of every point in it.
		ArrayList<SRange> myRangeVec =new ArrayList<SRange>();
		int i;
		for (i = 0; i < myCardVec.size(); i++) {
			// Example: the other play is a five-card chain headed by 9; a hand of 10,9,9,8,7,6
			// gives the range 6 to 10, and one card per point yields 10,9,8,7,6, which has five
			// cards and is kept.
			if (myCardVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() &&
					myCardVec.get(i).getPoint() < 15 && myCardVec.get(i).getPoint() -
					otherReturn.mCardNum >= 3)
			{
				int iH = myCardVec.get(i).getPoint();
				if (myRangeVec.isEmpty()) {
					SRange myRa = new SRange();
					myRa.hight = iH;
					myRa.low = iH - otherReturn.mCardNum + 1;
					myRangeVec.add(myRa);
				}
				else if (iH != myRangeVec.get(myRangeVec.size()-1).hight) {
					SRange myRa = new SRange();
					myRa.hight = iH;
					myRa.low = iH - otherReturn.mCardNum + 1;
					myRangeVec.add(myRa);
				}
			}
		}

		ArrayList<ArrayList<PCard>> myTestForNoLaiZiVec = new ArrayList<ArrayList<PCard>>() ;
		for (i = 0 ; i < myRangeVec.size(); i++) {
			ArrayList<PCard> myVec= new ArrayList<PCard>();
			for (int j = 0; j < myCardVec.size(); j++) {
				// Only the first card of each point is taken, so the list reaches mCardNum only
				// when no point in the range is missing.
				if (myCardVec.get(j).getPoint() <= myRangeVec.get(i).hight && myCardVec.get(j).getPoint() >= myRangeVec.get(i).low) {
					if (myVec.isEmpty()) {myVec.add(myCardVec.get(j));}
					else if (myCardVec.get(j).getPoint() != myVec.get(myVec.size()-1).getPoint()) {myVec.add(myCardVec.get(j));}
				}
			}
			if (myVec.size() == otherReturn.mCardNum) {mReturnCardVec.add(myVec);}
		}

		for (i = 0; i < myTestForNoLaiZiVec.size(); i++) {
			if (myTestForNoLaiZiVec.get(i).size() == otherReturn.mCardNum) {
				mReturnCardVec.add(myTestForNoLaiZiVec.get(i));
			}
		}
	}

	/*
	 * 和autoCHAIN一样,找连对
	 * 例如返回223344
	 *
	*/
	private void autoPAIR_CHAIN(ArrayList<PCard> myCardVec, CardReturn otherReturn)
	{
		// Pair-chain version of autoCHAIN: ranges span mCardNum / 2 points.
		ArrayList<SRange> myRangeVec =new ArrayList<SRange>();
		int i;
		for (i = 0; i < myCardVec.size(); i++) {
			if (myCardVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() &&
					myCardVec.get(i).getPoint() < 15 && myCardVec.get(i).getPoint() -
					otherReturn.mCardNum / 2 >= 3)
			{
				int iH = myCardVec.get(i).getPoint();
				if (myRangeVec.isEmpty()) {
					SRange myRa = new SRange();
					myRa.hight = iH;
					myRa.low = iH - otherReturn.mCardNum / 2 + 1;
					myRangeVec.add(myRa);
				}
				else if (iH != myRangeVec.get(myRangeVec.size()-1).hight) {
					SRange myRa = new SRange();
					myRa.hight = iH;
					myRa.low = iH - otherReturn.mCardNum / 2 + 1;
					myRangeVec.add(myRa);
				}
			}
		}

		ArrayList<ArrayList<PCard>> myTestForNoLaiZiVec = new ArrayList<ArrayList<PCard>>() ;
		for (i = 0 ; i < myRangeVec.size(); i++) {
			ArrayList<PCard> myVec= new ArrayList<PCard>();
			for (int j = 0; j < myCardVec.size(); j++) {
				if (myCardVec.get(j).getPoint() <= myRangeVec.get(i).hight && myCardVec.get(j).getPoint() >= myRangeVec.get(i).low) {
					// A card is added unless it matches the point two places back, which caps each
					// point at two cards. Example: 9,9,9,8,8 gives 9,9, skips the third 9 and adds
					// both 8s; a point with one card leaves the list short of mCardNum.
					if (myVec.size() < 2) {myVec.add(myCardVec.get(j));}
					else if (myCardVec.get(j).getPoint() != myVec.get(myVec.size()-2).getPoint()) {myVec.add(myCardVec.get(j));}
				}
			}
			if (myVec.size() == otherReturn.mCardNum) {mReturnCardVec.add(myVec);}
		}

		for (i = 0; i < myTestForNoLaiZiVec.size(); i++) {
			if (myTestForNoLaiZiVec.get(i).size() == otherReturn.mCardNum) {
				mReturnCardVec.add(myTestForNoLaiZiVec.get(i));
			}
		}
	}
	/*
	 * 检测飞机
	 * 找出所有比别人大、长度相同的三连
	 */
	private void autoPLANE(ArrayList<PCard> myCardVec, CardReturn otherReturn)
	{
		// Plane version: ranges span mCardNum / 3 points and up to three cards per point are
		// taken, so a kept entry holds a trio of every point in the range.
		ArrayList<SRange> myRangeVec =new ArrayList<SRange>();
		int i;
		for (i = 0; i < myCardVec.size(); i++) {
			if (myCardVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() &&
					myCardVec.get(i).getPoint() < 15 && myCardVec.get(i).getPoint() -
					otherReturn.mCardNum / 3 >= 3)
			{
				int iH = myCardVec.get(i).getPoint();
				if (myRangeVec.isEmpty()) {
					SRange myRa = new SRange();
					myRa.hight = iH;
					myRa.low = iH - otherReturn.mCardNum / 3 + 1;
					myRangeVec.add(myRa);
				}
				else if (iH != myRangeVec.get(myRangeVec.size()-1).hight) {
					SRange myRa = new SRange();
					myRa.hight = iH;
					myRa.low = iH - otherReturn.mCardNum / 3 + 1;
					myRangeVec.add(myRa);
				}
			}
		}

		ArrayList<ArrayList<PCard>> myTestForNoLaiZiVec = new ArrayList<ArrayList<PCard>>() ;
		for (i = 0; i < myRangeVec.size(); i++) {
			ArrayList<PCard> myVec= new ArrayList<PCard>();
			for (int j = 0; j < myCardVec.size(); j++) {
				if (myCardVec.get(j).getPoint() <= myRangeVec.get(i).hight &&
						myCardVec.get(j).getPoint() >= myRangeVec.get(i).low)
				{
					if (myVec.size() < 3)
					{
						myVec.add(myCardVec.get(j));
					}
					else if (myCardVec.get(j).getPoint() != myVec.get(myVec.size()-3).getPoint()) {
						myVec.add(myCardVec.get(j));
					}
				}
			}
			if (myVec.size() == otherReturn.mCardNum) {mReturnCardVec.add(myVec);}
		}

		for (i = 0; i < myTestForNoLaiZiVec.size(); i++) {
			mReturnCardVec.add(myTestForNoLaiZiVec.get(i));
		}
	}

	/*
	 * 飞机带单牌:先找三连,再补单牌
	 */
	private void autoPLANE_1(ArrayList<PCard> pCard, CardReturn otherReturn) {
		ArrayList<ArrayList<PCard>> myReturnCardCopy;
		ArrayList<PCard> myMainCardCopy;
		int i;

		CardReturn otherReturnCopy = new CardReturn();
		// Searches for the bare trios first; the play has four cards per trio, so mCardNum / 4 * 3
		// cards. Example: an eight-card play needs two trios (six cards) plus two singles.
		otherReturnCopy.copy(CardType.CARD_TYPE_PLANE,otherReturn.mCardHead,otherReturn.mCardNum / 4 * 3);

		autoPLANE(pCard,otherReturnCopy);

		myReturnCardCopy = new ArrayList<ArrayList<PCard>>();
		for (i = 0; i < mReturnCardVec.size(); i++) {
			// Only entries of more than five cards are plane candidates; shorter entries added
			// before the plane search are dropped here.
			if (mReturnCardVec.get(i).size() > 5) {
				myReturnCardCopy.add(CardAssist.copyList(mReturnCardVec.get(i)));
			}
		}
		mReturnCardVec.clear();

		for (i = 0; i < myReturnCardCopy.size(); i++) {
			myMainCardCopy = CardAssist.copyList(pCard);

			myEarseVec(myMainCardCopy,myReturnCardCopy.get(i));

			// Kicker singles come from what is left after the trio cards and whatever
			// myEarseKillBomb removes.
			myEarseKillBomb(myMainCardCopy);

			int iNeed = otherReturn.mCardNum / 4;

			// Too few cards left stops the whole loop, so later planes get no kickers and fail the
			// size check below.
			if (myMainCardCopy.size() < iNeed) {break;}

			int  j;
			// Adds singles one at a time, removing each from the copy so the next pick is a
			// different card; a plane that runs out keeps fewer cards than mCardNum.
			for (j = 0; j < otherReturn.mCardNum / 4; j++) {
				ArrayList<PCard> myOne = myAddOne(myMainCardCopy);

				if (myOne.isEmpty()) {break;}

				myReturnCardCopy.get(i).add(myOne.get(0));

				iNeed--;

				myEarseVec(myMainCardCopy,myOne,true);
			}
		}

		// Bombs are rebuilt from the stored hand copy, then only planes that reached the full
		// mCardNum are appended.
		addBomb(myCardVec,mReturnCardVec);

		for (i = 0; i < myReturnCardCopy.size(); i++) {
			if (myReturnCardCopy.get(i).size() == otherReturn.mCardNum) {
				mReturnCardVec.add(myReturnCardCopy.get(i));
			}
		}
	}

	/*
	 * 飞机带对牌:先找三连,再补对牌
	 */
	private void autoPLANE_2(ArrayList<PCard> pCard, CardReturn otherReturn) {
		int i;

		CardReturn otherReturnCopy = new CardReturn();
		// Each trio carries a pair, five cards per trio: a ten-card play means two trios (six
		// cards) and iNeed of four kicker cards.
		otherReturnCopy.copy(CardType.CARD_TYPE_PLANE,otherReturn.mCardHead,otherReturn.mCardNum / 5 * 3);

		autoPLANE(pCard,otherReturnCopy);

		ArrayList<ArrayList<PCard>> myReturnCardCopy = new ArrayList<ArrayList<PCard>>();

		for (i = 0; i < mReturnCardVec.size(); i++) {
			if (mReturnCardVec.get(i).size() > 5) {
				myReturnCardCopy.add(CardAssist.copyList(mReturnCardVec.get(i)));
			}
		}
		mReturnCardVec.clear();

		for (i = 0; i < myReturnCardCopy.size(); i++) {
			ArrayList<PCard> myMainCardCopy = CardAssist.copyList(pCard);
			myEarseVec(myMainCardCopy,myReturnCardCopy.get(i));
			myEarseKillBomb(myMainCardCopy);
			int iNeed = otherReturn.mCardNum / 5 * 2;

			if (myMainCardCopy.size() < iNeed) {break;}

			int j;
			for (j = 0; j < otherReturn.mCardNum / 5; j++) {
				ArrayList<PCard> myPair = myAddPair(myMainCardCopy);

				if (myPair.isEmpty()) {break;}

				myReturnCardCopy.get(i).add(myPair.get(0));
				myReturnCardCopy.get(i).add(myPair.get(1));
				iNeed = iNeed - 2;
				// Each pair is removed from the copy before the next is chosen.
				myEarseVec(myMainCardCopy,myPair);
			}
		}

		addBomb(myCardVec,mReturnCardVec);

		for (i = 0; i < myReturnCardCopy.size(); i++) {
			if (myReturnCardCopy.get(i).size() == otherReturn.mCardNum) {
				mReturnCardVec.add(myReturnCardCopy.get(i));
			}
		}
	}

	/**
	 * Puts the king bomb into the given list, then calls judgeBOMB with only the hand and a
	 * threshold of 0, the same call autoBOMB makes for a non-bomb play.
	 */
	public void addBomb(ArrayList<PCard> myCardVec, ArrayList<ArrayList<PCard>> mReturnCardVec)
	{
		addKingBomb(myCardVec, mReturnCardVec);

		judgeBOMB(myCardVec, 0);
	}
}
