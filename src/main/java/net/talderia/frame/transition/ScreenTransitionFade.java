package net.talderia.frame.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenTransitionFade extends ScreenTransition {

    /**
     * There is one shared instance, like ScreenTransitionSlide's.
     */
    private static final ScreenTransitionFade m_Instance =
            new ScreenTransitionFade();

    public static ScreenTransitionFade init(float fDuration) {
        m_Instance.m_fDuration = fDuration;
        return m_Instance;
    }

    @Override
    public void render(SpriteBatch batch, Texture tFromScreen,
                       Texture tToScreen, float fRatio) {

        float fWidth = tFromScreen.getWidth();
        float fHeight = tFromScreen.getHeight();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        // The old screen stays opaque and the new one is drawn over it with the ratio as alpha.
        batch.setColor(1, 1, 1, 1);
        batch.draw(tFromScreen, 0, 0, 0, 0, fWidth, fHeight, 1, 1, 0, 0, 0,
                tFromScreen.getWidth(), tFromScreen.getHeight(), false, true);
        batch.setColor(1, 1, 1, fRatio);
        batch.draw(tToScreen, 0, 0, 0, 0, fWidth, fHeight, 1, 1, 0, 0, 0,
                tToScreen.getWidth(), tToScreen.getHeight(), false, true);
        batch.setColor(1, 1, 1, 1);

        batch.end();
    }
}
