/*
 * Holds several frame animations keyed by a status number and plays one at a time between two
 * child layers, one drawn below the animation and one above. addAnimation expands each animation's
 * frames so that each frame can last its own time on a fixed-step Animation. playAnimation builds
 * the Animation for a status and resets the clock. draw advances it by the frame delta and reports
 * progress, then ends it through onAnimationDone once a full pass and the total time have both
 * elapsed. The listener receives the tag and the status with each callback.
 */
package net.talderia.frame.component;

import android.util.SparseArray;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import java.util.Vector;

/**
 * 带有动画效果的自定义组显示对象, 相对于ActorWithAnimation类来说，
 * 更容易使用，支持多个动画同时存在，支持在动画图层上面或者下面附加其他Actor,
 * 当对象移除的时候，设置的actor需要单独处理，这里不负责删除和回收
 */
public class ActorWithAnimationEx extends Group 
{
	protected Group m_UnderAniGroup = null;
	
	protected Group m_UpAniGroup = null;
	
	/**动画状态时间*/
	protected float m_fAniStatusTime = 0;

	/**默认的状态*/
	protected int m_iDefaultStatus = 0;
	
	/**动画对象*/
	protected Animation m_cAnimation = null;
	
	/**
	 * The entry now playing; while it is null nothing is drawn between the two layers.
	 */
	protected AniStruct m_strcPlayingAni = null;
	
	/**动画的状态*/
	protected int m_iCurrentStatus = 0;
	
	protected int m_iTag = 0;
	
	/**所有的动画信息放在这里*/
	protected SparseArray<AniStruct> m_saAniStruct = null;
	
	/**
	 * Description of one animation. fFrameShowDurations holds one duration per trRegions entry.
	 * addAnimation fills aRegions and iTotalFrameCnt, overwriting whatever the caller set.
	 */
	public static class AniStruct
	{
		/**动画的编号*/
		public int iStatus = 0;
		/**各帧绘制间隔时间*/
		public float fDuration = 0; 
		/**序列帧播放循环模式  Animation.LOOP  Animation.LOOP_MIRROR  Animation.LOOP_PINGPONG...*/
		public int iPlayType = 0;
		/**动画的持续时间，针对Animation.LOOP，到达时间后停止，针对其他的，到达时间应该你结束的时间一样，
		 * 此时需要扫描所有的动画结束事件，等于-1代表动画永远不会停止*/
		public float fTotalTime = 0;
		/**x轴偏移量*/
		public float fOffsetX = 0;
		/**y轴偏移量*/
		public float fOffsetY = 0;
		/**动画的x轴缩放量*/
		public float fScaleX = 1;
		/**动画的y轴缩放量*/
		public float fScaleY = 1;
		/**动画帧的总数*/
		public int iTotalFrameCnt = 0;
		/**序列帧图片数组*/
		public Array<TextureAtlas.AtlasRegion> trRegions = null;
		/**设置每帧在动画中的持续时间,该数组和上面一份数组内容的数据应该是一致的*/
		public Vector<Float> fFrameShowDurations = null;
		
		/**trRegions 经过展开以后保存在这里*/
		public Array<TextureRegion> aRegions = null;
	}
	
	/**
	 * 构造函数
	 * @param iTag 标记
	 * @param event 动画事件回调
	 */
	public ActorWithAnimationEx(int iTag, AnimationExEvent event)
	{
		m_iTag = iTag;
		m_Event = event;
	}
	
