/*
 * Groups actors into one hidden container that, when shown, fades in from transparent, stays for a
 * while, fades out and then detaches itself from the stage root. The constructor collects only the
 * non-null actors. show resets alpha and queues a single action sequence, which plays only as the
 * group is acted on by a stage.
 */
package net.talderia.sangoddz.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * 渐入渐出的actor
 */
public class ActorWithFadeInFadeOut extends Group {

    public ActorWithFadeInFadeOut(Actor... actors){
        setVisible(false);
        if(actors != null){
            for (Actor actor:actors) {
                if(actor != null){
                    addActor(actor);
                }
            }
        }
    }

    /**
     * 显示
     * @param fFadeInTime 渐入时间
     * @param fStayTime 停留时间
     * @param fFadeOutTime 渐出时间
     */
    public void show(final Stage stage , float fFadeInTime, float fStayTime, float fFadeOutTime){
        Color c = getColor();
        // Alpha is forced to zero first so the fade-in starts from fully transparent, even when a
        // previous show left the group opaque.
        c.a = 0;
        setColor(c);
        setVisible(true);
        final ActorWithFadeInFadeOut out = this;
        AlphaAction fadein = Actions.fadeIn(fFadeInTime);
        DelayAction da = Actions.delay(fStayTime);
        AlphaAction fadeout = Actions.fadeOut(fFadeOutTime);
        // Steps run strictly in order: fade in, wait, fade out, then remove. With 0.5, 2 and 0.5
        // the group is on screen for three seconds.
        SequenceAction sa = Actions.sequence(
                fadein,
                da,
                fadeout,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Removal targets only the stage root, so a group parented elsewhere is
                        // not detached here. With a null stage the group stays attached at zero
                        // alpha.
                        if(stage != null){
                            stage.getRoot().removeActor(out);
                        }
                    }
                })
        );
        addAction(sa);
    }
}
