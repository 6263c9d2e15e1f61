/*
 * Gives access to the currently selected hand cards as a Vector of PKLogic.Card.
 */
package net.Welsalor.sango.Interface;

import java.util.Vector;

import net.talderia.sangoddz.logic.PKLogic;

public interface IHandCardOperate {

	public Vector<PKLogic.Card> getSelectCards();
}
