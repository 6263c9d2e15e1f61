/*
 * A reward-chest tile made of a background image, a centred status image with three states, and a
 * count label near the top. Its size is the larger of the background and status image on each
 * axis. Taps are not handled by scene2d listeners here. The owner passes tap coordinates to tap,
 * which checks them against the group's bounds and reports the stored tag to the IBtnListener.
 */
package net.talderia.sangoddz.component;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.Welsalor.sango.Interface.IBtnListener;
import net.talderia.frame.component.MultiStatusImage;
import net.talderia.frame.component.NumberLabel;

/**
 * 任务Group
 */
public class MissionGroup extends Group {
    public static final int MISSION_TYPE_REWARD = 3;
    private static String TAG = MissionGroup.class.getSimpleName();
    private Image mBg = null;
    private MultiStatusImage mTagStatus = null;
    private NumberLabel mLabel = null;

    private IBtnListener listener = null;
    private int tag = 0;

    /**
     *
     * @param commonAtlas 公共图集
     * @param goldAtlas 数字
     */
    public MissionGroup(TextureAtlas commonAtlas, TextureAtlas goldAtlas){
        if(commonAtlas == null || goldAtlas == null){
            Log.e(TAG,"mCommonAtlas="+ commonAtlas +",goldAtlas="+goldAtlas);
        }

        TextureRegion bgRegion = commonAtlas.findRegion("baoxiang");
        mBg = new Image(bgRegion);
        addActor(mBg);

        // Index 0 shows the first region at start; updateTagStatus maps statuses 1 to 3 onto these
        // three regions in order.
        mTagStatus = new MultiStatusImage(0, commonAtlas.findRegion("zai_sheng"), commonAtlas.findRegion("zai_wan"), commonAtlas.findRegion("lj"));
        mTagStatus.setPosition((mBg.getWidth() - mTagStatus.getWidth())/ 2, (mBg.getHeight() - mTagStatus.getHeight()) / 2);
        addActor(mTagStatus);

        mLabel =new NumberLabel(goldAtlas, "gold");
        // The label sits 18 pixels below the background's top edge. It is centred by its width at
        // construction time, and later updateLabelCnt calls do not re-centre it.
        mLabel.setPosition((mBg.getWidth() - mLabel.getWidth())/ 2, mBg.getHeight() - 18);
        addActor(mLabel);

        float width = 0;
        float height = 0;
        // The label is not included in the bounds, so any part of it above the background falls
        // outside the tappable area.
        if(mBg.getWidth() > mTagStatus.getWidth()){
            width = mBg.getWidth();
        }else {
            width = mTagStatus.getWidth();
        }

        if(mBg.getHeight() > mTagStatus.getHeight()){
            height = mBg.getHeight();
        }else {
            height = mTagStatus.getHeight();
        }
        Log.i(TAG,"width=" + width);
        Log.i(TAG,"height=" + height);
        setWidth(width);
        setHeight(height);
    }

    /**
     * 设置显示
     * @param tagStatusVisible 状态
     * @param labelVisible 标志
     */
    public void setDescVisible(boolean tagStatusVisible , boolean labelVisible){
        if(mTagStatus != null){
            mTagStatus.setVisible(tagStatusVisible);
        }
        if(mLabel != null){
            mLabel.setVisible(labelVisible);
        }
    }

    /**
     *
     * @param cnt 数目
     */
    public void updateLabelCnt(int cnt){
        if(mLabel != null){
            mLabel.setNumber(Integer.toString(cnt));
        }
    }

    /**
     *
     * @param status 状态
     */
    public void updateTagStatus(int status){
        if(mTagStatus != null){
            // Status is 1-based: status 1 selects index 0 (the first region) and status 3 selects
            // index 2.
            mTagStatus.setIndex(status -1);
        }
    }

    /**
     *
     * @param listener 点击事件监听
     * @param tag 标志符
     */
    public void addListener(IBtnListener listener , int tag){
        // Only one listener is kept; a second call replaces the first listener and its tag.
        this.listener = listener;
        this.tag = tag;
    }

    /**
     *
     * @param x 点击位置x
     * @param y 点击位置y
     * @return 是否在范围内
     */
    public boolean withinScope(float x , float y){
        // x and y must be in the same space as getX and getY, which is the parent's. The
        // comparison is strict, so a point exactly on an edge does not count.
        float xx = getX();
        float yy = getY();
        if(xx < x && yy < y && xx + getWidth() > x && yy + getHeight() > y){
            return true;
        }
        return false;
    }

    public void tap(InputEvent event, float x, float y, int count) {
        // A hidden group ignores taps even when they fall inside its bounds.
        if(isVisible() && listener != null && withinScope(x,y)){
            listener.onClick(tag);
        }
    }
}
