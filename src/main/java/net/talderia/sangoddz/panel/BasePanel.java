/*
 * Base scene2d Group for panels: holds the texture atlas and supplies empty hooks and null title
 * and background for subclasses to override; hidePanel drops the atlas reference.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

public class BasePanel extends Group {
	protected TextureAtlas mAtlas;

	public BasePanel()
	{
	}
	public void hidePanel()
	{
		mAtlas = null;
	}
	public void showPanel()
	{

	}
	
	public void loadData() {
		
	}
	
	public TextureRegion getTitle(){
		return null;
	}
	
	public TextureRegion getBg(){
		return null;
	}
	
	public void onBack() {
		
	}
}
