/*
 * Keeps a static registry of texture atlases keyed by string, each entry knowing its local file
 * and download URLs, and starts downloads for missing or flagged entries through
 * TextureAtlasLoading. init must supply the Android Context first, since downloads are skipped
 * without it. update starts a download for each entry that needs one and snapshots the entry
 * count, against which getProgress reports finished entries. Callers fetch an atlas by key from
 * local storage, or with a callback that fires after a download.
 */
package net.talderia.frame.resloading;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import net.talderia.frame.resloading.TextureAtlasLoading.ImageCallBack;

public class ResouceLoadingManager
{

	/**
	 * One registered atlas: its local file comes from localDir and fileName, and isUpdate forces a
	 * fresh download even when that file exists.
	 */
	public static class TextureAtlasInfo implements BaseInfo
	{
		public long size;
		public String fileName;
		public String localDir;
		public String imgUrl;
		public String packFileUrl;
		public ImageCallBack imageCallback;
		public boolean isUpdate;
		public TextureAtlasInfo(String fileName, String localDir, String imgUrl,
				String packFileUrl, ImageCallBack imageCallback, boolean isUpdate)
		{
			// -1 tells the other constructor to skip comparing against the local file size.
			this(fileName, localDir, imgUrl, packFileUrl, imageCallback, isUpdate, -1);
		}

		public TextureAtlasInfo(String fileName, String localDir, String imgUrl,
				String packFileUrl, ImageCallBack imageCallback, boolean isUpdate,
				long size)
		{
			this.fileName = fileName;
			this.localDir = localDir;
			this.imgUrl = imgUrl;
			this.packFileUrl = packFileUrl;
			this.imageCallback = imageCallback;
			this.isUpdate = isUpdate;
			if (size != -1)
			{
				long fileSize = TextureAtlasLoading.getFileSize(TextureAtlasLoading.getImagePath(localDir, fileName));
				//判斷大小是否一樣
				if (fileSize == size)
				{
				}
			}
		}

		public TextureAtlas getTextureAtlasFromLocal()
		{
			String imagePath = TextureAtlasLoading.getImagePath(localDir, fileName);
			return TextureAtlasLoading.getTextureAtlasFromLocal(imagePath);
		}

		@Override
		public boolean isNeedUpdate()
		{
			// Needs work when the local file is absent or the entry is flagged for update.
			return !isExist() || isUpdate;
		}

		@Override
		public boolean isExist()
		{
			return TextureAtlasLoading.isTextureAtlasExist(TextureAtlasLoading.getImagePath(localDir, fileName));
		}

		@Override
		public void update()
		{
			// Without a Context nothing is started and no callback fires.
			if (getContext() != null)
			{
				TextureAtlasLoading.loadTextureAltas(
						getContext(),
						imgUrl,
						packFileUrl,
						new ImageCallBack()
						{

							@Override
							public void loadTextureAtlas(TextureAtlas tAtlas, String path)
							{
								// Only a successful load clears the flag and records the local
								// file size, so a failed download leaves the entry pending; the
								// caller's callback hears about both outcomes.
								if (tAtlas != null)
								{
									isUpdate = false;
									size = TextureAtlasLoading.getFileSize(TextureAtlasLoading.getImagePath(localDir,fileName));
								}
								if(imageCallback != null)
								{
									imageCallback.loadTextureAtlas(tAtlas, path);
								}
							}
						}, localDir, fileName, isUpdate
					);
			}

		}
	}

	public interface BaseInfo
	{
		public boolean isNeedUpdate();

		public boolean isExist();

		public void update();
	}

	private static int toLoad = 0;
	private static float loaded = 0;

	private static Context context;

	public static void init(Context ct)
	{
		context = ct;
		TextureAtlasLoading.init(ct);
	}
	
	public static Context getContext()
	{
		return context;
	}

	/**
	 * Shared by every static method; putting an existing key replaces its entry.
	 */
	private static HashMap<String, TextureAtlasInfo> textureAtlasMaps = new HashMap<String, ResouceLoadingManager.TextureAtlasInfo>();

