/*
 * Shows a background image with a fill image cropped from a second region according to a rate.
 * setProgressRate rebuilds the fill on each call, with the crop depending on the direction. When
 * the rate reaches 1 and a listener is set, the bar marks itself finished and calls the listener
 * once. After that it stops redrawing.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ProgressBar extends Group {

	public enum ProgressDirection{
		LeftToRight, RightToLeft, DownToUp;
	};
	
	public static interface ProgressEvent{
		public void onProgressFinished();
	}
	
	private Image m_imgBG = null;
	private Image m_imgFull = null;
	private TextureRegion m_trFull = null;
	private ProgressDirection m_eDir = ProgressDirection.LeftToRight;
	private ProgressEvent m_iProgressEvent = null;
	private boolean m_bIsFinished = false;

	public ProgressBar(TextureRegion trBG, TextureRegion trFull, ProgressDirection eDir)
	{
		m_imgBG = new Image(trBG);
		addActor(m_imgBG);
		
		// The fill starts as an empty 0x0 crop, so nothing shows until setProgressRate is first
		// called.
		m_imgFull = new Image(new TextureRegion(trFull, 0, 0, 0, 0));
		addActor(m_imgFull);		
		m_trFull = trFull;
		m_eDir = eDir;
		setWidth(trBG.getRegionWidth());
		setHeight(trBG.getRegionHeight());
	}
	
	public float getRate(){
		return fRate;
	}
	
	private float fRate;
	/**
	 * 设置进度条，fRate范围[0, 1]
	 * @param fRate
	 */
	public void setProgressRate(float fRate)
	{
		
		this.fRate = fRate;
		
		int iWidth = 0;
		int iHeight = 0;
		int x = 0;
		int y = 0;
		
		// Once finished, later calls still store the rate but leave the fill as it is.
		if(!m_bIsFinished)
		{
			switch(m_eDir)
			{
				case LeftToRight:
					iWidth = (int)(m_trFull.getRegionWidth() * fRate);
					iHeight = m_trFull.getRegionHeight();
					break;
					
				case RightToLeft:
					// RightToLeft keeps the left part of the texture and shrinks as the rate
					// grows. With a 200-wide fill, a rate of 0.25 leaves a width of 150.
					iWidth = (int)(m_trFull.getRegionWidth() * (1.0f - fRate));
					iHeight = m_trFull.getRegionHeight();
					break;
					
				case DownToUp:
					iWidth = m_trFull.getRegionWidth();
					iHeight = (int)(m_trFull.getRegionHeight() * fRate);
					// Region y counts down from the top of the texture. With height 100 and rate
					// 0.3, the crop starts at 70 and keeps the bottom 30 pixels.
					y = (int)(m_trFull.getRegionHeight() * (1.0f - fRate));
					break;
			}
			// The new fill Image is added last, so it draws above the background.
			removeActor(m_imgFull);
			m_imgFull = new Image(new TextureRegion(m_trFull, x, y, iWidth, iHeight));
			addActor(m_imgFull);
			
			// Finishing needs a listener. With none set, a rate of 1 or more keeps redrawing the
			// fill and never sets the flag.
			if(fRate >= 1.0f && m_iProgressEvent != null)
			{
				m_bIsFinished = true;
				m_iProgressEvent.onProgressFinished();
			}
		}		
	}
	
	public void setProgressListener(ProgressEvent pe)
	{
		m_iProgressEvent = pe;
	}
}
