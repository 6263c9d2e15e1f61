/*
 * Builds screens by reflection through their (BaseGame, Object, float, float) constructor and can
 * cache them by integer tag, so a later request with the same tag returns the same instance.
 */
package net.talderia.frame.base;

import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.Constructor;

/**
 * 
 * 功能描述:	画面管理器
 * 
 */
public class BaseScreenManager
{
	private static SparseArray<BaseScreen> m_aScreens = null;
	
	public static BaseScreen getScreenByClass(Class<?> screenClass, 
			int iScreenTag, BaseGame game, Object param, float fWidth, float fHeight, boolean bNeedCache)
	{
		if (m_aScreens != null)
		{
			// A cached tag wins over everything else: the class and param of this call are
			// ignored, so tag 3 returns whatever screen was stored under 3.
			BaseScreen screen = m_aScreens.get(iScreenTag);
			if (screen != null)
			{
				return screen;
			}
		}
		if (screenClass == null)
		{
			return null;
		}
		
		BaseScreen screen = null;
		try 
		{
			Constructor<?> c = screenClass.getDeclaredConstructor(
					new Class[] { BaseGame.class , 
					Object.class, 
					float.class,
					float.class });
			if (c == null)
			{
				return null;
			}
			screen = (BaseScreen)c.newInstance(new Object[] { game, param , fWidth, fHeight });
		} catch(Exception e)
		{
			// Any reflection failure, such as no matching constructor or one that throws, yields
			// null.
			Log.i("", "InstantiationException[" + screenClass + "]");
			return null;
		}
		
		if (screen == null)
		{
			return null;
		}
		
		if (bNeedCache)
		{
			if (m_aScreens == null)
			{
				m_aScreens = new SparseArray<BaseScreen>();
			}
			// A cached screen stored under an existing tag replaces the earlier one.
			m_aScreens.put(iScreenTag, screen);
		}
		
		return screen;
	}
}
