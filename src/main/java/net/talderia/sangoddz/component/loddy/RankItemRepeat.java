/*
 * Adds a replay button to a ranking row and turns a press on it into a callback that carries the
 * row itself. The button is built in the constructor only when an atlas is present, placed at x
 * 615 and y -2, and reports through this class's TwoStatusButton handler.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import net.talderia.frame.component.TwoStatusButton;

/**
 * 有重玩状态的itemgroup
 *
 */
public class RankItemRepeat extends RankItem 
	implements TwoStatusButton.onTwoStatusButtonEvent{
	
	public void setListener(RankItemRepeatEvent listener) {
		this.listener = listener;
	}

	public interface RankItemRepeatEvent {
		void rankItemRepeatClick(RankItemRepeat item);
	}
	
	private RankItemRepeatEvent listener;
	
	private TwoStatusButton repeatBtn;
	
	public RankItemRepeat(TextureAtlas ta, float width, float height,
			float[] startps) {
		super(ta, width, height, startps);
		init();
	}
	
	private void init(){
		if(mAtlas != null) {
			repeatBtn = new TwoStatusButton(mAtlas.findRegion("repeat"), 0.9f);
			addActor(repeatBtn);
			repeatBtn.setPosition(615, -2);
			repeatBtn.setTwoStatusButtonEvent(this);
		}
	}
	
	/**
	 * Ignores the press until a listener is set, and passes this row rather than the button so the
	 * receiver knows which entry was chosen.
	 */
	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		if(btn == null || listener == null)
			return;
		
		listener.rankItemRepeatClick(this);
	}
	
	/**
	 * Does nothing when no atlas was given, since the button then was never built.
	 */
	public void setRepeatBtnVisble(boolean b) {
		if(repeatBtn != null)
			repeatBtn.setVisible(b);
	}
	

}
