/*
 * Draws a slide transition between two screen textures. init reconfigures one shared instance and
 * returns it, and render is then called each frame with the current progress. One texture stays
 * fixed while the other is shifted along the chosen direction by a share of the screen size.
 * Because init overwrites the single static instance, calling it again changes the settings seen
 * by every earlier holder of that object.
 */
package net.talderia.frame.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

public class ScreenTransitionSlide extends ScreenTransition {

    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int UP = 3;
    public static final int DOWN = 4;

    /**
     * Every init call returns this same object, so only one slide configuration exists at a time.
     */
    private static final ScreenTransitionSlide m_Instance =
            new ScreenTransitionSlide();

    private int m_iDirection = DOWN;
    private boolean m_bSlideOut = true;

    private Interpolation m_Interpolation = null;

    public static ScreenTransitionSlide init(float fDuration, int iDirection,
                                             boolean bSlideOut, Interpolation interpolation) {
        m_Instance.m_fDuration = fDuration;
        m_Instance.m_iDirection = iDirection;
        m_Instance.m_bSlideOut = bSlideOut;
        m_Instance.m_Interpolation = interpolation;
        return m_Instance;
    }

    @Override
    public void render(SpriteBatch batch, Texture tFromScreen,
                       Texture tToScreen, float fRatio) {

        float fWidth = tFromScreen.getWidth();
        float fHeight = tFromScreen.getHeight();

        float fOffsetX = 0.0f;
        float fOffsetY = 0.0f;

        // The easing curve reshapes progress before offsets are computed; with null the slide
        // moves linearly.
        if (m_Interpolation != null) {
            fRatio = m_Interpolation.apply(fRatio);
        }

        // Example for LEFT with width 400 at ratio 0.25: sliding out gives -100, so the top screen
        // has moved a quarter off to the left; sliding in gives -100 + 400 = 300, reaching 0 at
        // ratio 1. An unknown direction leaves both offsets at zero, so the top texture simply
        // covers the bottom one.
        switch (m_iDirection) {
            case LEFT:
                fOffsetX = -fWidth * fRatio;
                if (!m_bSlideOut) {
                    fOffsetX += fWidth;
                }
                break;
            case RIGHT:
                fOffsetX = fWidth * fRatio;
                if (!m_bSlideOut) {
                    fOffsetX -= fWidth;
                }
                break;
            case UP:
                fOffsetY = fHeight * fRatio;
                if (!m_bSlideOut) {
                    fOffsetY -= fHeight;
                }
                break;
            case DOWN:
                fOffsetY = -fHeight * fRatio;
                if (!m_bSlideOut) {
                    fOffsetY += fHeight;
                }
                break;
            default:
                break;
        }

        // Sliding out, the from-screen is on top and moves away to reveal the to-screen; sliding
        // in, the to-screen moves in over a still from-screen.
        Texture texBottom = m_bSlideOut ? tToScreen : tFromScreen;

        Texture texTop = m_bSlideOut ? tFromScreen : tToScreen;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        // Both textures are drawn at the from-screen's size, and the final true flips each one
        // vertically.
        batch.draw(texBottom, 0, 0, 0, 0, fWidth, fHeight, 1, 1, 0, 0, 0, tFromScreen.getWidth(), tFromScreen.getHeight(), false, true);
        batch.draw(texTop, fOffsetX, fOffsetY, 0, 0, fWidth, fHeight, 1, 1,
                0, 0, 0, tToScreen.getWidth(), tToScreen.getHeight(), false,
                true);

        batch.end();
    }
}
