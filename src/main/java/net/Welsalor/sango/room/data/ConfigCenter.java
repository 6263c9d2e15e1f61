/*
 * Holds fixed layout values for the card room (positions, draw-layer numbers, offsets) and turns a
 * gold amount into a number of coin sound plays.
 */
package net.Welsalor.sango.room.data;

import net.talderia.sangoddz.common.SangoToolKit;

public class ConfigCenter {

	public enum PlayerPosition {
		SELF,
		UPPER,
		LOWER,
		NONE
	}

	public enum BtnTag {
		TUOGUAN,
		BIAOQING,
		TUICHU,
		CHONGJINBI,
		ZIJIATOUXIANG,
		SHANGJIATOUXIANG,
		XIAJIATOUXIANG
	}
	
	//角色活动范围
	public static final int ACT_TAG_SELF_POS_X	=	150;		
	public static final int ACT_TAG_SELF_POS_Y	=	150;		
	public static final int ACT_TAG_UPPER_POS_X	=	129;		
	public static final int ACT_TAG_UPPER_POS_Y	=	235;	
	public static final int ACT_TAG_SELF_OFFSET_X	=	40;		
	
	//底牌和地主牌Y坐标
	public static final float getWildY(){return 430;}
	public static final float getLaiziY(){return 430;}
	
	/**
	 * Cards are spaced 20 apart from x=190: index 0 gives 190 and index 2 gives 230.
	 */
	public static final float getWildX(int idx){
		return 190+idx*20.0f;
	}
	
	//精灵编号
	public static final int Z_BACKGROUD_LAYER	=	1;				//背景图层
	public static final int Z_ROLE_LAYER		=	2;					//头像图层
	public static final int Z_ANIM_LAYER        = 8;
	public static final int Z_MARK_LAYER			=	3;					//标志图层
	public static final int Z_OUT_CARD_LAYER	=	4;					//打牌图层
	public static final int Z_HAND_CARDS_LAYER	=	5;					//手牌图层
	public static final int Z_OPERATE_LAYER	=	6;					//操作按钮图层
	public static final int Z_SHADE_LAYER = 100;               //弹出框阴影图层
	public static final int Z_EXTRUDE_LAYER = 200;             //弹出框图层
	public static final int Z_WIDGET_LAYER	=	7;					//飞牌，发牌等小控件图层
	
	//弹出框移动位移
	public static final float m_fDistance	=	-5.0f;
	public static final int reconect_share_offsetX = 8;
	
	public static final int base_num_offsetX = -3;
	public static final int base_num_offsetY = 0;
	
	//星星精灵的偏移
	public static final int          m_iOffsetX      = 0;
	public static final int          m_iOffsetY      = 0;
	
	public static int getPlayVcoinSoundCnt(long gold)
	{
		// gold/10 is integer division done before ceil, so 25 gives 2 and 9 gives 0; the count is
		// then capped at 10.
		int playCnt = (int) Math.ceil(gold/10);
		if(playCnt > 10)
		{
			playCnt = 10;
		}
		else if(playCnt < 0)
		{
			// Only negative counts are raised to 1; zero stays 0.
			playCnt = 1;
		}
		return playCnt;
	}
	
	public static void playerMoneySound(long cost)
	{
		// The absolute value makes a loss and a gain of the same size play equally often.
		long goldAmount = Math.abs(cost);
		int playSoundCnt = getPlayVcoinSoundCnt(goldAmount);
        // The do-while plays sound 3002 at least once, even for a count of 0; a count of 3 plays
        // it three times.
        do
        {
        	SangoToolKit.getInstance().playSound(3002);
        }while(--playSoundCnt > 0);
	}
}
