/*
 * Lottery prize card that stacks a background, an optional icon and a mask. The mask shows while
 * the card is unselected. The card takes its size from the background and stays an empty group if
 * either texture is null.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LotteryCard extends Group {
	private Image bg;
	private Image mask;
	private Image icon;
	private boolean isSelected;

	public LotteryCard(TextureRegion bgTr, TextureRegion maskTr) {
		super();
		if (bgTr != null && maskTr != null) {
			bg = new Image(bgTr);
			mask = new Image(maskTr);
			addActor(bg);
			addActor(mask);
			setIsSelected(false);
			setWidth(bg.getWidth());
			setHeight(bg.getHeight());
		}
	}

	public void setIsSelected(boolean b) {
		isSelected = b;
		if (mask != null) {
			mask.setVisible(!isSelected);
		}
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * The icon is centered on the background and inserted just under the mask. If there is no
	 * mask, the new icon is never added.
	 */
	public void setIcon(TextureRegion tr) {
		if (tr != null) {
			if (icon != null) {
				icon.remove();
			}
			icon = new Image(tr);
			if (mask != null) {
				if (bg != null) {
					icon.setPosition(
							bg.getX() + bg.getWidth() / 2 - icon.getWidth() / 2,
							bg.getY() + bg.getHeight() / 2 - icon.getHeight()
									/ 2);
				}
				addActorBefore(mask, icon);
			}
		}
	}

	/**
	 * The new background is inserted just under the mask, or on top of the group when there is no
	 * mask.
	 */
	public void setBg(TextureRegion bgTr) {
		if (bgTr != null) {
			if (bg != null) {
				bg.remove();
			}
			bg = new Image(bgTr);
			if (mask != null) {
				addActorBefore(mask, bg);
			}else {
				addActor(bg);
			}
		}
	}
}
