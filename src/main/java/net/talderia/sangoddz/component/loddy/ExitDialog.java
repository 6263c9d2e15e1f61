/*
 * Exit confirmation dialog that builds its whole layout from one texture atlas in init(). The
 * dialog holds two top buttons (baoxiang and caishen), a counter panel over the baoxiang button, a
 * swappable info image, and two bottom buttons. Every button reports its click to this class,
 * which passes the button to the registered ExitDialogBtnClickEvent listener and then hides the
 * dialog. show() and hide() reuse one cached Dialog and switch its visibility instead of building
 * it again, and isShowing() reads a flag that these two methods keep. setCaiSheng() and loadData()
 * change the layout and the counter after the dialog is built.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.AccountPanel;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class ExitDialog extends SimpleDialog implements TwoStatusButton.onTwoStatusButtonEvent{
	public static final int BAOXIANG_BTN = 0;
	public static final int CAISHEN_BTN = 1;
	public static final int YES_BTN = 2;
	public static final int NO_BTN = 3;
	public static final int GOLD_INFO = 4;
	public static final int GENERAL_INFO = 5;
	/**
	 * Set by show() and cleared by hide(); isShowing() returns it as it stands.
	 */
	private boolean isShow;
	/**
	 * The Dialog returned by the first super.show(); hide() and later show() calls reuse it.
	 */
	private Dialog m_Dialog;
	private int m_iTag;
	private Image panelBg;
	private TextureAtlas mAtlas;
	private Image infoImg;
	private TextureRegion goldInfo;
	private TextureRegion generalInfo;
	private TwoStatusButton baoxiangBtn;
	private AccountPanel accountPanel;
	private TwoStatusButton caishenBtn;
	private TwoStatusButton yesBtn;
	private TwoStatusButton noBtn;

	public interface ExitDialogBtnClickEvent {
		void ExitDialogBtnClick(TwoStatusButton btn);
	}

	/**
	 * Receives the clicked button before the dialog hides itself; may stay null.
	 */
	private ExitDialogBtnClickEvent listener;
	public void setLitener(ExitDialogBtnClickEvent listener){
		this.listener=listener;
	}

	public ExitDialog(TextureRegion bg) {
		super(bg);
		init();
	}

	/**
	 * Builds nothing if the atlas lookup returns null, so every field below stays null, which is
	 * why the other methods check for null. Each pair of buttons uses the same spacing: gap =
	 * (panelWidth - 2 * buttonWidth) / 3, with the first button at panel x + gap and the second at
	 * first x + width + gap. For example, a 600-wide panel with 150-wide buttons gives gap 100, so
	 * the buttons start at x+100 and x+350.
	 */
	private void init() {
		mAtlas = ResLoadManager.getTexureAtlas(10034);
		if (mAtlas != null) {
			panelBg = new Image(mAtlas.findRegion("panelBgMiss"));
			addActor(panelBg);
			// Centers the panel inside the background's minimum size.
			panelBg.setPosition(
					(bg.getMinWidth() / 2 - panelBg.getWidth() / 2),
					(bg.getMinHeight() / 2 - panelBg.getHeight() / 2));

			baoxiangBtn = new TwoStatusButton(
					mAtlas.findRegion("baoxiang"), 0.95f);
			baoxiangBtn.setTag(BAOXIANG_BTN);
			baoxiangBtn.setTwoStatusButtonEvent(this);
			// The top row sits 65 units below the panel's top edge.
			addActor(baoxiangBtn, (panelBg.getX() + (panelBg.getWidth()
					- (baoxiangBtn.getWidth() * 2)) / 3), panelBg.getY()
					+ panelBg.getHeight() - baoxiangBtn.getHeight() - 65);

			TextureAtlas numberAtlas = ResLoadManager
					.getTexureAtlas(1003);
			NumberLabel missionProcess = new NumberLabel(numberAtlas, "gold",
					"_Zero-_One-_Two-_Three-_Four-_Five-_Six-_Seven-_Eight-_Nine-_Add-_Sub-_Time-_Div-_W-_Point"
							.split("-"));
			missionProcess.setNumberDistance(-8f);
			accountPanel = new AccountPanel(null, missionProcess, false);
			accountPanel.setWidth(80);
			// The counter overlaps the baoxiang button, starting two thirds across it minus 30,
			// and 10 above its bottom.
			accountPanel.setPosition(baoxiangBtn.getX() + (baoxiangBtn.getWidth() * 2 / 3) - 30,
					 baoxiangBtn.getY()+10);
			addActor(accountPanel);

			caishenBtn = new TwoStatusButton(mAtlas.findRegion("caishen"),
					0.95f);
			caishenBtn.setTag(CAISHEN_BTN);
			caishenBtn.setPosition((baoxiangBtn.getX() + baoxiangBtn.getWidth() + (panelBg.getWidth() - (baoxiangBtn.getWidth() * 2)) / 3),
									baoxiangBtn.getY());
			caishenBtn.setTwoStatusButtonEvent(this);
			addActor(caishenBtn);

			goldInfo = mAtlas.findRegion("mianfeijinbi");
			generalInfo = mAtlas.findRegion("suijiwujian");

			// The info image is placed relative to panelBg and baoxiangBtn, so it must be set
			// after both exist.
			setInfoImage(GOLD_INFO);


			yesBtn = new TwoStatusButton(mAtlas.findRegion("tuichuyouxi"),
					0.85f);
			yesBtn.setTag(YES_BTN);
			yesBtn.setTwoStatusButtonEvent(this);
			// The bottom row hangs below the panel's bottom edge by a fifth of the button height.
			yesBtn.setPosition(panelBg.getX()
					+ (panelBg.getWidth() - yesBtn.getWidth() * 2) / 3,
					panelBg.getY() - yesBtn.getHeight() / 5);
			addActor(yesBtn);

			noBtn = new TwoStatusButton(mAtlas.findRegion("zaiwanyihui"), 0.85f);
			noBtn.setTag(NO_BTN);
			noBtn.setTwoStatusButtonEvent(this);
			noBtn.setPosition(
					(yesBtn.getX() + yesBtn.getWidth()
							+ (panelBg.getWidth() - noBtn.getWidth() * 2) / 3),
					yesBtn.getY());
			addActor(noBtn);

		}
	}

	/**
	 * Removes the current image before adding the new one. A type other than GOLD_INFO or
	 * GENERAL_INFO leaves infoImg unchanged, so the previous image is added again. The image is
	 * centered horizontally on the panel, 10 units below the baoxiang button.
	 */
	public void setInfoImage(int type) {

		if (infoImg != null) {
			infoImg.remove();
		}
		switch (type) {
		case GOLD_INFO:
			if (goldInfo != null) {
				infoImg = new Image(goldInfo);
			}
			break;
		case GENERAL_INFO:
			if (generalInfo != null) {
				infoImg = new Image(generalInfo);
			}
			break;
		}
		if (infoImg != null) {
			addActor(infoImg);
			if (panelBg != null && baoxiangBtn != null) {
				infoImg.setPosition(panelBg.getX() + panelBg.getWidth() / 2 - infoImg.getWidth() / 2
						, baoxiangBtn.getY() - infoImg.getHeight() - 10);
			}

		}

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
		if (m_Dialog == null) {
			m_Dialog = super.show(stage);
		}
		if (!m_Dialog.isVisible()) {
			m_Dialog.setVisible(true);
		}
		if (!m_Dialog.getStage().equals(stage)) {
			m_Dialog = super.show(stage);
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
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		if(listener!=null){
			listener.ExitDialogBtnClick(btn);
		}
		hide();
	}

	/**
	 * Shows the counter as "cur:sum" with cur capped at sum. For example, cur_cnt 5 and sum_cnt 3
	 * give "3:3".
	 */
	public void loadData(HallPbData.UserMissionResData data) {
		if (data != null && accountPanel != null) {
			int sum = data.sum_cnt;
			int cur = data.sum_cnt >= data.cur_cnt ? data.cur_cnt : sum;
			accountPanel.setAccount(cur + ":" + sum);
		}
	}

	/**
	 * True restores the two-column top row and adds caishenBtn back if it was detached. False
	 * removes caishenBtn and centers baoxiangBtn at x + (panelWidth - width) / 2. In both cases
	 * the counter is moved to follow baoxiangBtn.
	 */
	public void setCaiSheng(boolean isCaiSheng) {
		if (isCaiSheng) {
			if (baoxiangBtn != null && panelBg != null) {
				baoxiangBtn.setPosition((panelBg.getX() + (panelBg.getWidth() - (baoxiangBtn.getWidth() * 2)) / 3),
						(panelBg.getY()	+ panelBg.getHeight() - baoxiangBtn.getHeight() - 65));
				if (accountPanel != null) {
					accountPanel.setPosition(baoxiangBtn.getX() + (baoxiangBtn.getWidth() * 2 / 3) - 30,
							baoxiangBtn.getY() + 10);
				}
				if (caishenBtn != null) {
					caishenBtn.setPosition(baoxiangBtn.getX() + baoxiangBtn.getWidth() + (panelBg.getWidth() - (baoxiangBtn.getWidth() * 2)) / 3,
							baoxiangBtn.getY());
					if (caishenBtn.getParent() == null) {
						addActor(caishenBtn);
					}
				}
			}
		} else {
			if (caishenBtn != null) {
				caishenBtn.remove();;
			}
			if (baoxiangBtn != null && panelBg != null) {
				baoxiangBtn.setPosition((panelBg.getX() + (panelBg.getWidth()
						- baoxiangBtn.getWidth() ) / 2),
						(panelBg.getY()
								+ panelBg.getHeight() - baoxiangBtn.getHeight() - 65));
				if (accountPanel != null) {
					accountPanel.setPosition(baoxiangBtn.getX() + (baoxiangBtn.getWidth() * 2 / 3) - 30,
							baoxiangBtn.getY() + 10);
				}
			}
		}

	}
}
