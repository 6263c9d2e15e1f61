/*
 * Builds a frame animation from the atlas's numbered change_card regions, one array slot per
 * region found; a null atlas or missing regions leaves the actor with no animation set.
 */
package net.talderia.sangoddz.component.pkscreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.talderia.frame.component.ActorWithAnimation;

public class ChangeCardAnimation extends ActorWithAnimation {

	public ChangeCardAnimation(TextureAtlas atlas) {
		if (atlas == null || atlas.findRegions("change_card") == null) {
			return;
		}
		
		// frames are indexed from 1 in the atlas
		int iLen = atlas.findRegions("change_card").size;
		TextureRegion[] trAniFrames = new TextureRegion[iLen];
		for (int i = 1; i <= iLen; ++i) {
			trAniFrames[i-1] = atlas.findRegion("change_card", i);
		}

		if (trAniFrames != null && trAniFrames.length > 0) {
			this.setAnimation(trAniFrames, 0.0f, 0.0f, 0.15f, 1.2f, 0);
		}
	}
}