	public static void putTextureAltasInfo(String key, String fileName,
			String localDir, String imgUrl, String packFileUrl,
			ImageCallBack imageCallback, boolean isUpDate, long size)
	{
		putTextureAltasInfo(
				key,
				new TextureAtlasInfo(fileName, localDir, imgUrl, packFileUrl, imageCallback, isUpDate,size)
			);
	}

	public static void putTextureAltasInfo(String key, String fileName,
			String localDir, String imgUrl, String packFileUrl,
			ImageCallBack imageCallback, boolean isUpDate)
	{
		putTextureAltasInfo(
				key,
				new TextureAtlasInfo(fileName, localDir, imgUrl, packFileUrl, imageCallback, isUpDate)
				);
	}

	public static void putTextureAltasInfo(String key, TextureAtlasInfo info)
	{
		// Null keys or entries are dropped rather than stored.
		if (key != null && info != null)
		{
			textureAtlasMaps.put(key, info);
		}
	}

	public static TextureAtlas getTextureAtlas(String key)
	{
		return getTextureAtlas(key, null);
	}

	/**
	 * 获取图片

	 * @param key
	 * @param imageCallback
	 * @return
	 */
	public static TextureAtlas getTextureAtlas(String key, ImageCallBack imageCallback)
	{
		TextureAtlas tAtlas = null;
		if (textureAtlasMaps.containsKey(key))
		{
			TextureAtlasInfo info = textureAtlasMaps.get(key);
			if (info != null)
			{
				// Without a callback the local file is read whether or not it exists; with one, a
				// missing file starts a download and null is returned now, the atlas arriving
				// later through the callback, which replaces the entry's stored one.
				if(imageCallback == null)
				{
					tAtlas = info.getTextureAtlasFromLocal();
				}
				else
				{
					if(info.isExist())
					{
						tAtlas = info.getTextureAtlasFromLocal();
					}
					else
					{
						if(context != null)
						{
							info.imageCallback = imageCallback;
							info.update();
						}
					}
				}
			}
		}
		return tAtlas;
	}

	public static void update()
	{
		// The total is captured here, so entries added later are not counted until the next
		// update.
		toLoad = getLoadingProgressAccount();

		Set<Entry<String, TextureAtlasInfo>> entrySets = textureAtlasMaps
				.entrySet();
		for (Entry<String, TextureAtlasInfo> et : entrySets)
		{
			TextureAtlasInfo info = et.getValue();
			if (info != null && info.isNeedUpdate())
			{
				info.update();
			}
		}
	}

	/**
	 * 获取加载进度
	 * 
	 * @return
	 */
	public static int getLoadingProgress()
	{
		int updateProgress = 0;
		Set<Entry<String, TextureAtlasInfo>> entrySets = textureAtlasMaps
				.entrySet();

		for (Entry<String, TextureAtlasInfo> et : entrySets)
		{
			TextureAtlasInfo info = et.getValue();
			if (info != null)
			{
				if (!info.isNeedUpdate())
				{
					updateProgress++;
				}
			}
		}
		return updateProgress;
	}

	/**
	 * 获取总共包含的数目
	 * 
	 * @return
	 */
	public static int getLoadingProgressAccount()
	{
		int account = 0;
		Set<Entry<String, TextureAtlasInfo>> entrySets = textureAtlasMaps
				.entrySet();
		for (Entry<String, TextureAtlasInfo> et : entrySets)
		{
			TextureAtlasInfo info = et.getValue();
			if (info != null)
			{
				account++;
			}
		}
		return account;
	}

	/**
	 * The live map is returned, so caller changes alter the registry.
	 */
	public static HashMap<String, TextureAtlasInfo> getTextureAtlasMaps()
	{
		return textureAtlasMaps;
	}
	public static synchronized float getProgress()
	{
		loaded = getLoadingProgress();
		// Gives 1 before any update or with nothing registered; e.g. 3 finished of a snapshot of 4
		// gives 0.75, and min caps the ratio at 1 when more entries finish than were counted.
		return toLoad != 0 ? Math.min(1, loaded / toLoad) : 1;
	}
}
