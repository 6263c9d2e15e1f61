package net.talderia.sangoddz.common;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import net.talderia.frame.base.BaseGame;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.frame.transition.ScreenTransition;
import net.talderia.sangoddz.screen.SplashScreen;

/**
 * The game handed to libGDX by MainActivity: opens the splash screen and keeps the back key for
 * the screens, which handle it in BaseScreen.keyDown.
 */
public class SangoGame extends BaseGame
{
	public SangoGame(Context ctxt, int iWidth, int iHeight)
	{
		super(ctxt, iWidth, iHeight);
	}

	@Override
	public void create()
	{
		Gdx.input.setCatchKey(Keys.BACK, true);
		setScreen(SplashScreen.class, 0, null, false, ScreenTransition.ScreenTransitType.None);
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		clearScreen();
		ResLoadManager.unloadRes();
	}
}
