/*
 * Callback asking the implementer to delete the given Poker objects.
 */
package net.Welsalor.sango.Interface;

import java.util.Vector;

import net.Welsalor.sango.room.data.Poker;

public interface IOperatePoker {

	public void deletePokers(Vector<Poker> pokers);
}
