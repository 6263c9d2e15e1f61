/*
 * Animates a card flip on a PokerActor over m_fTime seconds. In the first half it shrinks scaleX
 * while shifting right, past the midpoint it switches the card off its back, and in the second
 * half it widens while shifting back.
 */
package net.talderia.sangoddz.component;

import com.badlogic.gdx.scenes.scene2d.Action;

import net.talderia.sangoddz.component.pkscreen.PokerActor;

public class TurnOverPokerAction extends Action
{
	private float				m_fTime		= 0.4f;
	private float				m_fTmpTime	= 0f;
	private boolean				m_bFlag		= true;
	private boolean				m_bEnd		= false;

	public TurnOverPokerAction(float fTime)
	{
		super();
		m_fTime = fTime;
		m_fTmpTime = 0f;
	}

	public TurnOverPokerAction()
	{
		this(0.4f);
	}

	@Override
	public boolean act(float delta)
	{
		float fScaleX = 0f;
		float fX = 0f;
		float fY = 0f;

		// Any other actor type, or a finished run, ends the action at once; nothing resets m_bEnd
		// or m_fTmpTime, so a finished instance does no more work.
		if (m_bEnd || !(actor instanceof PokerActor))
		{
			return true;
		}

		if (m_fTmpTime > m_fTime / 2f && m_bFlag)
		{
			((PokerActor) actor).setShowBack(false);
			m_bFlag = false;
		}
		if (m_bFlag)
		{

			// 执行缩放
			if (m_fTmpTime + 2f * delta >= this.m_fTime)
			{
				fScaleX = -actor.getScaleX();
			} else
			{
				// The per-frame step is 2*delta/m_fTime, e.g. 0.5 for delta 0.1 and time 0.4; the
				// branch above instead subtracts the current scale so scaleX lands on exactly zero
				// rather than going negative.
				fScaleX = -1f * delta / m_fTime * 2f;
			}
			fX = actor.getX() + actor.getWidth() / 2f * (delta / m_fTime);
			fY = actor.getY();

		}

		else
		{
			fScaleX = 1f * delta / m_fTime * 2f;

			fX = actor.getX() - actor.getWidth() / 2f * (delta / m_fTime);
			fY = actor.getY();
		}

		actor.scaleBy(fScaleX, 0f);
		((PokerActor) actor).setPosition(fX, fY, 0f);

		m_fTmpTime += delta;

		// 控制时间
		if (m_fTmpTime >= this.m_fTime)
		{
			this.m_fTmpTime = m_fTime;
			m_bEnd = true;
		}
		return false;
	}
}
