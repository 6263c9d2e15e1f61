/*
 * Panel that draws a background and one button from atlas 100211 and forwards button clicks to an
 * optional BombEvent listener through goBomb.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;

public class BombPanel extends BasePanel implements TwoStatusButton.onTwoStatusButtonEvent{
	private Image bg;
	private TwoStatusButton bombBtn;
	private BombEvent listener;
	
	public void setListener(BombEvent listener) {
		this.listener = listener;
	}
	
	public BombPanel()
	{
		mAtlas = ResLoadManager.getTexureAtlas(100211);
		init();
	}
	
	private void init() {
		// When the atlas is missing, nothing is created and the panel stays empty.
		if(mAtlas != null){
			bg = new Image(mAtlas.findRegion("panelBg"));
			bg.setPosition(100, 50);
			this.addActor(bg);
			
			bombBtn = new TwoStatusButton(mAtlas.findRegion("jinzhadanchang"), 0.87f);
			bombBtn.setTwoStatusButtonEvent(this);
			// The button is centered horizontally on the background and sits 10 px above its
			// bottom edge.
			bombBtn.setPosition(bg.getX()+bg.getWidth()/2-bombBtn.getWidth()/2, bg.getY()+10);
			this.addActor(bombBtn);
		
		}
	}

	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		// Without a listener, clicks are ignored.
		if(listener != null){
			listener.goBomb();
		}
	}
	
	public interface BombEvent {
		public void goBomb();
	}
}
