/*
 * A limited-time purchase badge: an image button with a countdown number above it, hidden once the
 * countdown reaches zero. The owner sets the seconds with setTimeout and calls update repeatedly.
 * Elapsed time is measured from the wall clock, not from the passed frame delta. Button clicks are
 * forwarded to the listener set through setButtonListener.
 */
package net.talderia.sangoddz.component;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.talderia.frame.component.ImageButton;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.ThreeStatusButton;

/**
 * 限时秒购
 */
public class LimitBuyBoxGroup extends Group implements ThreeStatusButton.ThreeStatusButtonEvent{
    private static String TAG = LimitBuyBoxGroup.class.getSimpleName();
    private NumberLabel mNumberLabel = null;
    private ImageButton mLimitBuyBtn = null;

    private ThreeStatusButton.ThreeStatusButtonEvent mButtonEvent = null;

    private float mTimeout = 0;
    /**
     * Wall-clock milliseconds at the previous update. 0 means there is no reference yet, so
     * counting starts at the next update.
     */
    private long m_lTime = 0;

    public LimitBuyBoxGroup(TextureAtlas mCommonAtlas, TextureAtlas goldAtlas){
        if(mCommonAtlas == null || goldAtlas == null){
            Log.e(TAG,"mCommonAtlas="+ mCommonAtlas+",goldAtlas="+goldAtlas);
        }

        TextureRegion limitBg = mCommonAtlas.findRegion("xs");
        // All three button states use the same "xs" region, so the button looks identical when
        // pressed.
        mLimitBuyBtn = new ImageButton(limitBg,mCommonAtlas.findRegion("xs"),mCommonAtlas.findRegion("xs"));
        mLimitBuyBtn.setThreeStatusButtonEvent(this);
        addActor(mLimitBuyBtn);

        mNumberLabel = new NumberLabel(goldAtlas, "gold");
        // The label is centred over the button with a gap equal to its own height: x =
        // (buttonWidth - labelWidth) / 2 and y = buttonHeight + labelHeight.
        mNumberLabel.setPosition((mLimitBuyBtn.getWidth()-mNumberLabel.getWidth())/2,mLimitBuyBtn.getHeight()+mNumberLabel.getHeight());
        addActor(mNumberLabel);
    }

    public void setTag(int tag){
        if(mLimitBuyBtn!= null){
            mLimitBuyBtn.setTag(tag);
        }
    }

    public void setButtonListener(ThreeStatusButton.ThreeStatusButtonEvent buttonEvent){
        this.mButtonEvent = buttonEvent;
    }

    public void setTimeout(float timeout){
        this.mTimeout = timeout;
    }

    public void setM_lTime(long m_lTime) {
        this.m_lTime = m_lTime;
    }

    public void update(float gapTime){
        if(isVisible()){
            long iTmpTime = 0;
            if(mTimeout > 0){
                iTmpTime = System.currentTimeMillis();
                if(m_lTime <= 0){
                    m_lTime = iTmpTime;
                }
                // Subtracts the wall-clock seconds since the last update. For example, mTimeout 10
                // with 1500 ms elapsed becomes 8.5, which the ceil below displays as 9.
                mTimeout -= (iTmpTime - m_lTime) / 1000f;
                m_lTime =iTmpTime;
            }else {
                // An expired or unset timeout also clears the time stamp, so a later setTimeout
                // counts from its first update.
                mTimeout = 0;
                m_lTime = 0;
            }
            if(mNumberLabel != null){
                mNumberLabel.setNumber(Integer.toString((int)Math.ceil(mTimeout)));
            }
            // Once hidden, update does nothing until something makes the group visible again.
            if(mTimeout <= 0){
                setVisible(false);
            }
        }
    }

    @Override
    public void onButtonClicked(ThreeStatusButton btn) {
        if(mButtonEvent !=null){
            mButtonEvent.onButtonClicked(btn);
        }
    }
}
