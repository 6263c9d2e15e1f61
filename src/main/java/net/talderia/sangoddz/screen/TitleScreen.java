/*
 * Plays a title animation over a background with music when shown, then moves to the login screen.
 * show loads the atlas, builds one animation on an ActorWithAnimationEx that reports back to this
 * screen as its listener, and starts the music. When the animation reports completion, onAniDone
 * reveals the first title frame as a still image and switches to LoginScreen with a slide
 * transition. DisposRes releases the atlas and music that show created.
 */
package net.talderia.sangoddz.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Vector;

import net.talderia.frame.base.BaseGame;
import net.talderia.frame.component.ActorWithAnimationEx;
import net.talderia.frame.transition.ScreenTransition;
import net.talderia.sangoddz.common.SangoScreen;

public class TitleScreen extends SangoScreen implements ActorWithAnimationEx.AnimationExEvent
{
	private TextureAtlas m_Atlas = null;
	private Music m_Music = null;
	private Image imgDefault = null;
	private ActorWithAnimationEx aniLogo = null;

	public TitleScreen(BaseGame paramGame, Object paramInfo, float fStageWidth, float fStageHeight)
	{
		super(paramGame, paramInfo, fStageWidth, fStageHeight);
	}

	/**
	 * Fixed lookup by frame index: 0 gives 15, 1 gives 3, 2 and 3 keep the default 5, 4 gives 2,
	 * and any other index gives 0.
	 */
	public int getCntByFrameIndex(int iIndex)
	{
		int iCnt = 5;
		switch(iIndex)
		{
		case 0:
			iCnt = 15;
			break;

		case 1:
			iCnt = 3;
			break;

		case 2:
			break;

		case 3:
			break;

		case 4:
			iCnt = 2;
			break;

		default:
			iCnt = 0;
			break;
		}

		return iCnt;
	}

	@Override
	public void show()
	{
		m_Stage.clear();
		m_Atlas = new TextureAtlas(Gdx.files.internal("screen/title"));
		// Without any "title" regions there is nothing to animate, so show stops here and no actor
		// is added and no music plays.
		if(null == m_Atlas || null==m_Atlas.findRegions("title"))
		{
			return;
		}

		ActorWithAnimationEx.AniStruct stAni = new ActorWithAnimationEx.AniStruct();
		// One duration per frame, in the order the regions are found; the five values add up to 3
		// seconds.
		Vector<Float> fFrameShowDurations = new Vector<Float>();
		fFrameShowDurations.add(1.5F);
		fFrameShowDurations.add(0.3F);
		fFrameShowDurations.add(0.5F);
		fFrameShowDurations.add(0.5F);
		fFrameShowDurations.add(0.2F);
		stAni.trRegions = m_Atlas.findRegions("title");
		stAni.fFrameShowDurations = fFrameShowDurations;
		stAni.fDuration = 0.1f;
		stAni.fOffsetX = 310;
		stAni.fOffsetY = 180;
		stAni.fScaleX = 1f;
		stAni.fScaleY = 1f;
		stAni.fTotalTime = 6.5f;
		stAni.iPlayType = 2;
		stAni.iStatus = 0;
		imgDefault = new Image(m_Atlas.findRegions("title").get(0));
		// Hidden until onAniDone, so the first frame stays on screen at the same offset once the
		// animation ends.
		imgDefault.setVisible(false);
		imgDefault.setPosition(310, 180);
		aniLogo = new ActorWithAnimationEx(0, this);
		aniLogo.setPosition(0, 0);
		aniLogo.addAnimation(stAni);
		aniLogo.setDefaultAnimation(0);
		aniLogo.playAnimation(0);
		Image img = new Image(m_Atlas.findRegion("title_bg"));
		aniLogo.addActor(img, true);
		aniLogo.addActor(imgDefault, false);
		m_Stage.addActor(aniLogo);

		m_Music = Gdx.audio.newMusic(Gdx.files.internal("music/lion.ogg"));
		m_Music.play();
	}

	@Override
	protected void DisposRes()
	{
		if (m_Atlas != null)
		{
			m_Atlas.dispose();
		}

		if (m_Music != null)
		{
			m_Music.dispose();
		}
	}

	@Override
	protected void beforeDrawStage(float arg0)
	{

	}

	@Override
	protected void afterDrawStage(float arg0)
	{
	}

	@Override
	public void onTransitionFinished()
	{
	}

	@Override
	protected boolean onBackKeyDown()
	{
		return false;
	}

	@Override
	public void onAniPlaying(int iTag, int iStatus, float fRate)
	{
	}

	@Override
	public void onAniDone(int iTag, int iStatus)
	{
		imgDefault.setVisible(true);
		m_Game.setScreen(LoginScreen.class, 0, null, false, ScreenTransition.ScreenTransitType.Slide);
	}
}
