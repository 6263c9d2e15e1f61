/*
 * Image button whose up and down regions come from the superclass, with extra layers drawn by hand
 * around the superclass draw. These are an optional bottom region centred under it, a looping
 * animation before or after it while marked default, and a centred text region. While disabled, it
 * paints the up region, the text and the disable mask over the button and skips the
 * after-animation. The disabled state lives in its own field, which both draw and the click
 * listener read; the listener forwards clicks to the ButtonEvent only when the button is enabled.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ThreeStatusImageButton extends com.badlogic.gdx.scenes.scene2d.ui.ImageButton {
	private TextureRegion m_trImageText = null;
	private TextureRegion m_trImageUp = null;
	/**
	 * The disabled overlay is drawn only when both this mask and the up region are set.
	 */
	private TextureRegion m_trDisableMask = null;
	private TextureRegion m_trBottom = null;
	private boolean m_bIsDisable = false;
	private boolean m_bIsDefault = false;
	private boolean m_isBeforeDraw = false;

	private Animation<TextureRegion> m_aAnimation = null;
	private int m_iTag = 0;
	private float m_fTextOffsetX = 0.0f;
	private float m_fTextOffsetY = 0.0f;
	/**
	 * Advances only on frames where the animation is drawn.
	 */
	private float m_fStateTime = 0.0f;

	private ThreeStatusImageButton m_cImageButton = null;

	private ButtonEvent m_IButtonEvent = null;
	private float m_fBottomOffSetX = 0;
	private float m_fBottomOffSetY = 0;

	private boolean bBGVisible = true;
	/**
	 * Offsets of the animation from the button position, set by offSetPosition.
	 */
	private float offSetX;
	private float offSetY;

	public ThreeStatusImageButton(TextureRegion imageUp, TextureRegion imageDown, TextureRegion imageDisableMask) {
		super(new TextureRegionDrawable(imageUp), new TextureRegionDrawable(imageDown));
		m_trImageUp = imageUp;

		m_trDisableMask = imageDisableMask;

		addListener(new ButtonClickListener());

		m_cImageButton = this;
	}

	public void setTag(int iTag) {
		m_iTag = iTag;
	}

	public int getTag() {
		return m_iTag;
	}

	public void clearText() {
		m_trImageText = null;
	}

	public void setText(TextureRegion trText) {
		// A copy, so later changes to the bounds of the caller's region don't move the text.
		m_trImageText = new TextureRegion(trText);
	}

	public void setTextOffset(float fOffsetX, float fOffsetY) {
		m_fTextOffsetX = fOffsetX;
		m_fTextOffsetY = fOffsetY;
	}

	public void setButtonListener(ButtonEvent be) {
		m_IButtonEvent = be;
	}

	public void setDefault(boolean bIsDefault) {
		m_bIsDefault = bIsDefault;
	}

	/**
	 * 设置一个默认效果
	 */
	public void setDefaultAnimation(Animation ani) {
		m_aAnimation = ani;
	}

	/**
	 * 设置一个默认效果
	 * 
	 * @param imgs
	 *            动画序列
	 * @param interval
	 *            每一帧的时间
	 */
	public void setDefaultAnimation(TextureRegion[] imgs, float interval) {
		m_aAnimation = new Animation(interval, imgs);
	}

	/**
	 * 默认效果是否在按钮之前绘制
	 */
	public void setIsBeforeDraw(boolean isBeforeDraw) {
		m_isBeforeDraw = isBeforeDraw;
	}

	@Override
	public boolean isDisabled() {
		return m_bIsDisable;
	}

	@Override
	public void setDisabled(boolean isDisabled) {
		// Only this field changes; draw and the click listener read it.
		m_bIsDisable = isDisabled;
	}

	public void setBottomTr(TextureRegion tr) {
		m_trBottom = tr;
	}

	public void setBottomTrOffset(float fOffsetX, float fOffsetY) {
		m_fBottomOffSetX = fOffsetX;
		m_fBottomOffSetY = fOffsetY;
	}

	public void setBottomTrVisible(boolean bVisible) {
		bBGVisible = bVisible;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (m_trBottom != null && bBGVisible) {
			// Centred on the button, plus its offsets: an 80-wide button with a 100-wide region
			// draws at x = getX() + offset - 10.
			batch.draw(m_trBottom, getX() + m_fBottomOffSetX + (getWidth() - m_trBottom.getRegionWidth()) / 2, getY() + m_fBottomOffSetY + (getHeight() - m_trBottom.getRegionHeight()) / 2);
		}
		// 在按钮之前绘制的默认效果
		if (m_isBeforeDraw && m_bIsDefault) {
			if (m_aAnimation != null) {
				m_fStateTime += Gdx.graphics.getDeltaTime();
				TextureRegion tr = m_aAnimation.getKeyFrame(m_fStateTime, true);
				if (tr != null && m_cImageButton != null) {
					// Drawn at its own size from the button position plus the offSetPosition
					// offsets, without scaling.
					batch.draw(tr, m_cImageButton.getX() + offSetX, m_cImageButton.getY() + offSetY);
				}
			}
		}

		super.draw(batch, parentAlpha);
		// Without either region, a disabled button is drawn like an enabled one, after-animation
		// included.
		if (m_bIsDisable && m_trDisableMask != null && m_trImageUp != null) {
			// The up region is drawn at its own size over whatever state the superclass drew, so a
			// pressed look is hidden.
			batch.draw(m_trImageUp, getX(), getY());
			if (m_trImageText != null)
				batch.draw(m_trImageText, getX() + (getWidth() - m_trImageText.getRegionWidth()) / 2 + m_fTextOffsetX, getY() + (getHeight() - m_trImageText.getRegionHeight()) / 2 + m_fTextOffsetY);
			batch.draw(m_trDisableMask, getX(), getY());
		} else {
			if (m_trImageText != null)
				batch.draw(m_trImageText, getX() + (getWidth() - m_trImageText.getRegionWidth()) / 2 + m_fTextOffsetX, getY() + (getHeight() - m_trImageText.getRegionHeight()) / 2 + m_fTextOffsetY);
			// 在按钮之后绘制的默认效果
			if (!m_isBeforeDraw && m_bIsDefault) {
				if (m_aAnimation != null) {
					m_fStateTime += Gdx.graphics.getDeltaTime();
					TextureRegion tr = m_aAnimation.getKeyFrame(m_fStateTime, true);
					if (tr != null && m_cImageButton != null) {
						batch.draw(tr, m_cImageButton.getX() + offSetX, m_cImageButton.getY() + offSetY);
					}
				}
			}
		}
	}

	public interface ButtonEvent {
		public void onButtonClicked(final ThreeStatusImageButton button);
	}

	private class ButtonClickListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (!m_bIsDisable) {
				if (m_IButtonEvent != null)
					m_IButtonEvent.onButtonClicked(m_cImageButton);
			}
		}
	}

	public void offSetPosition(float offSetX, float offSetY) {
		this.offSetX = offSetX;
		this.offSetY = offSetY;
	}

	public boolean isM_bIsDefault() {
		return m_bIsDefault;
	}

	public Animation getM_aAnimation() {
		return m_aAnimation;
	}

}
