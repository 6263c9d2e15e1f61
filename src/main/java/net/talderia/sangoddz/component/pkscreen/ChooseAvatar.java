/*
 * Shows a row of up to five selectable avatar buttons, padded with placeholders, plus a tips image
 * for the current choice. showAvatar rebuilds the whole group from a list of IDs and marks the
 * default. onButtonClicked, called by each button, moves the highlight and swaps the tips image.
 * The chosen ID lives in m_iChoosedID and is read through getChoosedAvatarID.
 */
package net.talderia.sangoddz.component.pkscreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.List;
import java.util.Vector;

import net.talderia.frame.component.ThreeStatusImageButton;

public class ChooseAvatar extends Group implements ThreeStatusImageButton.ButtonEvent {
	private TextureAtlas m_Atlas = null;
	/**
	 * Holds only the buttons built by the latest showAvatar call, so their highlights can be
	 * reset.
	 */
	private Vector<ThreeStatusImageButton> m_vAvatars = null;
	
	private final float m_fOffsetLeft = 80.0f;
	private final float m_fOffsetButtom = 40.0f;
	private final float m_fSpacing = 4.0f;
	
	private final float m_fX = 20.0f;
	private final float m_fY = 100.0f;
	private final float m_fTipsX = 100.0f;
	private final float m_fTipsY = 20.0f;
	
	/**
	 * Stays -1 until a default or a click sets a choice; keeps its previous value if showAvatar's
	 * default is not in the list.
	 */
	private int m_iChoosedID = -1;
	/**
	 * Reused across calls; clear() in showAvatar detaches it, so it is re-added there.
	 */
	private	Image m_imgTips = null;
	
	public ChooseAvatar(TextureAtlas atlas) {
		m_Atlas = atlas;
	}
	
	/**
	 * Does nothing for a null atlas or for a null or empty list. IDs whose button region is
	 * missing are skipped without taking a slot.
	 */
	public void showAvatar(List<Integer> iAvatarIDs, int iDefaultID) {
		if (m_Atlas == null) {
			return;
		}
		
		if (iAvatarIDs == null || iAvatarIDs.size() <= 0) {
			return;
		}
		
		clear();
		
		if (m_vAvatars == null) {
			m_vAvatars = new Vector<ThreeStatusImageButton>();
		}
		else {
			m_vAvatars.clear();
		}
		
		Image imgBG = new Image(m_Atlas.findRegion("avatar_bg"));
		if (imgBG != null) {
			addActor(imgBG);
		}
		
		float xPosition = 0;
		ThreeStatusImageButton btn = null;
		
		for (int iAvatarID : iAvatarIDs) {
			btn = getAvatarByID(iAvatarID);
			if (btn == null) {
				continue;
			}
			btn.setTag(iAvatarID);
			
			if (iAvatarID == iDefaultID) {
				btn.setBottomTrVisible(true);
				m_iChoosedID = iAvatarID;
			}
			else {
				btn.setBottomTrVisible(false);
			}
			
			// The first item starts at x 80 and each later one follows the previous width plus 4;
			// 60-pixel buttons, for example, sit at 80, 144 and 208.
			xPosition = xPosition > 0 ? xPosition : m_fOffsetLeft;
			btn.setPosition(xPosition, m_fOffsetButtom);
			xPosition += btn.getWidth() + m_fSpacing;
			btn.setButtonListener(this);
			
			m_vAvatars.add(btn);
			
			addActor(btn);
		}
		
		Image img = null;
		// More than five IDs makes this negative, so no placeholders are added.
		int iOff = 5 - iAvatarIDs.size();
		// fill the remaining slots up to five with placeholder images
		for (int i = 0; i < iOff; ++i) {
			img = new Image(m_Atlas.findRegion("avatar_0a"));
			
			xPosition = xPosition > 0 ? xPosition : m_fOffsetLeft;
			img.setPosition(xPosition, m_fOffsetButtom);
			xPosition += img.getWidth() + m_fSpacing;
			
			addActor(img);
		}
		
		TextureRegion trTips = getAvatarTips(m_iChoosedID);
		if (trTips != null) {
			if (m_imgTips == null) {
				m_imgTips = new Image(trTips);
			}
			else {
				m_imgTips.setDrawable(new TextureRegionDrawable(trTips));
				m_imgTips.setWidth(trTips.getRegionWidth());
				m_imgTips.setHeight(trTips.getRegionHeight());
			}
			m_imgTips.setPosition(m_fTipsX, m_fTipsY);
			
			addActor(m_imgTips);
		}
		
		this.setPosition(m_fX, m_fY);
		this.setVisible(true);
	}
	
	public int getChoosedAvatarID() {
		return m_iChoosedID;
	}
	
	private TextureRegion getAvatarTips(int iAvatarID) {
		if (m_Atlas == null || iAvatarID < 0) {
			return null;
		}
		
		// The tips region uses the full ID; 1234, for example, looks up avatar_tips_1234a.
		return m_Atlas.findRegion("avatar_tips_" + iAvatarID + "a");
	}

	private ThreeStatusImageButton getAvatarByID(int iAvatarID) {
		if (m_Atlas == null || iAvatarID < 0) {
			return null;
		}
		
		ThreeStatusImageButton btn = null;
		// Integer division drops the last digit, so ID 1234 looks up avatar_123a.
		TextureRegion trUp = m_Atlas.findRegion("avatar_" + iAvatarID/10 + "a");
		TextureRegion trChoosedBG = m_Atlas.findRegion("avatar_choosed_bg");
		if (trUp == null) {
			return null;
		}

		btn = new ThreeStatusImageButton(trUp, trUp, null);
		if (trChoosedBG != null) {
			btn.setBottomTr(trChoosedBG);
			btn.setBottomTrOffset(5.0f, -5.0f);
		}
		
		return btn;
	}

	private void setAllButtonBGVisible(boolean bVisible) {
		if (m_vAvatars != null) {
			for (ThreeStatusImageButton btn : m_vAvatars) {
				if (btn != null) {
					btn.setBottomTrVisible(bVisible);
				}
			}
		}
	}
	
	@Override
	public void onButtonClicked(ThreeStatusImageButton btn) {
		// Clicking the avatar that is already chosen changes nothing.
		if (btn == null || btn.getTag() == m_iChoosedID) {
			return;
		}
		
		setAllButtonBGVisible(false);
		btn.setBottomTrVisible(true);
		
		m_iChoosedID = btn.getTag();
		TextureRegion trTips = getAvatarTips(m_iChoosedID);
		if (trTips != null) {
			// The image is created and added here only if showAvatar found no tips region and so
			// never built it.
			if (m_imgTips == null) {
				m_imgTips = new Image(trTips);
				addActor(m_imgTips);
			}
			else {
				m_imgTips.setDrawable(new TextureRegionDrawable(trTips));
				m_imgTips.setWidth(trTips.getRegionWidth());
				m_imgTips.setHeight(trTips.getRegionHeight());
			}
			m_imgTips.setPosition(m_fTipsX, m_fTipsY);
		}
	}
	
}
