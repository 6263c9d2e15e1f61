/*
 * Abstract base for room layers that keeps the shared Stage and declares the lifecycle hooks each
 * layer implements.
 */
package net.Welsalor.sango.room.layer;

import com.badlogic.gdx.scenes.scene2d.Stage;

public abstract class Layer {
	
	protected Stage mStage = null;
	public abstract boolean preInit();
	public abstract void reset();
	public abstract void init();
	public abstract void show();
	public abstract void hide();

	public Layer(Stage stage) {
		mStage = stage;
	}
}
