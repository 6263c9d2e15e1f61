/*
 * Base for a screen that owns a stretch-viewport Stage, its own SpriteBatch and an AssetManager.
 * Each frame it clears the colour buffer, advances its state time, lets the subclass draw with the
 * batch, draws and acts the stage, then calls the after-draw hook. Input goes through an
 * InputMultiplexer holding any subclass processors, then this screen, then the stage. The first
 * processor that returns true ends the event, so this screen's handlers run before the stage's
 * actors. Touches arrive in stage coordinates through onClicked, and the back key is debounced
 * against the state time.
 */
package net.talderia.frame.base;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * 
 * 功能描述: 代表一个画面，自动处理Stage的初始化，扩展android输入事件处理。
 * 使用特点: 子类需实现平台相关方法：onBackKeyDown(android返回键)
 * 使用方式
 * 1.构造BaseScreen子类
 * 2、在子类中调用addProcessor方法来添加自己的用户事件处理器，但是BaseScreen也会把自己添加进去
 * 3、在BaseScreen中成员变量m_Stage中添加各项Actor
 * 4、获取这个类的InputProessor，设置到用户输入的输入处理器中去
 * 
 */

public abstract class BaseScreen implements Screen, InputProcessor
{

	// 舞台
	protected Stage m_Stage = null;
	// 精灵绘图批处理
	protected SpriteBatch m_SpriteBatch = null;
	// 时间状态
	protected float m_fStateTime = 0.0f;

	// 其它参数，类型可扩展
	protected Object m_Param = null;

	// 资源管理器
	protected AssetManager m_AssetManager = null;

	protected BaseGame m_Game = null;

	protected Context m_Context = null;

	// 多用户事件处理器，可允许多种用户事件处理器同时处理用户输入
	protected InputMultiplexer m_Multiplexer = null;

	/**
	 * State time of the last accepted back press.
	 */
	private float m_fBackTime = 0;

	// 舞台默认尺寸，构造时传入正值可覆盖
	protected float m_fStageWidth = 800;
	protected float m_fStageHeight = 480;

	public BaseScreen(BaseGame game, Object param, float fStageWidth,
			float fStageHeight)
	{
		this.m_Game = game;
		if (this.m_Game != null)
		{
			m_Context = m_Game.getContext();
		}

		this.m_Param = param;
		this.m_AssetManager = new AssetManager();

		m_SpriteBatch = new SpriteBatch();

		if (fStageWidth > 0)
		{
			m_fStageWidth = fStageWidth;
		}
		if (fStageHeight > 0)
		{
			m_fStageHeight = fStageHeight;
		}
		m_Stage = new Stage(new StretchViewport(m_fStageWidth, m_fStageHeight));
	}

	@Override
	public boolean keyDown(int keycode)
	{
		// A back press counts only if over 0.5 s of state time has passed since the last accepted
		// one: after one accepted at 2.0, a press at 2.3 is ignored and one at 2.6 passes. Both
		// times start at 0, so presses in the first 0.5 s of rendering are ignored.
		if (keycode == Keys.BACK
				&& m_fStateTime - m_fBackTime > 0.5f)
		{
			m_fBackTime = m_fStateTime;
			return onBackKeyDown();
		}

		return false;
	}

	/**
	 * 
	* 功能描述: 与屏幕无关的版本的屏幕点击事件，坐标为Stage的坐标系统
	* [参数说明]
	* @param StageX 舞台x轴坐标 
	* @param StageY 舞台y轴坐标
	* @param pointer 触点ID
	* @param button 按键
	* @return true or false
	*
	 */
	protected boolean onClicked(float StageX, float StageY, int pointer,
			int button)
	{
		return false;
	}

	/*
	 * touchDown为onClicked方法之前的系统方法，屏幕点击触发的坐标经过处理后进入各子类实现的OnClicked方法中
	 * 
	 * @see com.badlogic.gdx.InputProcessor#touchDown(int, int, int, int)
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		float fClickedX = screenX;
		float fClickedY = screenY;
		if (m_Stage != null)
		{
			// Converts y-down screen pixels through the viewport into stage units, so onClicked
			// sees the same coordinates whatever the device size.
			Vector2 vStage = m_Stage.screenToStageCoordinates(new Vector2(
					screenX, screenY));
			fClickedX = vStage.x;
			fClickedY = vStage.y;
		}
		// Returning true here keeps the touch from reaching the stage's actors.
		return onClicked(fClickedX, fClickedY, pointer, button);
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void hide()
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
		DisposRes();
	}

	protected abstract void DisposRes();

	@Override
	public void render(float delta)
	{
		// 每次调用绘图之前，先清光之前的数据
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Uses the raw frame delta, not the capped delta passed in, and advances only while render
		// is called, including renders into a transition framebuffer.
		m_fStateTime += Gdx.graphics.getDeltaTime();

		m_SpriteBatch.begin();
		beforeDrawStage(delta);
		m_SpriteBatch.end();
		// If draw throws, act is skipped for that frame and the error is logged.
		try
		{
			m_Stage.draw();
			m_Stage.act();
		}
		catch (Exception e)
		{
			Log.d("CC", "m_Stage.draw() ERROR", e);
			// Ends the stage batch if draw failed mid-batch, so the next frame's begin does not
			// throw; afterDrawStage still runs.
			if (m_Stage.getBatch().isDrawing())
			{
				m_Stage.getBatch().end();
			}
		}

		afterDrawStage(delta);
	}

	// 在舞台被绘制之前做一些额外的工作，例如绘制spriteBatch的内容
	protected abstract void beforeDrawStage(float delta);

	protected abstract void afterDrawStage(float delta);

	// 用户按下返回按钮 后续动作
	protected abstract boolean onBackKeyDown();

	public abstract void onTransitionFinished();
	
	/**
	 * 
	 * 此方法返回本画面处理用户事件的处理器对象，会把本类及舞台添加为处理器
	 * 
	 * @return InputMultiplexer 用户事件处理器对象。
	 * 
	 */
	public InputProcessor getInputProcessor()
	{
		// Identity check, so repeated calls, such as each time a cached screen becomes current, do
		// not add this screen and the stage again.
		if (m_Multiplexer == null
				|| !m_Multiplexer.getProcessors().contains(this, true))
		{
			addProcessor(null);
		}
		return m_Multiplexer;
	}
	
	/**
	 * 
	 * 功能: 组合多个用户事件处理器来形成最终的用户输入处理器。
	 * [参数说明] 
	 * processor 用户输入处理器，如果传入null，则默认以本类及舞台作为输入处理器
	 *
	 */
	protected void addProcessor(InputProcessor processor)
	{
		if (m_Multiplexer == null)
		{
			m_Multiplexer = new InputMultiplexer();
		}
		if (processor == null)
		{
			// This screen is added before the stage so its handlers see input first.
			m_Multiplexer.addProcessor(this);
			m_Multiplexer.addProcessor(m_Stage);
		}
		else
		{
			m_Multiplexer.addProcessor(processor);
		}
	}
}
