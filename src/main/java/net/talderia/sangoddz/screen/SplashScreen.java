/*
 * Shows a centered logo with an animated overlay and moves to TitleScreen with a fade when that
 * animation reports it is done.
 */
package net.talderia.sangoddz.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.base.BaseGame;
import net.talderia.frame.component.ActorWithAnimation;
import net.talderia.frame.transition.ScreenTransition;
import net.talderia.sangoddz.common.SangoScreen;

public class SplashScreen extends SangoScreen implements ActorWithAnimation.AnimationEvent
{

	private TextureAtlas m_Atlas = null;
	private float m_LogoX = 0;
	private float m_LogoY = 0;

	public SplashScreen(BaseGame game, Object param, float fStageWidth, float fStageHeight)
	{
		super(game, param, fStageWidth, fStageHeight);
	}
	
	ActorWithAnimation aniLogo;
	@Override
	public void show()
	{
		// Clears any actors left on the stage so only the logo group is drawn.
		m_Stage.clear();
		m_Atlas = new TextureAtlas(Gdx.files.internal("screen/splash"));

		Image imgLogo = new Image(m_Atlas.findRegion("Logo"));
		// Centers the logo, for example a 200-wide image on an 800-wide stage gets x 300.
		m_LogoX = (m_Stage.getWidth() - imgLogo.getWidth())/2;
		m_LogoY = (m_Stage.getHeight() - imgLogo.getHeight())/2 ;
		
		TextureRegion[] trAniFrames = null;
		// Frames stay null if the atlas has no logo_ani regions.
		if(m_Atlas != null && m_Atlas.findRegions("logo_ani") != null){
			int iLen = m_Atlas.findRegions("logo_ani").size;
			trAniFrames = new TextureRegion[iLen];
			for(int i =0; i < iLen; i++){
				trAniFrames[i] = m_Atlas.findRegions("logo_ani").get(i);
			}
		}
		
		aniLogo = new ActorWithAnimation();
		aniLogo.setAnimation(trAniFrames, -90,-100,  0.0335f, 2, 4);
		aniLogo.setPosition(m_LogoX, m_LogoY);
		aniLogo.setListener(this);
		aniLogo.setAnimationEnable(true);
		aniLogo.setAniScale(7f);
		aniLogo.setBeforeDrawSuper(false);
		// The static logo is added as a child of the animation actor, so both move as one at the
		// centered position.
		aniLogo.addActor(imgLogo);
		m_Stage.addActor(aniLogo);
	}

	@Override
	protected void DisposRes()
	{
		// Releases the atlas only if show created it.
		if(m_Atlas != null){
			m_Atlas.dispose();
		}
	}

	@Override
	protected void beforeDrawStage(float delta)
	{
		
	}
	
	@Override
	protected void afterDrawStage(float delta)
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
	/**
	 * The only exit from this screen; the back key is ignored because onBackKeyDown returns false.
	 */
	@Override
	public void onAniDone(int iTag) {
		m_Game.setScreen(TitleScreen.class, 0, null, false, ScreenTransition.ScreenTransitType.Fade);
	}

	@Override
	public void onAniPlaying(int iTag, float fRate) {
		
	}
}
