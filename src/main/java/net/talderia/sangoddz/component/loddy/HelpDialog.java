/*
 * Help dialog that shows fixed help text as a scrolling column of labels. A close button is placed
 * at the top-right corner. show() attaches an optional gray backdrop to the stage and fades in the
 * scroll pane, and hide() detaches both.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;

import net.talderia.frame.component.ChineseLabel;
import net.talderia.frame.component.Grid;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.sangoddz.common.SangoShare;

public class HelpDialog extends SimpleDialog {
	private Image grayBg;
	private static final int CLOSEE_TAG=0;
	/**
	 * Each '-' starts a new label line. Parts joined without '-' stay on one line, and the closing
	 * "- - -" yields two space-only labels at the bottom.
	 */
	private String str="抽奖介绍:" +
			"-每天登录做任务会赠送抽奖券," +
			"-抽奖可获得随机金币,武将,VIP,话费,手机等奖品" +
			"-抽奖界面一共有12个候选奖品项" +
			"-分为单次抽奖和批量抽奖," +
			"每次消耗抽奖券数为:-1,1,2,4,8,16,32." +
			"每12小时只能抽7次" +
			"-总消耗抽奖券数为64张" +
			"-玩家抽中的奖品,在当前时段内会高亮显示" +
			"-没被抽中的奖品会灰掉" +
			"-抽奖的奖品会定时刷新" +
			"-玩法介绍:" +
			"-玩家通过系统活动,完成任务,商城购买等方式" +
			"-可以获得拥有不同技能属性的三国武将." +
			"-玩家进入游戏发完牌后,可根据自己的手牌选择" +
			"-最合适的武将继续牌局,武将星级越高技能越强" +
			"-武将介绍:" +
			"-小兵:没有什么特别的技能." +
			"-张飞[3星]:打出单顺即可向对家收取3倍房间底分" +
			"-的金币" +
			"-张飞[4星]:打出基础单顺(5张牌)即可向对家收取" +
			"-3倍房间底分的金币,顺子长度每加1,倍数增加0.8" +
			"-张飞[5星]:打出基础单顺(5张牌)即可向对家收取" +
			"-5倍房间底分的金币,顺子长度每加1,倍数增加1.5" +
			"-司马懿[3星]:打出原生炸弹可在所有玩家手牌" +
			"-中随机生成一张癞子牌" +
			"-司马懿[4星]:打出原生炸弹可随机在我方玩家手牌" +
			"-中随机生成一张癞子牌" +
			"-司马懿[5星]:打出原生炸弹可随机在自己手牌" +
			"-中随机生成一张癞子牌" +
			"-黄盖[3星]:打出双顺即可向对家收取4倍房间" +
			"-底分的金币" +
			"-黄盖[4星]:打出基础双顺(6张牌)即可向对家收取" +
			"-4倍房间底分的金币,顺子长度每加1,倍数增加2" +
			"-黄盖[5星]:打出基础双顺(6张牌)即可向对家收取" +
			"-7倍房间底分的金币,顺子长度每加1,倍数增加3.8" +
			"-财神[5星]:本人出完手牌,即可向每位对家额外" +
			"-收取1到100随机倍数房间底分的金币" +
			"-更多精彩武将等你来发现" +
			"- - -" ;
	private ScrollPane sp=null;
	private Grid<ChineseLabel> grid = null;
	private ArrayList<ChineseLabel> list = null;

	private ThreeStatusImageButton closeBtn;
	public HelpDialog(TextureRegion bg,ThreeStatusImageButton btn) {
		super(bg);
		closeBtn = btn;
		addActor(closeBtn);
		closeBtn.setTag(CLOSEE_TAG);
		// Puts the close button over the top-right corner, with a quarter of its size sticking out
		// past the background's region.
		closeBtn.setX(bg.getRegionWidth() - closeBtn.getWidth() * 3f / 4f);
		closeBtn.setY(bg.getRegionHeight() - closeBtn.getHeight() * 3f / 4f);
		closeBtn.setButtonListener(this);
		modifiPad(closeBtn);
		setIsClickHide(false);
		init();
	}
	
	@Override
	public void onButtonClicked(ThreeStatusImageButton btn){
		if (btn.getTag() == CLOSEE_TAG) {
			this.hide();
		}
		super.onButtonClicked(btn);
	}
	
	/**
	 * Each text line becomes one label in a one-column grid. The scroll pane is inset 30 units
	 * from the lower-left corner and is 50 units smaller than the background's minimum size.
	 */
	private void init(){
		list=new ArrayList<>();
		String[] strs=str.split("-");
		for(int i=0;i<strs.length;i++){
			ChineseLabel cl=new ChineseLabel(strs[i],20, Color.BLACK, SangoShare.getInstance().m_ChnFont);
			list.add(cl);
		}
		grid=new Grid<>(list,1,15f,15f);
		sp=new ScrollPane(grid);
		sp.setHeight(bg.getMinHeight()-50);
		sp.setWidth(bg.getMinWidth()-50);
		sp.setY(30);
		sp.setX(30);
	}
	@Override
	public Dialog show(Stage stage) {
		// The backdrop goes on the stage itself with z-index 1000, so that it is drawn above the
		// other actors there.
		if (grayBg != null) {
			stage.addActor(grayBg);
			grayBg.setZIndex(1000);
		}
		if (grid != null) {
			// The scroll pane is added on every show and removed on every hide, so it is only
			// attached while the dialog is visible.
			addActor(sp);
			AlphaAction a=Actions.alpha(1, 1, Interpolation.exp10Out);
			sp.addAction(a);
		}
		return super.show(stage);
	}
	
	@Override
	public void hide() {
		if (grayBg != null) {
			grayBg.remove();
		}
		if (grid != null) {
			sp.remove();
		}
		super.hide();
	}

	/**
	 * A null region leaves any earlier backdrop in place.
	 */
	public void setGrayBg(TextureRegion grayBgTr) {
		if (grayBgTr != null) {
			grayBg = new Image(grayBgTr);
		}
		
	}
	
}
