/*
 * Builds the evening battle background by filling in BasePKBackground's hook methods. The
 * constructor fetches an atlas by id. That atlas feeds a looping kill animation and two drifting
 * fog images drawn over the backdrop, while a shared flag goes under the avatars and both stools
 * get fixed spots. Each hook does nothing when the atlas or image it needs is null.
 */
package net.talderia.sangoddz.background;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.ActorWithAnimation;
import net.talderia.frame.component.LoopMovingActor;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.component.pkscreen.BasePKBackground;

/**
 * 官渡战-晚背景对象
 */
public class PKBG_GuanDu_Wan extends BasePKBackground
{
	private final int FOG_ID_1 = 1;
	private final int FOG_ID_2 = 2;
	
	private ActorWithAnimation m_AniKill = null;
	
	public PKBG_GuanDu_Wan(TextureAtlas superBGAtlas)
	{
		super(superBGAtlas);
		m_GuanduAtlas = ResLoadManager.getTexureAtlas(1011);
	}
	protected void addActorOverBG() {

		if( m_GuanduAtlas != null )
		{
			m_AniKill = new ActorWithAnimation();
			m_AniKill.setAnimation(m_GuanduAtlas.findRegions("kill_ani"), 150.0f, 351.0f, 0.8f, 1000000, 2);
			m_AniKill.setAnimationEnable(true);
			addActor(m_AniKill);

			//雾气
			LoopMovingActor mvImgActor1 = new LoopMovingActor(0, 229, 800, 229);
			// Its start and end are the first fog actor's, shifted 800 to the left, so the two fog
			// copies run side by side along y 229.
			LoopMovingActor mvImgActor2 = new LoopMovingActor(-800, 229, 0, 229);
			Image imgFog1 = new Image(m_GuanduAtlas.findRegion("fog"));
			Image imgFog2 = new Image(m_GuanduAtlas.findRegion("fog"));		
			mvImgActor1.addActor(imgFog1);
			mvImgActor2.addActor(imgFog2);
			
			mvImgActor1.startLoop(FOG_ID_1, 90 );
			mvImgActor2.startLoop(FOG_ID_2, 90 );
			
			addActor(mvImgActor1);
			addActor(mvImgActor2);
		}
	}
	
	protected void addActorUnderAvatar() {

		if(m_GuanduCommon != null)
		{
			Image imgFlag = new Image(m_GuanduCommon.findRegion("flag"));
			// Puts the flag's top edge at y 480. For example, a region 100 high places the image
			// at y 380.
			imgFlag.setPosition(0, 480-imgFlag.getHeight());
			addActor(imgFlag);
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
		return "background_wan";
	}
}
