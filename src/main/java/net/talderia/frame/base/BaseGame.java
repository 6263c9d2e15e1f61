/*
 * Drives screen switching for a libGDX application. A new screen is looked up or built through
 * BaseScreenManager, shown and paused, and input is cut off while it waits. Each render call
 * either draws the current screen or, while a next screen is pending and a transition runs, draws
 * both screens into two framebuffers and lets the transition blend them by progress. When the
 * transition time is used up, or there is none, the old screen is hidden, the new one resumed and
 * given input, and it becomes current. Framebuffers, batch and transitions are created lazily and
 * kept until clearScreen.
 */
package net.talderia.frame.base;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Interpolation;

import net.talderia.frame.transition.ScreenTransition;
import net.talderia.frame.transition.ScreenTransitionFade;
import net.talderia.frame.transition.ScreenTransitionSlice;
import net.talderia.frame.transition.ScreenTransitionSlide;
import net.talderia.frame.util.LMLog;

/**
 * 
 * 
 * 功能描述: 游戏基类，负责画面的切换及画面之间的转场动画
 * 
 */
public abstract class BaseGame implements ApplicationListener 
{
	/**
	 * Android context given at construction, handed to screens through getContext.
	 */
	protected Context m_Context = null;

	// 上一个画面的帧缓冲区
	private FrameBuffer m_fromFb = null;
	// 下一个画面的帧缓冲区
	private FrameBuffer m_toFb = null;

	private SpriteBatch m_GameBatch = null;
	
	// 某个跳转转场动画对象已被初始化
	private ScreenTransitionFade m_TransitionFade = null;
	// 某个跳转转场动画对象已被初始化
	private ScreenTransitionSlice m_TransitionSlice = null;
	private ScreenTransitionSlide m_TransitionSlide = null;
	
	/**
	 * Transition for the pending switch; null means the next render swaps screens with no
	 * animation.
	 */
	private ScreenTransition m_CurrentTransition = null;
	
	private BaseScreen m_CurrentScreen = null;
	private BaseScreen m_NextScreen = null;

	/**
	 * Stage size passed to every screen built by the class-based setScreen; 800 by 480 unless the
	 * constructor got positive values.
	 */
	private int m_iWidth = 800;
	private int m_iHeight = 480;

	// 转场动画时间计数器
	private float m_fTransTime = 0f;
	
	// 纹理是否已经初始化过
	private boolean bInited = false;

	/**
	 * 
	 * 功能: 构造方法 
	 * [参数说明] 
	 * ctxt Context实例，即Activity
	 * iWidth 游戏的画面宽度，非正值时使用默认值
	 * iHeight 游戏的画面高度，非正值时使用默认值
	 * 
	 * [返回类型说明]
	 * 
	 */
	public BaseGame(Context ctxt, int iWidth, int iHeight) 
	{
		m_Context = ctxt;
		if (iWidth > 0)
		{
			this.m_iWidth = iWidth;
		}
		if (iHeight > 0)
		{
			this.m_iHeight = iHeight;
		}
	}
	
	/**
	 * 
	 * 功能: 获取Context实例，即当前Activity
	 * [返回类型说明] 当前的Activity
	 *
	 */
	public Context getContext()
	{
		return this.m_Context;
	}
	
	/**
	 * 
	 * 功能: 设置新的画面，会按照type的类型出现相应的转场动画
	 * [参数说明] 
	 * screenClass 要跳转的新画面的类，BaseScreen的子类
	 * iScreenTag 新的画面的标识，用于画面缓存
	 * param 可传入的参数。
	 * bNeedCache 该画面是否需要缓存，一般来说，不需要缓存的画面是errorscreen或者其它某设置界面，使用后即废弃的画面
	 * type 上一个画面到新的画面的转场动画类型
	 * [返回类型说明]
	 *
	 */
	public void setScreen(Class<?> screenClass, int iScreenTag, Object param, boolean bNeedCache, ScreenTransition.ScreenTransitType type)
	{
		// Returns the screen cached under iScreenTag if there is one, otherwise builds
		// screenClass; a null result leaves the current screen unchanged.
		BaseScreen toScreen = 
				BaseScreenManager.getScreenByClass(screenClass, iScreenTag, this, param, m_iWidth, m_iHeight, bNeedCache);
		if (toScreen != null)
		{
			setScreen(toScreen, type);
		}
	}
	
