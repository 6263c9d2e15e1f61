/*
 * Abstract base for game screens that binds the shared singletons (config, shared data, event
 * manager) in its constructor. setBaseScreenInfo re-points an existing screen at a new game,
 * context and parameter, refetches the same singletons, and logs the parameter when it is an
 * Integer.
 */
package net.talderia.sangoddz.common;

import android.content.Context;
import android.util.Log;

import net.Welsalor.sango.net.EventManager;
import net.talderia.frame.base.BaseGame;
import net.talderia.frame.base.BaseScreen;

//参数说明： 游戏入口，传入参数，游戏UI 宽、高
public abstract class SangoScreen extends BaseScreen {
	protected SangoConfig m_Config = null;
	protected SangoShare m_Share   = null;
	protected EventManager m_Event = null;

	protected String m_musicName;
	protected boolean m_bLoop;

	protected long heartStartTime;
	protected long heartDurationTime = 0;
	protected long heartLastTime;
	protected long heartRateTime = 15;

	public SangoScreen(BaseGame game, Object param,float fStageWidth, float fStageHeight) {
		super(game, param, fStageWidth, fStageHeight);
		m_Config = SangoConfig.getInstance();
		m_Event = EventManager.getInstance();
		m_Share  = SangoShare.getInstance();
	}

	public void setBaseScreenInfo(BaseScreen fromSrceen,BaseGame game, Context ctxt, Object param) {
		m_Context = ctxt;
		m_Game= game;
		m_Config = SangoConfig.getInstance();
		m_Event = EventManager.getInstance();
		m_Share  = SangoShare.getInstance();
		m_Param = param;
		if (m_Param instanceof Integer) {
			Log.e("BaseScreen", "param:" +(Integer)m_Param);
		}
	}

}
