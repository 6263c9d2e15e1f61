/*
 * Toggles between a selected and an unselected image, and reports clicks to a SelectedListener. A
 * click on an unselected group only calls the listener with this group. Its state changes when
 * someone, such as RadioTable, calls setSelected. The images can be replaced or moved while
 * keeping their place in the drawing order. An optional extra group can be positioned beside it.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 简单界组件
 *
 */
public class RadioGroup extends Group
{
    public int tag;
    public String name;
    protected boolean isSelected = false;//是否被选中
    protected boolean isHasClickListener = true;//是否添加点击监听
    protected Group group = null;//扩展用的
    protected SelectedListener selectedListener = null;
    /**
     * Reference to this group that selectedMe hands to the selection listener.
     */
    protected RadioGroup me = this;
    protected ClickListener clickListener;

    protected Image selectedImg;
    protected Image unSelectedImg;
    public RadioGroup(TextureRegion unSelectedBg, TextureRegion selectedBg, boolean isHasClickListener)
    {
        super();

        // The selected image is added last, so it draws on top. Both images stay visible until
        // setSelected is first called.
        selectedImg = new Image(selectedBg);
        unSelectedImg = new Image(unSelectedBg);
        this.isHasClickListener  = isHasClickListener;
        addActor(unSelectedImg);
        addActor(selectedImg);

        // The group is as large as the larger of the two images in each direction.
        setWidth(selectedImg.getWidth()> unSelectedImg.getWidth() ? selectedImg.getWidth() : unSelectedImg.getWidth());
        setHeight(selectedImg.getHeight()> unSelectedImg.getHeight() ? selectedImg.getHeight() : unSelectedImg.getHeight());

        setIsHasClickListener(isHasClickListener);
    }

    public RadioGroup(TextureRegion unSelectedBg, TextureRegion selectedBg)
    {
        this(unSelectedBg,selectedBg,true);
    }

    public void setGroup(Group group)
    {
        this.group = group;
        // Places the extra group offset by half of each size from this group's position at the
        // time of the call. It is only positioned, not added as a child. setGroupPostion needs
        // setGroup to have been called first.
        group.setX(this.getX() + this.getWidth()/2.0f + group.getWidth()/2.0f);
        group.setY(this.getY() + this.getHeight()/2.0f + group.getHeight()/2.0f);
    }
    public void setGroupPostion(float x,float y)
    {
        group.setX(x);
        group.setY(y);
    }
    public void setSelectedImgPosition(float x,float y){
        if(selectedImg!=null){
            selectedImg.setPosition(x,y);
        }
    }

    public void setUnSelectedImgPostion(float x,float y){
        if(unSelectedImg!=null){
            unSelectedImg.setPosition(x,y);
        }
    }
    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
        // Exactly one image is visible after this call.
        selectedImg.setVisible(isSelected);
        unSelectedImg.setVisible(!isSelected);
    }

    public void setSelectedImg(TextureRegion tr){

        Image image = new Image(tr);
        image.setPosition(selectedImg.getX(),selectedImg.getY());
        // Inserting the new image just before the old one, then removing the old one, keeps its
        // place in the drawing order. The old image's visibility is not carried over.
        addActorBefore(selectedImg,image);
        removeActor(selectedImg);
        selectedImg = image;


    }

    public void setUnSelectedImg(TextureRegion tr){

        Image image = new Image(tr);
        image.setPosition(unSelectedImg.getX(),unSelectedImg.getY());
        addActorBefore(unSelectedImg,image);
        removeActor(unSelectedImg);
        unSelectedImg = image;
    }
    /**
     * Only reports the click. The selection state changes when the listener calls setSelected.
     */
    protected void selectedMe()
    {
        if(selectedListener!=null)
            selectedListener.selected(me);
    }

    public void setIsHasClickListener(boolean isHas)
    {
        this.isHasClickListener = isHas;
        if(isHasClickListener){
            // Removing before adding stops the same listener being registered twice. The listener
            // is created once and reused. libGDX 1.11 refuses to remove a null listener.
            if(clickListener!=null)
                removeListener(clickListener);
            if(clickListener==null)
                clickListener = new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);

                        // Clicks on an already selected group are ignored, so clicking a selected
                        // item cannot unselect it.
                        if(isSelected ==false)
                        {

                            selectedMe();
                        }
                    }

                };
            addListener(clickListener);
        }else if(clickListener!=null){
            removeListener(clickListener);

        }

    }
    public void setSelectedListener(SelectedListener s){
        selectedListener = s;
    }
}
