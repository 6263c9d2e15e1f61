/*
 * Builds the morning battle background, whose main feature is an arrow animation driven by a small
 * state machine. The constructor fetches two atlases by id. addActorOverBG creates the arrow
 * actor, registers one AniStruct per status through the create...AniStrc helpers, starts the idle
 * clip and places the actor. When onAniDone is called with the arrow tag, it alternates idle with
 * the next arrow direction in a fixed cycle, using m_iCurrentStatus to remember the last
 * direction.
 */
package net.talderia.sangoddz.background;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.util.Vector;

import net.talderia.frame.component.ActorWithAnimationEx;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.common.SangoToolKit;
import net.talderia.sangoddz.component.pkscreen.BasePKBackground;

/**
 * 官渡战-早背景对象
 */
public class PKBG_GuanDu_Zao extends BasePKBackground
{
	/**
	 * Created in addActorOverBG only when m_GuanduAtlas is present, which is why every helper and
	 * onAniDone check it for null.
	 */
	private ActorWithAnimationEx m_AniArrow = null;

	/**
	 * Handed to the arrow actor at construction; onAniDone ignores calls carrying any other tag.
	 */
	public final int TAG_GUANDU_ARROW = 1001;
	/**
	 * These ids serve both as the iStatus key of each AniStruct and as the argument to
	 * playAnimation.
	 */
	final private int STATUS_IDLE = 0;
	final private int STATUS_LEFT_UP = 1;
	final private int STATUS_RIGHT_DOWN = 2;
	final private int STATUS_RIGHT_UP = 3;
	final private int STATUS_LEFT_DOWN = 4;	
	
	/**
	 * Holds the last direction chosen, not the clip now playing: while idle runs after a
	 * direction, it still names that direction, so the next idle end can step past it.
	 */
	private int m_iCurrentStatus = STATUS_IDLE;
	
	protected TextureAtlas m_jianAtlas;
	
	public PKBG_GuanDu_Zao(TextureAtlas superBGAtlas)
	{
		super(superBGAtlas);
		m_jianAtlas = null;
		m_GuanduAtlas = ResLoadManager.getTexureAtlas(1013);
		// The arrow frames come from this atlas, and each helper checks it separately, so a null
		// here leaves the arrow actor with no clips registered.
		m_jianAtlas = ResLoadManager.getTexureAtlas(1014);
	}
	protected void addActorOverBG() {

		if( m_GuanduAtlas != null )
		{
			m_AniArrow = new ActorWithAnimationEx(TAG_GUANDU_ARROW, this);
			
			// All five clips are registered before playAnimation(STATUS_IDLE) below, which asks
			// for one of them by status.
			createIdleAniStrc();
			createLeftArrowUpAniStrc();
			createRightArrowDownAniStrc();
			createRightArrowUpAniStrc();
			createLeftArrowDownAniStrc();
			
			m_AniArrow.playAnimation(STATUS_IDLE);
			// Starting from idle means the first idle end takes the inner IDLE case, the only time
			// that case is reached, and picks LEFT_UP.
			m_iCurrentStatus = STATUS_IDLE;
			
			m_AniArrow.setPosition(0, 357);
			addActor(m_AniArrow);
		}
	}
	
	private void createIdleAniStrc()
	{
		if(m_AniArrow !=null && m_jianAtlas!=null)
		{
			Array<TextureAtlas.AtlasRegion> trRegions = m_jianAtlas.findRegions("arraw_ani_null");
			if(trRegions != null)
			{
				ActorWithAnimationEx.AniStruct aniStruct = new ActorWithAnimationEx.AniStruct();
				Vector<Float> fFrameShowDurations = new Vector<Float>();
				// A single 3-second entry, matching this clip's fDuration and fTotalTime.
				fFrameShowDurations.add(3.0f);
				aniStruct.trRegions =   trRegions;
				aniStruct.fFrameShowDurations = fFrameShowDurations;
				aniStruct.fDuration = 3.0f;
				aniStruct.fOffsetX = 0.0f;
				aniStruct.fOffsetY = 0.0f;
				aniStruct.fScaleX = 1.0f;
				aniStruct.fScaleY = 1.0f;
				aniStruct.fTotalTime = 3.0f;
				aniStruct.iPlayType = 2;
				aniStruct.iStatus = STATUS_IDLE;
				
				m_AniArrow.addAnimation(aniStruct);
			}
		}
	}	
	
