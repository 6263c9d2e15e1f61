/*
 * Plays the table effect animations (bomb, plane, avatar change, victory, failure) on a given
 * stage, using static state shared by every call. Each tag's ActorWithAnimation and its atlas are
 * loaded from ResLoadManager on first play and reused afterwards; resetAnimation drops them so the
 * next play rebuilds them. Every actor shares one AnimationEvent, which forwards the finished tag
 * and the position last stored for that tag to the listener set by setPKAniListener.
 */
package net.talderia.sangoddz.component.pkscreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.talderia.frame.component.ActorWithAnimation;
import net.talderia.frame.manager.ResLoadManager;

public class PKAnimations 
{
	public interface PKAnimationEvent
	{
		void onAnimationDone( int iTag, int iPos );
	}
	
	public static final int TAG_BOMB 			= 1;
	public static final int TAG_PLANE			= 2;
	public static final int TAG_CHANGE_AVATAR 	= 3;
	public static final int TAG_VICTORY 		= 4;
	public static final int TAG_FAILED			= 5;

	/**
	 * Cached actors, one per tag, created on first use and kept until resetAnimation.
	 */
	private static ActorWithAnimation 		m_aniBomb = null;
	private static ActorWithAnimation 		m_aniPlane = null;
	private static ActorWithAnimation 		m_aniChangeAvatar = null;
	private static ActorWithAnimation 		m_aniVictory = null;
	private static ActorWithAnimation 		m_aniFailed = null;
	
	private static Stage 					m_Stage = null;
	private static TextureAtlas 			m_BombAtlas = null;
	private static TextureAtlas 			m_PlaneAtlas = null;	
	private static TextureAtlas 			m_ChangeAvatarAtlas = null;
	private static TextureAtlas 			m_AnimAtlas = null;
	
	private static PKAnimationEvent			m_Event = null;
	
	private static ActorWithAnimation.AnimationEvent	m_AniEvent = null;
	
	// Position requested for each animation tag
	private static final int[]				m_iPosByTag = new int[TAG_FAILED + 1];
	
	public static void setPKAniListener( PKAnimationEvent evt )
	{
		m_Event = evt;
	}
	
	/**
	 * Clears only the cached actors and atlases; the listener, the shared AnimationEvent, the
	 * stage and the stored positions are kept, and actors already on a stage are not removed here.
	 */
	public static void resetAnimation()
	{
		m_aniBomb = null;
		m_aniPlane = null;
		m_aniChangeAvatar = null;
		m_aniVictory = null;
		m_aniFailed	= null;
		m_BombAtlas = null;
		m_PlaneAtlas = null;
		m_ChangeAvatarAtlas = null;
		m_AnimAtlas = null;		
	}
	
