/*
 * Button built as a group of stacked images whose look is recomputed on every draw. Each frame,
 * draw copies the group's scale onto all children and shows the up or down image from the click
 * listener's pressed state. It shows the optional disabled image only while disabled and centres
 * the text image on the down image. While disabled, a looping animation is drawn either below or
 * above the children, depending on isBeforeDraw. Clicks reach the ThreeStatusButtonEvent listener
 * only when the button is not disabled.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ThreeStatusButton extends Group {

	private Image upImg;
	private Image downImg;
	private Image disableImg;
	private Image noticeImg;
	private Image bottomImg;
	private Image textImg;
	/**
	 * Holds the last visibility applied to an existing notice image, so a replacement notice image
	 * starts the same way.
	 */
	private boolean noticeImgVisable = false;
	private int tag;
	private boolean isDisable = false;
	private boolean isDefault = false;
	private boolean isBeforeDraw = false;
	/**
	 * While true, addMark ignores new actors; addMark never sets it itself.
	 */
	private boolean mIsMark = false;
	private Animation<TextureRegion> animation = null;
	/**
	 * Advances by the frame delta only on frames where the animation is drawn, so the animation
	 * pauses while the button is enabled.
	 */
	private float stateTime;
	private float textOffsetX = 0;
	private float textOffsetY = 0;
	private float animationOffSetX;
	private float animationOffSetY;
	private ClickListener clickListener;
	private ThreeStatusButton me = this;
	private ThreeStatusButtonEvent listener;

	public ThreeStatusButton(TextureRegion upTr, TextureRegion downTr, TextureRegion disableTr) {
		upImg = new Image(upTr);
		downImg = new Image(downTr);
		if (disableTr != null) {
			disableImg = new Image(disableTr);
		}
		// Children are added in this order, so the disabled image is drawn over the up and down
		// images.
		addActor(upImg);
		addActor(downImg);
		if (disableImg != null) {
			addActor(disableImg);
		}
		clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks on a disabled button are swallowed.
				if (listener != null && !isDisable) {
					listener.onButtonClicked(me);
				}
			}
		};
		addListener(clickListener);
	}

	/**
	 * 设置监听器
	 */
	public void setThreeStatusButtonEvent(ThreeStatusButtonEvent listener) {
		this.listener = listener;
	}

	/**
	 * 设置通知图标
	 */
	public void setNoticeImg(TextureRegion tr, float x, float y) {
		// A null region keeps the current notice image.
		if (tr != null) {
			if (noticeImg != null) {
				noticeImg.remove();
			}
			noticeImg = new Image(tr);
			addActor(noticeImg);
			noticeImg.setPosition(x, y);
			noticeImg.setVisible(noticeImgVisable);
		}
	}

	public void setNoticeImgVisable(boolean b) {
		// Without a notice image the value is not stored, so a later setNoticeImg does not see
		// this call.
		if (noticeImg != null) {
			noticeImg.setVisible(b);
			noticeImgVisable = b;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Sets the batch alpha to the parent alpha before anything is drawn, so the animation
		// frames drawn straight on the batch use it.
		Color color = batch.getColor();
		color.a = parentAlpha;
		batch.setColor(color);
		// 设置缩放比例
		for (int i = 0; i < getChildren().size; i++) {
			((Actor) getChildren().get(i)).setScaleX(getScaleX());
			((Actor) getChildren().get(i)).setScaleY(getScaleY());
		}
		// The down image replaces the up image only while the pointer holds the button.
		if (clickListener != null && !isDisable) {
			upImg.setVisible(!clickListener.isPressed());
			downImg.setVisible(clickListener.isPressed());
		}
		if (isDisable) {
			upImg.setVisible(true);
			downImg.setVisible(false);
		}
		if (disableImg != null) {
			disableImg.setVisible(isDisable);
		}
		// 设置文本位置
		if (textImg != null) {
			// Centres the text on the scaled down image and adds the offsets scaled by the group:
			// a 100-wide down image and 40-wide text at scale 1 give x = downX + 30 + textOffsetX.
			textImg.setPosition(downImg.getX() + downImg.getWidth() * downImg.getScaleX() / 2 - textImg.getWidth() * textImg.getScaleX() / 2 + textOffsetX * getScaleX(), downImg.getY() + downImg.getHeight() * downImg.getScaleY() / 2
					- textImg.getHeight() * textImg.getScaleY() / 2 + textOffsetY * getScaleY());
		}
		// 在按钮之前绘制的动画
		if (isBeforeDraw && isDisable) {
			// The animation plays only while disabled and loops over its frames.
			if (animation != null) {
				stateTime += Gdx.graphics.getDeltaTime();
				TextureRegion tr = animation.getKeyFrame(stateTime, true);
				if (tr != null) {
					// Drawn at the region's own size from the button position plus scaled offsets,
					// scaled with the button and not rotated.
					batch.draw(tr, getX() + animationOffSetX * getScaleX(), getY() + animationOffSetY * getScaleY(), 0, 0, tr.getRegionWidth(), tr.getRegionHeight(), getScaleX(), getScaleY(), 0);
				}
			}
		}
		super.draw(batch, parentAlpha);
		// 在按钮之后绘制的动画
		if (!isBeforeDraw && isDisable) {
			if (animation != null) {
				stateTime += Gdx.graphics.getDeltaTime();
				TextureRegion tr = animation.getKeyFrame(stateTime, true);
				if (tr != null) {
					batch.draw(tr, getX() + animationOffSetX * getScaleX(), getY() + animationOffSetY * getScaleY(), 0, 0, tr.getRegionWidth(), tr.getRegionHeight(), getScaleX(), getScaleY(), 0);
				}
			}
		}
	}

	/**
	 * 按钮背景底图
	 */
	public void setBottomTr(TextureRegion tr) {
		if (bottomImg != null) {
			bottomImg.remove();
		}
		bottomImg = new Image(tr);
		// Inserted just below the up image so it is drawn behind both states, and centred on the
		// up image.
		addActorBefore(upImg, bottomImg);
		bottomImg.setPosition(upImg.getX() + upImg.getWidth() / 2 - bottomImg.getWidth() / 2, upImg.getY() + upImg.getHeight() / 2 - bottomImg.getHeight() / 2);
	}

	public void setText(TextureRegion tr) {
		if (tr != null) {
			if (textImg != null) {
				textImg.remove();
			}
			textImg = new Image(tr);
			// Placed just above the down image so the text covers either state; draw sets its
			// position every frame.
			addActorAfter(downImg, textImg);
		}
	}

	/**
	 * 设置角标
	 */
	public void addMark(Actor actor, float posX, float posY) {
		// Each call adds another actor; earlier marks are not removed.
		if (!mIsMark) {
			if (actor != null) {
				actor.setPosition(posX, posY);
				addActor(actor);
			}
		}
	}

	public boolean isDisable() {
		return isDisable;
	}

	public void setDisable(boolean isDisable) {
		this.isDisable = isDisable;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isBeforeDraw() {
		return isBeforeDraw;
	}

	public void setBeforeDraw(boolean isBeforeDraw) {
		this.isBeforeDraw = isBeforeDraw;
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public void setDefaultAnimation(TextureRegion[] imgs, float interval) {
		// getKeyFrame is called with looping on, so the frames repeat whatever the play mode.
		animation = new Animation(interval, imgs);
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public float getTextOffsetX() {
		return textOffsetX;
	}

	public void setTextOffsetX(float textOffsetX) {
		this.textOffsetX = textOffsetX;
	}

	public float getTextOffsetY() {
		return textOffsetY;
	}

	public void setTextOffsetY(float textOffsetY) {
		this.textOffsetY = textOffsetY;
	}

	public float getAnimationOffSetX() {
		return animationOffSetX;
	}

	public void setAnimationOffSetX(float animationOffSetX) {
		this.animationOffSetX = animationOffSetX;
	}

	public float getAnimationOffSetY() {
		return animationOffSetY;
	}

	public void setAnimationOffSetY(float animationOffSetY) {
		this.animationOffSetY = animationOffSetY;
	}

	public interface ThreeStatusButtonEvent {
		public void onButtonClicked(ThreeStatusButton button);
	}

	public boolean isMark() {
		return mIsMark;
	}

	public void setmIsMark(boolean mIsMark) {
		this.mIsMark = mIsMark;
	}
}
