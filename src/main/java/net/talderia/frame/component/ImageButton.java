/*
 * Extends ThreeStatusButton with up, down and disabled regions, sizes itself to the up region, and
 * accepts a single mark actor.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ImageButton extends ThreeStatusButton {

    private boolean mIsMark = false;

    public ImageButton(TextureRegion upTr, TextureRegion downTr, TextureRegion disableTr) {
        super(upTr, downTr, disableTr);
        if (upTr != null) {
            setWidth(upTr.getRegionWidth());
            setHeight(upTr.getRegionHeight());
        }
    }

    @Override
    public void addMark(Actor actor, float posX, float posY) {
        // Only the first mark is added. Clearing the flag through setmIsMark allows another, but
        // does not remove the earlier actor.
        if (mIsMark == false && null != actor) {
            mIsMark = true;
            actor.setPosition(posX, posY);
            addActor(actor);
        }
    }

    @Override
    public boolean isMark() {
        return mIsMark;
    }

    @Override
    public void setmIsMark(boolean isMark) {
        this.mIsMark = isMark;
    }
}