	/**
	 * Does nothing when stage is null; otherwise the stage is remembered and the tag's actor is
	 * enabled and added to it. A tag outside 1..5 adds nothing.
	 */
	public static void playAnimation( Stage stage, int iTag, final int iPos )
	{
		if( stage != null )
		{
			m_Stage = stage;
			// The position is kept per tag, so overlapping animations report their own positions.
			if( iTag >= 0 && iTag < m_iPosByTag.length )
			{
				m_iPosByTag[iTag] = iPos;
			}
			
			// Created once and shared by all actors. It reads the position stored for the
			// animation's tag when that animation ends.
			if( m_AniEvent == null )
			{
				m_AniEvent = new ActorWithAnimation.AnimationEvent()
				{
					@Override
					public void onAniDone( int iTag ) 
					{
						if( m_Event != null )
						{
							m_Event.onAnimationDone( iTag, m_iPosByTag[iTag] );
						}
					}
					
					@Override
					public void onAniPlaying( int iTag, float fRate ) 
					{
					}
				};
			}
			
			ActorWithAnimation ani = null;
			
			switch( iTag )
			{
				case TAG_BOMB:				// 炸弹
					{
						if( m_aniBomb == null )
						{
							// The atlas is checked before the actor is created, so a missing atlas
							// leaves m_aniBomb null and the next bomb play tries loading again.
							m_BombAtlas = ResLoadManager.getTexureAtlas( 11002 );
							if( m_BombAtlas == null )
							{
								return;
							}
							m_aniBomb = new ActorWithAnimation();
							m_aniBomb.setListener( m_AniEvent );
							m_aniBomb.setTag( TAG_BOMB );
							m_aniBomb.setAnimation( 
									m_BombAtlas.findRegions( "bomb_ani" ),  
									0,68,	// x,y 
									0.1f,  // fTiming
									1.0f, 0 );
							// Only the bomb is drawn at double scale.
							m_aniBomb.setAniScale( 2.0f );
						}
						ani = m_aniBomb;
						m_aniBomb.setAnimationEnable( true );
					}
					break;
					
				case TAG_PLANE:				// 飞机
					{
						if( m_aniPlane == null )
						{
							m_aniPlane = new ActorWithAnimation();
							m_aniPlane.setListener( m_AniEvent );
							m_aniPlane.setTag( TAG_PLANE );
							m_PlaneAtlas = ResLoadManager.getTexureAtlas( 11003 );
							if( m_PlaneAtlas == null )
							{
								return;
							}
							m_aniPlane.setAnimation( 
									m_PlaneAtlas.findRegions( "plane_ani" ),  
									0,166,	// x,y 
									0.2f,  // fTiming
									1.0f, 0 );
						}						
						ani = m_aniPlane;						
						m_aniPlane.setAnimationEnable( true );
					}
					break;
					
				case TAG_CHANGE_AVATAR:		// 切换角色
					{
						if( m_aniChangeAvatar == null )
						{
							m_aniChangeAvatar = new ActorWithAnimation();
							m_aniChangeAvatar.setListener( m_AniEvent );
							m_aniChangeAvatar.setTag( TAG_CHANGE_AVATAR );
							m_ChangeAvatarAtlas = ResLoadManager.getTexureAtlas( 11004 );
							if( m_ChangeAvatarAtlas == null )
							{
								return;
							}
							m_aniChangeAvatar.setAnimation( 
									m_ChangeAvatarAtlas.findRegions( "ani_change_avatar" ),  
									0,0,	// x,y 
									0.1f,  // fTiming
									1.0f, 2 );
						}		
						
						ani = m_aniChangeAvatar;						
						m_aniChangeAvatar.setAnimationEnable( true );
						
						// Places the avatar-change effect at one of three seats: 0 at (-10, 60), 1
						// at (-10, 250), 2 at (700, 250); any other iPos leaves the actor where it
						// last was.
						switch( iPos )
						{
						case 0:
							m_aniChangeAvatar.setPosition( -10, 60 );
							break;
							
						case 1:
							m_aniChangeAvatar.setPosition( -10, 250 );
							break;
							
						case 2:
							m_aniChangeAvatar.setPosition( 700, 250 );
							break;
						}
						
					}
					break;
					
				case TAG_VICTORY:
					{
						if( m_aniVictory == null )
						{
							m_aniVictory = new ActorWithAnimation();
							m_aniVictory.setListener( m_AniEvent );
							m_aniVictory.setTag( TAG_VICTORY );
							// Victory and failure both load atlas 1004 into the shared m_AnimAtlas
							// field.
							m_AnimAtlas = ResLoadManager.getTexureAtlas( 1004 );
							if( m_AnimAtlas == null )
							{
								return;
							}
							m_aniVictory.setAnimation( 
									m_AnimAtlas.findRegions( "shengli" ),  
									216,155,	// x,y 
									0.3f,  // fTiming
									3.0f, 2 );
						}		
						ani = m_aniVictory;
						m_aniVictory.setAnimationEnable( true );
					}
					break;
					
				case TAG_FAILED:
					{
						if( m_aniFailed == null )
						{
							m_aniFailed = new ActorWithAnimation();
							m_aniFailed.setListener( m_AniEvent );
							m_aniFailed.setTag( TAG_FAILED );
							m_AnimAtlas = ResLoadManager.getTexureAtlas( 1004 );
							if( m_AnimAtlas == null )
							{
								return;
							}
							m_aniFailed.setAnimation( 
									m_AnimAtlas.findRegions( "shibai" ),  
									216,155,	// x,y 
									0.3f,  // fTiming
									3.0f, 2 );
						}		
						ani = m_aniFailed;
						m_aniFailed.setAnimationEnable( true );
					}
					break;
			}
			
			if( ani != null )
			{
				// The actor is added to the stage on every play, including replays of a cached
				// actor.
				m_Stage.addActor( ani );
			}
			
		}
	}
}
