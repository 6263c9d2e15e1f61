/*
 * Plain holder for one card's face, suit, wild-card replacement face and type, and an int value,
 * all public and unset until assigned.
 */
package net.Welsalor.sango.room.data;

public class Poker {

	public enum PokerFace {
		/**
		 * ordinal() follows this declaration order, so inserting or reordering faces shifts their
		 * ordinals.
		 */
		None, Three, Four, Five, Six, Seven, Eight, Nine, Ten, Jack, Queen, King, Ace, Two, SmallJoker, BigJoker
	}

	public enum PokerSuit {
		None, Spades, Hearts, Clubs, Diamonds, SmallJoker, BigJoker, SmallLaizi, BigLaizi
	}

	public PokerFace face = null;
	public PokerSuit suit = null;
	public PokerFace replaceFace = null;
	public PokerSuit laiziType = null;
	public int iCardValue = 0;

	@Override
	public String toString() {
		return "Poker [face=" + face + ", suit=" + suit + ", replaceFace="
				+ replaceFace + ", laiziType=" + laiziType + ", iCardValue="
				+ iCardValue + "]";
	}
}
