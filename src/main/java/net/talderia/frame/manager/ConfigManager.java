/*
 * Base for game configuration that supplies resource id-to-path tables. Constructing any subclass
 * registers it as the loader's source, replacing any earlier one, and each public getter hands a
 * fresh empty table to the subclass hook to fill and return.
 */
package net.talderia.frame.manager;

import android.util.SparseArray;

public abstract class ConfigManager implements ResLoadManager.ResLoadable
{
	protected ConfigManager()
	{
		ResLoadManager.setResLoadable(this);
	}
	
	@Override
	public SparseArray<String> getTextureRes()
	{
		SparseArray<String> textureRes = new SparseArray<String>();
		return getTextureRes(textureRes);
	}
	
	@Override
	public SparseArray<String> getMusicRes()
	{
		SparseArray<String> musicRes = new SparseArray<String>();
		return getMusicRes(musicRes);
	}
	
	@Override
	public SparseArray<String> getSoundRes()
	{
		SparseArray<String> soundRes = new SparseArray<String>();
		return getSoundRes(soundRes);
	}
	
	abstract protected SparseArray<String> getTextureRes(SparseArray<String> textureRes);
	
	abstract protected SparseArray<String> getMusicRes(SparseArray<String> musicRes);
	
	abstract protected SparseArray<String> getSoundRes(SparseArray<String> soundRes);
}
