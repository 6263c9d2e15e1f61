/*
 * Builds and manages a card-table scene as a scene2d Group: initPKBackground loads a background
 * atlas and stacks the background, table, stools and three avatars in a fixed draw order.
 * Subclasses supply the background region name, stool positions and extra actors through abstract
 * hooks. Each avatar is created with its seat tag and this object as its animation listener, so
 * onAniDone and onAniPlaying map the tag back to a seat, pick the next animation and forward one
 * show-end event to the AvatarEvent each time an avatar's trigger flag is set. setAvatar loads a
 * character into a seat and positions it from per-seat, per-ID tables. clearPKBG disposes the
 * table and shared atlases and must come after any initPKBackground call.
 */
package net.talderia.sangoddz.component.pkscreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.ActorWithAnimationEx;
import net.talderia.frame.manager.ResLoadManager;

public abstract class BasePKBackground extends Group implements ActorWithAnimationEx.AnimationExEvent {
	protected Image m_imgBackground = null;
	protected Image m_imgTableBottom = null;
	protected Image m_imgTableTop = null;
	protected Image m_imgUpperStool = null;
	protected Image m_imgLowerStool = null;
	
	/**
	 * Seat avatars created by initPKBackground; they stay null until then, so hit tests and
	 * lookups check for null.
	 */
	protected BaseAvatar m_UpperCommander = null;
	protected BaseAvatar m_LowerCommander = null;
	protected BaseAvatar m_SelfCommander = null;
	
	protected ShowLordMark m_LordMark = null;
	
	/**
	 * Either supplied by the constructor caller or loaded by resource ID; clearPKBG does not
	 * dispose it.
	 */
	protected TextureAtlas m_CommonAtlas = null;
	protected TextureAtlas m_TableAtlas = null;
	/**
	 * Background atlas from the latest successful initPKBackground call; getRegions also reads
	 * from it.
	 */
	protected TextureAtlas m_GuanduAtlas = null;
	protected TextureAtlas m_GuanduCommon = null;
	
	/**
	 * Last pair passed to the four-argument setAvatar, reused by the two-argument overload.
	 */
	protected TextureRegion m_trTuoGuanLeft = null;
	protected TextureRegion m_trTuoGuanRight = null;
	
	protected AvatarEvent m_AvatarEvent = null;
	
	/**
	 * Seat tags double as the tag each BaseAvatar is created with, so animation callbacks carry
	 * them back unchanged; -1 means no seat was hit.
	 */
	public final static int TAG_NONE_AVATAR = -1;
	public final static int TAG_SELF_AVATAR = 0;
	public final static int TAG_UPPER_AVATAR = 1;
	public final static int TAG_LOWER_AVATAR = 2;
	
	/**
	 * Receives the seat tag once an avatar's status-6 animation passes 60 percent, as detected in
	 * onAniPlaying.
	 */
	public interface AvatarEvent {
		void onShowPlayEnd(int iPos);
	}
	
	/**
	 * A null atlas falls back to one loaded by resource ID. The table and shared atlases are
	 * loaded here in every case, and initPKBackground dereferences both.
	 */
	public BasePKBackground(TextureAtlas atlas) {
		if (atlas != null) {
			m_CommonAtlas = atlas;
		}
		else {
			m_CommonAtlas = ResLoadManager.getTexureAtlas(1005);
		}
		
		m_TableAtlas = ResLoadManager.getTexureAtlas(1009);
		m_GuanduCommon = ResLoadManager.getTexureAtlas(1010);
	}
	
	/**
	 * Disposes and nulls only the table and shared atlases. initPKBackground dereferences
	 * m_TableAtlas, so this call must come last.
	 */
	public void clearPKBG() {
		if (m_GuanduCommon != null) {
			m_GuanduCommon.dispose();
			m_GuanduCommon = null;
		}
		if (m_TableAtlas != null) {
			m_TableAtlas.dispose();
			m_TableAtlas = null;
		}
	}
	
