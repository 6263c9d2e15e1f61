package net.talderia.frame.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

public class ScreenTransitionSlice extends ScreenTransition {

    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int UP_DOWN = 3;

    /**
     * There is one shared instance. Each init call overwrites its settings, as with
     * ScreenTransitionSlide.
     */
    private static final ScreenTransitionSlice m_Instance =
            new ScreenTransitionSlice();

    private int m_iDirection = UP;
    private int m_iSlices = 1;

    private Interpolation m_Interpolation = null;

    /**
     * The new screen comes in as iSlices vertical strips. A null interpolation keeps the ratio
     * linear, and fewer than one slice counts as one.
     */
    public static ScreenTransitionSlice init(float fDuration, int iDirection,
                                             int iSlices, Interpolation interpolation) {
        m_Instance.m_fDuration = fDuration;
        m_Instance.m_iDirection = iDirection;
        m_Instance.m_iSlices = Math.max(1, iSlices);
        m_Instance.m_Interpolation = interpolation;
        return m_Instance;
    }

    @Override
    public void render(SpriteBatch batch, Texture tFromScreen,
                       Texture tToScreen, float fRatio) {

        float fWidth = tFromScreen.getWidth();
        float fHeight = tFromScreen.getHeight();

        if (m_Interpolation != null) {
            fRatio = m_Interpolation.apply(fRatio);
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        batch.draw(tFromScreen, 0, 0, 0, 0, fWidth, fHeight, 1, 1, 0, 0, 0,
                tFromScreen.getWidth(), tFromScreen.getHeight(), false, true);

        // Each strip of the new screen starts a full height away and ends at 0. UP comes up from
        // below, DOWN comes down from above, UP_DOWN alternates from strip to strip.
        int iSliceWidth = (int) (fWidth / m_iSlices);
        for (int i = 0; i < m_iSlices; i++) {
            float fX = i * iSliceWidth;
            float fOffsetY = fHeight * (1 - fRatio);
            boolean bFromBelow = m_iDirection == UP
                    || (m_iDirection == UP_DOWN && i % 2 == 0);
            float fY = bFromBelow ? -fOffsetY : fOffsetY;
            // The last strip takes what the integer division left over.
            int iWidth = (i == m_iSlices - 1) ? (int) fWidth - i * iSliceWidth : iSliceWidth;
            batch.draw(tToScreen, fX, fY, 0, 0, iWidth, fHeight, 1, 1, 0,
                    (int) fX, 0, iWidth, tToScreen.getHeight(), false, true);
        }

        batch.end();
    }
}