	/**
	 * 设置动画的基本信息，以动画唯一标识iStatus为键值，保存在成员数组中
	 * @param strcAnimation 动画的基本信息，如果动画的状态iStatus已经存在，会替换之前的状态
	 */
	public void addAnimation(AniStruct strcAnimation)
	{
		// Invalid input is dropped silently: null data, no regions, a non-positive step, or a
		// duration count that differs from the region count.
		if(strcAnimation == null || strcAnimation.trRegions == null 
				|| strcAnimation.fFrameShowDurations == null 
				|| strcAnimation.trRegions.size <= 0 || strcAnimation.fDuration <= 0
				|| strcAnimation.trRegions.size != strcAnimation.fFrameShowDurations.size())
		{
			return;
		}
		
		if(m_saAniStruct == null)
		{
			m_saAniStruct = new SparseArray<AniStruct>();
		}
		
		//统计总帧数
		strcAnimation.aRegions = new Array<TextureRegion>();
		strcAnimation.iTotalFrameCnt = 0;
		
		//将动画帧按照时间长度分别填入aRegions中
		for(int i = 0; i < strcAnimation.trRegions.size; i++)
		{
			TextureRegion tr = (TextureRegion)strcAnimation.trRegions.get(i);
			if(tr == null)
				continue;
			
			// Each frame is repeated ceil(duration / step) times: step 0.1 with durations 0.1,
			// 0.25 and 0.05 gives 1, 3 and 1 copies, 5 steps in all. Null regions are skipped
			// along with their duration.
			int iCnt = (int)Math.ceil((float)strcAnimation.fFrameShowDurations.get(i) / strcAnimation.fDuration);
			for(int j = 0; j < iCnt; j++)
			{
				strcAnimation.aRegions.add(tr);
			}
			
			strcAnimation.iTotalFrameCnt += iCnt;
		}
		
		m_saAniStruct.put(strcAnimation.iStatus, strcAnimation);
	}
	
	/**
	 * 添加多个动画状态
	 * @param iDefaultStatus 默认状态
	 * @param vAnimations
	 */
	public void addAnimations(int iDefaultStatus, Vector<AniStruct> vAnimations)
	{
		if(vAnimations != null)
		{
			for(AniStruct ani : vAnimations)
			{
				if(ani != null)
					addAnimation(ani);
			}
			
			//设置默认状态
			m_iDefaultStatus = iDefaultStatus;
		}
	}
	
	/**
	 * 向本组控件中添加组件
	 * @param actor 需要添加的组件
	 * @param bUnderAni 添加的组件执行在图层之下还是之上
	 */
	public void addActor(Actor actor, boolean bUnderAni)
	{
		if(actor != null)
		{
			if(bUnderAni)
			{
				// These groups are created on first use and added as children of this group, but
				// draw() below is the only thing that draws them.
				if(m_UnderAniGroup == null)
				{
					m_UnderAniGroup = new Group();
					super.addActor(m_UnderAniGroup);
				}
				
				m_UnderAniGroup.addActor(actor);
			}
			else 
			{
				if(m_UpAniGroup == null)
				{
					m_UpAniGroup = new Group();
					super.addActor(m_UpAniGroup);
				}
				
				m_UpAniGroup.addActor(actor);
			}
		}
	}
	
	/**
	 * 向本组控件中添加组件（动画末尾，在图层上面）
	 * @param actor 需要添加的组件
	 */
	@Override
	public void addActor(Actor actor)
	{
		addActor(actor, false);
	}
	
	/**
	 * 设置默认动画
	 * @param iDefaultStatus
	 */
	public void setDefaultAnimation(int iDefaultStatus)
	{
		m_iDefaultStatus = iDefaultStatus;
	}
	
	public void playAnimation(int iStatus)
	{
		if(m_saAniStruct != null)
		{
			AniStruct aniFrameStruct = m_saAniStruct.get(iStatus);
			// An unknown status or an entry without frames is ignored, leaving any current
			// animation running.
			if(aniFrameStruct != null && aniFrameStruct.aRegions != null && aniFrameStruct.aRegions.size > 0)
			{
				// A new Animation is built on every call, so replaying the current status restarts
				// it from the first frame.
				m_cAnimation = new Animation(aniFrameStruct.fDuration, aniFrameStruct.aRegions);
				m_cAnimation.setPlayMode(Animation.PlayMode.values()[aniFrameStruct.iPlayType]);
				
				m_strcPlayingAni = aniFrameStruct;
				m_fAniStatusTime = 0;
				
				m_iCurrentStatus = iStatus;
			}
		}
	}
	
	/**
	 * 工具函数，绘制自身动画
	 */
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		//把颜色设置回来
	    Color c = batch.getColor();
	    c.a = parentAlpha;
	    batch.setColor(c); 
		
