/*
 * Two-faced image for TurnOverActorAction: both faces are stacked with the back shown first, and
 * the group takes the larger width and height of the two. showBack makes exactly one face visible.
 * If either region is null, no images are created.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.actor.action.TurnOverActorAction;

/**
 * 翻转的组件
 */

public class TurnOverImage extends Group implements TurnOverActorAction.TurnOverable {

	private Image m_imgFront = null;
	private Image m_imgBack = null;

	public TurnOverImage(TextureRegion trFront, TextureRegion trBack) {
		if (trFront != null && trBack != null) {
			m_imgFront = new Image(trFront);
			addActor(m_imgFront);
			m_imgFront.setVisible(false);

			m_imgBack = new Image(trBack);
			addActor(m_imgBack);

			setWidth(Math.max(m_imgBack.getWidth(), m_imgFront.getWidth()));
			setHeight(Math.max(m_imgBack.getHeight(), m_imgFront.getHeight()));
		}
	}

	@Override
	public void showBack(boolean bShow) {
		m_imgBack.setVisible(bShow);
		m_imgFront.setVisible(!bShow);

	}

}
