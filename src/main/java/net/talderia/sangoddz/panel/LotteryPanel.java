/*
 * Roulette lottery panel with twelve prize cards, a draw-once and a draw-all button, and counters
 * for remaining draws, tickets owned and draw costs. Requests go through a lazily created
 * HallLogic, whose reply comes back through setRouletteResult. That method refreshes the view with
 * loadData and caches the reply in SangoShare. Click handling reads the cached reply to decide
 * whether to request a draw or tell the LotteryPanelClickNotEnoughEvent listener that tickets are
 * short. The same listener gets showLoading and hideLoading around each request.
 */
package net.talderia.sangoddz.panel;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.common.SangoToolKit;
import net.talderia.sangoddz.component.LMToast;
import net.talderia.sangoddz.component.loddy.LotteryCard;
import net.talderia.sangoddz.logic.HallLogic;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class LotteryPanel extends BasePanel implements TwoStatusButton.onTwoStatusButtonEvent,HallLogic.HallRouletteEvennt{
	
	public static final String TAG=LotteryPanel.class.getName();
	private HashMap<String, TextureRegion> cardBgs=new HashMap<String,TextureRegion>();
	private HashMap<String, TextureRegion> icons=new HashMap<String,TextureRegion>();
	private TextureRegion maskTr;
	private TwoStatusButton lotteryX5Btn;
	private TwoStatusButton lotteryX1Btn;
	private ArrayList<LotteryCard> cards= new ArrayList<LotteryCard>();
	private Stage mStage;
	private NumberLabel drawTimeLbl;
	private NumberLabel drawRollLbl;
	private NumberLabel spendDrawRollLbl1;
	private NumberLabel spendDrawRollLbl5;
	private NumberLabel drawLbl1;
	private NumberLabel drawLbl5;
	private Image InfoImg1;
	private Image InfoImg2;
	private Image spendImg1;
	private Image spendImg5;
	private LotteryPanelClickNotEnoughEvent listener;
	private HallLogic hallLogic;
	private Context context;
	/**
	 * Callbacks to the host: not enough tickets, plus showing and hiding a loading indicator
	 * around server requests.
	 */
	public interface LotteryPanelClickNotEnoughEvent{
		public void lotteryPanelClickNotEnough();
		public void showLoading();
		public void hideLoading();
	}
	public void setListener(LotteryPanelClickNotEnoughEvent listener) {
		this.listener = listener;
	}


	/**0：首次获取信息 1：抽一次 2：抽五次**/
	private int type;
	/**
	 * The info request is sent before init builds the labels and before any listener can be set,
	 * so this first request shows no loading indicator.
	 */
	public LotteryPanel(Stage stage,Context c) {
		mStage = stage;
		context=c;
		mAtlas=ResLoadManager.getTexureAtlas(100210);
		//首次获取信息
		getRouletteInfo(0);
		init();
	}
	
	private void init() {
		if(mAtlas!=null){
			
			initCardBgAndIcons();
			int beginX=50;
			int beginY=60;
			
			//抽奖按钮
			TextureRegion btnTr=mAtlas.findRegion("btn");
			// Both buttons use the same region. The five-draw button is on the left, and the
			// single-draw button is right-aligned 55 px in from a 750 px width.
			lotteryX5Btn=new TwoStatusButton(btnTr,0.87f);
			lotteryX5Btn.setTag(5);
			lotteryX5Btn.setTwoStatusButtonEvent(this);
			this.addActor(lotteryX5Btn);
			lotteryX5Btn.setPosition(beginX+16, beginY);
			lotteryX1Btn=new TwoStatusButton(btnTr,0.87f);
			lotteryX1Btn.setTag(1);
			lotteryX1Btn.setTwoStatusButtonEvent(this);
			lotteryX1Btn.setPosition(750-lotteryX1Btn.getWidth()-55,lotteryX5Btn.getY());
			this.addActor(lotteryX1Btn);
			
			//抽奖信息
			maskTr=mAtlas.findRegion("mask");
			// Places the 12 cards on three rows of card-sized cells. Cards 0-1 fill columns 2-3 of
			// the bottom row, cards 2-7 fill columns 0-5 of the middle row, and cards 8-11 fill
			// columns 1-4 of the top row. Backgrounds cycle through the four card regions by i%4.
			for (int i = 0; i < 12; i++) {
				LotteryCard card=new LotteryCard(cardBgs.get(""+i%4), maskTr);
				card.setIcon(icons.get(i%10+""));
				this.addActor(card);
				if(i<2){
					card.setPosition(beginX+(2+i)*card.getWidth(), beginY);
				}else if(i<8){
					card.setPosition(beginX+(i-2)*card.getWidth(), beginY+1*card.getHeight());
				}else{
					card.setPosition(beginX+(i-7)*card.getWidth(), beginY+2*card.getHeight());
				}
				cards.add(card);
			}
			
			//剩余抽奖次数
			InfoImg1=new Image(mAtlas.findRegion("shengyuchoujiangcishu"));
			InfoImg1.setPosition(350-InfoImg1.getWidth()/2, 400);
			this.addActor(InfoImg1);
			//剩余奖卷
			InfoImg2=new Image(mAtlas.findRegion("shengyujiangjuan"));
			InfoImg2.setPosition(350-InfoImg2.getWidth()/2, beginY-InfoImg2.getHeight()-10);
			this.addActor(InfoImg2);
			//消耗抽奖图标
			TextureRegion spendTr=mAtlas.findRegion("xiaohaochoujiangjuan");
			spendImg1=new Image(spendTr);
			spendImg1.setPosition(lotteryX1Btn.getX(), lotteryX1Btn.getY()+lotteryX1Btn.getHeight()+8);
			this.addActor(spendImg1);
			spendImg5=new Image(spendTr);
			spendImg5.setPosition(lotteryX5Btn.getX(), lotteryX5Btn.getY()+lotteryX5Btn.getHeight()+8);
			this.addActor(spendImg5);
			
			//Num
			TextureAtlas numberAtlas=ResLoadManager.getTexureAtlas(1003);
			drawTimeLbl=new NumberLabel(numberAtlas, "gold");
			drawRollLbl=new NumberLabel(numberAtlas, "gold");
			spendDrawRollLbl1=new NumberLabel(numberAtlas, "gold");
			spendDrawRollLbl5=new NumberLabel(numberAtlas, "gold");
			drawLbl1=new NumberLabel(numberAtlas, "gold");
			drawLbl5=new NumberLabel(numberAtlas, "gold");
			// Negative spacing overlaps the digit glyphs to tighten the numbers.
			drawTimeLbl.setNumberDistance(-5);
			drawRollLbl.setNumberDistance(-5);
			spendDrawRollLbl1.setNumberDistance(-5);
			spendDrawRollLbl5.setNumberDistance(-5);
			drawLbl1.setNumberDistance(-3);
			drawLbl5.setNumberDistance(-10);
			
			drawTimeLbl.setPosition(InfoImg1.getX()+InfoImg1.getWidth(), InfoImg1.getY());
			drawRollLbl.setPosition(InfoImg2.getX()+InfoImg2.getWidth(), InfoImg2.getY());
			spendDrawRollLbl1.setPosition(spendImg1.getX()+spendImg1.getWidth()-3, spendImg1.getY());
			spendDrawRollLbl5.setPosition(spendImg5.getX()+spendImg5.getWidth()-3, spendImg5.getY());
			//抽 的抽奖次数
			drawLbl1.setPosition(lotteryX1Btn.getX()+lotteryX1Btn.getWidth()/2-19, lotteryX1Btn.getY()+lotteryX1Btn.getHeight()/2-18);
			drawLbl5.setPosition(lotteryX5Btn.getX()+lotteryX5Btn.getWidth()/2-20, lotteryX5Btn.getY()+lotteryX5Btn.getHeight()/2-18);
			this.addActor(drawTimeLbl);
			this.addActor(drawRollLbl);
			this.addActor(spendDrawRollLbl1);
			this.addActor(spendDrawRollLbl5);
			lotteryX1Btn.addCenterActor(drawLbl1, lotteryX1Btn.getWidth()/2-drawLbl1.getWidth()/2-15, lotteryX1Btn.getHeight()/2-drawLbl1.getHeight()/2-18);
			lotteryX5Btn.addCenterActor(drawLbl5, lotteryX5Btn.getWidth()/2-drawLbl5.getWidth()/2-20, lotteryX5Btn.getHeight()/2-drawLbl5.getHeight()/2-18);
			
			// Placeholder values until the first loadData.
			drawTimeLbl.setNumber("0");
			drawRollLbl.setNumber("0");
			spendDrawRollLbl1.setNumber("0");
			spendDrawRollLbl5.setNumber("0");
			drawLbl1.setNumber("1");
			drawLbl5.setNumber("1");
			
			
		}
	}
	private void initCardBgAndIcons() {
		if(mAtlas!=null){
			// Background keys match the i%4 lookup in init. Icon keys are prize iconId values as
			// strings, which loadData looks up.
			cardBgs.put("0", mAtlas.findRegion("c1"));
			cardBgs.put("1", mAtlas.findRegion("c2"));
			cardBgs.put("2", mAtlas.findRegion("c3"));
			cardBgs.put("3", mAtlas.findRegion("c4"));
			
			icons.put("10001", mAtlas.findRegion("suijijinbi"));
			icons.put("10002", mAtlas.findRegion("vip"));
			icons.put("10003", mAtlas.findRegion("wujiang3"));
			icons.put("10004", mAtlas.findRegion("wujiang4"));
			icons.put("20001", mAtlas.findRegion("huafei1"));
			icons.put("20002", mAtlas.findRegion("huafei2"));
			icons.put("20003", mAtlas.findRegion("huafei5"));
			icons.put("20004", mAtlas.findRegion("huafei10"));
			icons.put("20005", mAtlas.findRegion("huafei20"));
			icons.put("30000", mAtlas.findRegion("shangxingshouji"));
		}
	}
	/**
	 * Records the request kind in type so setRouletteResult knows whether a draw happened. It also
	 * creates HallLogic once and registers this panel for its replies.
	 */
	private void getRouletteInfo(int type){
		this.type=type;
		if(hallLogic==null){
			hallLogic=new HallLogic();
			hallLogic.setRouletteListener(this);
		}
		if(listener!=null){
			listener.showLoading();
		}
		switch (type) {
		case 0:
			//获取信息
			hallLogic.getRouletteList();
			break;
		case 1:
			//抽一次
			hallLogic.getRoulette();
			MobclickAgent.onEvent(context, "Event_Draw_Once");
			break;
		case 2:
			hallLogic.getRouletteAll();
			MobclickAgent.onEvent(context, "Event_Draw_All");
			break;

		// No request is sent for any other type, so the loading indicator is hidden right away.
		default:
			if(listener!=null){
				listener.hideLoading();
			}
			break;
		}
		
	}
	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) {
		if(btn!=null){
			// Decisions use the last reply cached in SangoShare; if there is none, the click does
			// nothing.
			HallPbData.RouletteResData data=SangoShare.getInstance().rouletteData;
			if(data!=null){
				// With no draws left, a toast is shown and the info is requested again to refresh
				// the counts.
				if(data.rouletteLimit<=0){
					LMToast.showToast(mStage, 0, 8, null);
					getRouletteInfo(0);
				}else{
					if(btn.getTag()==1){
						// Example: nextSpend 10 with rouletteCoupon 12 sends a single draw, while
						// rouletteCoupon 8 reports not enough.
						if(data.nextSpend<=data.rouletteCoupon){
							getRouletteInfo(1);
						}else{
							if(listener!=null){
								listener.lotteryPanelClickNotEnough();
							}
						}
					}else if(btn.getTag()==5){
						if(spendDrawRollLbl5!=null){
							// The five-draw cost is read back from its label, which loadData sets
							// to allSpend or, when that is not positive, to nextSpend. An empty
							// label counts as not enough.
							String s=spendDrawRollLbl5.getNumber();
							if(s!=null && !"".equals(s)){
								if(Integer.parseInt(s)<=data.rouletteCoupon){
									getRouletteInfo(2);
								}else{
									if(listener!=null){
										listener.lotteryPanelClickNotEnough();
									}
								}
							}else{
								if(listener!=null){
									listener.lotteryPanelClickNotEnough();
								}
							}
						}
						
					}
				}
				
			}
		}
		
	}
	public void loadData(HallPbData.RouletteResData data){
		if(data!=null){
			//可抽奖次数
			if(drawTimeLbl!=null){
				drawTimeLbl.setNumber(data.rouletteLimit+"");
			}
			//拥有奖券
			if(drawRollLbl!=null){
				drawRollLbl.setNumber(data.rouletteCoupon+"");
			}
			//第一次最小花费
			if(spendDrawRollLbl1!=null){
				spendDrawRollLbl1.setNumber(data.nextSpend+"");
			}
			//抽五次的花费
			if(spendDrawRollLbl5!=null){
				// Example: with allSpend 0 and nextSpend 10 the label shows 10, which the
				// five-draw click then compares with the tickets owned.
				if(data.allSpend>0){
					spendDrawRollLbl5.setNumber(data.allSpend+"");
				}else{
					spendDrawRollLbl5.setNumber(data.nextSpend+"");
				}
			}
			//抽五次的次数
			if(drawLbl5!=null){
				// A non-positive allLimit shows 1 on the five-draw button.
				if(data.allLimit>0){
					drawLbl5.setNumber(data.allLimit+"");
				}else{
					drawLbl5.setNumber("1");
				}
			}
			
			//prize
			if(cards!=null){
				// Only the first min(12, prizes.size()) cards are updated; the rest keep their
				// previous icon and state. An iconId missing from icons gives a null icon, and
				// state 1 marks a card as selected.
				for (int i = 0; i < cards.size(); i++) {
					if(i<data.prizes.size()){
						if(icons!=null && icons.size()>0){
							cards.get(i).setIcon(icons.get(data.prizes.get(i).iconId+""));
						}
						cards.get(i).setIsSelected(data.prizes.get(i).state==1);
					}
				}
			}
		}
	}
	@Override
	public void setRouletteResult(HallPbData.RouletteResData result) {
		// Loading is hidden even for a null reply. The data is applied and cached only when
		// present, and the sound plays only when type is not 0, so the info request stays silent.
		if(listener!=null){
			listener.hideLoading();
		}
		if(result!=null){
			loadData(result);
			SangoShare.getInstance().rouletteData=result;
			if(type!=0){
				SangoToolKit.getInstance().playSound(3013);
			}
		}
	}
	/**
	 * Only changes the shown ticket count; the cached rouletteCoupon in SangoShare, which the
	 * click checks use, is left as it was.
	 */
	public void setRouletteCoupon(int rouletteCoupon){
		if(drawRollLbl!=null){
			drawRollLbl.setNumber(rouletteCoupon+"");
		}
	}
}