	    if(m_UnderAniGroup != null)
	    {
	    	// The layers are placed at this actor's position on every draw, so moving this actor
	    	// moves them too.
	    	m_UnderAniGroup.setPosition(getX(), getY());
	    	m_UnderAniGroup.draw(batch, parentAlpha);
	    }
	    
		if(m_strcPlayingAni != null && m_cAnimation != null)
		{
			// The clock only advances while this actor is drawn.
			m_fAniStatusTime += Gdx.graphics.getDeltaTime();

			TextureRegion currentFrame = null;
			float fIndex = 0;

			synchronized (m_cAnimation) {
				currentFrame = (TextureRegion) m_cAnimation.getKeyFrame(m_fAniStatusTime, true);
				fIndex = m_cAnimation.getKeyFrameIndex(m_fAniStatusTime);
			}

			if(m_strcPlayingAni.iTotalFrameCnt > 0)
			{
				// Progress counts expanded steps, so at step index 3 of 5 it is 0.6.
				onAnimationPlaying(fIndex / m_strcPlayingAni.iTotalFrameCnt);
			}

			if(currentFrame != null)
			{
				batch.draw(currentFrame, getX()+ m_strcPlayingAni.fOffsetX,
						getY()+ m_strcPlayingAni.fOffsetY, 0, 0,
						currentFrame.getRegionWidth(), currentFrame.getRegionHeight(),
						m_strcPlayingAni.fScaleX, m_strcPlayingAni.fScaleY, 0);

				//计时到达总时长停止,LOOP不会结束，但是判断stateTime 大于某个之后结束
				if(m_cAnimation.isAnimationFinished(m_fAniStatusTime)
	 					&& m_fAniStatusTime >= m_strcPlayingAni.fTotalTime
	 					&& m_strcPlayingAni.fTotalTime > 0)
	 			{
	 				// Ending needs a full pass of the steps and the total time to have both
	 				// elapsed, so a fTotalTime of zero or below, such as -1, never ends. With 5
	 				// steps of 0.1 and fTotalTime 2, the end comes at 2 seconds.
	 				onAnimationDone();
	 			}
			}
		}

		if(m_UpAniGroup != null)
	    {
	    	m_UpAniGroup.setPosition(getX(), getY());
	    	m_UpAniGroup.draw(batch, parentAlpha);
	    }
	}
	
	/**
	 * 这个函数可能修改为抽象函数，注意不要主动调用这个
	 */
	protected void onAnimationDone()
	{
		AniStruct ani = m_strcPlayingAni;
		if(ani != null)
		{
			int iStatus = ani.iStatus;
			// The entry is cleared before the callback, so a listener that starts another
			// animation with playAnimation does not have it cleared afterwards.
			m_strcPlayingAni = null;
			if(m_Event != null)
			{
				m_Event.onAniDone(m_iTag, iStatus);
			}
		}
	}
	
	/**
	 * 这个函数可能修改为抽象函数，注意不要主动调用这个
	 */
	protected void onAnimationPlaying(float fProgressRate)
	{
		AniStruct ani = m_strcPlayingAni;
		if(ani != null)
		{
			int iStatus = ani.iStatus;
			if(m_Event != null)
			{
				m_Event.onAniPlaying(m_iTag, iStatus, fProgressRate);
			}
		}
	}
	
	public static interface AnimationExEvent
	{
		/**
		 * 动画播放完成时的回调函数
		 * @param iTag 该对象的标签
		 * @param iAnimationStatus 动画的状态
		 */
		public void onAniDone(int iTag, int iAnimationStatus);
		/**
		 * 动画正在播放的时候的回调函数
		 * @param iTag 该对象的标签
		 * @param iAnimationStatus 动画的状态
		 * @param fProgressRate 当前的进度
		 */
		public void onAniPlaying(int iTag, int iAnimationStatus, float fProgressRate);
	}
	
	protected void clearAnimation()
	{
		// Only the stored entries are removed; an animation already playing keeps drawing.
		if(m_saAniStruct != null)
			m_saAniStruct.clear();
	}
	
	/**
	 * Set by the constructor; its initializer runs before the constructor body despite its
	 * position.
	 */
	protected AnimationExEvent m_Event = null;

}