	/**
	 * 
	 * 功能: 设置一个画面，作为即将调用的画面
	 * [参数说明] 
	 * toScreen 要设置的新的画面的实例
	 * type 转场动画类型 
	 * [返回类型说明]
	 *
	 */
	public void setScreen(BaseScreen toScreen, ScreenTransition.ScreenTransitType type)
	{
		if (toScreen != null)
		{
			try
			{
				// The framebuffers are created on the first screen change, at the backbuffer
				// size of that moment. They are reused until clearScreen releases them.
				if (!bInited)
				{
					m_fromFb = new FrameBuffer(Pixmap.Format.RGB888,
							Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
							false);
					m_toFb = new FrameBuffer(Pixmap.Format.RGB888,
							Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
							false);
					m_GameBatch = new SpriteBatch();
					bInited = true;
				}
				
				// A null type is treated as None.
				ScreenTransition.ScreenTransitType type1 = ((type == null) ?  ScreenTransition.ScreenTransitType.None : type);
				switch(type1)
				{
					case Fade:
						// Each transition kind is built once with fixed settings and reused for
						// later switches of the same kind.
						if (m_TransitionFade == null)
						{
							m_TransitionFade = ScreenTransitionFade.init(0.75f);
						}
						m_CurrentTransition = m_TransitionFade;
						break;
					case Slice:
						if (m_TransitionSlice == null)
						{
							m_TransitionSlice = ScreenTransitionSlice.init(0.75f,
								2, 1, Interpolation.bounce);
						}
						m_CurrentTransition = m_TransitionSlice;
						break;
					case Slide:
						if (m_TransitionSlide == null)
						{
							m_TransitionSlide = ScreenTransitionSlide.init(0.5f,
								4, false, Interpolation.pow3In);
						}
						m_CurrentTransition = m_TransitionSlide;
						break;
					case None:
					default:
						m_CurrentTransition = null;
						break;
				}
			}
			catch(Exception e)
			{
				// On failure the switch still goes ahead after logging.
				LMLog.e("exception :" + (e==null ? null : e.getMessage()));
			}
			
			setScreen(toScreen);
		}
	}
	
	/**
	 * 
	 * 功能: 设置要跳转的下一个画面。 
	 * [参数说明] 
	 * screen 下一个画面
	 * [返回类型说明]
	 *
	 */
	private void setScreen(BaseScreen screen) 
	{
		m_NextScreen = screen;
		// The next screen is shown now but kept paused; it is resumed only at the swap in render,
		// when the current screen is hidden.
		m_NextScreen.show();
		m_NextScreen.pause();

		if (m_CurrentScreen != null) 
		{
			m_CurrentScreen.pause();
		}
		// 避免画面来回移动过程中接收输入，置空输入处理器
		Gdx.input.setInputProcessor(null);

		// Restarts progress for this switch; calling setScreen again mid-transition replaces the
		// pending screen and restarts from 0.
		m_fTransTime = 0;
	}

	/**
	 * 游戏引擎要求每次调用此方法表示是游戏逻辑的轮讯
	 * 首先还是判断当前是否有转场动画，如果有检查转场是否结束，
	 * 如果没有转场动画或者转场动画已经结束，则渲染当前画面。
	 */
	@Override
	public void render() 
	{
		// Delta is capped at 1/60 s, so slow frames stretch the animation instead of skipping it:
		// a 0.75 s fade always takes at least 45 frames.
		float fDeltaT = Math.min(Gdx.graphics.getDeltaTime(), 1 / 60f);
		if (m_NextScreen == null) 
		{
			// 如果没有画面在下一下跳转，则根据当前画面是否为空来渲染，注意，画面可以为空
			if (m_CurrentScreen != null) 
			{
				m_CurrentScreen.render(fDeltaT);
			}
		} 
		else 
		{
			float fTransitionTime = 0f;
			if (m_CurrentTransition != null)
			{
				fTransitionTime = m_CurrentTransition.getDuration();
			}
			// With no transition the duration is 0, so the time stays 0 and the else branch swaps
			// screens on the first render.
			m_fTransTime = Math.min(m_fTransTime + fDeltaT, fTransitionTime);
			if (m_CurrentTransition != null && 
					! (m_fTransTime >= fTransitionTime)) 
			{
				m_fromFb.begin();
				if (m_CurrentScreen != null) 
				{
					m_CurrentScreen.render(fDeltaT);
				}
				m_fromFb.end();

				m_toFb.begin();
				m_NextScreen.render(fDeltaT);
				m_toFb.end();

				// Progress between 0 and 1: after 30 capped frames of a 0.75 s fade it is 0.5 /
				// 0.75, about 0.67.
				float fAlpha = m_fTransTime / fTransitionTime;
				m_CurrentTransition.render(m_GameBatch,
						m_fromFb.getColorBufferTexture(),
						m_toFb.getColorBufferTexture(), fAlpha);
			} 
			else 
			{
				if (m_CurrentScreen != null) 
				{
					m_CurrentScreen.hide();
				}
				
				m_NextScreen.resume();
				// 设置新画面的用户事件处理器
				Gdx.input.setInputProcessor(m_NextScreen.getInputProcessor());
				
				m_CurrentScreen = m_NextScreen;
				m_NextScreen = null;
				m_CurrentTransition = null;
				// Called after the swap, so the screen is already current and receiving input.
				m_CurrentScreen.onTransitionFinished();
			}
		}
	}
	
	/**
	 * 
	 * 功能描述: 直接退出程序
	 * [参数说明]
	 *
	 */
	public static void exitGame()
	{
		Gdx.app.exit();
	}
	
	/**
	 * 
	* 功能描述: 释放当前画面及下一个画面的资源
	 * [参数说明]
	 *
	 */
	public void clearScreen()
	{
		if (m_CurrentScreen != null)
		{
			m_CurrentScreen.DisposRes();
			m_CurrentScreen = null;
		}
		if (m_NextScreen != null)
		{
			m_NextScreen.DisposRes();
			m_NextScreen = null;
		}
		// Resetting bInited makes the next setScreen create the framebuffers and batch again.
		if (bInited)
		{
			m_fromFb.dispose();
			m_toFb.dispose();
			m_GameBatch.dispose();
			m_fromFb = null;
			m_toFb = null;
			m_GameBatch = null;
			bInited = false;
		}
	}

}
