/*
 * Draws one playing card as a scene2d actor from a shared texture bundle and keeps its raised,
 * masked and face-down state. Position is mirrored in m_fX/m_fY through overridden getters and
 * setters, so drawing, hit testing and raising all read the same coordinates. Touch-down, touch-up
 * and fling gestures go to the parent when it is a PokerActorGroup, while taps go to the
 * PokerSelectEvent listener. raisePoker and resetPoker move the card between its rest Y and 20
 * units above it, and notify the listener only when the caller asks.
 */
package net.talderia.sangoddz.component.pkscreen;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import net.Welsalor.sango.room.data.Poker;
import net.talderia.frame.actor.action.TurnOverActorAction;
import net.talderia.frame.component.ActorWithAnimation;

// 每张牌的Ｕｉ，为Group的子元素
public class PokerActor extends ActorWithAnimation implements TurnOverActorAction.TurnOverable {
	/**
	 * onPokerTouched is fired from a tap inside the touch area; onPokerSelectChanged is fired from
	 * raisePoker or resetPoker only when their flag is true.
	 */
	public static interface PokerSelectEvent {
		void onPokerSelectChanged(PokerActor bThis);
		void onPokerTouched(PokerActor bThis);
	}
	
	private Poker.PokerFace m_cFace = Poker.PokerFace.None; 
	private Poker.PokerSuit m_cSuit = Poker.PokerSuit.None;
	
	/**
	 * Set only when the constructor gets a non-null Poker and a non-null struct; in that case it
	 * also sets the card data, the size and the gesture listener.
	 */
	private PokerActorGroup.PokerTextureStruct m_strcPTS = null;
	
	// 参数设置
	private boolean m_bNeedtoChange = false;
	/**
	 * Set on touch-down inside the touch area and changed through setMasked/reverseMasked; while
	 * true, draw puts the mask texture over the face.
	 */
	private boolean m_bNeedMask     = false;
	private boolean m_bIsRaised     = false;
	private boolean m_bCanTouch     = true;
	private float   m_fX            = 0;
	private float   m_fY            = 0;
	private float   m_fOriginY      = 0;
	private float   m_fRaisedY      = 0;
	private float   m_fWidth        = 0;
	private float   m_fHeight       = 0;
	/**
	 * Width of the touchable strip, measured from the card's left edge. It starts at the full
	 * texture width, and setPosition(x, y, keepWidth) can narrow it so only part of the card
	 * answers touches.
	 */
	private float   m_fCanTouchWidth= 0;
	/**
	 * Gap, before scaling, between the card edges and the corner marks drawn in draw.
	 */
	private float   m_fSpace        = 5;
	
	private boolean m_bIsSmallLaizi = false;
	private boolean m_bIsBigLaizi   = false;

	private Poker m_cPoker = null;
	/**
	 * Lets the anonymous gesture listener pass this actor to the parent and to the select
	 * listener.
	 */
	private PokerActor m_This = null;
	private PokerSelectEvent m_SelectEvent = null;

