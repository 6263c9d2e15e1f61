/*
 * Abstract base for screen transitions whose subclasses draw an outgoing and an incoming screen
 * texture for a progress ratio, with the duration kept in a protected field they set.
 * moveInFromU2D only resizes a non-null destination screen to 400 by 240 and shows it.
 */
package net.talderia.frame.transition;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.talderia.frame.base.BaseScreen;

public abstract class ScreenTransition {

    protected float m_fDuration = 0.0f;

    public float getDuration() {
        return m_fDuration;
    }

    public enum ScreenTransitType {
        None, Fade, Slice, Slide
    }

    public interface ScreenTransitEvent {
        void onTransitFinished(BaseScreen from, BaseScreen to);
    }

    /**
     * fRatio is the transition progress, expected from 0 at the start to 1 at the end.
     */
    public abstract void render(SpriteBatch batch, Texture tFromScreen,
                                Texture tToScreen, float fRatio);

    public static void moveInFromU2D(BaseScreen from, BaseScreen to,
                                     ScreenTransitEvent listener) {
        if (to != null) {
            to.resize(400, 240);
            to.show();
        }
    }
}
