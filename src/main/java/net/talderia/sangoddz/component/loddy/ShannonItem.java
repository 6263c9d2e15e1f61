/*
 * Draws one selectable row: a hidden highlight backdrop, a position image, a bonus image with a
 * number, a name label and a points number. The setters build their labels on first use and can be
 * called again to update them. A click first notifies the listener, then shows the highlight.
 * Nothing here hides the highlight again, so clearing other rows falls to the caller through
 * setSelected(false).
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

/**
 * 元素包括选中状态背景(bg)，位置图片(posImg),文本描述(nameLbl)，额外奖励图片(powerImg)，点数(points)
 *
 */
public class ShannonItem extends Group {
	
	public void setListener(ShannonItemEvent listener) {
		this.listener = listener;
	}

	public interface ShannonItemEvent {
		void onShannonItemClick(ShannonItem item);
	}

	private ShannonItemEvent listener;
	
	/**
	 * 背景
	 */
	private Image bg;
	/**
	 * 位置图片
	 */
	private Image posImg;
	/**
	 * 名字
	 */
	private ChineseLabel nameLbl;
	/**
	 * 点数
	 */
	private NumberLabel points;
	/**
	 * 额外奖励图片
	 */
	private Image powerImg;
	private NumberLabel powerNum;
	
	public ShannonItem(TextureRegion bgTr, TextureRegion posTr, TextureRegion powTr) {
		bg = new Image(bgTr);
		bg.setVisible(false);
		addActor(bg);
		bg.setPosition(45, 0);
		
		posImg = new Image(posTr);
		addActor(posImg);
		posImg.setPosition(45, bg.getHeight()/2 - posImg.getHeight()/2);
		
		powerImg = new Image(powTr);
		addActor(powerImg);		
		powerImg.setPosition(180, bg.getHeight()/2 - powerImg.getHeight()/2);
		
		// Width follows the backdrop; height is the taller of the backdrop and the position image.
		setWidth(bg.getWidth());
		setHeight(posImg.getHeight()>bg.getHeight() ? posImg.getHeight() : bg.getHeight() );
		
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Without a listener the click neither notifies anyone nor highlights the row.
				if(listener != null) {
					listener.onShannonItemClick(me);
					setSelected(true);
				}
				super.clicked(event, x, y);
			}
		});
	}
	
	/**
	 * Reuses one number label across calls and re-adds it, which in scene2d keeps it a single
	 * child, at 70 right of the bonus image.
	 */
	public void setAddition(int add) {
		if(powerNum == null) {
			powerNum = new NumberLabel(SangoShare.getInstance().m_GoldNumberAtlas, "gold");
		}
		powerNum.setNumber(add+"");
		addActor(powerNum);
		powerNum.setPosition(powerImg.getX()+70, powerImg.getY()-2);
	}
	
	/**
	 * Set as each instance is built, before the constructor body runs, so the click listener
	 * always sees it.
	 */
	private ShannonItem me = this;
	
	public void setPoints(long p) {
		if(points == null) {
			points = new NumberLabel(SangoShare.getInstance().m_GoldNumberAtlas, "gold");
		}
		// Values above 100000 show as whole ten-thousands with a "w" suffix: 123456 gives 123456 /
		// 10000 = 12, shown as "12w". Exactly 100000 shows as "100000".
		long w = 10000;
		if(p > 10*w) {
			points.setNumber(p/w + "w");
		} else {
			points.setNumber(p+"");
		}
		addActor(points);
		points.setWidth(80);
		points.setPosition(560 - points.getWidth()/2, powerImg.getY()-2);
	}
	
	/**
	 * Replaces the name label, centred on x 430, and does not call the base setName, so the
	 * actor's own name stays unchanged.
	 */
	@Override
	public void setName(String name) {
		if(nameLbl != null) {
			nameLbl.remove();
		}
		nameLbl = new ChineseLabel(name, 20, Color.WHITE, 
				SangoShare.getInstance().m_ChnFont_Wihte);
		addActor(nameLbl);
		nameLbl.setPosition(430 - nameLbl.getWidth()/2, 
				bg.getY() + 26);
	}
	
	public void setSelected(boolean b) {
		if(bg != null) {
			bg.setVisible(b);
		}
	}
	
	public enum ShannonItemKey {
		error(-1),
		zhengcaishen(0),
		wencaishen(1),
		wucaishen(2),
		piancaishen(3),
		zhuncaishen(4);
		
		int value;
		private ShannonItemKey(int v) {
			value = v;
		}
		public int value() {
			return value;
		}
		/**
		 * Only 0 to 4 map to named keys; anything else, including -1, returns error.
		 */
		public static ShannonItemKey valueOf(int v) {
			switch (v) {
			case 0:
				return zhengcaishen;
			case 1:
				return wencaishen;
			case 2:
				return wucaishen;
			case 3:
				return piancaishen;
			case 4:
				return zhuncaishen;
			default:
				return error;
			}
		}
	}

}
