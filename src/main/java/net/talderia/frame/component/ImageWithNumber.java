/*
 * Shows a background image with a NumberLabel placed beside it or centred on it, and runs a
 * caller-supplied timeout action while the number is between 1 and 9. The short setAutoSizeNumber
 * reuses the side and offset last stored by the four-argument form.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageWithNumber extends Group {
	private NumberLabel m_Number = null;
	private TextureRegion m_trBG = null;
	
	private Action m_TimeoutAction = null;

	/**
	 * If either argument is null nothing is built and m_Number stays null, so every setter returns
	 * at once.
	 */
	public ImageWithNumber(TextureRegion trBG, TextureAtlas taNumberFont, String sFontName) {
		if (trBG == null || taNumberFont == null) {
			return;
		}
		m_trBG = trBG;
		Image imgBG = new Image(trBG);
		addActor(imgBG);

		m_Number = new NumberLabel(taNumberFont, sFontName);
		addActor(m_Number);
	}

	public void setAutoSizeNumber(String sNumber, boolean bPlayAni) {
		if (m_Number == null)
			return;

		m_Number.setNumber(sNumber);

		if (m_bAutoSizeLeft) {
			// On the left side, a label width of 30 and an offset of 5 give x = -35, so the
			// label's right edge sits 5 px left of the background.
			m_Number.setPosition(0 - m_Number.getWidth() - m_iAutoSizeOffsetX, 0);
		} else {
			m_Number.setPosition(m_trBG.getRegionWidth() + m_iAutoSizeOffsetX, 0);
		}

		if (bPlayAni) {
			m_Number.playAnimation();
		}
	}

	public void setAutoSizeNumber(String sNumber, boolean bLeft, int iOffsetX, float fDistance) {
		if (m_Number == null)
			return;

		m_Number.setNumberDistance(fDistance);
		m_Number.setNumber(sNumber);

		m_bAutoSizeLeft = bLeft;
		m_iAutoSizeOffsetX = iOffsetX;

		if (bLeft) {
			m_Number.setPosition(0 - m_Number.getWidth() - iOffsetX, 0);
		} else {
			m_Number.setPosition(m_trBG.getRegionWidth() + iOffsetX, 0);
		}
		
		// sNumber must parse as an integer, or Integer.valueOf throws NumberFormatException after
		// the label has already been updated.
		int iNum = Integer.valueOf(sNumber);
		
		// The timeout action is added only while no other action runs and the value is 1 to 9; a
		// value of 0 clears all actions, which stops it.
		if (m_TimeoutAction != null && getActions().size == 0 && iNum < 10 && iNum > 0) {
			addAction(m_TimeoutAction);
		}
		
		if (iNum == 0) {
			clearActions();
		}
	}

	public void setNumber(String sNumber, int iOffsetX, int iOffsetY, float fDistance) {
		if (m_Number == null)
			return;

		m_Number.setNumber(sNumber);
		m_Number.setNumberDistance(fDistance);

		m_Number.setPosition((m_trBG.getRegionWidth() - m_Number.getWidth()) / 2 + iOffsetX,
				(m_trBG.getRegionHeight() - m_Number.getHeight()) / 2 + iOffsetY);
		
		int iNum = Integer.valueOf(sNumber);
		
		if (m_TimeoutAction != null && getActions().size == 0 && iNum < 10 && iNum > 0) {
			addAction(m_TimeoutAction);
		}
		
		if (iNum == 0) {
			clearActions();
		}
	}
	
	private boolean m_bAutoSizeLeft = true;
	private int m_iAutoSizeOffsetX = 0;
	
	public void setTimeoutAction(Action timeOut) {
		m_TimeoutAction = timeOut;
	}
}
