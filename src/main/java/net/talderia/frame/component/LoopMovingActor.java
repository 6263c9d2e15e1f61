/*
 * Moves a group from a start point to an end point over and over; each pass ends in a callback
 * that decides whether to jump back and go again.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class LoopMovingActor extends Group {
	private float m_fStartX = 0;
	private float m_fStartY = 0;

	private float m_fEndX = 0;
	private float m_fEndY = 0;

	private int m_iTag = 0;

	private LoopMovingEvent m_Event = null;
	private Action m_Action = null;

	private LoopMovingActor m_This = null;

	public LoopMovingActor(float fStartX, float fStartY, float fEndX, float fEndY) {
		m_fStartX = fStartX;
		m_fStartY = fStartY;

		m_fEndX = fEndX;
		m_fEndY = fEndY;

		m_This = this;
	}

	public void setListener(LoopMovingEvent event) {
		m_Event = event;
	}

	public void startLoop(int iTag, float fDuration) {
		m_iTag = iTag;

		setPosition(m_fStartX, m_fStartY);

		// Clears any earlier loop, so a second startLoop call restarts the motion instead of
		// stacking another loop.
		clearActions();

		MoveToAction mta = Actions.moveTo(m_fEndX, m_fEndY, fDuration);

		m_Action = Actions.sequence(mta, Actions.run(new Runnable() {

			@Override
			public void run() {
				if (m_Event != null) {
					// true restarts from the start point; false clears all actions, leaving the
					// actor at the end point. Without a listener it loops forever.
					boolean bLoop = m_Event.onMoveDone(m_iTag);
					if (bLoop) {
						m_This.setPosition(m_fStartX, m_fStartY);
					} else {
						m_This.clearActions();
					}
				}else{
					m_This.setPosition(m_fStartX, m_fStartY);
				}
			}
		}));

		// A repeat count of -1 repeats forever.
		addAction(Actions.repeat(-1, m_Action));
	}

	public interface LoopMovingEvent {
		public boolean onMoveDone(int iTag);
	}
}
