/*
 * Called when a seat's skill animation finishes, with the seats it hit.
 */
package net.Welsalor.sango.Interface;

import java.util.Vector;

import net.talderia.sangoddz.logic.PKLogic;

public interface ISkillAnimCallBack {

	public void skillPlayFinish(int seatid, 
			Vector<PKLogic.UnderFireSeat> skillFireSeats);

}
