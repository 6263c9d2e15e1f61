/*
 * Picks and plays voice clips for card plays, bidding actions and chat expressions. Each path is
 * an avatar sound directory plus a clip file name, handed to SangoToolKit.playSound. init must be
 * called with a Context first; until then every play method returns silently.
 * getSoundDirByAvatarID supplies the directory and getRandomName chooses among clip variants, and
 * each play method plays nothing when the directory or the chosen name is null.
 */
package net.talderia.sangoddz.component.pkscreen;

import android.content.Context;
import android.util.Log;

import net.talderia.sango.arithmetic.CardJudge;
import net.talderia.sangoddz.common.SangoToolKit;

public class PKSoundPlayer 
{
	private static Context mContext = null;
	
    public static final int TAG_PK_OPT_JIAODIZHU = 1;
	public static final int TAG_PK_OPT_QIANGDIZHU = 2;
	public static final int TAG_PK_OPT_BUQIANG = 3;
	public static final int TAG_PK_OPT_JIABEI = 4;
	public static final int TAG_PK_OPT_BUJIA = 5;
	public static final int TAG_PK_OPT_LIANGZHANGPAI = 6;
	public static final int TAG_PK_OPT_YIZHANGPAI = 7;
	
	public static void init( Context context )
	{
		mContext = context;
	}
	
	private static String getSoundDirByAvatarID( int iAvatarID )
	{
		String sSoundName = null;
		
		// A fixed avatar code is used; the passed avatar ID does not affect the result
		int iAvatarCode = 10000;
		
		// The code splits into a type and a level digit: 10000 gives type 1000 and level 0, which
		// selects "sounds/putong/man/".
		int iAvatarType = iAvatarCode / 10;
		int iAvatarLevel = iAvatarCode % 10;
		
		switch( iAvatarType )
		{
			case 1000:
			case 1001:
				{
					sSoundName = "sounds/putong/man/";
				}
				break;
				
			case 1002:
				{
					if( iAvatarLevel != 0 )
					{
						sSoundName = "sounds/putong/man/";
					}
					else
					{
						sSoundName = "sounds/putong/man/";
					}
				}
				break;
				
			case 8000:
				{
					sSoundName = "sounds/guangdong/man/";					
				}
				break;
				
			case 1003:
				{
					// Type 1003 with level 0 leaves the directory null, and the callers then play
					// nothing.
					if( iAvatarLevel != 0 )
					{
						sSoundName = "sounds/hubei/woman/";						
					}
				}
				break;
				
			case 1004:
				{
					if( iAvatarLevel == 0 )
					{
						sSoundName = "sounds/putong/man/";	
					}
					else
					{
						sSoundName = "sounds/hunan/man/";	
					}
				}
				break;
				
			default:
				{
					sSoundName = "sounds/putong/man/";
				}
				break;
		}
		
		return sSoundName;
	}
	
	private static String getRandomName( String...sNames )
	{
		String sName = null;
		
		// Null or empty input returns null.
		if( ( sNames != null ) && ( sNames.length > 0 ) )
		{
			// Math.random is in [0, 1), so the index is 0..length-1; with three names, 0.5 maps to
			// 1.5, which is floored to index 1.
			int iRand = (int) Math.floor( Math.random() * sNames.length );
			if( ( iRand >= 0 ) && ( iRand < sNames.length ) )
			{
				sName = sNames[ iRand ];
			}
		}
		
		return sName;
	}
	
