/*
 * Callback for scene2d actor gestures: a tap with its count and button, and a pan with deltas that
 * returns a boolean.
 */
package net.Welsalor.sango.Interface;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

public interface IActorGestureListener {

	public void tap(InputEvent event, float x, float y, int count, int button);

	public boolean pan(InputEvent event, float x, float y, float deltaX,
			float deltaY, float localX);
}
