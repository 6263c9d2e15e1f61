/*
 * Builds an avatar actor from a per-avatar texture atlas. initAvatar loads the atlas and registers
 * one animation entry per status code, each built from a named set of atlas regions, mirrored
 * through SangoToolKit.flipRegions when flip is requested. The TuoGuan entry is added separately
 * by the caller from two supplied regions. playAnimation switches the status and may carry an
 * expression image, which draw paints over the avatar at the expression offset. onAnimationDone
 * drops that image when the send-expression animation finishes.
 */
package net.talderia.sangoddz.component.pkscreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.Vector;

import net.talderia.frame.component.ActorWithAnimationEx;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.common.SangoToolKit;

/**
 * Each animation entry is keyed by one of the status codes below, and playAnimation receives the
 * same codes.
 */
public class BaseAvatar extends ActorWithAnimationEx
{
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_SEND_EXP = 1;
	public static final int STATUS_DROP_BOMB = 2;
	public static final int STATUS_CALL_PLANE = 3;
	public static final int STATUS_DEFAULT = 4;
	public static final int STATUS_FIRED = 5;
	public static final int STATUS_PLAY = 6;	
	public static final int STATUS_FAILED = 7;
	public static final int STATUS_VICTORY = 8;
	public static final int STATUS_TUOGUAN = 9;
	
	/**
	 * Holds the result of the last load, so it becomes null when a load fails; every create method
	 * returns early without adding an entry while it is null.
	 */
	protected TextureAtlas m_Atlas = null;
	/**
	 * Starts at 0, so initAvatar(0, ...) returns true at once and loads nothing.
	 */
	protected int m_iAvatarID = 0;
	/**
	 * Only stored and read back through setCanTrig and getCanTrig.
	 */
	protected boolean m_bCanTrig = false;
	/**
	 * Records the flip passed to the last successful initAvatar.
	 */
	protected boolean m_bFlip = false;
	
	protected float m_fExpOffsetX = 0;
	protected float m_fExpOffsetY = 0;
	
	protected float m_fTuoGuanOffsetX = 0;
	protected float m_fTuoGuanOffsetY = 0;
	
	/**
	 * Set only by a send-expression request that carries a non-null image; any other status clears
	 * it.
	 */
	protected TextureRegion m_trCurrentExp = null;
	
	public BaseAvatar(int iTag, AnimationExEvent cAnimationEvent) {
		super(iTag, cAnimationEvent);
	}
	
	public void setExpOffset(float fOffsetX, float fOffsetY)
	{
		m_fExpOffsetX = fOffsetX;
		m_fExpOffsetY = fOffsetY;
	}
	
	public void setTuoGuanOffset(float fOffsetX, float fOffsetY)
	{
		m_fTuoGuanOffsetX = fOffsetX;
		m_fTuoGuanOffsetY = fOffsetY;
	}
	
	public boolean getCanTrig()
	{
		return m_bCanTrig;
	}
	
	/**
	 * Uses strict comparisons, so a point exactly on an edge is outside. With x 10 and width 50,
	 * only x values strictly between 10 and 60 hit.
	 */
	public boolean withinScope(float x, float y)
	{
		float fX = getX();
		float fY = getY();
		
		return fX < x && fY < y && fX + getWidth() > x && fY + getHeight() > y;
	}
	
	public void setCanTrig(boolean bCanTrig)
	{
		m_bCanTrig = bCanTrig;
	}
	
	/**
	 * A repeat call with the current id returns true and rebuilds nothing, even if bFlip differs.
	 * On a failed load it returns false and does not clear the entries already added.
	 */
	public boolean initAvatar(int iAvatarID, boolean bFlip)
	{
		boolean bRet = true;
		
		if (iAvatarID == m_iAvatarID)
			return bRet;
		
		m_Atlas = ResLoadManager.getTexureAtlas(iAvatarID);
				
		if (null == m_Atlas)
		{
			bRet = false;
		}
		else
		{
			m_bFlip = bFlip;
			// Clears first so the previous avatar's entries do not stay next to the new ones.
			clearAnimation();
			// Idle is built first, and it sets the actor's width and height from its first frame;
			// the later builders leave the size alone.
			createIdleAniStrc(bFlip);
			createSendExpAniStrc(bFlip);
			createDropBombAniStrc(bFlip);
			createCallPlaneAniStrc(bFlip);
			createDefaultAniStrc(bFlip);
			createFiredAniStrc(bFlip);
			createPlayAniStrc(bFlip);
			createFailedAniStrc(bFlip);
			createVictoryAniStrc(bFlip);
			// Stored only after a successful build, so a failed load keeps the old id and the next
			// call with the new id tries again.
			m_iAvatarID = iAvatarID;
		}
		
		return bRet;
	}
	
