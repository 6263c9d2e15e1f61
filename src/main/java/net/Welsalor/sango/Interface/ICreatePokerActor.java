/*
 * Factory that builds a PokerActor either from a PKLogic.Card or from a Poker data object.
 */
package net.Welsalor.sango.Interface;

import net.Welsalor.sango.room.data.Poker;
import net.talderia.sangoddz.component.pkscreen.PokerActor;
import net.talderia.sangoddz.logic.PKLogic;

public interface ICreatePokerActor {
	public PokerActor createPokerActor(PKLogic.Card card);
	public PokerActor createPokerActor(Poker poker);

}
