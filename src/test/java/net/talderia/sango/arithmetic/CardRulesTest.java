package net.talderia.sango.arithmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Vector;

import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.protobuf.ClientGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card rules as the table reaches them: PKLogic's type and hint calls, and the compare the hand uses. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

	private static PKLogic.Card card(int face, int suit) {
		return new PKLogic.Card(ClientGame.Face.valueOf(face), ClientGame.Suit.valueOf(suit), true);
	}

	private static Vector<PKLogic.Card> cards(int... faces) {
		Vector<PKLogic.Card> v = new Vector<PKLogic.Card>();
		for (int i = 0; i < faces.length; i++) {
			v.add(card(faces[i], i % 4));
		}
		return v;
	}

	private static CardJudge.CardType type(Vector<PKLogic.Card> play) {
		return PKLogic.getCardType(false, play).mCardType;
	}

	@Test
	public void judgesTheTypeOfAPlay() {
		assertEquals(CardJudge.CardType.CARD_TYPE_SOLO, type(cards(9)));
		assertEquals(CardJudge.CardType.CARD_TYPE_PAIR, type(cards(9, 9)));
		assertEquals(CardJudge.CardType.CARD_TYPE_TRIO_WITH_1, type(cards(5, 5, 5, 8)));
		assertEquals(CardJudge.CardType.CARD_TYPE_CHAIN, type(cards(3, 4, 5, 6, 7)));
		assertEquals(CardJudge.CardType.CARD_TYPE_CHAIN_PAIR, type(cards(3, 3, 4, 4, 5, 5)));
		assertEquals(CardJudge.CardType.CARD_TYPE_BOMB, type(cards(8, 8, 8, 8)));
		assertEquals(CardJudge.CardType.CARD_TYPE_BOMB_BOSS, type(cards(16, 17)));
		assertEquals(CardJudge.CardType.CARD_TYPE_ERROR, type(cards(3, 4)));
		// 2 is above A and cannot end a chain
		assertEquals(CardJudge.CardType.CARD_TYPE_ERROR, type(cards(11, 12, 13, 14, 15)));
	}

	@Test
	public void comparesTwoPlays() {
		CardCompare3 compare = new CardCompare3();
		assertEquals(1, compare.compareCard(CardAssist.cards2PCards(cards(6, 6)), CardAssist.cards2PCards(cards(5, 5))));
		assertEquals(-1, compare.compareCard(CardAssist.cards2PCards(cards(4, 4)), CardAssist.cards2PCards(cards(5, 5))));
		// a bomb beats any other type; the jokers beat a bomb
		assertEquals(1, compare.compareCard(CardAssist.cards2PCards(cards(3, 3, 3, 3)), CardAssist.cards2PCards(cards(9, 10, 11, 12, 13))));
		assertEquals(1, compare.compareCard(CardAssist.cards2PCards(cards(16, 17)), CardAssist.cards2PCards(cards(14, 14, 14, 14))));
		// a pair does not answer a single
		assertFalse(compare.compareCard(CardAssist.cards2PCards(cards(6, 6)), CardAssist.cards2PCards(cards(5))) == 1);
	}

	@Test
	public void hintsOnlyPlaysThatBeatTheLastOne() {
		Vector<PKLogic.Card> hand = cards(3, 4, 7, 7, 10, 15);
		Vector<PKLogic.Card> last = cards(6);
		Vector<Vector<PKLogic.Card>> hints = new Vector<Vector<PKLogic.Card>>();
		PKLogic.updatePromptCardsList(false, hand, last, hints);

		assertFalse(hints.isEmpty());
		CardCompare3 compare = new CardCompare3();
		ArrayList<Integer> singles = new ArrayList<Integer>();
		for (Vector<PKLogic.Card> hint : hints) {
			assertEquals(1, compare.compareCard(CardAssist.cards2PCards(hint), CardAssist.cards2PCards(last)));
			if (hint.size() == 1) {
				singles.add(hint.get(0).face.getNumber());
			}
		}
		assertTrue(singles.contains(10));
		assertTrue(singles.contains(15));
		assertFalse(singles.contains(4));
	}

	@Test
	public void aPlaneHintTakesItsSinglesFromTheOnlyFour() {
		Vector<Vector<PKLogic.Card>> hints = new Vector<Vector<PKLogic.Card>>();
		PKLogic.updatePromptCardsList(false, cards(5, 5, 5, 6, 6, 6, 9, 9, 9, 9), cards(3, 3, 3, 4, 4, 4, 7, 8), hints);
		boolean plane = false;
		for (Vector<PKLogic.Card> hint : hints) {
			plane |= hint.size() == 8 && type(hint) == CardJudge.CardType.CARD_TYPE_PLANE_WITH_1;
		}
		assertTrue("fives and sixes with two nines: " + hints, plane);
	}

	@Test
	public void hintsUseTheWildcardToCompleteAPlay() {
		// a pair of nines to beat; the hand has one king and a laizi (wildcard) five
		Vector<PKLogic.Card> hand = cards(3, 13);
		hand.add(new PKLogic.Card(ClientGame.Face.valueOf(5), ClientGame.Suit.valueOf(2), PKLogic.LaiziType.DaLaizi));
		Vector<PKLogic.Card> last = cards(9, 9);
		Vector<Vector<PKLogic.Card>> hints = new Vector<Vector<PKLogic.Card>>();
		PKLogic.updatePromptCardsList(true, hand, last, hints);

		boolean kingPair = false;
		for (Vector<PKLogic.Card> hint : hints) {
			if (hint.size() == 2 && hint.get(0).face.getNumber() + hint.get(1).face.getNumber() == 13 + 5) {
				kingPair = true;
			}
		}
		assertTrue("the laizi stands in for a second king: " + hints, kingPair);
	}
}
