/*
 * A radio-group tab showing a title image, an optional entry-fee icon with a number label, a
 * ticket image and a centre icon. setIcon and setTicket replace their images, and draw repositions
 * them on every frame. In draw, the entry-fee parts show only while the tab is selected and not
 * pressed, and the icon and ticket change scale and offset with that state. loadData turns a
 * room's minimum and maximum buy-in into the label's text.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.NumberLabel;
import net.talderia.sangoddz.component.RadioGroupThreeStatusButton;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class PlaceTab extends RadioGroupThreeStatusButton {
	private Image title = null;
	private Image zhuruImg,ticketImg; //入场门票icon
	private NumberLabel zhuruLb;
	private Image icon;
	
	public PlaceTab(TextureRegion normalbg, TextureRegion disableBg, float scale, TextureRegion titleTr) {
		this(normalbg, disableBg, scale, titleTr,null,null);
		
	}
	public PlaceTab(TextureRegion normalbg, TextureRegion disableBg, float scale, TextureRegion titleTr,TextureRegion zhuruTr ,NumberLabel l) {
		super(normalbg, disableBg, scale);
		
		title = new Image(titleTr);
		if(zhuruTr != null) {
			zhuruImg = new Image(zhuruTr);
		}
		
		zhuruLb = l;
		
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		
		// Putting the title before disableImg in the child order draws it underneath that overlay.
		// The title is centred on the scaled width of disableImg and sits 75 pixels above its y.
		addActorBefore(disableImg, title);
		title.setPosition(disableImg.getX() + disableImg.getWidth() * disableImg.getScaleX() / 2 - title.getWidth()/2, disableImg.getY() + 75);
		
		// The number label is only added when an entry-fee image exists, and both start hidden
		// until draw reveals them.
		if(zhuruImg != null) {
			addActor(zhuruImg);
			zhuruImg.setPosition(disableImg.getX() - 5,disableImg.getY() +43);
			zhuruImg.setVisible(false);
			
			if(zhuruLb != null) {
				addActor(zhuruLb);
				zhuruLb.setVisible(false);
				zhuruLb.setScale(0.75f);
				zhuruLb.setNumberDistance(-8);
				
				zhuruLb.setPosition(zhuruImg.getX() + zhuruImg.getWidth(), zhuruImg.getY() + 2);
			}
			
		}
	}
	
	/**
	 * 设置入场门票
	 * @param tr
	 */
	public void setTicket(TextureRegion tr) {
		if(ticketImg != null) {
			ticketImg.remove();
		}
		ticketImg = new Image(tr);
		
		if(disableImg != null) {
			// Only the draw order is set here; draw sets the ticket's scale and position each
			// frame.
			addActorBefore(disableImg, ticketImg);
		}else {
			addActor(ticketImg);
		}
		
	}
	
	
	/**
	 * @param tr icon
	 * @param distanceX 初始x坐标
	 * @param distanceY 初始y坐标
	 */
	public void setIcon(TextureRegion tr , float distanceX ,float distanceY) {
		
		if(icon != null) icon.remove();
		
		icon = new Image(tr);
		
		// Any position given here lasts only until the next draw, which either centres the icon on
		// selectedImg or resets it to 0,0.
		addActorAfter(selectedImg, icon);
		icon.setPosition(distanceX, distanceY);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// This branch runs when the tab is not selected, or selected but still pressed. In it, the
		// icon and ticket follow getScale() and the entry-fee parts are hidden.
		if((isSelected && clickListener != null && clickListener.isPressed()) || !isSelected) {
			if(icon != null) {
				icon.setScale(getScale());
				icon.setPosition(selectedImg.getX() +selectedImg.getWidth() * selectedImg.getScaleX() / 2 - icon.getWidth() * icon.getScaleX()/2 ,
						selectedImg.getY() + selectedImg.getHeight() * selectedImg.getScaleY()  / 2-  icon.getHeight() * icon.getScaleY()/2 );
			}
			if(zhuruImg != null && zhuruLb != null) {
				zhuruImg.setVisible(false);
				zhuruLb.setVisible(false);
			}
			if(ticketImg != null) {
				ticketImg.setScale(getScale());
				// Places the ticket's top-right corner 26 pixels left of and 27 pixels below the
				// top-right corner of unSelectedImg, using the ticket's scaled size.
				ticketImg.setPosition(unSelectedImg.getX() + unSelectedImg.getWidth() - ticketImg.getWidth() * ticketImg.getScaleX() - 26,
						unSelectedImg.getY() + unSelectedImg.getHeight() - ticketImg.getHeight() * ticketImg.getScaleY() -27 );
			}
		}else {
			// Selected and released: the icon returns to scale 1 at the origin, the entry-fee
			// parts appear, and the ticket moves to 13 pixels below the corner instead of 27.
			if(icon != null) {
				icon.setScale(1.0f);
				icon.setPosition(0,0);
			}
			if(zhuruImg != null && zhuruLb != null) {
				zhuruImg.setVisible(true);
				zhuruLb.setVisible(true);
			}
			if(ticketImg != null) {
				ticketImg.setScale(1.0f);
				ticketImg.setPosition(unSelectedImg.getX() + unSelectedImg.getWidth() - ticketImg.getWidth() * ticketImg.getScaleX() - 26,
						unSelectedImg.getY() + unSelectedImg.getHeight() - ticketImg.getHeight() * ticketImg.getScaleY() - 13);
			}
		}
		
		super.draw(batch, parentAlpha);
	}
	
	public void loadData(HallPbData.HallRoom room) {
		// Values of 10000 or more become whole units of 10000 followed by "w", and values from
		// 1000 up get ":" after whole thousands. Smaller values are printed as they are. The
		// division truncates, so 15999 gives "1w".
		if(room != null && zhuruLb != null) {
			long universalBlind = room.minBuyIn;
			long upLimitation = room.maxBuyIn;
			
			long wan = 10000;
			long k = 1000;	
			
			String str = "";
			
			//lower limit
			if(universalBlind >= wan) {
				str += universalBlind / wan + "w";
			}else if(universalBlind >= k){
				str += universalBlind / k + ":";
			}else {
				str += universalBlind;
			}
			
			//upper limit
			if(upLimitation >= wan) {
				str += "-" 
						+upLimitation / wan +"w";
			}else if(upLimitation >= k) {
				str += "-" + upLimitation / k + ":";
			}else if(upLimitation > 0){
				str += "-" + upLimitation;
			}else {
				str += "+";
			}
			
			zhuruLb.setNumber(str);
		}
	}
	
	public void hide() {
		// The effect lasts only until the next draw, which sets the visibility of both parts again
		// from the tab's state.
		if(zhuruImg != null) zhuruImg.setVisible(false);
		if(zhuruLb != null) zhuruLb.setVisible(false);
	}
}
