/*
 * Places an optional icon beside a NumberLabel within a fixed length, and shrinks the label to fit
 * the room the icon leaves. The constructor, setWidth and both setAccount methods end in
 * setAccountLabelScale. It picks the scale and then calls initPosition to line the label up with
 * the icon.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class AccountPanel extends Group
{
	protected Image icon = null;
	protected NumberLabel accountLabel = null;

	/**图片是否在左侧*/
	private boolean iconIsLeft = true;

	/**
	 * 长度，当没有图片的时候，这个长度就是最大长度
	 */
	private float length = 150;

	private float numberScale = 1;

	private long account;

	public AccountPanel(TextureRegion icon, NumberLabel account, boolean iconIsLeft)
	{

		if (icon != null) {
			this.icon = new Image(icon);
			this.addActor(this.icon);
			this.setHeight(this.icon.getHeight());
		}else{
			this.setHeight(account.getHeight());
		}
		this.accountLabel = account;
		this.iconIsLeft = iconIsLeft;
		this.addActor(accountLabel);

		// The label must already be assigned here, because setWidth rescales it. At the default
		// length of 150 this call does nothing when the icon is 100 or more wide.
		this.setWidth(length);
		this.initPosition(1);
	}

	public float getNumberScale()
	{
		return numberScale;
	}

	/**
	 * 启动数字滚动条效果
	 */
	public void playNumberLabelAnimation()
	{
		if (accountLabel != null)
		{
			accountLabel.playAnimation();
		}
	}

	/**
	 * realScale adds back the height the label loses when scaled, plus 4: icon height 60, label
	 * height 40 and scale 0.5 give y = 30 - 20 + 10 + 4 = 24.
	 */
	public void initPosition(float realScale) {
		if (null != icon) {
			if (iconIsLeft) {
				accountLabel.setX(icon.getX() + icon.getWidth());
				accountLabel.setY(icon.getY() + icon.getHeight() / 2
						- accountLabel.getHeight() / 2
						+ accountLabel.getHeight() * (1 - realScale) / 2 + 4);
			} else {
				icon.setX(this.getWidth() - icon.getWidth());
				accountLabel.setY(icon.getY() + icon.getHeight() / 2
						- accountLabel.getHeight() / 2
						+ accountLabel.getHeight() * (1 - realScale) / 2 + 4);
			}
		}
	}

	public void setIconPosition(float x, float y)
	{
		if (icon != null) {
			icon.setPosition(x, y);
		}
	}

	public void setAccountLabelPosition(float x, float y){

		accountLabel.setPosition(x, y);

	}

	public void setAccountLabelOffPosition(float off_x,float off_y){

		accountLabel.setPosition(accountLabel.getX()+off_x,accountLabel.getY()+off_y);

	}



	private void setAccountLabelScale(){

		float limit_width = length;

		if (icon !=null){
			limit_width = limit_width - icon.getWidth();
		}

		numberScale = 1;

		// An over-wide label gets 95% of the fitting ratio: length 150, icon 50 and label 200 give
		// 100 / 200 × 0.95 = 0.475.
		if (accountLabel.getWidth()>limit_width){

			numberScale = limit_width/accountLabel.getWidth();

			numberScale = numberScale * 0.95f;
		}

		accountLabel.setScale(numberScale,numberScale);

		initPosition(numberScale);

	}

	/**
	 * 设置长度
	 * @param width
	 */
	@Override
	public void setWidth(float width)
	{
		float fIconWidth = 0;
		if (icon != null) {
			fIconWidth = icon.getWidth();
		}
		// Widths up to the icon width plus 50 are ignored, leaving both the actor width and length
		// unchanged.
		if(width > fIconWidth + 50)
		{
			super.setWidth(width);
			this.length = width;
			setAccountLabelScale();
		}
	}

	/**
	 * 设置账号
	 * @param account
	 */
	public void setAccount(String account)
	{
		// Null or empty text is ignored, and this overload leaves the stored account number
		// untouched.
		if (account != null && account.length() > 0)
		{
			accountLabel.setNumber(account);

			setAccountLabelScale();

		}
	}

	/**
	 * 设置账号
	 * @param account
	 */
	public void setAccount(long account)
	{
		this.account = account;
		accountLabel.setNumber(account + "");

		setAccountLabelScale();
	}

	public long getAccount() {
		return account;
	}
}