	public static void playSoundByPokerType( int iAvatarID, CardJudge.CardType eType, int iHighFace, boolean bFirstPlay )
	{
		if( mContext != null )
		{
			Log.i( "CC", "eType=[" + eType + "][" + bFirstPlay + "][" + iHighFace + "]" );
			
			
			String sName = null;
			String sSoundDir = getSoundDirByAvatarID( iAvatarID );
			
			if( ( sSoundDir != null ) && ( sSoundDir.length() > 0 ) )
			{
				// A null type means the player passed; one of three pass clips is picked at
				// random.
				if( eType == null )
				{
					sName = getRandomName( "guo.ogg", "pass.ogg", "buyao.ogg" );
				}
				else if( ( bFirstPlay ) || ( eType == CardJudge.CardType.CARD_TYPE_SOLO )  || ( eType == CardJudge.CardType.CARD_TYPE_PAIR ) || ( eType == CardJudge.CardType.CARD_TYPE_BOMB_BOSS ) )
				{
					switch( eType )
					{
						case CARD_TYPE_SOLO:
							// The clip is named by face value: iHighFace 5 gives "5.ogg" for a
							// solo and "d5.ogg" for a pair.
							sName = iHighFace + ".ogg";
							break;
							
						case CARD_TYPE_PAIR:
							sName = "d" + iHighFace + ".ogg";
							break;
							
						case CARD_TYPE_TRIO:
							sName = "sanzhang.ogg";
							break;
							
						case CARD_TYPE_TRIO_WITH_1:
							sName = "sandaiyi.ogg";
							break;
							
						case CARD_TYPE_TRIO_WITH_2:
							sName = "sandaier.ogg";
							break;
							
						case CARD_TYPE_CHAIN:
							sName = "shunzi.ogg";
							break;
							
						case CARD_TYPE_CHAIN_PAIR:
							sName = "liandui.ogg";
							break;
							
						case CARD_TYPE_PLANE:
							sName = "sanshun.ogg";
							break;
							
						case CARD_TYPE_PLANE_WITH_1:
						case CARD_TYPE_PLANE_WITH_2:
							sName = "feiji.ogg";
							break;
							
						case CARD_TYPE_FOUR_WITH_2:
						case CARD_TYPE_FOUR_WITH_4:
							sName = "sidaier.ogg";
							break;
                            
                        case CARD_TYPE_MIX_BOMB:
                            sName = "zhadan.ogg";
                            break;

						case CARD_TYPE_BOMB:
						case CARD_TYPE_LAIZHI_BOMB:
							sName = "zhadan.ogg";								
							break;
							
						case CARD_TYPE_BOMB_BOSS:
							sName = "huojian.ogg";
							break;
					}
				}
				else
				{
					// When bFirstPlay is false, the three bomb types get one of two bomb retorts
					// and every other type gets one of two generic ones.
					if( ( eType == CardJudge.CardType.CARD_TYPE_BOMB ) || ( eType == CardJudge.CardType.CARD_TYPE_LAIZHI_BOMB ) || ( eType == CardJudge.CardType.CARD_TYPE_MIX_BOMB ) )
					{
						sName = getRandomName( "wozha.ogg", "zhani.ogg" );
					}
					else
					{
						sName = getRandomName( "dani.ogg", "guanshang.ogg" );
					}
				}
				
				// Types not matched by the switch leave sName null, and no sound plays.
				if( ( sName != null ) && ( sName.contains( ".ogg" ) ) )
				{
					SangoToolKit.getInstance( mContext ).playSound( sSoundDir + sName );
				}
			}
		}		
	}
	
	/**
	 * Maps a bidding or doubling tag (1..7) to a fixed clip; any other tag plays nothing.
	 */
	public static void playPKOptSound( int iAvatarID, int iOptTag )
	{
		if( mContext != null )
		{			
			String sName = null;
			String sSoundDir = getSoundDirByAvatarID( iAvatarID );
			
			if( ( sSoundDir != null ) && ( sSoundDir.length() > 0 ) )
			{
				switch( iOptTag )
				{
					case TAG_PK_OPT_JIAODIZHU:
						sName = "jiaodizhu.ogg";
						break;
						
					case TAG_PK_OPT_QIANGDIZHU:
						sName = "qiangdizhu.ogg";
						break;
						
					case TAG_PK_OPT_BUQIANG:
						sName = "buqiang.ogg";
						break;
			
					case TAG_PK_OPT_JIABEI:
						sName = "jiabei.ogg";
						break;
						
					case TAG_PK_OPT_BUJIA:
						sName = "bujia.ogg";
						break;
						
					case TAG_PK_OPT_LIANGZHANGPAI:
						sName = "liangzhangpai.ogg";
						break;
						
					case TAG_PK_OPT_YIZHANGPAI:
						sName = "yizhangpai.ogg";
						break;
				}
				
				if( ( sName != null ) && ( sName.contains( ".ogg" ) ) )
				{
					SangoToolKit.getInstance( mContext ).playSound( sSoundDir + sName );
				}
			}
		}		
	}
	
	public static void playPKExpSound( int iAvatarID, int iExpTag )
	{
		if( mContext != null )
		{			
			String sName = null;
			String sSoundDir = getSoundDirByAvatarID( iAvatarID );
			
			if( ( sSoundDir != null ) && ( sSoundDir.length() > 0 ) )
			{
				// Keys on ExpressionGroup's tag values 6..11; some expressions have two variants
				// chosen at random.
				switch( iExpTag )
				{
					case ExpressionGroup.TAG_EXP_BUFU:
						sName = getRandomName( "bufu_1.ogg", "bufu_2.ogg" );
						break;

					case ExpressionGroup.TAG_EXP_XIONGXIAN:
						sName = "xiongxian.ogg";
						break;
						
					case ExpressionGroup.TAG_EXP_NIHAO:
						sName = getRandomName( "nihao_1.ogg", "nihao_2.ogg" );
						break;
						
					case ExpressionGroup.TAG_EXP_BISHENG:
						sName = getRandomName( "bisheng_1.ogg", "bisheng_2.ogg" );
						break;
                        
                    case ExpressionGroup.TAG_EXP_HUIJIAN:
                        sName = "huijian.ogg";
                        break;
						
					case ExpressionGroup.TAG_EXP_KUAIDIAN:
						sName = getRandomName( "kuaidian_1.ogg", "kuaidian_2.ogg" );
						break;
						
					// Any other tag, including 12..14, plays the shared "biaoqing.ogg" from the
					// sounds root instead of the avatar directory.
					default:
						sName = "biaoqing.ogg";
						sSoundDir = "sounds/";
						break;
				}
				
				if( ( sName != null ) && ( sName.contains( ".ogg" ) ) )
				{
					SangoToolKit.getInstance( mContext ).playSound( sSoundDir + sName );
				}
			}
		}		
	}
}
