/*
 * Draws a frame animation, with its own offset and scale, above or below this group's children,
 * over an optional background image. setAnimation builds the Animation but leaves it stopped, and
 * setAnimationEnable(true) starts it from time zero. draw advances it by the frame delta on each
 * render, so it only moves while drawn. While it runs, each draw reports progress to the listener;
 * when it ends, onAnimationDone stops playback and reports the tag.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * 带有动画效果的自定义组显示对象
 */
public class ActorWithAnimation extends Group 
{
	/**动画对象*/
	protected Animation m_cAnimation = null;
	/**动画偏移量*/
	private float m_fAnimationX = 0;
	private float m_fAnimationY = 0;
	/**是否正在播放动画*/
	private boolean m_bRunAni = false;
	/**动画状态时间*/
	private float m_fAniStatusTime = 0;
	
	/**
	 * Stop time for looping play modes; non-looping modes end on their last frame instead.
	 */
	private float m_fTotalTime = 0;
	
	/**
	 * Frame count used to turn the key frame index into a progress rate.
	 */
	private int m_iFrameCnt = 0;
	
	/**动画的x轴缩放量*/
	private float m_fAniScaleX = 1;
	
	/**动画的y轴缩放量*/
	private float m_fAniScaleY = 1;
	
	private TextureRegion m_BG = null;
	
	/**
	 * Passed back through every listener callback, so one listener can tell instances apart.
	 */
	private int m_iTag = 0;
	
	protected boolean m_bBeforeDrawSuper = true;
	
	private AnimationEvent m_Event = null;
	
	public static interface AnimationEvent
	{
		/**
		 * 动画播放完成时的回调函数
		 * @param iTag 该对象的标签
		 */
		public void onAniDone(int iTag);
		/**
		 * 动画正在播放的时候的回调函数
		 * @param iTag 该对象的标签
		 * @param fProgressRate 当前的进度
		 */
		public void onAniPlaying(int iTag, float fProgressRate);
	}
	
	public void setListener(AnimationEvent event)
	{
		m_Event = event;
	}
	
	/**
	 * 设置是否在将动画绘制在成员对象之前，默认为是。该设定将影响图片堆叠顺序
	 * @param bBeforeDrawSuper
	 */
	public void setBeforeDrawSuper(Boolean bBeforeDrawSuper)
	{
		m_bBeforeDrawSuper = bBeforeDrawSuper;
	}
	
	/**
	 * 设置整体动画放大倍率
	 * @param fScale
	 */
	public void setAniScale(float fScale)
	{
		m_fAniScaleX = fScale;
		m_fAniScaleY = fScale;
	}
	
	/**
	 * 设置整体动画分别在x轴和y轴上的放大倍率
	 * @param fScaleX x轴方向缩放倍率
	 * @param fScaleY y轴方向缩放倍率
	 */
	public void setAniScale(float fScaleX, float fScaleY)
	{
		m_fAniScaleX = fScaleX;
		m_fAniScaleY = fScaleY;
	}
	
	/**
	 * 设置帧动画对象
	 * @param arrayAniFrames 序列帧图片数组
	 * @param x  x坐标偏移量
	 * @param y  y坐标偏移量
	 * @param fDuration 各帧绘制间隔时间
	 * @param iPlayType 序列帧播放循环模式  Animation.LOOP  Animation.LOOP_MIRROR  Animation.LOOP_PINGPONG...
	 */
	public void setAnimation(Array<TextureAtlas.AtlasRegion> arrayAniFrames, float x, 
			float y, float fDuration, float fTotalTime, int iPlayType)
	{
		// A null or empty array is ignored, and any earlier animation stays in place.
		if(arrayAniFrames != null && arrayAniFrames.size > 0)
		{
			TextureRegion[] trAniFrames = new TextureRegion[arrayAniFrames.size];
			for(int i = 0; i < arrayAniFrames.size; i++)
			{
				trAniFrames[i] = (TextureRegion)arrayAniFrames.get(i);
			}
			
			setAnimation(trAniFrames, x, y, fDuration, fTotalTime, iPlayType);
		}
	}
	