	/**
	 * Tests upper, then lower, then self, so where hit areas overlap the upper seat wins.
	 */
	public int whichAvatarClicked(float fStageX, float fStageY) {
		if (m_UpperCommander != null && m_UpperCommander.withinScope(fStageX, fStageY)) {
			return TAG_UPPER_AVATAR;
		}
		else if (m_LowerCommander != null && m_LowerCommander.withinScope(fStageX, fStageY)) {
			return TAG_LOWER_AVATAR;
		}
		else if (m_SelfCommander != null && m_SelfCommander.withinScope(fStageX, fStageY)) {
			return TAG_SELF_AVATAR;
		}
		else {
			return TAG_NONE_AVATAR;
		}
	}
	
	/**
	 * Returns false without touching existing children when no atlas exists for iBGID. Otherwise
	 * it clears all children and rebuilds them; scene2d draws children in add order, so the
	 * sequence below sets the layering, with the self avatar added last and drawn on top. A null
	 * event keeps the previous listener.
	 */
	public boolean initPKBackground(int iBGID, AvatarEvent event) {
		boolean bReturn = false;
		
		TextureAtlas bgAtlas = ResLoadManager.getTexureAtlas(iBGID);
		if (bgAtlas != null) {
			m_GuanduAtlas = bgAtlas;
			if (event != null) {
				m_AvatarEvent = event;
			}
			
			// Removes every previous actor, including the old avatars, before rebuilding.
			this.clear();
			
	        m_imgBackground = new Image(m_GuanduAtlas.findRegion(getBackgroundResName()));
	        if (m_imgBackground != null) {
	        	// Aligns the background's top edge with y = 480; a 520-pixel-tall region, for
	        	// example, is placed at y = -40.
	        	m_imgBackground.setPosition(0.0f, 480 - m_imgBackground.getHeight());
	        	this.addActor(m_imgBackground);
	        }
	        
	        this.addActorOverBG();
	        
	        // fall back to the common atlas when the table atlas lacks the region
	        TextureRegion trTableTop = m_TableAtlas.findRegion(getTableTopResName());
	        if (trTableTop == null && m_CommonAtlas != null) {
	        	trTableTop = m_CommonAtlas.findRegion(getTableTopResName());
	        }
	        if (trTableTop != null) {
	        	m_imgTableTop = new Image(trTableTop);
	        	m_imgTableTop.setPosition(0, 9.5f);

	    		this.addActor(m_imgTableTop);
	        }
	        
	        // Copies the region before flipping it horizontally so the shared atlas region used
	        // for the lower stool stays unflipped.
	        TextureRegion trUpperStool = new TextureRegion(m_GuanduCommon.findRegion(getStoolResName()));
	        if (trUpperStool != null) {
	        	trUpperStool.flip(true, false);
	        	m_imgUpperStool = new Image(trUpperStool);
	        	setUpperStoolPosition();

	    		this.addActor(m_imgUpperStool);
	        }
	        
	        m_imgLowerStool = new Image(m_GuanduCommon.findRegion(getStoolResName()));
	        if (m_imgLowerStool != null) {
	        	setLowerStoolPosition();

	    		this.addActor(m_imgLowerStool);
	        }
	        
	        // Subclass actors added here sit above the stools but below the avatars.
	        this.addActorUnderAvatar();
	        
	        m_UpperCommander = new BaseAvatar(TAG_UPPER_AVATAR, this);
	        this.addActor(m_UpperCommander);
	        
	        m_LowerCommander = new BaseAvatar(TAG_LOWER_AVATAR, this);
	        this.addActor(m_LowerCommander);
	        
	        // The table bottom is added after the upper and lower avatars, so it is drawn over
	        // them, while the self avatar is added later and stays in front.
	        TextureRegion trTableBottom = m_TableAtlas.findRegion(getTableBottomResName());
	        if (trTableBottom == null && m_CommonAtlas != null) {
	        	trTableBottom = m_CommonAtlas.findRegion(getTableBottomResName());
	        }
	        if (trTableBottom != null) {
	        	m_imgTableBottom = new Image(trTableBottom);
	        	m_imgTableBottom.setPosition(0, 10);
	        	this.addActor(m_imgTableBottom);

	        	Image imgEdge = new Image(m_CommonAtlas.findRegion("table_edge"));
	        	this.addActor(imgEdge);
	        }
	        
	        // Built after both the lower stool and table bottom images exist; either may be null
	        // if its region was missing.
	        m_LordMark = new ShowLordMark(m_CommonAtlas, this, m_imgLowerStool, m_imgTableBottom);
	        
	        m_SelfCommander = new BaseAvatar(TAG_SELF_AVATAR, this);
	        this.addActor(m_SelfCommander);
	        
	        bReturn = true;
		}
		
		return bReturn;
	}
	
