/*
 * Plays a frame animation at 0.1 seconds per frame over this group's children, either looping
 * until hidden or once through. show, hide and showOneTime only switch the mode, and draw advances
 * the clock by the frame delta.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class Glisten extends Group {

    private Animation<TextureRegion> mAnimation;
    private boolean isShow = false;
    private boolean isShowOneTime = false;
    private float statetime = 0f;
	private int totalSize;
	private int nowIndex;
	private float oneTimeElapsed = 0f;

    public Glisten(Array<TextureAtlas.AtlasRegion> trs, int playModel) {
        mAnimation = new Animation(0.1f, trs);
        // playModel is an ordinal of Animation.PlayMode; the single-argument constructor passes 0.
        mAnimation.setPlayMode(Animation.PlayMode.values()[playModel]);
        if (trs != null && trs.get(0) != null) {
            setWidth(trs.get(0).getRegionWidth());
            setHeight(trs.get(0).getRegionHeight());
        }
		totalSize = trs.size;
    }

    public Glisten(Array<TextureAtlas.AtlasRegion> trs) {
    	this(trs, 0);
    }
    
    @Override
	public void draw(Batch batch, float parentAlpha) 
	{
		// Children are drawn first, so the frame lands on top of them.
		super.draw(batch, parentAlpha);
		if (isShow) {
			// statetime is never reset, so show resumes the loop where it last stopped.
			statetime += Gdx.graphics.getDeltaTime();
			TextureRegion tr = mAnimation.getKeyFrame(statetime, true);
			if (tr != null) {
				batch.draw(tr, getX(), getY(), tr.getRegionWidth(), tr.getRegionHeight());
			}
		}else if (isShowOneTime&&nowIndex<totalSize) {
			float delta = Gdx.graphics.getDeltaTime();
			oneTimeElapsed += delta;
			// The one-time pass stops once the elapsed time covers every frame, so 8 frames end
			// after 0.8 seconds.
			nowIndex = (int) (oneTimeElapsed / mAnimation.getFrameDuration());
			statetime += delta;
			TextureRegion tr = mAnimation.getKeyFrame(statetime,true);
			if (tr != null) {
				batch.draw(tr, getX(), getY(), tr.getRegionWidth(), tr.getRegionHeight());
			}
		}
	}
    
    public void show()
    {
    	isShow = true;
    	isShowOneTime = false;
    }
    
    public void hide()
    {
    	isShow = false;
		isShowOneTime = false;
    }
    
    public void showOneTime()
    {
    	isShow = false;
    	isShowOneTime = true;
		// Resetting the counters lets a finished one-time pass be played again.
		nowIndex = 0;
		oneTimeElapsed = 0f;
    }
}
