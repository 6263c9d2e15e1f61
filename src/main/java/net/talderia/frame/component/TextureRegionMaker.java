package net.talderia.frame.component;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ScreenUtils;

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
			// The buffer's pixels are copied into a new texture owned by the returned region, so
			// the buffer can be released here.
			FrameBuffer fbo = new FrameBuffer(Pixmap.Format.RGBA8888, iWidth, iHeight, false);
			fbo.begin();
			batch.begin();
			actor.draw(batch, 1.0f);
			batch.end();
			Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, iWidth, iHeight);
			fbo.end();
			fbo.dispose();
			Texture texture = new Texture(pixmap);
			pixmap.dispose();
			fboRegion = new TextureRegion(texture);
			// Framebuffer textures are stored bottom-up, so the region is flipped vertically to
			// appear upright.
			fboRegion.flip(false, true);
		}
		return fboRegion;
	}

}
