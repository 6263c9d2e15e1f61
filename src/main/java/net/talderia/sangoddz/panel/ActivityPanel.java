/*
 * Panel showing a progress bar toward a reward, the caishenImg marker riding at the bar's fill
 * edge, a confirm button and a label with the remaining amount. The constructor builds and lays
 * out everything from texture atlas 10028 at a fixed rate of 35/100 and a fixed remaining text of
 * 65; loadData later recomputes rate, marker position and label from SangoShare's player detail
 * info. Clicks on the button reach the registered ActivityPanelSureBtnClickEvent.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.ChineseLabel;
import net.talderia.frame.component.ProgressBar;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.common.SangoShare;

public class ActivityPanel extends BasePanel implements ProgressBar.ProgressEvent,TwoStatusButton.onTwoStatusButtonEvent{

	private Image bg;
	private ProgressBar progress = null;
	private Image caishenImg;
	private ChineseLabel label;
	private TwoStatusButton sureBtn;
	private ActivityPanelSureBtnClickEvent listener;
	
	public void setLisener(ActivityPanelSureBtnClickEvent listener) {
		this.listener = listener;
	}
	
	public ActivityPanel() {
		mAtlas = ResLoadManager.getTexureAtlas(10028);
		init();
	}
	
	private void init() {
		// If the atlas did not load, no widgets are created and every widget field stays null.
		if(mAtlas != null){
			bg = new Image(mAtlas.findRegion("bg"));
			this.addActor(bg);
			bg.setPosition(100, 50);
			
			//创建进度条
			int test = 35;
			
			progress = new ProgressBar(mAtlas.findRegion("loading_bg"), mAtlas.findRegion("loading_full"),
					ProgressBar.ProgressDirection.LeftToRight);
			progress.setPosition(bg.getX() + 60, bg.getY() + 80);
			progress.setProgressRate(test * 1f / 100f);
			this.addActor(progress);
			
			//创建财神
			caishenImg = new Image(mAtlas.findRegion("caishenS"));
			this.addActor(caishenImg);
			// Marker x is bar x plus width times rate minus 26, so it sits 26 px left of the fill
			// edge; with a 200 px bar at 0.35 that is bar x + 70 − 26.
			caishenImg.setPosition(progress.getX()+progress.getWidth() * progress.getRate()-26, progress.getY()+16);
			
			sureBtn = new TwoStatusButton(mAtlas.findRegion("huoqu"), 0.85f);
			sureBtn.setTwoStatusButtonEvent(this);
			this.addActor(sureBtn);
			sureBtn.setPosition(bg.getX()+bg.getWidth()/2-sureBtn.getWidth()/2, bg.getY()+10);
			
			if(SangoShare.getInstance().m_ChnFont_Wihte != null)
			{
			label = new ChineseLabel("还差"+65+"元可以领取", 20, Color.WHITE, SangoShare.getInstance().m_ChnFont_Wihte);
			this.addActor(label);
			label.setPosition(bg.getX()+16, bg.getY()+40);
			}
		}
	}
	
	@Override
	public void onProgressFinished() {
		
	}

	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		if(listener != null)
		{
			listener.activityPanelSureBtnClick();
		}
		
	}

	public interface ActivityPanelSureBtnClickEvent{
		public void activityPanelSureBtnClick();
	}

	public void loadData() {
		if(SangoShare.getInstance().m_PlayerDetailInfo != null)
		{
			
			if(progress != null)
			{
				// Expenses are divided by 100, capped at 100 and scaled to a 0–1 rate; e.g. 4200
				// gives 42 and a rate of 0.42, while 15000 caps at a full bar.
				progress.setProgressRate(Math.min(SangoShare.getInstance().m_PlayerDetailInfo.expenses/100, 100) * 1f / 100f);
			}
			if(caishenImg != null)
			{
			caishenImg.setPosition(progress.getX()+progress.getWidth() * progress.getRate()-26, progress.getY()+16);
			}
			
			if(SangoShare.getInstance().m_ChnFont_Wihte != null)
			{
				// The old label is removed first so repeated loadData calls do not stack labels on
				// top of each other.
				if(label != null) { label.remove(); label = null; }
				// Below 100 the label shows the remainder, e.g. 42 gives 58; at 100 or more a
				// claim message appears only while isRewardCaishen is 0, otherwise no label is
				// shown.
				if(SangoShare.getInstance().m_PlayerDetailInfo.expenses/100 < 100)
				{
					label = new ChineseLabel("还差"+(100-SangoShare.getInstance().m_PlayerDetailInfo.expenses/100)+"元可以领取", 20, Color.WHITE, SangoShare.getInstance().m_ChnFont_Wihte);
				}else if(SangoShare.getInstance().m_PlayerDetailInfo.isRewardCaishen == 0){
					label = new ChineseLabel("可以领取财神", 20, Color.WHITE, SangoShare.getInstance().m_ChnFont_Wihte);
				}
				if(label != null) this.addActor(label);
				if(bg != null && label != null)label.setPosition(bg.getX()+16, bg.getY()+40);
			}
		}
	}
}
