/*
 * Plays a card flip on an actor that implements TurnOverable. Over the first half of the duration
 * it shrinks the actor's width (or height) to zero around its centre. It then tells the actor
 * which face to show and grows it back over the second half. Size, position and pivot are captured
 * on the first act call, and elapsed time is clamped so each half ends exactly on its boundary.
 */
package net.talderia.frame.actor.action;

import com.badlogic.gdx.scenes.scene2d.Action;

public class TurnOverActorAction extends Action
{
	private float m_fTime = 0.4f;
	/**
	 * Elapsed time, clamped so it never exceeds m_fTime.
	 */
	private float m_fTmpTime = 0;
	/**
	 * True during the shrinking half; cleared once the halfway point is reached.
	 */
	private boolean m_bFlag = true;
	private boolean m_bEnd = false;
	private float m_fOriginWidth = 0;
	private float m_fOriginHeight = 0;
	private float m_fOriginX = 0;
	private float m_fOriginY = 0;
	
	private boolean m_bVertical = true;
	
	/**
	 * 
	 * 功能描述: 构造函数
	 * [参数说明] 
	 * fTime 翻转一次的时间
	 * bVertical true - 垂直翻转  FALSE - 水平翻转
	 * [返回类型说明]
	 */
	public TurnOverActorAction(float fTime,boolean bVertical)
	{
		this.m_fTime = fTime;
		this.m_fTmpTime = 0;
		this.m_fOriginWidth = 0;
		this.m_fOriginHeight = 0;
		this.m_fOriginX = 0;
		this.m_fOriginY = 0;
		
		this.m_bVertical = bVertical;
	}
	
	/**
	 * 
	 * 功能描述: 构造函数 时间：0.4秒   垂直翻转
	 * [参数说明] 
	 */
	public TurnOverActorAction()
	{
		this(0.4f,true);
	}
	
	@Override
	public boolean act(float delta)
	{
		// Also true when actor is null, so the action finishes at once without touching anything.
		if (m_bEnd || !(actor instanceof TurnOverable))
		{
			return true;
		}
		if (this.actor != null && this.m_fOriginWidth <= 0)
		{
			this.m_fOriginWidth = this.actor.getWidth();
			this.m_fOriginHeight = this.actor.getHeight();
			this.m_fOriginX = this.actor.getX();
			this.m_fOriginY = this.actor.getY();
			this.actor.setOrigin(m_fOriginWidth / 2, m_fOriginHeight / 2);
		}
		// The face change happens at the start of the call after elapsed time reaches the half,
		// before growth begins.
		if (m_fTmpTime >= m_fTime / 2 && m_bFlag)
		{
			m_bFlag = false;
			((TurnOverable)actor).showBack(m_bFlag);
		}
		float currentTime = delta;
		float scale = 0.0f;
		if (m_bFlag)
		{
			if (m_fTmpTime + currentTime >= m_fTime / 2)
			{
				currentTime = m_fTime / 2 - m_fTmpTime;
			}
			// Per-step scale change, negative while shrinking; the steps of each half sum to -1
			// and +1. Example: fTime 0.4 and delta 0.1 give -0.5, so a 100-wide actor becomes 50
			// wide.
			scale = -1.0f * currentTime / m_fTime * 2;	
		}
		else
		{
			if (m_fTmpTime + currentTime >= m_fTime)
			{
				currentTime = m_fTime - m_fTmpTime;
			}
			scale = currentTime / m_fTime * 2;
		}
		
		float x = 0;
		float y = 0;
		if (this.m_bVertical)
		{
			this.actor.scaleBy(scale, 0.0f);
			this.actor.setWidth(this.actor.getWidth() + scale * this.m_fOriginWidth);
			
			// Recentres on the original box: at width 50 of 100, x is originX + 25.
			x = this.m_fOriginX + (this.m_fOriginWidth - this.actor.getWidth()) / 2;
			y = this.m_fOriginY;
		}
		else
		{
			this.actor.scaleBy(0, scale);
			this.actor.setHeight(this.actor.getHeight() + scale * this.m_fOriginHeight);
			
			x = this.m_fOriginX;
			y = this.m_fOriginY + (this.m_fOriginHeight - this.actor.getHeight()) / 2;

		}
		
		this.actor.setPosition(x, y);
		
		m_fTmpTime += currentTime;
		// The final step still returns false; the next call returns true through m_bEnd.
		if (m_fTmpTime >= m_fTime)
		{
			m_fTmpTime = m_fTime;
			m_bEnd = true;
		}
		return false;
	}
	
	/**
	 * 
	 * 该接口用于设置actor是否需要显示翻转效果，如果发现这个actor拥有这个接口，才执行这个动作。
	 *
	 */
	public interface TurnOverable
	{
		/**
		 * 
		 * 功能描述: 当这个action明确知道这个actor要显示正面还是背面。
		 * 例如，发牌的时候，从正面翻到背面肯定是翻牌操作，从背面翻到正面绝对不是翻牌操作。
		 * [参数说明] 
		 * bBack false 如果需要显示正面 true 如果需要显示背面
		 * [返回类型说明]
		 *
		 */
		public void showBack(boolean bBack);
	} 
}
