/*
 * Creates the PK background for a screen ID by constructing the matching PKBG subclass with the
 * given atlas and initializing it with its own resource number and the avatar listener.
 */
package net.talderia.sangoddz.component.pkscreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import net.talderia.sangoddz.background.PKBG_GuanDu_Wan;
import net.talderia.sangoddz.background.PKBG_GuanDu_Ye;
import net.talderia.sangoddz.background.PKBG_GuanDu_Zao;

public class PKBackgroundManager 
{
	public static final int PK_SCREEN_ID_GUANDU_ZAO = 0;	// 官渡之战早
    public static final int PK_SCREEN_ID_GUANDU_WAN = 1;	// 官渡之战晚
    public static final int PK_SCREEN_ID_GUANDU_YE = 2;	// 官渡之战夜
    
    public static BasePKBackground getPKBackground( int iPKScreenID, BasePKBackground.AvatarEvent event, TextureAtlas atlas )
    {
    	BasePKBackground pkBG = null;
    	
		switch( iPKScreenID )
		{
			case PK_SCREEN_ID_GUANDU_ZAO:
				{
					pkBG = new PKBG_GuanDu_Zao( atlas );
					pkBG.initPKBackground( 1013, event );
				}
				break;
				
			case PK_SCREEN_ID_GUANDU_WAN:
				{
					pkBG = new PKBG_GuanDu_Wan( atlas );
					pkBG.initPKBackground( 1011, event );
				}
				break;
				
			case PK_SCREEN_ID_GUANDU_YE:
				{
					pkBG = new PKBG_GuanDu_Ye( atlas );
					pkBG.initPKBackground( 1012, event );
				}
				break;
		}
		
		// An ID other than 0, 1 or 2 leaves pkBG null, and null is returned.
		return pkBG;
    }
}
