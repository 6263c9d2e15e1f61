/*
 * A confirmation popup drawn over a background region, with a panel centred on it, a confirm
 * button near the panel's bottom edge and a close button overhanging the panel's top-right corner.
 * Either button tells the listener whether the confirm tag was the one pressed, then hides the
 * popup. The Dialog from the first show is reused by later calls, and hide only turns its
 * visibility off.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.TwoStatusButton;

public class LotteryConfirmDialog extends SimpleDialog implements TwoStatusButton.onTwoStatusButtonEvent {
	private boolean isShow ;
	private Dialog m_Dialog = null;
	private Image panelBg ;
	private TwoStatusButton sureBtn,closeBtn;
	private LotteryConfirmDialogClickEvent listener;
	
	// 区分两个button
	private static final int SURE_TAG = 1;
	private static final int CLOSE_TAG = -1;
	
	public interface LotteryConfirmDialogClickEvent{
		/*
		 *@param confirm true, 确定，false 取消
		 * */
		public void lotteryConfirmDialogClick(boolean confirm);
	}
	
	public void setListener(LotteryConfirmDialogClickEvent listener) {
		this.listener = listener;
	}
	
	public LotteryConfirmDialog(TextureRegion bg,TextureRegion panelBgTr, TextureRegion sureBtnTr,TextureRegion closeBtnTr) {
		super(bg);
		
		panelBg = new Image(panelBgTr);
		// Centres the panel on the background region, then shifts it 20 pixels right.
		panelBg.setPosition(bg.getRegionWidth() / 2 - panelBg.getWidth() / 2 + 20, bg.getRegionHeight() / 2 - panelBg.getHeight()/2 );
		addActor(panelBg);
		
		// sure Btn
		sureBtn = new TwoStatusButton(sureBtnTr, 0.87f);
		sureBtn.setTag(SURE_TAG);
		// Centres the confirm button horizontally on the panel, 16 pixels above the panel's bottom
		// edge.
		sureBtn.setPosition(panelBg.getX()+ panelBg.getWidth() / 2 - sureBtn.getWidth() / 2, panelBg.getY() +16 );
		sureBtn.setTwoStatusButtonEvent(this);
		addActor(sureBtn);
		
		// close btn
		closeBtn = new TwoStatusButton(closeBtnTr, 0.87f);
		closeBtn.setTag(CLOSE_TAG);
		// Three quarters of the close button lies inside the panel and one quarter hangs past the
		// right and top edges. For a 40-pixel button that is 30 pixels in and 10 out.
		closeBtn.setPosition(panelBg.getX() + panelBg.getWidth() - closeBtn.getWidth() * 3 / 4, panelBg.getY() + panelBg.getHeight() - closeBtn.getHeight() * 3/ 4);
		closeBtn.setTwoStatusButtonEvent(this);
		addActor(closeBtn);
	
	}

	@Override
	public void hide() {
		isShow = false;
		if (m_Dialog != null) {
			m_Dialog.setVisible(false);
		}
	}

	@Override
	public Dialog show(Stage stage) {
		isShow = true;

    	if (m_Dialog == null)
		{
    		m_Dialog = super.show(stage);
		}
		if (!m_Dialog.isVisible())
		{
			m_Dialog.setVisible(true);
		}
		
		if(!m_Dialog.getStage().equals(stage)){
    		m_Dialog = super.show(stage);
    	}
		return m_Dialog;
	}

	@Override
	public boolean isShowing() {
		return isShow;
	}

	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		if(btn != null){
			if(listener != null){
				listener.lotteryConfirmDialogClick(btn.getTag() == SURE_TAG);
			}
			hide();
		}
	}

}
