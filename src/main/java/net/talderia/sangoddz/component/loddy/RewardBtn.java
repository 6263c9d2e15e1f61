/*
 * Wraps a three-state image button into a reward slot that can show a locked, claimable or claimed
 * look, with an "already claimed" image and two title images. setStatus maps each RewardStatus to
 * a set of visibility and enabled flags for these children. Clicks reach the RewardBtnClick
 * listener along two paths. When the inner button is pressed, its own callback fires. When the
 * inner button is disabled or hidden, a listener on the whole group fires instead. Key and tag are
 * plain values that the listener can read back to tell slots apart.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talderia.frame.component.ThreeStatusImageButton;

public class RewardBtn extends Group implements ThreeStatusImageButton.ButtonEvent{
	


	private ThreeStatusImageButton btn;
	private Image finishedImg;
	private Image titleOn,titleOff;
	private RewardStatus status;
	private RewardBtnClick clickListener;
	
	/**
	 * Lets the anonymous click listener reach this instance, where a bare this would mean the
	 * listener.
	 */
	private RewardBtn me = this;
	
	/**
	 * 每个对象需要设置该编号
	 */
	private RewardKey key;
	private int tag;
	
	public void setRewardStatus(RewardStatus s) {
		status = s;
	}
	
	public RewardStatus getStatus() {
		return status;
	}
	
	public void setKey(RewardKey k) {
		key = k;
	}
	
	public RewardKey getKey() {
		return key;
	}
	
	/**
	 * 显示有三种状态(dismiss, power, opened)
	 * @param btn 按钮
	 * @param finishTr 已领取图片
	 * @param titleOnTr 开启状态标题图片
	 * @param titleOffTr 关闭状态标题图片
	 */
	public RewardBtn(ThreeStatusImageButton btn, 
			TextureRegion finishTr, TextureRegion titleOnTr, TextureRegion titleOffTr) {
		this.btn = btn; 
		btn.setButtonListener(this);
		finishedImg = new Image(finishTr);
		
		titleOn = new Image(titleOnTr);
		titleOff = new Image(titleOffTr);
		
		// Reports group clicks only while the inner button is disabled or hidden; an enabled,
		// visible button reports through onButtonClicked instead, so one press is not reported
		// twice.
		addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(clickListener != null ){
					if(me.btn.isDisabled() || !me.btn.isVisible()){
						clickListener.rewardClick(me);
					} 
				}
			}
		});
		init();
	}
	/**
	 * Order sets drawing depth: the claimed image first, then the button, then the titles on top.
	 * titleOn is centred under the claimed image with a gap of 10, and titleOff is centred on
	 * titleOn so the two swap in the same spot.
	 */
	private void init() {
		addActor(finishedImg);
		finishedImg.setVisible(false);
		finishedImg.setPosition(-15, 0);
		
		setWidth(btn.getWidth());
		setHeight(btn.getHeight());
		
		addActor(btn);
		addActor(titleOn);
		addActor(titleOff);
		titleOn.setPosition(finishedImg.getX() + finishedImg.getWidth()/2 - titleOn.getWidth()/2, 
				finishedImg.getY() - titleOn.getHeight() - 10);
		titleOff.setPosition(titleOn.getX() + titleOn.getWidth()/2 - titleOff.getWidth()/2, 
				titleOn.getY() + titleOn.getHeight()/2 - titleOff.getHeight()/2);
		titleOff.setVisible(false);
	}
	
	private void setTitleOn(boolean b) {
		if(titleOn == null || titleOff == null) {
			return;
		}
		titleOn.setVisible(b);
		titleOff.setVisible(!b);
	}
	
	private void defaultClear() {
		finishedImg.setVisible(false);
		btn.setVisible(false);
		setTitleOn(false);
	}
	
	public ThreeStatusImageButton getBtn() {
		return btn;
	}
	
	/**
	 * A disabled button shows titleOn and an enabled one shows titleOff, which is the reverse of
	 * the dismiss case in setStatus.
	 */
	public void setDisable(boolean isDisabled) {
		btn.setDisabled(isDisabled);
		setTitleOn(isDisabled);
	}
	
	/**
	 * Passing false changes nothing; it does not restore the button.
	 */
	public void setFinished(boolean isFinished) {
		if(isFinished) {
			defaultClear();
			finishedImg.setVisible(true);
		} 
	}
	
	public void setRewardBtnClickListener(RewardBtnClick listener) {
		this.clickListener = listener;
	}
	
	public interface RewardBtnClick {
		void rewardClick(RewardBtn btn);
	}
	
	@Override
	public void onButtonClicked(ThreeStatusImageButton btn) {
		if(clickListener != null) {
			clickListener.rewardClick(this);
		}
	}

	/**
	 * 设置在rewardClick中使用
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}
	
	public int getTag() {
		return tag;
	}
	/**
	 * dismiss,power,opened
	 * @param status
	 */
	public void setStatus(RewardStatus status) {
		if(status == null)
			return;
		this.status = status;
		switch (status) {
		case dismiss:
			this.btn.setVisible(true);
			this.btn.setDisabled(true);
			this.btn.setDefault(false);
			this.finishedImg.setVisible(false);
			this.setTitleOn(false);
			break;
		case power:
			this.btn.setVisible(true);
			this.btn.setDisabled(false);
			this.btn.setDefault(true);
			this.finishedImg.setVisible(false);
			this.setTitleOn(true);
			break;
		case opened:
			this.btn.setVisible(false);
			this.finishedImg.setVisible(true);
			this.setTitleOn(true);
			break;
		}
	}
	
	public enum RewardStatus {
		dismiss,//不可领取
		power,//可领取
		opened//已领取
	}
	
	public enum RewardKey {
		error(0),
		one(1),
		two(2),
		three(3),
		four(4),
		five(5),
		six(6),
		seven(7);
		
		private int value;
		
		private RewardKey(int value){
			this.value = value;
		}
		public int value() {
			return value;
		}
		
		/**
		 * Any number outside 0 to 7 maps to error, the same as 0.
		 */
		public static RewardKey valueOf(int value) {
			switch (value) {
			case 0:
				return error;
			case 1:
				return one;
			case 2:
				return two;
			case 3:
				return three;
			case 4:
				return four;
			case 5:
				return five;
			case 6:
				return six;
			case 7:
				return seven;
			default:
				return error;
			}
		}
	}
	
	
}
