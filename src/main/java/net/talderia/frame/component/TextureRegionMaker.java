package net.talderia.frame.component;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 将Actor转换成TextureRegion
 */

public class TextureRegionMaker {
	/**
	 * 将Actor转换成TextureRegion
	 */
	public static TextureRegion getTexture(Actor actor, int iWidth, int iHeight, SpriteBatch batch) {
		// Returns null if actor or batch is null.
		TextureRegion fboRegion = null;
		if (actor != null && batch != null) {
			// The returned region uses this buffer's texture, so the buffer must outlive the
			// region.
			FrameBuffer fbo = new FrameBuffer(Pixmap.Format.RGBA8888, iWidth, iHeight, false);
			fbo.begin();
			batch.begin();
			actor.draw(batch, 1.0f);
			batch.end();
			fbo.end();
			fboRegion = new TextureRegion(fbo.getColorBufferTexture());
			// Framebuffer textures are stored bottom-up, so the region is flipped vertically to
			// appear upright.
			fboRegion.flip(false, true);
		}
		return fboRegion;
	}

}