	/**
	 * 设置帧动画对象
	 * @param trAniFrames 序列帧图片数组
	 * @param x  x坐标偏移量
	 * @param y  y坐标偏移量
	 * @param fDuration 各帧绘制间隔时间
	 * @param iPlayType 序列帧播放循环模式  Animation.LOOP  Animation.LOOP_MIRROR  Animation.LOOP_PINGPONG...
	 */
	public void setAnimation(TextureRegion[] trAniFrames, float x, 
			float y, float fDuration, float fTotalTime, int iPlayType)
	{
		// Empty frames or a non-positive duration leave the previous animation unchanged.
		if(trAniFrames != null && trAniFrames.length > 0 && !(fDuration <= 0))
		{
			m_iFrameCnt = trAniFrames.length;
			m_cAnimation = new Animation(fDuration, trAniFrames);
			// iPlayType is an ordinal of Animation.PlayMode, so a value outside its range throws.
			m_cAnimation.setPlayMode(Animation.PlayMode.values()[iPlayType]);
			
			m_fTotalTime = fTotalTime;
			m_fAnimationX = x;
			m_fAnimationY = y;
			// A new animation starts stopped until setAnimationEnable(true) is called.
			m_bRunAni = false;
		}
	}
	
	/**
	 * 重新开始动画播放
	 * @param bEnable
	 */
	public void setAnimationEnable(boolean bEnable)
	{
		m_bRunAni = bEnable;
		m_fAniStatusTime = 0;
	}
	
	/**
	 * 设置动画背景图片
	 * @param trBG
	 */
	public void setBG(TextureRegion trBG)
	{
		m_BG = trBG;
	}
	
	/**
	 * 工具函数，绘制自身动画
	 */
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		//把颜色设置回来
	    Color c = batch.getColor();
	    // The batch colour's alpha is set to parentAlpha so the background and frames fade with
	    // the parent.
	    c.a = parentAlpha;
	    batch.setColor(c); 
		
		if(m_BG != null)
		{
			// The background is drawn unscaled at the actor's position, before anything else.
			batch.draw(m_BG, this.getX(), this.getY());
		}
		
		if(m_bBeforeDrawSuper)
		   super.draw(batch, parentAlpha);
		
		if(m_bRunAni == true && m_cAnimation != null)
		{
			m_fAniStatusTime += Gdx.graphics.getDeltaTime();
			// Every play mode but NORMAL and REVERSED repeats.
			boolean bLoop = m_cAnimation.getPlayMode() != Animation.PlayMode.NORMAL
					&& m_cAnimation.getPlayMode() != Animation.PlayMode.REVERSED;
			
			//如果非重复播放的，完成后不需要更新画面了
			if(m_cAnimation.isAnimationFinished(m_fAniStatusTime) && !bLoop)
			{
				// A finished non-looping animation is stopped without drawing, so its last frame
				// disappears.
				onAnimationDone();
			}
			else
			{
				//计时到达总时长停止,LOOP不会结束，但是判断stateTime 大于某个之后结束
				if(bLoop && m_fAniStatusTime >= m_fTotalTime)
				{
					// A looping animation that reaches its total time still draws its current
					// frame on this pass; the stop takes effect from the next draw.
					onAnimationDone();
				}
				
				TextureRegion currentFrame = (TextureRegion)m_cAnimation.getKeyFrame(m_fAniStatusTime, true);
				float fIndex = m_cAnimation.getKeyFrameIndex(m_fAniStatusTime);
				
				if(m_iFrameCnt > 0)
				{
					// Progress is index over frame count, so with 4 frames it runs 0, 0.25, 0.5,
					// 0.75 and never reaches 1.
					onAnimationPlaying(fIndex / m_iFrameCnt);
				}
				
				if(currentFrame != null)
				{
					batch.draw(currentFrame, getX()+m_fAnimationX, getY()+m_fAnimationY, 0, 0, 
							currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), 
							m_fAniScaleX, m_fAniScaleY, 0);
				}
			}
		}
		
		if(!m_bBeforeDrawSuper)
			super.draw(batch, parentAlpha);
	}
	
	public void setTag(int iTag)
	{
		m_iTag = iTag;
	}
	
	public int getTag()
	{
		return m_iTag;
	}
	
	/**
	 * 这个函数可能修改为抽象函数，注意不要主动调用这个
	 */
	protected void onAnimationDone()
	{
		// Disabling also resets the state time, so the next enable restarts from the first frame.
		this.setAnimationEnable(false);
		if(m_Event != null)
		{
			m_Event.onAniDone(m_iTag);
		}
	}
	
	/**
	 * 这个函数可能修改为抽象函数，注意不要主动调用这个
	 */
	protected void onAnimationPlaying(float fProgressRate)
	{
		if(m_Event != null)
		{
			m_Event.onAniPlaying(m_iTag, fProgressRate);
		}
	}
}
