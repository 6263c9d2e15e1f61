/*
 * Shows a background image with one button centred near its bottom and forwards each click of that
 * button to the VipPanelClickEvent listener, if one is set.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;

public class VipPanel extends BasePanel implements TwoStatusButton.onTwoStatusButtonEvent {

	private TextureAtlas matlas;
	private Image bg;
	private TwoStatusButton btn;
	
	public interface VipPanelClickEvent {
		void vipPanelClick();
	}
	public void setVipPanelClickEventListener(VipPanelClickEvent l) {
		listener = l;
	}
	
	private VipPanelClickEvent listener;
	public VipPanel(){
		 matlas = ResLoadManager.getTexureAtlas(10029);
		init();
	}

	private void init() {
		// Nothing is drawn if the atlas fails to load.
		if (matlas != null) {
			bg = new Image(matlas.findRegion("bg"));
			addActor(bg);
			bg.setPosition(100, 50);
			
			btn = new TwoStatusButton(matlas.findRegion("lingqu"), 0.85f);
			btn.setTwoStatusButtonEvent(this);
			// Centres the button horizontally on the background, 16 units above its bottom edge.
			btn.setPosition(bg.getX()+bg.getWidth()/2 - btn.getWidth()/2, bg.getY()+16);
			addActor(btn);
		}
	}
	
	@Override
	public void onTwoStatusButtonClick(TwoStatusButton button) {
		if (listener != null) {
			listener.vipPanelClick();
		}
	}
}
