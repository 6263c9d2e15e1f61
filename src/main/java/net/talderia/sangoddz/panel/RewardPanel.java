/*
 * Builds the seven-box reward panel: init creates one RewardBtn per box from the atlas, lays them
 * out in two rows and gives each a fixed starting status. Each button reports clicks back here.
 * rewardClick forwards a click to the RewardPanelEvent listener and then turns a box in the power
 * status into opened. mAtlas must be set before init is called, because init reads every region
 * from it.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.sangoddz.component.loddy.RewardBtn;

/**
 * 乙：宝箱 
 */
public class RewardPanel extends BasePanel implements RewardBtn.RewardBtnClick {
	private ArrayList<RewardBtn> btns;
	private RewardPanelEvent listener;
	
	public void setListener(RewardPanelEvent listener){
		this.listener = listener;
	}

	public void init(){
		// The two regions passed to setDefaultAnimation on every box button.
		TextureRegion[] trs = new TextureRegion[2];
		trs[0] = mAtlas.findRegion("sanA");
		trs[1] = mAtlas.findRegion("sanB");
		
		TextureRegion up = mAtlas.findRegion("box");
		TextureRegion down = mAtlas.findRegion("box");
		TextureRegion finish = mAtlas.findRegion("boxFinish");
		
		TextureRegion open = mAtlas.findRegion("boxOpen");
		
		TextureRegion t1On = mAtlas.findRegion("oneOn");
		TextureRegion t1Off = mAtlas.findRegion("oneOff");
		TextureRegion t2On = mAtlas.findRegion("twoOn");
		TextureRegion t2Off = mAtlas.findRegion("twoOff");
		TextureRegion t3On = mAtlas.findRegion("threeOn");
		TextureRegion t3Off = mAtlas.findRegion("threeOff");
		TextureRegion t4On = mAtlas.findRegion("fourOn");
		TextureRegion t4Off = mAtlas.findRegion("fourOff");
		TextureRegion t5On = mAtlas.findRegion("fiveOn");
		TextureRegion t5Off = mAtlas.findRegion("fiveOff");
		TextureRegion t6On = mAtlas.findRegion("sixOn");
		TextureRegion t6Off = mAtlas.findRegion("sixOff");
		TextureRegion t7On = mAtlas.findRegion("sevenOn");
		TextureRegion t7Off = mAtlas.findRegion("sevenOff");
		
		ArrayList<ThreeStatusImageButton> ary = new ArrayList<ThreeStatusImageButton>();
		// Each of the seven boxes gets its own button instance built from the same up, down and
		// finish regions.
		for(int i = 0; i < 7; i ++){
			ThreeStatusImageButton tb = new ThreeStatusImageButton(up, down, finish);
			tb.setDefaultAnimation(trs, 0.2f);
			tb.offSetPosition(0, up.getRegionHeight() - 40);
			ary.add(tb);
		}
		
		RewardBtn b1 = new RewardBtn(ary.get(0), open, t1On, t1Off);
		RewardBtn b2 = new RewardBtn(ary.get(1), open, t2On, t2Off);
		RewardBtn b3 = new RewardBtn(ary.get(2), open, t3On, t3Off);
		RewardBtn b4 = new RewardBtn(ary.get(3), open, t4On, t4Off);
		RewardBtn b5 = new RewardBtn(ary.get(4), open, t5On, t5Off);
		RewardBtn b6 = new RewardBtn(ary.get(5), open, t6On, t6Off);
		RewardBtn b7 = new RewardBtn(ary.get(6), open, t7On, t7Off);
		
		btns = new ArrayList<RewardBtn>();
		btns.add(b1);
		btns.add(b2);
		btns.add(b3);
		btns.add(b4);
		btns.add(b5);
		btns.add(b6);
		btns.add(b7);
		
		b1.setKey(RewardBtn.RewardKey.one);
		b2.setKey(RewardBtn.RewardKey.two);
		b3.setKey(RewardBtn.RewardKey.three);
		b4.setKey(RewardBtn.RewardKey.four);
		b5.setKey(RewardBtn.RewardKey.five);
		b6.setKey(RewardBtn.RewardKey.six);
		b7.setKey(RewardBtn.RewardKey.seven);
		
		// The first four boxes sit in the top row at y = 240 and x = 40, 240, 440, 640. Boxes 5 to
		// 7 use i % 4 at y = 90, giving x = 100, 300, 500.
		for(int i = 0; i < btns.size(); i++){
			btns.get(i).setRewardBtnClickListener(this);
			addActor(btns.get(i));
			if(i < 4){
				btns.get(i).setPosition(40 + i * 200, 240);
			}else{
				btns.get(i).setPosition(100 + (i % 4) * 200, 90);
			}
		}
		
		// Starting statuses are fixed here: boxes 1-2 opened, 3-5 power and 6-7 dismiss.
		b1.setStatus(RewardBtn.RewardStatus.opened);
		b2.setStatus(RewardBtn.RewardStatus.opened);
		
		b3.setStatus(RewardBtn.RewardStatus.power);
		b4.setStatus(RewardBtn.RewardStatus.power);
		b5.setStatus(RewardBtn.RewardStatus.power);
		
		b6.setStatus(RewardBtn.RewardStatus.dismiss);
		b7.setStatus(RewardBtn.RewardStatus.dismiss);
		
	}
	
	@Override
	public TextureRegion getTitle() {
		// Falls back to the base title when no atlas has been set.
		return mAtlas != null ? mAtlas.findRegion("denglujianli") : super.getTitle();
	}

	@Override
	public void rewardClick(RewardBtn btn) {
		// Without a listener the click is ignored and the status does not change.
		if(listener != null && btn != null){
			listener.onRewardPanelClick(btn);
			// The listener sees the status from before the click; only a power box turns into
			// opened.
			if(btn.getStatus() == RewardBtn.RewardStatus.power){
				btn.setStatus(RewardBtn.RewardStatus.opened);
			}
		}
	}

	/**
	 * 子面板中宝箱按钮按下事件
	 */
	public interface RewardPanelEvent{
		public void onRewardPanelClick(RewardBtn btn);
	}
}
