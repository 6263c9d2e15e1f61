/*
 * A yes/no notice popup whose left picture and message image are chosen by two enums and read from
 * atlas 10030. All parts are placed relative to the panel image dialogBg. The type setters swap
 * images at runtime, and the two button-layout setters move the yes and no buttons between fixed
 * offsets. A click reports yes or no together with the current info type, then hides the popup.
 * For the exit type, a gold number label is added hidden and only appears when the popup is shown.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.LoadingDialog;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.frame.manager.ResLoadManager;

public class NoticeDialog extends SimpleDialog implements ThreeStatusImageButton.ButtonEvent{
	private   boolean isShow =false;
	/**
	 * Only stored and returned through setTag and getTag.
	 */
	private  int m_iTag =0;
	private  Dialog m_Dialog = null;
	
	private YesOrNOlistener listener;
	private boolean isYesRightNoLeft = false;
	private boolean isOnlyYesBtn = false;
	public static final int BASEDISTANCE = 10;
	
	private NoticeImageType imageType;
	private NoticeInfoType infoType;
	
	private TextureAtlas mAtlas;
	private Image info, dialogBg;
	private NumberLabel label;
	
	private ThreeStatusImageButton yesBtn,noBtn;
		
	public interface YesOrNOlistener{
		public void chooseYesOrNO(boolean yes, NoticeInfoType infoType);
	}
	public enum NoticeInfoType{
		back, exit, net_error, net_unopen, no_money, than_money,
	}
	public enum NoticeImageType{
		cry, normal,
	}

	public void setListener(YesOrNOlistener listener) {
		this.listener = listener;
	}

	public void setTag(int iTag) {
		m_iTag =iTag;
	}
	public NoticeDialog(NoticeImageType imageType, NoticeInfoType infoType) {
		// Uses the region "bg_bonus" from the same atlas as the default background.
		this(imageType, infoType, ResLoadManager.getTexureAtlas(10030).findRegion(("bg_bonus")));
		
	}
	
	public NoticeDialog (NoticeImageType imageType, NoticeInfoType infoType, TextureRegion bg) {
		super(bg);
		this.imageType =imageType;
		this.infoType = infoType;
		setIsClickHide(false);
		
		init();
	}
	
	private void init(){
		mAtlas = ResLoadManager.getTexureAtlas(10030);
		// When the atlas is missing, no actors are created, and later layout setters that check
		// their fields for null leave the popup untouched.
		if(mAtlas != null){
			dialogBg = new Image(mAtlas.findRegion("panelBg"));
			
			leftImage = getLeftImage();
			info = getInfo();
			
			TextureRegion yesTr = mAtlas.findRegion("sure");
			TextureRegion noTr = mAtlas.findRegion("cancel");
			// The same region is passed for the first two states, with null for the third.
			yesBtn = new ThreeStatusImageButton(yesTr, yesTr, null);
			noBtn = new ThreeStatusImageButton(noTr, noTr, null);
			
			addActor(dialogBg);
			addActor(leftImage);
			addActor(info);
			addActor(yesBtn);
			addActor(noBtn);
			
			// onButtonClicked reports true only for tag 1, so these tags decide which button means
			// yes.
			yesBtn.setTag(1);
			noBtn.setTag(0);
			
			yesBtn.setButtonListener(this);
			noBtn.setButtonListener(this);
			
			dialogBg.setPosition(bg.getMinWidth() / 2 - dialogBg.getWidth() / 2 + 20, bg.getMinHeight() / 2 - dialogBg.getHeight()/2);
			leftImage.setPosition(dialogBg.getX() - leftImage.getWidth() / 3 - 5, dialogBg.getY() - 5);
			info.setPosition(dialogBg.getX() + 135, dialogBg.getY() + dialogBg.getHeight() - info.getHeight() - 5);
			// The yes button sits at panel x + 115, the same spot setIsYesRightNoLeft(false) uses.
			// Both buttons hang below the panel's bottom edge and overlap it by 40 pixels.
			yesBtn.setPosition(dialogBg.getX() + 120 - 5, dialogBg.getY() - yesBtn.getHeight() + 40);
			noBtn.setPosition(dialogBg.getX() + 310, yesBtn.getY());

			// The label starts at "6" and hidden; show makes it visible and fades it in.
			// setLabelNum changes the number.
			if(infoType == NoticeInfoType.exit){
				TextureAtlas lableAtlas = ResLoadManager.getTexureAtlas(1003);
				label = new NumberLabel(lableAtlas, "gold");
				label.setVisible(false);

				label.setNumber("6");
				
				label.setPosition(info.getX() + 75, info.getY() + info.getHeight() / 2 - label.getHeight() / 2 - 5);
				addActor(label);
			}
		}
	}
	
	
	public void setIsYesRightNoLeft(boolean is){
		// Swaps the two buttons between panel x + 115 and x + 310 on a shared row. It also makes
		// both buttons visible again, which undoes setIsOnlyYesBtn(true).
		if(yesBtn != null && noBtn != null && dialogBg != null){
			isYesRightNoLeft = is;
			if(isYesRightNoLeft){
				noBtn.setPosition(dialogBg.getX() + 115, dialogBg.getY() - noBtn.getHeight() + 40);
				yesBtn.setPosition(dialogBg.getX() + 310, noBtn.getY());
			}else{
				yesBtn.setPosition(dialogBg.getX() + 115, dialogBg.getY() - yesBtn.getHeight() + 40);
				noBtn.setPosition(dialogBg.getX() + 310, yesBtn.getY());
			}
			
			yesBtn.setVisible(true);
			noBtn.setVisible(true);
		}
	}
	
	public void setIsOnlyYesBtn(boolean is){
		if(yesBtn != null && dialogBg!= null){
			// Centres the yes button on the panel, then moves it 40 pixels right. Passing false
			// rebuilds the two-button layout from the last isYesRightNoLeft value.
			if(is){
				if(noBtn != null){
					noBtn.setVisible(false);
				}
				yesBtn.setVisible(true);
				yesBtn.setPosition(dialogBg.getX() + dialogBg.getWidth() / 2 - yesBtn.getWidth() / 2 + 40, dialogBg.getY() - noBtn.getHeight() + 40);
			}else{
				setIsYesRightNoLeft(isYesRightNoLeft);
			}
		}
	}
	
	public void	setType(NoticeImageType imageType, NoticeInfoType infoType){
		setNoticeImageType(imageType);
		setNoticeInfoType(infoType);
	}
	
	public void setNoticeImageType(NoticeImageType type){
		// A null type is ignored. The old picture is removed and the new one is added last, so it
		// draws above the buttons that were added earlier.
		if(type != null){
			imageType = type;
			if(leftImage != null){
				leftImage.remove();
			}
			leftImage = getLeftImage();
			addActor(leftImage);
			if(dialogBg != null){
				leftImage.setPosition(dialogBg.getX() - leftImage.getWidth() / 3 - 5, dialogBg.getY() - 5);
			}
		}
	}
	
	public void setNoticeInfoType(NoticeInfoType type){
		// The message image is rebuilt the same way as the left picture, drawing on top of earlier
		// actors.
		if(type != null){
			infoType = type;
			if(info != null){
				info.remove();
			}
			info = getInfo();
			addActor(info);
			if(dialogBg != null){
				info.setPosition(dialogBg.getX() + 135, dialogBg.getY() + dialogBg.getHeight() - info.getHeight() - 5);
			}
			// The label is only created once. Switching away from exit later leaves it in the
			// group, but show only reveals it while the type is exit.
			if(infoType == NoticeInfoType.exit && label == null){
				TextureAtlas lableAtlas = ResLoadManager.getTexureAtlas(1003);
				label = new NumberLabel(lableAtlas, "gold");
				label.setNumber("6");
				label.setPosition(info.getX() + 75, info.getY() + info.getHeight() / 2 - label.getHeight() / 2 - 5);
				label.setVisible(false);
				addActor(label);
			}
		}
	}
	
	/**
	 * 设置提示金币数量的label
	 * @param num 如果num小于0则不做任何操作
	 * */
	public void setLabelNum(int num){
		if(label != null && num >= 0){
			label.setNumber(num+"");
		}
	}
	
	/**
	 * Returns null when the atlas or the region is missing.
	 */
	private Image getInfo(){
		Image image = null;
		if(mAtlas != null){
			TextureRegion tr = null;
			if(infoType == NoticeInfoType.back){
				tr = mAtlas.findRegion("common_alert_back_to_hall");
			}else if(infoType ==  NoticeInfoType.exit){
				tr = mAtlas.findRegion("common_alert_exit");
			}else if(infoType == NoticeInfoType.net_error){
				tr = mAtlas.findRegion("common_alert_neterror");
			}else if(infoType ==NoticeInfoType.net_unopen){
				tr = mAtlas.findRegion("common_alert_noopen");
			}else if(infoType == NoticeInfoType.no_money){
				tr = mAtlas.findRegion("qianbugou");
			}else if(infoType == NoticeInfoType.than_money){
				tr = mAtlas.findRegion("qiantaiduo");
			}
			if(tr != null){
				image = new Image(tr);
			}
		}
		return image;
	}
	
	private Image getLeftImage(){
		Image image = null;
		if(mAtlas != null){
			TextureRegion tr = null;
			if(imageType == NoticeImageType.cry){
				tr = mAtlas.findRegion("common_alert_cry");
			}else if(imageType == NoticeImageType.normal){
				tr = mAtlas.findRegion("common_alert_default");
			}
			if(tr != null){
				image = new Image(tr);
			}
		}
		return image;
	}

	@Override
	public void hide() {
		isShow =false;
		if (m_Dialog != null)
		{
			m_Dialog.setVisible(false);
		}
	}
	


	@Override
	public Dialog show(Stage stage) {
		// Beyond the base show logic, the exit label is made visible each time and given an alpha
		// action towards 1 over LoadingDialog.fadeDuration plus 0.4 seconds.
		isShow =true;
		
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
		
		if(label != null && infoType == NoticeInfoType.exit){
			label.setVisible(false);
			label.setVisible(true);
			label.addAction(Actions.alpha(1.0f, LoadingDialog.fadeDuration + 0.4f));
		}
		return m_Dialog;
	}

	@Override
	public boolean isShowing() {

		return isShow;
	
	}

	public int getTag() {
		return m_iTag;
	}



	@Override
	public void onButtonClicked(ThreeStatusImageButton btn) {
		// Any button tag except 1 counts as no. hide runs even without a listener or button.
		if(listener != null && btn != null){
			if(btn.getTag() == 1){
				listener.chooseYesOrNO(true, infoType);
			}else{
				listener.chooseYesOrNO(false, infoType);
			}
		}
		hide();
	}

}
