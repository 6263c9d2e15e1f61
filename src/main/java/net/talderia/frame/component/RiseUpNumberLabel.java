/*
 * Number label that starts transparent at a stored origin. RiseUp plays a two-step float: up 25
 * pixels while fading in, then up 25 more while fading out. Each step takes 0.8 s. setPos changes
 * the origin that each later RiseUp restarts from.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * 数字飘RiseUp上升渐隐效果 标签
 */
public class RiseUpNumberLabel extends NumberLabel {
    private float m_fX = 0.0f;
    private float m_fY = 0.0f;

    public RiseUpNumberLabel(float x, float y, TextureAtlas taNumberFont, String sFontName) {
        super(taNumberFont, sFontName);
        // getColor returns the actor's own colour, so alpha is changed in place. The label starts
        // fully transparent.
        Color c = getColor();
        c.a = 0.0f;
        setColor(c);
        m_fX = x;
        m_fY = y;
        setPosition(m_fX, m_fY);
    }

    public RiseUpNumberLabel(TextureAtlas taNumberFont, String sFontName) {
        this(0.0f, 0.0f, taNumberFont, sFontName);
    }

    public void setPos(float x, float y) {
        m_fX = x;
        m_fY = y;
        setPosition(x, y);
    }

    public void RiseUp() {
        // Clearing pending actions and resetting alpha and position lets RiseUp restart cleanly
        // from the origin, even mid-run.
        clearActions();
        Color c = getColor();
        c.a = 0.0f;
        setColor(c);
        setPosition(m_fX, m_fY);
        // Targets are read right after the reset, so they are origin + 25 and origin + 50. The
        // label stays in place, transparent, once the sequence ends.
        MoveToAction mta1 = Actions.moveTo(getX(), getY() + 25.0f, 0.8f);
        AlphaAction aa1 = Actions.alpha(1.0f, 0.8f);
        ParallelAction pa1 = Actions.parallel(mta1, aa1);
        MoveToAction mta2 = Actions.moveTo(getX(), getY() + 50.0f, 0.8f);
        AlphaAction aa2 = Actions.alpha(0.0f, 0.8f);
        ParallelAction pa2 = Actions.parallel(mta2, aa2);
        SequenceAction sa = Actions.sequence(pa1, pa2);
        this.addAction(sa);
    }
}
