/*
 * Gold balance widget: an add button with a number display to its right. The button's clicks go to
 * a GoldPanelListener. setAccount() stores the value and formats it, shortening values over 100000
 * to whole ten-thousands with a "w" suffix.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.talderia.frame.component.AccountPanel;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;

public class GoldPanel extends Group implements TwoStatusButton.onTwoStatusButtonEvent{
	private long account;
	private TwoStatusButton addBtn ;
	private AccountPanel accountPanel;
	/**
	 * The same atlas supplies the add button's image and the digit images for the number label.
	 */
	private TextureAtlas numberAtlas = ResLoadManager.getTexureAtlas(1003);

	public interface GoldPanelListener{
		void onGoldPanelAddButtonClick();
	}

	private GoldPanelListener listener;
	public void setListener(GoldPanelListener listener){
		this.listener =listener;
	}

	public GoldPanel() {
		super();
		this.addBtn = new TwoStatusButton(numberAtlas.findRegion("add"),0.9f);
		NumberLabel n = new NumberLabel(numberAtlas,"gold");
		accountPanel = new AccountPanel(null, n, false);
		addActor(addBtn);
		addBtn.setTwoStatusButtonEvent(this);
		addActor(accountPanel);
		// Places the number 5 units right of the button and centers it vertically on the button.
		accountPanel.setPosition(addBtn.getX() + addBtn.getWidth() + 5,
				addBtn.getY() + (addBtn.getHeight() / 2) - accountPanel.getHeight() / 2);
	}

	public void playNumberLabelAnimation() {
		if (accountPanel != null) {

			accountPanel.playNumberLabelAnimation();
		}
	}

	/**
	 * 是否显示加号
	 * @param b
	 */
	public void setAddAvailable(boolean b ){
		if (addBtn != null) {
			addBtn.setVisible(b);
		}
	}

	/**
	 * Same effect as setAccountWidth.
	 */
	public void setAccountPanelWidth(int w) {
		if (accountPanel != null) {
			accountPanel.setWidth(w);
		}
	}
	
	public void setAccountWidth(int width) {
		if (accountPanel != null) {
			accountPanel.setWidth(width);
		}
	}

	public long getAccount() {
		return account;
	}

	public void setAccount(long a) {
		setAccount(a, true);
	}
	
	/**
	 * Negative values are ignored, and so is any call when the panel is missing; the stored
	 * account then keeps its old value. With isHasW set, 1234567 is shown as "123w" by integer
	 * division, while 100000 itself is not over the threshold and is shown in full.
	 */
	public void setAccount(long a, boolean isHasW) {
		if (a < 0 || accountPanel == null) {
			return;
		}
		account = a;
		if (account > 10 * 10000l && isHasW) {
			long wValue = account / 10000;
			accountPanel.setAccount(wValue + "w");
		} else {
			accountPanel.setAccount(account);
		}
		// Centers the number vertically on the button, using the button height scaled by the
		// number label's scale.
		accountPanel.setY(addBtn.getY() + (addBtn.getHeight() / 2) - ((addBtn.getHeight() * accountPanel.getNumberScale()) / 2));
	}

	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		if(this.listener != null){
			listener.onGoldPanelAddButtonClick();
		}
	}
}