	/**
	 * Hiding ignores iPos and resets the mark; nothing happens before initPKBackground creates the
	 * mark.
	 */
	public void setLordFlag(int iPos, boolean bVisible) {
		if (m_LordMark  != null) {
			if (bVisible) {
				m_LordMark.showLordMark(iPos);
			}
			else {
				m_LordMark.resetLordMark();
			}
		}
	}
	
	protected abstract void addActorOverBG();
	
	protected abstract void addActorUnderAvatar();
	
	protected abstract String getBackgroundResName();
	
	protected abstract void setUpperStoolPosition();
	
	protected abstract void setLowerStoolPosition();
	
	/**
	 * Default region names; subclasses may override these to use other regions.
	 */
	protected String getTableTopResName() {
		return "table_top";
	}
	
	protected String getTableBottomResName() {
		return "table_bottom";
	}
	
	protected String getStoolResName() {
		return "stool";
	}
	
	/**
	 * Returns null for any tag other than the three seat tags, or before initPKBackground has run.
	 */
	public BaseAvatar getAvatar(int iPosTag) {
		BaseAvatar avatar = null;
		switch (iPosTag) {
		case TAG_SELF_AVATAR:
			avatar = m_SelfCommander;
			break;
		case TAG_UPPER_AVATAR:
			avatar = m_UpperCommander;
			break;
		case TAG_LOWER_AVATAR:
			avatar = m_LowerCommander;
			break;
		}
		
		return avatar;
	}
	
