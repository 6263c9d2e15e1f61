/*
 * Button group that forwards each click's tag to a listener and shows or hides itself by the
 * listener's boolean answer. It also holds an optional clock actor whose setNumber receives
 * counts.
 */
package net.talderia.sangoddz.component.config;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.talderia.frame.component.ImageWithNumber;
import net.talderia.frame.component.ThreeStatusImageButton;

public class PKButtonGroup extends Group implements ThreeStatusImageButton.ButtonEvent
{

	private PKButtonListener	m_Event		= null;
	private ImageWithNumber		m_Clock		= null;

	public void setPKButtonListener(PKButtonListener event)
	{
		this.m_Event = event;
	}

	public void setClock(Actor clock)
	{
		// A null or non-ImageWithNumber actor is ignored and the earlier clock kept.
		if (clock != null && clock instanceof ImageWithNumber)
		{
			this.m_Clock = (ImageWithNumber) clock;
		}
	}

	public void setClockNum(int iNum)
	{
		// Negative counts and a missing clock are ignored; e.g. 15 is passed as the string "15".
		if (this.m_Clock != null && iNum >= 0)
		{
			this.m_Clock.setNumber("" + iNum, 0, 0, -5.0f);
		}
	}

	@Override
	public void onButtonClicked(ThreeStatusImageButton btn)
	{
		if (btn != null && this.m_Event != null)
		{
			boolean bVisible = this.m_Event.onPKButtonClicked(btn.getTag());
			this.setVisible(bVisible);
		}
	}

	public interface PKButtonListener
	{
		public boolean onPKButtonClicked(int iTag);
	}
}
