/*
 * Loading dialog that fades in over fadeDuration seconds, centred on screen, with a Glisten actor
 * centred on its background; while it shows, the stage batch color is dimmed to half alpha, and
 * hide puts the saved color back.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class LoadingDialog extends Dialog{
	public static float fadeDuration = 0.4f;
	private Glisten gs;
	@Override
	public Dialog show(Stage stage) {
		// The lock is static, so show and hide calls on all instances are serialised against each
		// other.
		synchronized (lockObj) {
			gs.show();
			// Centres by background size: an 800x480 screen and a 200x100 background give (300,
			// 190).
			setPosition(Gdx.graphics.getWidth() / 2 - getBackground().getMinWidth()/2,
					Gdx.graphics.getHeight() / 2 - getBackground().getMinHeight()/2);
			if(stage != null && stage.getBatch() != null) {
				mStage = stage;
				// The batch color is copied before dimming so that hide can restore the original
				// values.
				color = new Color(stage.getBatch().getColor());
				Color c = new Color(color);
				c.a = 0.5f;
				stage.getBatch().setColor(c);
				isShowing = true;
			}
		}
		// The sequence first sets alpha to 0, so the fade always starts from invisible.
		return super.show(stage, Actions.sequence(Actions.alpha(0), Actions.fadeIn(fadeDuration, Interpolation.fade)));
	}

	@Override
	public void hide() {
		synchronized (lockObj) {
			super.hide();
			isShowing = false;
			if(mStage != null && mStage.getBatch() != null) {
				mStage.getBatch().setColor(color);
			}
		}
	}

	private Stage mStage;
	private Color color;
	
	private boolean isShowing;
	
	public LoadingDialog(TextureRegion background,Array<TextureAtlas.AtlasRegion> gliesten) {
		super("", new Window.WindowStyle(new BitmapFont(), Color.GRAY, new TextureRegionDrawable(background)));
		gs = new Glisten(gliesten);
		init();
	}
	
	public static Object lockObj = new Object();
	
	private void init() {
		addActor(gs);
		gs.setPosition((getBackground().getMinWidth() - gs.getWidth())/2,
				(getBackground().getMinHeight() - gs.getHeight())/2);
	}
	
	public boolean isShowing () {
		return isShowing;
	}
	
}