	public void clearAvatar()
	{
		clearAnimation();
	}
	
	/**
	 * Both regions must be non-null, or nothing is added. They must also be atlas regions, since
	 * the casts below throw otherwise. bFlip picks the left region, and otherwise the right one.
	 */
	public void createTuoGuanAniStrc(boolean bFlip, TextureRegion trTuoGuanLeft, TextureRegion trTuoGuanRight)
	{
		
		if (null == trTuoGuanLeft || null == trTuoGuanRight)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions = new Array<TextureAtlas.AtlasRegion>();
		
		if (bFlip)
		{
			trRegions.add((TextureAtlas.AtlasRegion) trTuoGuanLeft);
		}
		else
		{
			trRegions.add((TextureAtlas.AtlasRegion) trTuoGuanRight);
		}
		
		// The size always comes from the left region, whichever region is shown.
		setWidth(trTuoGuanLeft.getRegionWidth());
		setHeight(trTuoGuanLeft.getRegionHeight());
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		fFrameShowDurations.add(10.f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 10.f;
		// The offset is copied at build time, so setTuoGuanOffset has to be called before this
		// method to take effect.
		cAniStruct.fOffsetX = m_fTuoGuanOffsetX;
		cAniStruct.fOffsetY = m_fTuoGuanOffsetY;
		cAniStruct.fScaleX = 1.f;
		cAniStruct.fScaleY = 1.f;
		cAniStruct.fTotalTime = -1.0f;
		cAniStruct.iPlayType = 2;
		cAniStruct.iStatus = STATUS_TUOGUAN;
		
		addAnimation(cAniStruct);
	}
	
	protected void createIdleAniStrc(boolean bFlip)
	{
		if (m_Atlas == null)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions;
		if (bFlip)
		{
			trRegions = SangoToolKit.flipRegions(m_Atlas.findRegions("idle"));
		}
		else
		{
			trRegions = m_Atlas.findRegions("idle");
		}
		
		// Idle alone also rejects an empty list, because it reads frame 0 just below; the other
		// builders check only for null.
		if (trRegions == null || trRegions.size <= 0)
			return;
		
		// This is the unscaled region size, while the entry itself plays at scale 1.2.
		setWidth(trRegions.get(0).getRegionWidth());
		setHeight(trRegions.get(0).getRegionHeight());
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		fFrameShowDurations.add(10.f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 10.f;
		cAniStruct.fOffsetX = 0;
		cAniStruct.fOffsetY = 0;
		cAniStruct.fScaleX = 1.2f;
		cAniStruct.fScaleY = 1.2f;
		cAniStruct.fTotalTime = 10.0f;
		cAniStruct.iPlayType = 2;
		cAniStruct.iStatus = STATUS_IDLE;
		
		addAnimation(cAniStruct);
	}
	
	protected void createSendExpAniStrc(boolean bFlip)
	{
		if (m_Atlas == null)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions;
		if (bFlip)
		{
			trRegions = SangoToolKit.flipRegions(m_Atlas.findRegions("send_expression"));
		}
		else
		{
			trRegions = m_Atlas.findRegions("send_expression");
		}
		
		if (trRegions == null)
			return;
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		// One duration is given for the whole frame list, matching fDuration and fTotalTime of 3.
		fFrameShowDurations.add(3.f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 3.f;
		cAniStruct.fOffsetX = 0;
		cAniStruct.fOffsetY = 0;
		cAniStruct.fScaleX = 1.2f;
		cAniStruct.fScaleY = 1.2f;
		cAniStruct.fTotalTime = 3.f;
		cAniStruct.iPlayType = 2;
		cAniStruct.iStatus = STATUS_SEND_EXP;
		
		addAnimation(cAniStruct);		
	}
	
	protected void createDropBombAniStrc(boolean bFlip)
	{
		if (m_Atlas == null)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions;
		if (bFlip)
		{
			trRegions = SangoToolKit.flipRegions(m_Atlas.findRegions("drop_bomb"));
		}
		else
		{
			trRegions = m_Atlas.findRegions("drop_bomb");
		}
		
		if (trRegions == null)
			return;
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		// Same single 3-second layout as send expression, keyed to the drop-bomb status.
		fFrameShowDurations.add(3.f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 3.f;
		cAniStruct.fOffsetX = 0;
		cAniStruct.fOffsetY = 0;
		cAniStruct.fScaleX = 1.2f;
		cAniStruct.fScaleY = 1.2f;
		cAniStruct.fTotalTime = 3.f;
		cAniStruct.iPlayType = 2;
		cAniStruct.iStatus = STATUS_DROP_BOMB;
		
		addAnimation(cAniStruct);		
	}	
	
	protected void createCallPlaneAniStrc(boolean bFlip)
	{
		if (m_Atlas == null)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions;
		if (bFlip)
		{
			trRegions = SangoToolKit.flipRegions(m_Atlas.findRegions("call_plane"));
		}
		else
		{
			trRegions = m_Atlas.findRegions("call_plane");
		}
		
		if (trRegions == null)
			return;
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		// Same single 3-second layout, keyed to the call-plane status.
		fFrameShowDurations.add(3.f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 3.f;
		cAniStruct.fOffsetX = 0;
		cAniStruct.fOffsetY = 0;
		cAniStruct.fScaleX = 1.2f;
		cAniStruct.fScaleY = 1.2f;
		cAniStruct.fTotalTime = 3.f;
		cAniStruct.iPlayType = 2;
		cAniStruct.iStatus = STATUS_CALL_PLANE;
		
		addAnimation(cAniStruct);	
	}

	protected void createDefaultAniStrc(boolean bFlip)
	{
		if (m_Atlas == null)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions;
		if (bFlip)
		{
			trRegions = SangoToolKit.flipRegions(m_Atlas.findRegions("ani_default"));
		}
		else
		{
			trRegions = m_Atlas.findRegions("ani_default");
		}
		
		if (trRegions == null)
			return;
		
		// Pad the frame list to seven frames to match the durations below
		if (trRegions.size == 3)
		{
			trRegions.add(trRegions.get(1));
			trRegions.add(trRegions.get(2));
			trRegions.add(trRegions.get(1));
			trRegions.add(trRegions.get(2));
		}
		else if (trRegions.size == 2)
		{
			trRegions.add(trRegions.get(0));
			trRegions.add(trRegions.get(1));
			trRegions.add(trRegions.get(0));
			trRegions.add(trRegions.get(1));
			trRegions.add(trRegions.get(0));
		}
		else if (trRegions.size == 4)
		{
			trRegions.add(trRegions.get(2));
			trRegions.add(trRegions.get(3));
			trRegions.add(trRegions.get(0));
		}
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		// These durations sum to 1.0 + 5 × 0.2 + 0.6 = 2.6, the fTotalTime set below.
		fFrameShowDurations.add(1.0f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.6f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 0.2f;
		cAniStruct.fOffsetX = 0;
		cAniStruct.fOffsetY = 0;
		cAniStruct.fScaleX = 1.2f;
		cAniStruct.fScaleY = 1.2f;
		cAniStruct.fTotalTime = 2.6f;
		cAniStruct.iPlayType = 0;
		cAniStruct.iStatus = STATUS_DEFAULT;
		
		addAnimation(cAniStruct);			
	}

	protected void createFiredAniStrc(boolean bFlip)
	{
		if (m_Atlas == null)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions;
		if (bFlip)
		{
			trRegions = SangoToolKit.flipRegions(m_Atlas.findRegions("ani_fired"));
		}
		else
		{
			trRegions = m_Atlas.findRegions("ani_fired");
		}
		
		if (trRegions == null)
			return;
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		// These nine durations sum to 0.6+0.2+0.4+0.2+0.4+0.2+0.2+0.2+0.6 = 3.0, the fTotalTime
		// below. No padding is done here, so the frame count comes straight from the atlas.
		fFrameShowDurations.add(0.6f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.4f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.4f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.6f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 0.2f;
		cAniStruct.fOffsetX = 0;
		cAniStruct.fOffsetY = 0;
		cAniStruct.fScaleX = 1.2f;
		cAniStruct.fScaleY = 1.2f;
		cAniStruct.fTotalTime = 3.f;
		cAniStruct.iPlayType = 0;
		cAniStruct.iStatus = STATUS_FIRED;
		
		addAnimation(cAniStruct);			
	}
	
	protected void createPlayAniStrc(boolean bFlip)
	{
		if (m_Atlas == null)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions;
		if (bFlip)
		{
			trRegions = SangoToolKit.flipRegions(m_Atlas.findRegions("ani_play"));
		}
		else
		{
			trRegions = m_Atlas.findRegions("ani_play");
		}
		
		if (trRegions == null)
			return;
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		// Durations sum to 0.2 + 0.2 + 0.6 = 1.0, the fTotalTime below.
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.2f);
		fFrameShowDurations.add(0.6f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 0.2f;
		cAniStruct.fOffsetX = 0;
		cAniStruct.fOffsetY = 0;
		cAniStruct.fScaleX = 1.2f;
		cAniStruct.fScaleY = 1.2f;
		cAniStruct.fTotalTime = 1.0f;
		cAniStruct.iPlayType = 0;
		cAniStruct.iStatus = STATUS_PLAY;
		
		addAnimation(cAniStruct);			
	}
	
	protected void createFailedAniStrc(boolean bFlip)
	{
		if (m_Atlas == null)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions;
		if (bFlip)
		{
			trRegions = SangoToolKit.flipRegions(m_Atlas.findRegions("ani_failed"));
		}
		else
		{
			trRegions = m_Atlas.findRegions("ani_failed");
		}
		
		if (trRegions == null)
			return;
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		// Two frames of 0.3 each. fTotalTime is -1, the same value used by victory and TuoGuan.
		fFrameShowDurations.add(0.3f);
		fFrameShowDurations.add(0.3f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 0.3f;
		cAniStruct.fOffsetX = 0;
		cAniStruct.fOffsetY = 0;
		cAniStruct.fScaleX = 1.2f;
		cAniStruct.fScaleY = 1.2f;
		cAniStruct.fTotalTime = -1.0f;
		cAniStruct.iPlayType = 2;
		cAniStruct.iStatus = STATUS_FAILED;
		
		addAnimation(cAniStruct);			
	}	
	
	protected void createVictoryAniStrc(boolean bFlip)
	{
		if (m_Atlas == null)
			return;
		
		Array<TextureAtlas.AtlasRegion> trRegions;
		if (bFlip)
		{
			trRegions = SangoToolKit.flipRegions(m_Atlas.findRegions("ani_victory"));
		}
		else
		{
			trRegions = m_Atlas.findRegions("ani_victory");
		}
		
		if (trRegions == null)
			return;
		
		AniStruct cAniStruct = new AniStruct();
		
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		// Same layout as the failed entry, keyed to the victory status.
		fFrameShowDurations.add(0.3f);
		fFrameShowDurations.add(0.3f);
		
		cAniStruct.trRegions = trRegions;
		cAniStruct.fFrameShowDurations = fFrameShowDurations;
		cAniStruct.fDuration = 0.3f;
		cAniStruct.fOffsetX = 0;
		cAniStruct.fOffsetY = 0;
		cAniStruct.fScaleX = 1.2f;
		cAniStruct.fScaleY = 1.2f;
		cAniStruct.fTotalTime = -1.0f;
		cAniStruct.iPlayType = 2;
		cAniStruct.iStatus = STATUS_VICTORY;
		
		addAnimation(cAniStruct);		
	}	
	
	/**
	 * Example: a send-expression request with a null image keeps any image already shown, while an
	 * idle request clears it.
	 */
	public void playAnimation(int iStatus, TextureRegion trExp)
	{
		// While in the TuoGuan state only the idle animation may take over
		if(m_iCurrentStatus == STATUS_TUOGUAN && iStatus != STATUS_IDLE)
			return;
		
		// Only a send-expression request can set the image, and only when trExp is non-null.
		if (iStatus == BaseAvatar.STATUS_SEND_EXP)
		{
			if (trExp != null)
			{
				m_trCurrentExp = trExp;
			}
		}
		else
		{
			m_trCurrentExp = null;
		}
		
		// The base class switches the animation after the guard and the image update.
		super.playAnimation(iStatus);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		if (m_trCurrentExp != null && m_cAnimation != null)
		{
			TextureRegion trTemp = m_trCurrentExp;
			batch.draw(trTemp, this.getX() + m_fExpOffsetX, this.getY() + m_fExpOffsetY, 0, 0, trTemp.getRegionWidth(), trTemp.getRegionHeight(),
					1.0f, 1.0f, 0);	
		}
	}

	@Override
	protected void onAnimationDone() {
		if(m_strcPlayingAni != null)
		{
			if (m_strcPlayingAni.iStatus == STATUS_SEND_EXP)
			{
				m_trCurrentExp = null;
			}
			
			super.onAnimationDone();
		}
	}

}