	// per-seat base position, adjusted by avatar id for the body, expression and auto-play marks
	private void setAvatarPos(int iPosTag, int iAvatarID) {
		// Worked example: the self seat with ID 1102 gives position (-42 - 15, 60) = (-57, 60),
		// expression offset (148, 68) and TuoGuan offset (40, 0). An ID that is not listed keeps
		// the seat defaults with zero body and TuoGuan offsets.
		float fX = 0.0f;
		float fY = 0.0f;
		float fOffsetX = 0.0f;
		float fExpOffsetX = 0.0f;
		float fExpOffsetY = 0.0f;
		float fTuoGuanOffsetX = 0.0f;
		// The vertical TuoGuan offset stays zero for every seat and ID.
		float fTuoGuanOffsetY = 0.0f;
		
		BaseAvatar avatar = null;
		switch (iPosTag) {
		case TAG_SELF_AVATAR:
			fX = -42.0f;
			fY = 60.0f;
			fExpOffsetX = 138.0f;
			fExpOffsetY = 73.0f;
			avatar = m_SelfCommander;
			switch (iAvatarID) {
			case 1101:
			{
				fOffsetX = 0.0f;
				fTuoGuanOffsetX = 20.0f;
			}
				break;
			case 1102:
			{
				fOffsetX = -15.0f;
				fExpOffsetX = 148.0f;
				fExpOffsetY = 68.0f;
				fTuoGuanOffsetX = 40.0f;
			}
				break;
			case 1103:
			{
				fOffsetX = 0.0f;
				fExpOffsetX = 123.0f;
				fExpOffsetY = 63.0f;
				fTuoGuanOffsetX = 20.0f;
			}
				break;
			case 1104:
			{
				fOffsetX = -20.0f;
				fExpOffsetX = 163.0f;
				fTuoGuanOffsetX = 40.0f;
			}
				break;
			case 1105:
			{
				fOffsetX = -12.0f;
				fExpOffsetX = 148.0f;
				fExpOffsetY = 65.0f;
				fTuoGuanOffsetX = 45.0f;
			}
				break;
			case 1106:
			{
				fOffsetX = -35.0f;
				fExpOffsetX = 175.0f;
				fExpOffsetY = 65.0f;
				fTuoGuanOffsetX = 40.0f;
			}
				break;
			default:
				break;
			}
			break;
		// The upper seat uses the same X values as self, only 150 higher, except that 1106 has an
		// expression Y of 63 instead of 65.
		case TAG_UPPER_AVATAR:
			fX = -42.0f;
			fY = 210.0f;
			fExpOffsetX = 138.0f;
			fExpOffsetY = 73.0f;
			avatar = m_UpperCommander;
			switch (iAvatarID) {
			case 1101:
			{
				fOffsetX = 0.0f;
				fTuoGuanOffsetX = 20.0f;
			}
				break;
			case 1102:
			{
				fOffsetX = -15.0f;
				fExpOffsetX = 148.0f;
				fExpOffsetY = 68.0f;
				fTuoGuanOffsetX = 40.0f;
			}
				break;
			case 1103:
			{
				fOffsetX = 0.0f;
				fExpOffsetX = 123.0f;
				fExpOffsetY = 63.0f;
				fTuoGuanOffsetX = 20.0f;
			}
				break;
			case 1104:
			{
				fOffsetX = -20.0f;
				fExpOffsetX = 163.0f;
				fTuoGuanOffsetX = 40.0f;
			}
				break;
			case 1105:
			{
				fOffsetX = -12.0f;
				fExpOffsetX = 148.0f;
				fExpOffsetY = 65.0f;
				fTuoGuanOffsetX = 45.0f;
			}
				break;
			case 1106:
			{
				fOffsetX = -35.0f;
				fExpOffsetX = 175.0f;
				fExpOffsetY = 63.0f;
				fTuoGuanOffsetX = 40.0f;
			}
				break;
			default:
				break;
			}
			break;
		// The lower seat sits on the right at x 645 and keeps an expression X of 5 for every ID;
		// ID 1101, for example, gives position (625, 210) and TuoGuan offset (5, 0).
		case TAG_LOWER_AVATAR:
			fX = 645.0f;
			fY = 210.0f;
			fExpOffsetX = 5.0f;
			fExpOffsetY = 73.0f;
			avatar = m_LowerCommander;
			switch (iAvatarID) {
			case 1101:
			{
				fOffsetX = -20.0f;
				fTuoGuanOffsetX = 5.0f;
			}
				break;
			case 1102:
			{
				fOffsetX = -15.0f;
				fExpOffsetY = 68.0f;
			}
				break;
			case 1103:
			{
				fOffsetX = 0.0f;
				fExpOffsetY = 63.0f;
				fTuoGuanOffsetX = -10.0f;
			}
				break;
			case 1104:
			{
				fOffsetX = -20.0f;
			}
				break;
			case 1105:
			{
				fOffsetX = -10.0f;
				fExpOffsetY = 65.0f;
			}
				break;
			case 1106:
			{
				fOffsetX = -10.0f;
				fExpOffsetY = 65.0f;
				fTuoGuanOffsetX = -10.0f;
			}
				break;
			default:
				break;
			}
			break;
		}
		
		// Only the body X is adjusted per ID; fY is the seat's value unchanged.
		if (avatar != null) {
			avatar.setPosition(fX + fOffsetX, fY);
			avatar.setExpOffset(fExpOffsetX, fExpOffsetY);
			avatar.setTuoGuanOffset(fTuoGuanOffsetX, fTuoGuanOffsetY);
		}
	}
	
