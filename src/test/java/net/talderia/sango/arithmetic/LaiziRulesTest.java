package net.talderia.sango.arithmetic;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import net.talderia.sango.arithmetic.CardJudge.CardType;

import org.junit.Test;

/** Wildcard (laizi) mode: a laizi stands for the point that completes the hand. */
public class LaiziRulesTest {

	/** Points; a negative point is a laizi of that point. */
	private static ArrayList<PCard> hand(int... points) {
		ArrayList<PCard> cards = new ArrayList<PCard>();
		int suit = 0;
		for (int p : points)
			cards.add(p < 0 ? new PCard(Color.Spade, -p, true) : new PCard(suit++ % 4, p));
		return cards;
	}

	private static void judged(CardType type, int head, int... points) {
		CardReturn r = new CardJudge3_Laizi().judgeCardType(hand(points));
		assertEquals(type, r.mCardType);
		if (type != CardType.CARD_TYPE_ERROR)
			assertEquals(head, r.mCardHead.getPoint());
	}

	@Test
	public void laiziCompletesHands() {
		judged(CardType.CARD_TYPE_PAIR, 5, 5, -6);
		judged(CardType.CARD_TYPE_TRIO, 5, 5, 5, -6);
		judged(CardType.CARD_TYPE_TRIO_WITH_1, 9, 9, 9, 4, -7);
		judged(CardType.CARD_TYPE_CHAIN, 7, 3, 4, 6, 7, -10);
		judged(CardType.CARD_TYPE_MIX_BOMB, 5, 5, 5, 5, -9);
		judged(CardType.CARD_TYPE_LAIZHI_BOMB, 9, -9, -9, -9, -9);
		// a laizi never stands for a joker, nor joins two different points into a trio
		judged(CardType.CARD_TYPE_ERROR, 0, 16, -5);
		judged(CardType.CARD_TYPE_ERROR, 0, 8, 13, -5);
	}

	@Test
	public void aJokerIsNeverTheHeadThatLaiziComplete() {
		// three laizi make the trio that the big joker rides with
		judged(CardType.CARD_TYPE_TRIO_WITH_1, 7, -7, -7, -7, 17);
		// the four is made of the top natural below the joker
		judged(CardType.CARD_TYPE_FOUR_WITH_2, 9, 17, 9, -5, -5, -5, -5);
		judged(CardType.CARD_TYPE_FOUR_WITH_2, 9, 17, 9, 4, -5, -5, -5);
	}

	private static int compare(int[] first, int[] second) {
		return new CardCompare3_Laizi().compareCard(hand(first), hand(second));
	}

	@Test
	public void bombsRankRocketLaiziBombBombMixBomb() {
		assertEquals(1, compare(new int[] { 17, 16 }, new int[] { -6, -6, -6, -6 }));
		assertEquals(1, compare(new int[] { -6, -6, -6, -6 }, new int[] { 15, 15, 15, 15 }));
		assertEquals(1, compare(new int[] { 5, 5, 5, 5 }, new int[] { 9, 9, 9, -4 }));
		assertEquals(-1, compare(new int[] { 9, 9, 9, -4 }, new int[] { 5, 5, 5, 5 }));
		assertEquals(1, compare(new int[] { 9, 9, 9, -4 }, new int[] { 3, 4, 5, 6, 7 }));
	}

	@Test
	public void laiziTakesTheShapeOfThePlayToBeat() {
		assertEquals(1, compare(new int[] { 9, -4 }, new int[] { 8, 8 }));
		assertEquals(-1, compare(new int[] { 7, -4 }, new int[] { 8, 8 }));
		assertEquals(-1, compare(new int[] { 3, 4, -11, 6, 7 }, new int[] { 4, 5, 6, 7, 8 }));
		assertEquals(1, compare(new int[] { 13, 13, -3, 5 }, new int[] { 12, 12, 12, 14 }));
		// no shape fits: invalid (-3), also after the same compare judged a valid play
		assertEquals(-3, compare(new int[] { 9, -4, -4 }, new int[] { 8, 8 }));
		CardCompare3_Laizi compare = new CardCompare3_Laizi();
		assertEquals(1, compare.compareCard(hand(9, 9), hand(8, 8)));
		assertEquals(-3, compare.compareCard(hand(9, -4, -4), hand(8, 8)));
	}
}
