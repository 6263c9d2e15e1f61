/*
 * Groups int constants for game phases, per-user states, card counts and player actions, plus one
 * method that maps an action to a sound code. The constant holders are nested classes read as
 * State.GameState.GAME_PLAY and so on; only ActionState is static.
 */
package net.Welsalor.sango.room.data;

public class State 
{
	/*
	game State
	*/
	public class GameState 
	{
		public static final int GAME_NONE      = 0;
		public static final int GAME_IDLE      = 1;
		public static final int GAME_LOGIN     = 2;
		public static final int GAME_WAIT      = 3;
		public static final int GAME_READY     = 4;
		public static final int GAME_TIMER     = 5;
		public static final int GAME_CHOICE    = 6;
		public static final int GAME_BID       = 7;
		public static final int GAME_PLAY      = 8;
		public static final int GAME_OVER      = 9;
		
		
		
	}
	
	
	/*
	User State
	*/
	public class UserState 
	{
		public static final int USER_NONE        = 0;
		public static final int USER_NEED_READY  = 1;
		public static final int USER_WAIIT_READY = 2;
		/**
		 * From the choice state on, a WAIT value sits one below its NEED value though declared
		 * after it; the ready pair runs the other way, so compare by name, not by position.
		 */
		public static final int USER_NEED_CHOICE = 4;
		public static final int USER_WAIT_CHOICE = 3;
		public static final int USER_NEED_CALL   = 6;
		public static final int USER_WAIT_BID    = 5;
		public static final int USER_NEED_GRAB   = 7;
		public static final int USER_NEED_PLAY   = 9;
		public static final int USER_WAIT_PLAY   = 8;
		public static final int USER_GAME_OVER        = 10;
	}
	
	public class CardNum
	{
		public static final int SEVENTEEEN = 17;
		public static final int TWENTY = 20;		
	}
	
    /**
    *  Action State
    */
	public static class ActionState 
	{
		/**
		 * Starts at 1, so 0 is no action state; Player.clearAll restores ACT_NONE.
		 */
		public static final int ACT_NONE         = 1;
		public static final int ACT_READY        = 2;
		public static final int ACT_CALL         = 3;
		public static final int ACT_GRAB         = 4;
		public static final int ACT_NO_GRAB      = 5;
		public static final int ACT_PLAY         = 6;
		public static final int ACT_PASS         = 7;
		
		public static int actState2SoundState(int actState)
		{
			int soundState = 0;
			// Only call, grab and no-grab map to sounds 1, 2 and 3; ACT_GRAB (4) gives 2 and every
			// other input gives 0.
			switch (actState) {
			case ACT_CALL:
				soundState = 1;
				break;
			case ACT_GRAB:
				soundState = 2;
				break;
			case ACT_NO_GRAB:
				soundState = 3;
				break;

			default:
				break;
			}
			
			return soundState;
			
		}
		
	}

}
