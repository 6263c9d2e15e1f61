/*
 * A selectable row with a highlight image at x 45, an optional name label, a description image at
 * x 235, and a function image at x 430 with a gold number beside it. Clicking hands this item to
 * the listener and turns on the highlight. PrayItemKey tags the kind of row. Turning the highlight
 * off is left to setSelected(false) calls made from outside.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talderia.frame.component.ChineseLabel;
import net.talderia.frame.component.NumberLabel;
import net.talderia.sangoddz.common.SangoShare;

public class PrayItem extends Group {
	/**
	 * valueOf(int) maps 1 to 10 by declaration order, not by the value field, so valueOf(v).value()
	 * can differ from v. For example, valueOf(4) gives liuliudashun, whose value is 3. Any other
	 * number gives error, never null.
	 */
	public enum PrayItemKey {
		
		error(0),
		bamianweifeng(1),
		jiujiuguiyi(1),
		lianquanqimei(2),
		liuliudashun(3),
		qixingaozhao(4),
		sanyangkaitai(5),
		shiquanshimei(6),
		shijipingan(7),
		wufulinmeng(8),
		yifangfengshun(9);
		
		int value;
		private PrayItemKey(int v) {
			value = v;
		}
		
		public int value() {
			return value;
		}
		
		public static PrayItemKey valueOf(int v) {
			PrayItemKey result = null;
			switch (v) {
			case 1:
				result = bamianweifeng;
				break;
			case 2:
				result = jiujiuguiyi;
				break;
			case 3:
				result = lianquanqimei;
				break;
			case 4:
				result = liuliudashun;
				break;
			case 5:
				result = qixingaozhao;
				break;
			case 6:
				result = sanyangkaitai;
				break;
			case 7:
				result = shiquanshimei;
				break;
			case 8:
				result = shijipingan;
				break;
			case 9:
				result = wufulinmeng;
				break;
			case 10:
				result = yifangfengshun;
				break;
			default:
				result = error;
				break;
			}
			return result;
		}
	}
	
	private NumberLabel additionLbl;	
	/**
	 * Gives the anonymous ClickListener a reference to this row to pass to the listener.
	 */
	private PrayItem me = this;
	private Image bg,functionImg;
	private Image desImg;
	private ChineseLabel nameLbl;
	
	private PrayItemKey key;
	
	/**
	 * Public and not read anywhere in this class.
	 */
	public int tag;
	
	public interface PrayItemEvent {
		abstract void onPrayItemClick(PrayItem item);
	}
	private PrayItemEvent listener;
	public void setListener(PrayItemEvent listener) {
		this.listener = listener;
	}
	
	/**
	 * 用于标识祈祷项目的种类
	 * @param itemKey
	 */
	public void setKey(PrayItemKey itemKey) {
		this.key = itemKey;
	}
	
	public PrayItemKey getKey() {
		return key;
	}
	
	@Override
	public void setName(String text) {
		if(nameLbl != null) {
			nameLbl.remove();
		}
		nameLbl = new ChineseLabel(text, 20, Color.WHITE,SangoShare.getInstance().m_ChnFont_Wihte);
		addActor(nameLbl);
		nameLbl.setPosition(50, bg.getY() + 26);
	}

	public void setDes(TextureRegion tr) {
		if(tr != null) {
			if(desImg != null) { //先去掉原来的图片
				desImg.remove();
			}
			desImg = new Image(tr);
		
			addActor(desImg);
			if(bg != null) {
				// Centres the description vertically on the highlight image, or at y 0 when there
				// is none.
				desImg.setPosition(235, bg.getY() + bg.getHeight() / 2 - desImg.getHeight() / 2);
			}else {
				desImg.setPosition(235,0);
			}	
		}
		
	}
	
	/**
	 * 设置加成数值
	 */
	public void setAddition(int add) {
		// The same label is reused across calls. Adding it again moves it to the end of the child
		// list, and the label is then placed 70 pixels right of the function image and 2 pixels
		// lower.
		if(additionLbl == null ) {
			additionLbl = new NumberLabel(SangoShare.getInstance().m_GoldNumberAtlas, "gold");
		}
		additionLbl.setNumber(add+"");
		
		addActor(additionLbl);
		additionLbl.setPosition(functionImg.getX() + 70, functionImg.getY() -  2);
	}
	
	public PrayItem(TextureRegion bgTr,TextureRegion functionTr){
		bg = new Image(bgTr);
		addActor(bg);
		// The highlight starts hidden and only appears through setSelected or a click.
		bg.setVisible(false);
		bg.setPosition(45, 0);
		
		functionImg= new Image(functionTr);
		addActor(functionImg);
		functionImg.setPosition(430, bg.getHeight() / 2 - functionImg.getHeight() / 2);
		
		setWidth(bg.getWidth());
		// The row is as wide as the highlight image and as tall as the taller of the two images.
		setHeight(functionImg.getHeight() > bg.getHeight() ? functionImg.getHeight() : bg.getHeight());
		
		addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(listener != null) {
					listener.onPrayItemClick(me);
					
					// The highlight only turns on when a listener is set, and only after the
					// listener has handled the click.
					setSelected(true);
				}
				
				super.clicked(event, x, y);
			}
			
			
		});
	}
	
	public void setSelected(boolean b){
		if(bg != null) {
			bg.setVisible(b);
		}
	}
}
