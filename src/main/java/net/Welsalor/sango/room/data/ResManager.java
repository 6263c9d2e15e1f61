/*
 * Single shared holder of texture atlases keyed by EAtlasType: loadRes fetches atlas 1005 from
 * ResLoadManager and stores it as ROOM_ATLAS, and getAtlas returns null for any type not yet
 * stored.
 */
package net.Welsalor.sango.room.data;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

import net.talderia.frame.manager.ResLoadManager;

public class ResManager {

	public static enum EAtlasType {
        ROOM_ATLAS,
        COMMON_ATLAS, BUTTONS_ATLAS
    }
    
	private static ResManager instance   = new ResManager();
	private HashMap<EAtlasType,TextureAtlas> mAtlasMap = null;
    
    private ResManager(){
    	mAtlasMap = new HashMap<EAtlasType,TextureAtlas>();
    }
    
	public static ResManager getInstance(){
    	if(instance == null){
    		instance = new ResManager();
    	}
    	return instance;
    }
	
	public boolean loadRes(){
		TextureAtlas atlas = ResLoadManager.
				getTexureAtlas(1005);
		if(atlas == null){
			return false;
		}
		else
		{
			// ROOM_ATLAS is the only key this class ever fills; a failed load leaves the map
			// unchanged and returns false.
			mAtlasMap.put(EAtlasType.ROOM_ATLAS, atlas);	
			return true;
		}
	}
	
	public TextureAtlas getAtlas(EAtlasType atlasID){
		TextureAtlas atlas = null;
		if(mAtlasMap != null){
			atlas = mAtlasMap.get(atlasID);
		}
		return atlas;
	}
}