	private void createLeftArrowUpAniStrc()
	{
		if(m_AniArrow !=null && m_jianAtlas!=null)
		{
			Array<TextureAtlas.AtlasRegion> trRegions = m_jianAtlas.findRegions("arraw_up_ani");
			if(trRegions != null)
			{
				ActorWithAnimationEx.AniStruct aniStruct = new ActorWithAnimationEx.AniStruct();
				Vector<Float> fFrameShowDurations = new Vector<Float>();
				// Each direction clip has two 0.067-second entries and a total time of 2.0,
				// compared with the idle clip's single 3-second entry.
				fFrameShowDurations.add(0.067f);
				fFrameShowDurations.add(0.067f);
				aniStruct.trRegions =   trRegions;
				aniStruct.fFrameShowDurations = fFrameShowDurations;
				aniStruct.fDuration = 1.0f/10.0f;
				aniStruct.fOffsetX = 0.0f;
				aniStruct.fOffsetY = 0.0f;
				aniStruct.fScaleX = 1.0f;
				aniStruct.fScaleY = 1.0f;
				aniStruct.fTotalTime = 2.0f;
				aniStruct.iPlayType = 2;
				aniStruct.iStatus = STATUS_LEFT_UP;
				
				m_AniArrow.addAnimation(aniStruct);
			}
		}
	}
	private void createRightArrowDownAniStrc()
	{
		if(m_AniArrow !=null && m_jianAtlas!=null)
		{
			Array<TextureAtlas.AtlasRegion> trRegions = m_jianAtlas.findRegions("arraw_down_ani");
			if(trRegions != null)
			{
				ActorWithAnimationEx.AniStruct aniStruct = new ActorWithAnimationEx.AniStruct();
				Vector<Float> fFrameShowDurations = new Vector<Float>();
				fFrameShowDurations.add(0.067f);
				fFrameShowDurations.add(0.067f);
				aniStruct.trRegions =   trRegions;
				aniStruct.fFrameShowDurations = fFrameShowDurations;
				aniStruct.fDuration = 1.0f/10.0f;
				aniStruct.fOffsetX = 0.0f;
				aniStruct.fOffsetY = 0.0f;
				aniStruct.fScaleX = 1.0f;
				aniStruct.fScaleY = 1.0f;
				aniStruct.fTotalTime = 2.0f;
				aniStruct.iPlayType = 2;
				aniStruct.iStatus = STATUS_RIGHT_DOWN;
				
				m_AniArrow.addAnimation(aniStruct);
			}
		}
	}
	private void createRightArrowUpAniStrc()
	{
		if(m_AniArrow !=null && m_jianAtlas!=null)
		{
			// Right-up has no frames of its own: it reuses the up-arrow regions passed through
			// SangoToolKit.flipRegions, and the null check below tests that call's result.
			Array<TextureAtlas.AtlasRegion> trRegions = 
					SangoToolKit.flipRegions(
							m_jianAtlas.findRegions("arraw_up_ani"));
			if(trRegions != null)
			{
				ActorWithAnimationEx.AniStruct aniStruct = new ActorWithAnimationEx.AniStruct();
				Vector<Float> fFrameShowDurations = new Vector<Float>();
				fFrameShowDurations.add(0.067f);
				fFrameShowDurations.add(0.067f);
				aniStruct.trRegions =   trRegions;
				aniStruct.fFrameShowDurations = fFrameShowDurations;
				aniStruct.fDuration = 1.0f/10.0f;
				aniStruct.fOffsetX = 0.0f;
				aniStruct.fOffsetY = 0.0f;
				aniStruct.fScaleX = 1.0f;
				aniStruct.fScaleY = 1.0f;
				aniStruct.fTotalTime = 2.0f;
				aniStruct.iPlayType = 2;
				aniStruct.iStatus = STATUS_RIGHT_UP;
				
				m_AniArrow.addAnimation(aniStruct);
			}
		}
	}
	private void createLeftArrowDownAniStrc()
	{
		if(m_AniArrow !=null && m_jianAtlas!=null)
		{
			// Left-down likewise reuses the down-arrow regions, passed through
			// SangoToolKit.flipRegions.
			Array<TextureAtlas.AtlasRegion> trRegions = 
					SangoToolKit.flipRegions(
							m_jianAtlas.findRegions("arraw_down_ani"));
			if(trRegions != null)
			{
				ActorWithAnimationEx.AniStruct aniStruct = new ActorWithAnimationEx.AniStruct();
				Vector<Float> fFrameShowDurations = new Vector<Float>();
				fFrameShowDurations.add(0.067f);
				fFrameShowDurations.add(0.067f);
				aniStruct.trRegions =   trRegions;
				aniStruct.fFrameShowDurations = fFrameShowDurations;
				aniStruct.fDuration = 1.0f/10.0f;
				aniStruct.fOffsetX = 0.0f;
				aniStruct.fOffsetY = 0.0f;
				aniStruct.fScaleX = 1.0f;
				aniStruct.fScaleY = 1.0f;
				aniStruct.fTotalTime = 2.0f;
				aniStruct.iPlayType = 2;
				aniStruct.iStatus = STATUS_LEFT_DOWN;
				
				m_AniArrow.addAnimation(aniStruct);
			}
		}
	}	
	