	public PokerActor(Poker cPoker, PokerActorGroup.PokerTextureStruct strcPTS, float fX, float fY, float fCanTouchWidth) {
		m_This = this;
		// 设置牌的图片和位置
		if ( cPoker != null && strcPTS != null ) {
			m_cPoker       = cPoker;
			m_cFace        = m_cPoker.face;
			m_cSuit        = m_cPoker.suit;
			m_strcPTS      = strcPTS;
			
			m_fX           = fX;
			m_fY           = fY;
			m_fOriginY     = fY;
			// 20 units above the resting Y. setOriginalY keeps this raised position in step.
			m_fRaisedY     = m_fOriginY + 20;
			m_fWidth       = m_strcPTS.m_tFGTexture.getRegionWidth();
			m_fHeight      = m_strcPTS.m_tFGTexture.getRegionHeight();
				
			// Until setPosition(x, y, keepWidth) is called, the whole card width can be touched.
			m_fCanTouchWidth = m_fWidth;
			if ( cPoker.laiziType == Poker.PokerSuit.BigLaizi ) {
				m_bIsBigLaizi   = true;
			} else if ( cPoker.laiziType  == Poker.PokerSuit.SmallLaizi ) {
				m_bIsSmallLaizi = true;
			}
			
			// 更新大小以及位置
			setWidth(m_fWidth);
			setHeight(m_fHeight);
			setX(m_fX);
			setY(m_fY);
			
			addListener(new ActorGestureListener() {
				@Override
				public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// x and y are local to the card, which is what withinScope expects.
					if ( m_bCanTouch && withinScope(x, y) ) {
						m_bNeedMask = true;
						
						Group gParent = m_This.getParent();
						if ( gParent != null && gParent instanceof PokerActorGroup ) {
							 ((PokerActorGroup) gParent).onPokerTouchDown(m_This);
						}
						
						Log.i("", "touchDown");
					}
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if ( m_bCanTouch ) {
						Group gParent = m_This.getParent();
						if ( gParent != null && gParent instanceof PokerActorGroup  ) {
							 ((PokerActorGroup) gParent).onPokerTouchUp(m_This);
						}
						Log.i("", "touchUp");
					}
				}
					
				@Override
				public void fling(InputEvent event, float velocityX, float velocityY, int button) {
					// Only flings whose vertical velocity is above 1000 count; slower ones are
					// ignored.
					if ( m_bCanTouch && velocityY > 1000) {
						Group gParent = m_This.getParent();
						if ( gParent != null && gParent instanceof PokerActorGroup  ) {
							 ((PokerActorGroup) gParent).beforeFlingOut();
						}
					}
				}
				
				@Override
				public void tap(InputEvent event, float x, float y, int count, int button) {
					if ( m_bCanTouch && withinScope(x, y) ) {
						// 显示选择状态
						if ( m_SelectEvent != null ) {
							m_SelectEvent.onPokerTouched(m_This);
						}
					}
				}
				
			});
		}
	}
	
	public TextureRegion getForegroundTexture() {
		return m_strcPTS!=null?m_strcPTS.m_tFGTexture:null;
	}
	public Poker getPoker() {
		return m_cPoker;
	}
	public void setListener(PokerSelectEvent peSelectEvent) {
		m_SelectEvent = peSelectEvent;
	}
	public TextureRegion getBackgroundTexture() {
		return m_strcPTS!=null?m_strcPTS.m_tBGTexture:null;
	}
	private float m_fPanTime = 0;
	public float getPanTime() {
		return m_fPanTime;
	}
	public void setPanTime( float fPanTime ) {
		m_fPanTime = fPanTime;
	}
	public void setCanBeTouched(boolean bCanTouch) {
		m_bCanTouch = bCanTouch;
	}
	/**
	 * Moves the card and resets its touch strip in one call. For example, keepWidth 30 on a
	 * 100-wide card leaves only the left 30 units touchable.
	 */
	public void setPosition(float x, float y, float fKeepWidth) {
		m_fX = x;
		m_fY = y;
		m_fCanTouchWidth = fKeepWidth;
		
		setPosition(m_fX, m_fY);
	}
	/**
	 * These getters return the shadow fields rather than Actor's own bounds.
	 */
	public float getHeight() {
		return m_fHeight;
	}
	public float getWidth() {
		return m_fWidth;
	}
	public float getX() {
		return m_fX;
	}
	public float getY() {
		return m_fY;
	}
	public void setX(float fX) {
		m_fX = fX;
		super.setX(fX);
	}
	public void setY(float fY) {
		m_fY = fY;
		super.setY(fY);
	}
	public void setPosition(float fX, float fY) {
		m_fX = fX;
		m_fY = fY;
		super.setPosition(fX, fY);
	}
	
	public Poker.PokerFace getFace() {
		return m_cFace;
	}
	
	public Poker.PokerSuit getSuit() {
		return m_cSuit;
	}
	
	public boolean getRaised() {
		return m_bIsRaised; 
	}

	/**
	 * Lowering passes false to resetPoker, so bCanBeTrigged only affects raising and lowering
	 * never notifies the listener.
	 */
	public void setRaised(boolean bRaise, boolean bCanBeTrigged) {
		if ( bRaise ) {
			raisePoker(bCanBeTrigged);
		} else {
			resetPoker(false);
		}
	}
	
	/**
	 * Same rule as setRaised: only the raise direction can notify the listener.
	 */
	public void reverseRaised(boolean bCanBeTrigged) {
		if ( m_bIsRaised ) {
			resetPoker(false);
		} else {
			raisePoker(bCanBeTrigged);
		}
	}
	
	public boolean getMasked() {
		return m_bNeedMask;
	}

	public void setMasked(boolean bMask) {
		m_bNeedMask = bMask;
	}
	
	public void reverseMasked() {
		m_bNeedMask = !m_bNeedMask;
	}
	
	// Touch事件
	public boolean withinScope(float eventsX, float eventsY) {
		return eventsX+m_fX > m_fX && eventsY+m_fY > m_fY && eventsX + m_fX < m_fX + m_fCanTouchWidth && eventsY + m_fY < m_fY + m_fHeight;
	}
	/**
	 * Same test, but with coordinates in the parent's space.
	 */
	public boolean withinScopeOut(float eventsX, float eventsY) {
		return eventsX > m_fX && eventsY > m_fY && eventsX < m_fX + m_fCanTouchWidth && eventsY < m_fY + m_fHeight;
	}
	
	public void raisePoker(boolean bCanBeTrigged) {
		// The actor position moves with m_fY, so the touch area follows the drawn card.
		setY(m_fRaisedY);
		m_bIsRaised = true;
		if ( m_SelectEvent != null && bCanBeTrigged ) {
			m_SelectEvent.onPokerSelectChanged(this);
		}
	}
	
	public void resetPoker(boolean bCanBeTrigged) {
		setY(m_fOriginY);
		m_bIsRaised = false;
		if ( m_SelectEvent != null && bCanBeTrigged ) {
			m_SelectEvent.onPokerSelectChanged(this);
		}
	}

	/**
	 * Jokers never take a laizi mark. A pMark other than the two laizi suits leaves both flags as
	 * they are.
	 */
	public void changeToLaizi(Poker.PokerSuit pMark) {
		if ( m_cFace == Poker.PokerFace.SmallJoker || m_cFace == Poker.PokerFace.BigJoker ) {
			return;
		}
		if ( pMark == Poker.PokerSuit.BigLaizi ) {
			m_bIsBigLaizi = true;
			m_bIsSmallLaizi = false;
		} else if ( pMark == Poker.PokerSuit.SmallLaizi ) {
			m_bIsSmallLaizi = true;
			m_bIsBigLaizi   = false;
		} 
	}
	
	/**
	 * Grows by the frame delta on each draw call.
	 */
	private float m_fStatusTime = 0;
	private float m_fTouchDownTime   = 0;
	private boolean m_bShowBack      = false;
	
	public void setShowBack(boolean bShow) {
		m_bShowBack = bShow;
	}
	/**
	 * Draws the face in layers, from bottom to top: foreground, point, suit or laizi art, then the
	 * mask. When m_bShowBack is set, only the back texture is drawn.
	 */
	public void draw( Batch batch , float parentAlpha ) {
		// 前景、蒙版、标注、点数
		
		// 修正状态
		m_fStatusTime += Gdx.graphics.getDeltaTime();
		
		// 保存色彩
		Color tmpColor = batch.getColor().cpy();
		// The old batch color is copied first so it can be put back after the actor's tint has
		// been applied.
		batch.setColor(getColor());
		if ( m_bShowBack ) {
			 batch.draw(m_strcPTS.m_tBGTexture, m_fX, m_fY, getOriginX(), getOriginY(), 
					 (float)m_strcPTS.m_tBGTexture.getRegionWidth(), (float)m_strcPTS.m_tBGTexture.getRegionHeight(), 
					 getScaleX(), getScaleY(), getRotation());
		} else {
			// 前景
			if ( m_strcPTS.m_tFGTexture  != null ) {
				batch.draw(m_strcPTS.m_tFGTexture, m_fX, m_fY, getOriginX(), getOriginY(), 
						(float)m_strcPTS.m_tFGTexture.getRegionWidth(), (float)m_strcPTS.m_tFGTexture.getRegionHeight(), 
						getScaleX(), getScaleY(), getRotation());
			}
			// 点数
			if ( m_strcPTS.m_tPointTexture   != null ) {
				// Places the point at the top-left corner. For example, with height 150, gap 5 and
				// a 30-high point texture, the Y offset is (150 - 5 - 30) = 115, times scaleY. A
				// big laizi swaps in the laizi point texture.
				float fKeepX = m_fX + m_fSpace*getScaleX();
				float fKeepY = m_fY + (m_fHeight-m_fSpace-m_strcPTS.m_tPointTexture.getRegionHeight())*getScaleY();
				TextureRegion m = m_bIsBigLaizi?m_strcPTS.m_tLaiziPointTexture:m_strcPTS.m_tPointTexture;
				batch.draw(m, fKeepX, fKeepY, getOriginX(), getOriginY(), 
						(float)m.getRegionWidth(), (float)m.getRegionHeight(), 
						getScaleX(), getScaleY(), getRotation());
			}
			// 花色
			if ( !m_bIsBigLaizi && m_cSuit != Poker.PokerSuit.BigLaizi ) {
				if ( m_cFace != Poker.PokerFace.SmallJoker && m_cFace != Poker.PokerFace.BigJoker ) {
					if ( m_strcPTS.m_tFaceTexture != null ) {
						// Centres the suit art, then shifts it right by 15% of the width and down
						// by 15% of the height. With width 100 and art 40, X offset = 30 + 15 =
						// 45.
						float fKeepX = m_fX + ((m_fWidth-m_strcPTS.m_tFaceTexture.getRegionWidth())/2 + m_fWidth*0.15F)*getScaleX();
						float fKeepY = m_fY + ((m_fHeight-m_strcPTS.m_tFaceTexture.getRegionHeight())/2 - m_fHeight*0.15F)*getScaleY();
						batch.draw(m_strcPTS.m_tFaceTexture, fKeepX, fKeepY, getOriginX(), getOriginY(), 
								(float)m_strcPTS.m_tFaceTexture.getRegionWidth(), 
								(float)m_strcPTS.m_tFaceTexture.getRegionHeight(), 
								getScaleX(), getScaleY(), getRotation());
					}
					if ( m_strcPTS.m_tFaceThumbTexture != null ) {
						float fKeepX = m_fX + m_fSpace*getScaleX();
						// Puts the small suit icon under the point texture, with another m_fSpace
						// gap between them.
						float fKeepY = m_fY + (m_fHeight-m_fSpace*2-m_strcPTS.m_tPointTexture.getRegionHeight()-m_strcPTS.m_tFaceThumbTexture.getRegionHeight())*getScaleY();
						batch.draw(m_strcPTS.m_tFaceThumbTexture, fKeepX, fKeepY, getOriginX(), getOriginY(), 
								(float)m_strcPTS.m_tFaceThumbTexture.getRegionWidth(), 
								(float)m_strcPTS.m_tFaceThumbTexture.getRegionHeight(),
								getScaleX(), getScaleY(), getRotation());
					}
					// A small laizi gets an extra thumbnail at the bottom-left corner.
					if ( m_bIsSmallLaizi && m_strcPTS.m_tLaiziThumbTexture != null ) {
						float fKeepX = m_fX + m_fSpace*getScaleX();
						float fKeepY = m_fY + m_fSpace*getScaleX();
						batch.draw(m_strcPTS.m_tLaiziThumbTexture, fKeepX, fKeepY, getOriginX(), getOriginY(), 
								(float)m_strcPTS.m_tLaiziThumbTexture.getRegionWidth(), 
								(float)m_strcPTS.m_tLaiziThumbTexture.getRegionHeight(),
								getScaleX(), getScaleY(), getRotation());
					}
				} else {
					// Jokers use smaller shifts, 6% right and 13% down, so their art sits closer
					// to the centre.
					if ( m_strcPTS.m_tFaceTexture != null ) {
						float fKeepX = m_fX + ((m_fWidth-m_strcPTS.m_tFaceTexture.getRegionWidth())/2 + m_fWidth*0.06F)*getScaleX();
						float fKeepY = m_fY + ((m_fHeight-m_strcPTS.m_tFaceTexture.getRegionHeight())/2 - m_fHeight*0.13F)*getScaleY();
						batch.draw(m_strcPTS.m_tFaceTexture, fKeepX, fKeepY, getOriginX(), getOriginY(), 
								(float)m_strcPTS.m_tFaceTexture.getRegionWidth(), 
								(float)m_strcPTS.m_tFaceTexture.getRegionHeight(), 
								getScaleX(), getScaleY(), getRotation());
					}
					if ( m_strcPTS.m_tFaceThumbTexture != null ) {
						float fKeepX = m_fX + m_fSpace*getScaleX();
						float fKeepY = m_fY + (m_fHeight-m_fSpace*2-m_strcPTS.m_tPointTexture.getRegionHeight()-m_strcPTS.m_tFaceThumbTexture.getRegionHeight())*getScaleY();
						batch.draw(m_strcPTS.m_tFaceThumbTexture, fKeepX, fKeepY, getOriginX(), getOriginY(), 
								(float)m_strcPTS.m_tFaceThumbTexture.getRegionWidth(), 
								(float)m_strcPTS.m_tFaceThumbTexture.getRegionHeight(),
								getScaleX(), getScaleY(), getRotation());
					}
				}
			} else {
				// 刻字
				if ( m_strcPTS.m_tLaiziTexture != null ) {
					float fKeepX = m_fX + ((m_fWidth-m_strcPTS.m_tLaiziTexture.getRegionWidth())/2  + m_fWidth*0.15F)*getScaleX();
					float fKeepY = m_fY + ((m_fHeight-m_strcPTS.m_tLaiziTexture.getRegionHeight())/2 - m_fHeight*0.15F)*getScaleY();
					batch.draw(m_strcPTS.m_tLaiziTexture, fKeepX, fKeepY, getOriginX(), getOriginY(), 
							(float)m_strcPTS.m_tLaiziTexture.getRegionWidth(), 
							(float)m_strcPTS.m_tLaiziTexture.getRegionHeight(),
							 getScaleX(), getScaleY(), getRotation());
				}
				if ( m_strcPTS.m_tLaiziThumbTexture != null ) {
					float fKeepX = m_fX + m_fSpace*getScaleX();
					float fKeepY = m_fY + (m_fHeight-m_fSpace*2-m_strcPTS.m_tPointTexture.getRegionHeight()-m_strcPTS.m_tLaiziThumbTexture.getRegionHeight())*getScaleY();
					batch.draw(m_strcPTS.m_tLaiziThumbTexture, fKeepX, fKeepY, getOriginX(), getOriginY(), 
							(float)m_strcPTS.m_tLaiziThumbTexture.getRegionWidth(), 
							(float)m_strcPTS.m_tLaiziThumbTexture.getRegionHeight(), 
							getScaleX(), getScaleY(), getRotation());
				}
			}
			// 蒙版
			if ( m_bNeedMask && m_strcPTS.m_tMaskTexture != null ) {
				batch.draw(m_strcPTS.m_tMaskTexture, m_fX, m_fY, getOriginX(), getOriginY(), 
						(float)m_strcPTS.m_tMaskTexture.getRegionWidth(), 
						(float)m_strcPTS.m_tMaskTexture.getRegionHeight(), 
						getScaleX(), getScaleY(), getRotation());
			}
		}
		
		// 还原颜色
		batch.setColor(tmpColor);
		
		super.draw(batch, parentAlpha);
	}
	
	/**
	 * isMe matches face and suit; likeMe matches face only.
	 */
	public boolean isMe(Poker.PokerFace pFace, Poker.PokerSuit pSuit) {
		return pFace == m_cFace && pSuit == m_cSuit; 
	}
	
	public boolean likeMe(Poker.PokerFace pFace) {
		return pFace == m_cFace;
	}
	
	/**
	 * Ignores the touchable argument. Returning null outside the touch strip, or when touch is
	 * off, lets the group's hit test try other children.
	 */
	public Actor hit (float x, float y, boolean touchable) {
		if ( !withinScope(x,y) || !m_bCanTouch) {
			return null;
		}
		return this;
	}
	
	/**
	 * Only moves the rest and raised positions; the card does not move until raisePoker or
	 * resetPoker is called.
	 */
	public void setOriginalY(float fY) {
		m_fOriginY = fY;
		m_fRaisedY = m_fOriginY + 20;
	}
	
	/**
	 * Overrides Actor's origin getter with the rest Y, which draw passes as the origin Y in every
	 * batch.draw call.
	 */
	public float getOriginY() {
		return m_fOriginY;
	}
	
	@Override
	protected void onAnimationDone() {
		super.onAnimationDone();
	}

	public boolean isM_bIsSmallLaizi() {
		return m_bIsSmallLaizi;
	}


	public boolean isM_bIsBigLaizi() {
		return m_bIsBigLaizi;
	}
	/**
	 * TurnOverable hook with the same effect as setShowBack.
	 */
	@Override
	public void showBack(boolean bShow) {
		m_bShowBack = bShow;
	}

	
}
