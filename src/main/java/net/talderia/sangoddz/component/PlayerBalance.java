/*
 * A number label that stays transparent until ShowBalance plays a float-up animation. Starting
 * from its anchor, it rises 25 pixels while fading in, then another 25 while fading out, taking
 * 1.6 seconds in total. setBalancePosition stores the anchor that every replay restarts from.
 */
package net.talderia.sangoddz.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import net.talderia.frame.component.NumberLabel;

/**
 * 玩家余额信息
 */
public class PlayerBalance extends NumberLabel{
    private float m_fX = 0f , m_fY = 0f;
    /**
     * @param taNumberFont 数字图集
     * @param sFontName    字体名字
     */
    public PlayerBalance(TextureAtlas taNumberFont, String sFontName) {
        super(taNumberFont, sFontName);
        // Starts at zero alpha, so nothing is visible before ShowBalance runs.
        Color c = getColor();
        c.a = 0;
        setColor(c);
    }

    /**
     *
     * @param x x位置
     * @param y y位置
     */
    public void setBalancePosition(float x , float y){
        m_fX = x;
        m_fY = y;
        setPosition(m_fX , m_fY);
    }

    /**
     *  渐隐显示
     */
    public void ShowBalance(){
        // Clearing pending actions and resetting alpha and position lets a replay started
        // mid-animation restart from the anchor instead of continuing from where it was.
        clearActions();
        Color c = getColor();
        c.a = 0;
        setColor(c);
        setPosition(m_fX, m_fY);
        MoveToAction mta1 = Actions.moveTo(getX(), getY() + 25,0.8f);
        AlphaAction aa1 = Actions.alpha(1.f, 0.8f);
        ParallelAction pa1 = Actions.parallel(mta1,aa1);
        // Both targets are computed now from the anchor, because getY() still equals m_fY at this
        // point: first y+25, then y+50.
        MoveToAction mta2 = Actions.moveTo(getX(), getY() + 50,0.8f);
        AlphaAction aa2 = Actions.alpha(0.f, 0.8f);
        ParallelAction pa2 = Actions.parallel(mta2,aa2);
        SequenceAction sa = Actions.sequence(pa1,pa2);
        addAction(sa);
    }
}