	@Override
	protected void addActorUnderAvatar() {

		if(m_GuanduCommon != null)
		{
			Image imgFlag = new Image(m_GuanduCommon.findRegion("flag"));
			imgFlag.setPosition(0, 480-imgFlag.getHeight());
			addActor(imgFlag);
		}
	}
	
	protected void setUpperStoolPosition()
	{
		if(m_imgUpperStool!=null)
			m_imgUpperStool.setPosition(-16.0f, 143);
	}
	
	protected void setLowerStoolPosition()
	{
		if(m_imgLowerStool!=null)
			m_imgLowerStool.setPosition(700.0f, 143);
	}
	protected String getBackgroundResName()
	{
		return "background_zao";
	}	
	
	/** 空闲动画结束后依次播放四个方向的箭动画，方向动画结束后回到空闲 */
	public void onAniDone(int iTag, int iStatus)
	{
		// The base handler runs first for every tag, before the arrow logic below.
		super.onAniDone(iTag, iStatus);
		
		if(iTag == TAG_GUANDU_ARROW)
		{
			if(m_AniArrow != null)
			{
				switch(iStatus)
				{
				case STATUS_IDLE:
				{
					// An idle clip has just ended, so step the cycle LEFT_UP, RIGHT_DOWN,
					// RIGHT_UP, LEFT_DOWN and back to LEFT_UP. Example: after the LEFT_UP clip
					// ends, idle plays with m_iCurrentStatus still LEFT_UP; when that idle ends,
					// RIGHT_DOWN is chosen.
					switch(m_iCurrentStatus)
					{
					case STATUS_IDLE:
						m_iCurrentStatus= STATUS_LEFT_UP;
						m_AniArrow.playAnimation(STATUS_LEFT_UP);
						break;
					case STATUS_LEFT_UP:
						m_iCurrentStatus = STATUS_RIGHT_DOWN;
						m_AniArrow.playAnimation(STATUS_RIGHT_DOWN);
						break;
					case STATUS_RIGHT_DOWN:
						m_iCurrentStatus = STATUS_RIGHT_UP;
						m_AniArrow.playAnimation(STATUS_RIGHT_UP);
						break;
					case STATUS_RIGHT_UP:
						m_iCurrentStatus = STATUS_LEFT_DOWN;
						m_AniArrow.playAnimation(STATUS_LEFT_DOWN);
						break;
					case STATUS_LEFT_DOWN:
						m_iCurrentStatus= STATUS_LEFT_UP;
						m_AniArrow.playAnimation(STATUS_LEFT_UP);
						break;
					}
				}
					break;
				// Any direction clip ending goes back to idle without changing m_iCurrentStatus,
				// so idle and direction clips alternate.
				case STATUS_LEFT_UP:
				case STATUS_RIGHT_DOWN:
				case STATUS_RIGHT_UP:
				case STATUS_LEFT_DOWN:
					m_AniArrow.playAnimation(STATUS_IDLE);
					break;
				}
			}
		}
	}
	
}