	/**
	 * Self and upper avatars are flipped and the lower one is not; the same flag drives the
	 * TuoGuan animation. Animation 0 starts only when initAvatar succeeds, but positioning runs
	 * either way. Passing both TuoGuan regions builds that animation and caches them; if either is
	 * null, the earlier pair is kept.
	 */
	public BaseAvatar setAvatar(int iPosTag, int iAvatarResID, TextureRegion trTuoGuanLeft, TextureRegion trTuoGuanRight) {
		boolean bFlip = false;
		BaseAvatar avatar = null;
		switch (iPosTag) {
		case TAG_SELF_AVATAR:
			avatar = m_SelfCommander;
			bFlip = true;
			break;
		case TAG_UPPER_AVATAR:
			avatar = m_UpperCommander;
			bFlip = true;
			break;
		case TAG_LOWER_AVATAR:
			avatar = m_LowerCommander;
			bFlip = false;
			break;
		}
		
		if (avatar != null) {
			if (avatar.initAvatar(iAvatarResID, bFlip)) {
				avatar.playAnimation(0, null);
			}
		}
		
		setAvatarPos(iPosTag, iAvatarResID);
		
		if (avatar != null && trTuoGuanLeft != null && trTuoGuanRight != null) {
			avatar.createTuoGuanAniStrc(bFlip, trTuoGuanLeft, trTuoGuanRight);
			m_trTuoGuanLeft = trTuoGuanLeft;
			m_trTuoGuanRight = trTuoGuanRight;
		}
		
		return avatar;
	}
	
	/**
	 * Until a four-argument call has supplied regions, both cached fields are null and no TuoGuan
	 * animation is built.
	 */
	public BaseAvatar setAvatar(int iPosTag, int iAvatarResID) {
		return setAvatar(iPosTag, iAvatarResID, m_trTuoGuanLeft, m_trTuoGuanRight);
	}
	
	/**
	 * Returns null for a null or empty name or before initPKBackground sets the background atlas;
	 * with bFlip set, each region is flipped vertically.
	 */
	protected TextureRegion[] getRegions(String sRegionName, boolean bFlip) {
		TextureRegion[] trRegions = null;
        
        if (sRegionName != null && sRegionName.length() > 0 &&
        	m_GuanduAtlas != null) {
        	if (m_GuanduAtlas.findRegions(sRegionName) != null) {
				int iLen = m_GuanduAtlas.findRegions(sRegionName).size;
				trRegions = new TextureRegion[iLen];
				for (int i = 0; i < iLen; ++i) {
					trRegions[i] = m_GuanduAtlas.findRegions(sRegionName).get(i);
					if (bFlip) {
						trRegions[i].flip(false, true);
					}
				}
			}
        }
		
        return trRegions;
	}

	/**
	 * Status 0 is followed by animation 4, statuses 1 to 8 by animation 0, and any other status
	 * leaves the avatar as it is.
	 */
	protected void changeAvatarStatus(BaseAvatar avatar, int iStatus) {
		if (avatar != null) {
			switch(iStatus) {
			case 0:
				avatar.playAnimation(4, null);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				avatar.playAnimation(0, null);
				break;
			}
		}
	}
	
	/**
	 * Maps the seat tag back to its avatar and picks the next animation from the reported status.
	 */
	@Override
	public void onAniDone(int iTag, int iStatus) {
		BaseAvatar avatar = null;
		switch (iTag) {
		case TAG_SELF_AVATAR:
			avatar = m_SelfCommander;
			break;
		case TAG_UPPER_AVATAR:
			avatar = m_UpperCommander;
			break;
		case TAG_LOWER_AVATAR:
			avatar = m_LowerCommander;
			break;
		}
		if (avatar != null) {
			this.changeAvatarStatus(avatar, iStatus);
		}
	}

	/**
	 * Runs every frame while status 6 plays. The can-trig flag is cleared on the first frame at or
	 * past 60 percent, so onShowPlayEnd fires once until the flag is set again.
	 */
	@Override
	public void onAniPlaying(int iTag, int iStatus, float fRate) {
		if (iStatus == 6 && fRate >= 0.6f) {
			BaseAvatar avatar = getAvatar(iTag);
			if (avatar != null && m_AvatarEvent != null && avatar.getCanTrig() == true) {
				avatar.setCanTrig(false);
				m_AvatarEvent.onShowPlayEnd(iTag);
			}
		}
	}
}
