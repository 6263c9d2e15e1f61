/*
 * Builds the night battle background through BasePKBackground's hooks. The constructor fetches a
 * night atlas by id. From it, two cloud images loop along y 400 over the backdrop, and a lantern
 * is placed under the avatars next to the shared flag. The stools use the same fixed coordinates
 * as the evening and morning backgrounds.
 */
package net.talderia.sangoddz.background;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.LoopMovingActor;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.component.pkscreen.BasePKBackground;

/**
 * 官渡战-夜背景对象
 */
public class PKBG_GuanDu_Ye extends BasePKBackground
{
	private final int CLOUD_ID_1 = 1;
	private final int CLOUD_ID_2 = 2;
	
	public PKBG_GuanDu_Ye(TextureAtlas superBGAtlas)
	{
		super(superBGAtlas);
		m_GuanduAtlas = ResLoadManager.getTexureAtlas(1012);
	}
	protected void addActorOverBG() {

		if( m_GuanduAtlas != null )
		{
			//移动白云
			LoopMovingActor mvImgActor1 = new LoopMovingActor(0, 400, 800, 400);
			// The start and end are the first cloud's track shifted 800 to the left, so the two
			// cloud copies sit side by side.
			LoopMovingActor mvImgActor2 = new LoopMovingActor(-800, 400, 0, 400);
			Image imgCloud1 = new Image(m_GuanduAtlas.findRegion("cloud"));
			Image imgCloud2 = new Image(m_GuanduAtlas.findRegion("cloud"));		
			mvImgActor1.addActor(imgCloud1);
			mvImgActor2.addActor(imgCloud2);
			
			mvImgActor1.startLoop(CLOUD_ID_1, 90 );
			mvImgActor2.startLoop(CLOUD_ID_2, 90 );
			
			addActor(mvImgActor1);
			addActor(mvImgActor2);			
		}
	}
	protected void addActorUnderAvatar() {
		
		// Both atlases are required here, so a null night atlas drops the flag as well as the
		// lantern.
		if(m_GuanduCommon != null && m_GuanduAtlas != null)
		{
			Image imgFlag = new Image(m_GuanduCommon.findRegion("flag"));
			imgFlag.setPosition(0, 480-imgFlag.getHeight());
			addActor(imgFlag);
			
			Image imgLantern = new Image(m_GuanduAtlas.findRegion("lantern"));
			imgLantern.setPosition(589, 307);
			addActor(imgLantern);
		}	
	}
	
	protected void setUpperStoolPosition()
	{
		if(m_imgUpperStool!=null)
			m_imgUpperStool.setPosition(-16.0f, 143);
	}
	
	protected void setLowerStoolPosition()
	{
		if(m_imgLowerStool!=null)
			m_imgLowerStool.setPosition(700.0f, 143);
	}
	
	protected String getBackgroundResName()
	{
		return "background_ye";
	}
}
