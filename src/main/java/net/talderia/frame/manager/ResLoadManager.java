/*
 * Holds one shared libGDX AssetManager and the id-to-path tables for texture atlases, music and
 * sounds, all in static fields. A registered ResLoadable supplies the tables. LoadRes drops
 * anything loaded before, creates a fresh manager and queues every non-empty path, after which
 * update must be called repeatedly until getProgress reaches 1. The getters then look an id up in
 * its table and fetch the loaded asset.
 */
package net.talderia.frame.manager;

import android.util.Log;
import android.util.SparseArray;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

/**
 * 用于资源加载的管理器<br>
 * 只有这里才能初始化及释放资源<br>
 * 并用于下载资源的工具管理器
 * @see ResLoadable
 */
public class ResLoadManager implements Disposable
{
	private static AssetManager	m_AssetManager	= null;
	
	private static SparseArray<String> m_TextureRes	   = null;
	private static SparseArray<String> m_MusicRes	   = null;
	private static SparseArray<String> m_SoundRes	   = null;
	
	public static AssetManager getAssetManager()
	{
		return m_AssetManager;
	}
	
	/**
	 * 设置需要引用该资源管理器的资源接口 
	 * 
	 * @param resLoadable
	 */
	public static void setResLoadable(ResLoadable resLoadable)
	{
		m_ResLoadable = resLoadable;
	}
	
	/**
	 * 获取当前资源下载的进度
	 * 
	 * @return 当前下载进度，返回-1则还未初始化
	 */
	public static float getProgress()
	{
		return m_AssetManager == null ? -1f : m_AssetManager.getProgress();
	}
	
	/**
	 * 根据ID得到图片
	 * 
	 * @param iKey
	 * @return
	 */
	public static TextureAtlas getTexureAtlas(int iKey)
	{
		TextureAtlas textureAtlas = null;
		
		if(m_TextureRes != null && m_AssetManager != null)
		{
			String sPath = m_TextureRes.get(iKey);
			if(sPath != null && sPath.length() > 0)
			{
				try
				{
					// AssetManager.get throws if the asset is not loaded yet, so before loading
					// finishes this logs a warning and returns null.
					textureAtlas = m_AssetManager.get(sPath, TextureAtlas.class);
				}
				catch (Exception e)
				{
					Log.w("ResLoadManager", "load key="+iKey+" textureAtlas fail");
				}
			}
		}
		
		return textureAtlas;
	}
	
	/**
	 * 根据ID得到音乐资源
	 * 
	 * @param iKey
	 * @return
	 */
	public static Music getMusic(int iKey)
	{
		Music music = null;
		
		if(m_MusicRes != null && m_AssetManager != null)
		{
			String sPath = m_MusicRes.get(iKey);
			if(sPath != null && sPath.length() > 0)
			{
				// AssetManager.get throws for an asset not yet loaded; unlike the atlas getter,
				// that exception reaches the caller.
				music = m_AssetManager.get(sPath, Music.class);
			}
		}
		
		return music;
	}
		
	/**
	 * 根据ID得到音效
	 * 
	 * @param iKey
	 * @return
	 */
	public static Sound getSound(int iKey)
	{
		Sound sound = null;
		
		if(m_SoundRes != null && m_AssetManager != null)
		{
			String sPath = m_SoundRes.get(iKey);
			if(sPath != null && sPath.length() > 0)
			{
				// As with music, an asset not yet loaded throws to the caller.
				sound = m_AssetManager.get(sPath, Sound.class);
			}
		}
		
		return sound;
	}
	
	/**
	 * 通过资源提供接口，异步加载资源
	 * @see ResLoadable
	 */
	public static void LoadRes()
	{
		if(m_ResLoadable != null)
		{
			// Clears the previous tables and disposes the old manager first, so reloading starts
			// from nothing and assets fetched earlier are released with it.
			unloadRes();
			m_AssetManager = new AssetManager();
			m_TextureRes = m_ResLoadable.getTextureRes();
			m_MusicRes = m_ResLoadable.getMusicRes();
			m_SoundRes = m_ResLoadable.getSoundRes();
			
			// Loads are only queued here; nothing is read until update runs.
			LoadRes(m_TextureRes, TextureAtlas.class);
			LoadRes(m_MusicRes, Music.class);
			LoadRes(m_SoundRes, Sound.class);
		}
	}
	
	/**
	 * 必须在主线程通过这句进行GL初始化
	 */
	public static void update()
	{
		if(m_AssetManager != null)
		{
			// Each call advances loading by one step; its finished flag is ignored, so callers
			// poll getProgress instead.
			m_AssetManager.update();
		}
	}
	
    /**
     * 注销并释放所有资源
     */
	public static void unloadRes()
	{
		if(m_TextureRes != null)
		{
			UnloadRes(m_TextureRes, TextureAtlas.class);
			m_TextureRes = null;
		}
		
		if(m_MusicRes != null)
		{
			UnloadRes(m_MusicRes, Music.class);
			m_MusicRes = null;
		}
		
		if(m_SoundRes != null)
		{
			UnloadRes(m_SoundRes, Sound.class);
			m_SoundRes = null;
		}
		
		// The manager is disposed after the per-path unloads and then cleared, so getProgress
		// returns -1 again.
		if(m_AssetManager != null)
		{
			m_AssetManager.dispose();
			m_AssetManager = null;
		}
	}
	
	/**
	 * 资源提供接口<br>
	 *<br>
	 * 三个方法返回不同类型的资源，分别为图片、音乐和音效<br>
	 *<br>
	 * 返回的集合中以ID为键、资源路径为值<br>
	 *<br>
	 * 加载完成后即可通过ResLoadManager.getTexureAtlas(ID)等方法得到相关资源
	 * @see ResLoadManager
	 *
	 */
	public static interface ResLoadable
	{
		SparseArray<String> getTextureRes();
		SparseArray<String> getMusicRes();
		SparseArray<String> getSoundRes();	
	}
	
	private static void LoadRes(SparseArray<String> res, Class<?> type)
	{
		if(res != null && res.size() > 0)
		{
			if(m_AssetManager == null)
			{
				m_AssetManager = new AssetManager();
			}
			String sResPath = "";
			for(int i = 0; i < res.size(); ++i)
			{
				// Values are read by index, so the ids play no part here; null or empty paths are
				// skipped.
				sResPath = res.valueAt(i);
				if(sResPath != null && sResPath.length() > 0)
				{
					m_AssetManager.load(sResPath, type);
				}
			}
		}
	}
	
	private static void UnloadRes(SparseArray<String> res, Class<?> type)
	{
		if(res != null && res.size() > 0 && m_AssetManager != null)
		{
			String sResPath = "";
			for(int i = 0; i < res.size(); ++i)
			{
				sResPath = res.valueAt(i);
				if(sResPath != null && sResPath.length() > 0)
				{
					// Unload throws for a path that was never queued; the error is logged and the
					// loop moves on to the next path.
					try
					{
						m_AssetManager.unload(sResPath);
					}
					catch (Exception e)
					{
						Log.e("","AssetManager.unload("+sResPath+") ERROR");
					}
				}
			}
		}
	}
	
	private static ResLoadable	m_ResLoadable	= null;

	@Override
	public void dispose()
	{
		// Any instance clears the shared static state, not just assets it loaded itself.
		unloadRes();
	}
}
