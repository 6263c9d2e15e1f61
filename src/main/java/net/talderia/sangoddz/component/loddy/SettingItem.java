/*
 * Serves as a radio option for the settings dialog, using one background for both states and
 * showing a tick image only while selected.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.RadioGroup;

public class SettingItem extends RadioGroup {
	
	private Image selectedIcon;
	
	public SettingItem(TextureRegion unSelectedBg, TextureRegion selectedIconTr) {
		super(unSelectedBg, unSelectedBg);
		selectedIcon = new Image(selectedIconTr);
		addActor(selectedIcon);
		// The half-width terms cancel, so the tick sits at the inherited unselected image's x and
		// 5 above its y.
		selectedIcon.setPosition(unSelectedImg.getX() + selectedIcon.getWidth()/2 - selectedIcon.getWidth()/2, 
				unSelectedImg.getY() + selectedIcon.getHeight()/2 - selectedIcon.getHeight()/2 + 5);
		selectedIcon.setVisible(false);
	}
	
	/**
	 * Calls the base selection first, then shows or hides the tick to match.
	 */
	@Override
	public void setSelected(boolean isSelected) {
		super.setSelected(isSelected);
		selectedIcon.setVisible(isSelected);
	}

}
