/*
 * A scene2d group that shows one image at rest and a second, scaled image while pressed, and calls
 * a registered callback on each click. The constructor sizes the group from the unselected image
 * and calls init, which adds the listener and stacks the pressed image centred over the other.
 * Each draw picks the visible image from the listener's press state. While the disable flag is set
 * and an animation exists, draw also renders a looping frame under or over the children, depending
 * on the before-draw flag.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class TwoStatusButton extends Group
{
    /**
     * 定义一个事件，当该按钮被点中时调用其回调
     *
     */
    public interface onTwoStatusButtonEvent
    {
        /**
         * Receives the clicked button itself, so a handler shared by several buttons can tell them
         * apart, for instance by getTag.
         */
        public void onTwoStatusButtonClick(TwoStatusButton me);
    }

    private Image selectedImg = null;
    private Image unSelecetdImg = null;
    private float scale = 1f;
    private ClickListener clickListener = null;
    private Animation<TextureRegion> animation = null;
    /**
     * Seconds played so far; it grows by the frame delta on each draw that renders the animation.
     */
    private float stateTime;
    private float animationOffSetX;
    private float animationOffSetY;
    private boolean isDisable;
    private Actor centerActor;
    private boolean isBeforeDraw;

    private onTwoStatusButtonEvent onClickEvent = null;  //点击事件

    /**
     * 设置按钮被点中时的回调事件
     *
     * @param listener
     */
    public void setTwoStatusButtonEvent(onTwoStatusButtonEvent listener)
    {

        onClickEvent = listener;
    }


    private TwoStatusButton me;

    /**
     * @param selectedTr
     * @param unSelectedTr
     * @param scale
     */
    public TwoStatusButton(TextureRegion selectedTr, TextureRegion unSelectedTr, float scale)
    {
        selectedImg = new Image(selectedTr);
        unSelecetdImg = new Image(unSelectedTr);

        this.scale = scale;
        me = this;

        // Bounds come from the unselected image only, so a pressed image scaled above 1 may extend
        // past the group's width and height.
        this.setWidth(unSelecetdImg.getWidth());
        this.setHeight(unSelecetdImg.getHeight());

        init();

    }

    public void setAnimationOffSetX(float animationOffSetX)
    {
        this.animationOffSetX = animationOffSetX;
    }

    public void setAnimationOffSetY(float animationOffSetY)
    {
        this.animationOffSetY = animationOffSetY;
    }

    public void setDisable(boolean isDisable)
    {
        this.isDisable = isDisable;
    }

    public void setBeforeDraw(boolean isBeforeDraw)
    {
        this.isBeforeDraw = isBeforeDraw;
    }

    /**
     * One region serves both states, so the pressed look differs only by the scale.
     */
    public TwoStatusButton(TextureRegion selectedTr, float scale)
    {
        this(selectedTr, selectedTr, scale);
    }

    public void init()
    {

        this.addListener(clickListener = new ClickListener()
        {

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                if (onClickEvent != null)
                {

                    onClickEvent.onTwoStatusButtonClick(me);
                }
            }

        });

        addActor(unSelecetdImg);

        selectedImg.setScale(scale);
        addActor(selectedImg);

        // Centres the scaled pressed image on the unselected one. With a 100x40 unselected image,
        // a 100x40 pressed image and scale 1.2, the pressed image is 120x48 and lands at (50 - 60,
        // 20 - 24) = (-10, -4).
        this.selectedImg.setPosition(
                unSelecetdImg.getX() + unSelecetdImg.getWidth() / 2
                - selectedImg.getWidth() * selectedImg.getScaleX() / 2,
                unSelecetdImg.getY() + unSelecetdImg.getHeight() / 2
                - selectedImg.getHeight() * selectedImg.getScaleY() / 2);


        selectedImg.setVisible(false);


    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        Color c = batch.getColor();
        c.a = parentAlpha;
        batch.setColor(c);
        if (clickListener != null)
        {
            // isPressed stays true while the pointer is down over the button, so the images swap
            // with no separate press or release handling.
            selectedImg.setVisible(clickListener.isPressed());
            unSelecetdImg.setVisible(!clickListener.isPressed());

        }

        // With the before-draw flag set, the animation is drawn first so the images cover it;
        // otherwise the block after super.draw puts it on top.
        if (isBeforeDraw && isDisable)
        {
            if (animation != null)
            {
                stateTime += Gdx.graphics.getDeltaTime();
                TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);
                if (currentFrame != null && unSelecetdImg != null)
                {
                    // Centres the frame on the unselected image, then adds the scaled offset. For
                    // example x 200, a 64-wide frame, a 100-wide image and offset 10 at scale 1
                    // give 200 - 32 + 50 + 10 = 228. The region size is an int, so an odd size is
                    // halved with truncation.
                    float drawX = getX() - currentFrame.getRegionWidth() / 2;
                    drawX += unSelecetdImg.getWidth() / 2;
                    drawX += animationOffSetX * getScaleX();

                    float drawY = getY() - currentFrame.getRegionHeight() / 2;
                    drawY += unSelecetdImg.getHeight() / 2;
                    drawY += animationOffSetY * getScaleY();

                    // Origin (0,0) makes the group's scale stretch the frame from its lower-left
                    // corner, not its centre.
                    batch.draw(currentFrame,
                            drawX,
                            drawY,
                            0,
                            0,
                            currentFrame.getRegionWidth(),
                            currentFrame.getRegionHeight(),
                            getScaleX(),
                            getScaleY(), 0);
                }
            }
        }
        super.draw(batch, parentAlpha);
        if (!isBeforeDraw && isDisable)
        {
            if (animation != null)
            {
                stateTime += Gdx.graphics.getDeltaTime();
                TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);
                if (currentFrame != null && unSelecetdImg != null)
                {
                    float drawX = getX() - currentFrame.getRegionWidth() / 2;
                    drawX += unSelecetdImg.getWidth() / 2;
                    drawX += animationOffSetX * getScaleX();

                    float drawY = getY() - currentFrame.getRegionHeight() / 2;
                    drawY += unSelecetdImg.getHeight() / 2;
                    drawY += animationOffSetY * getScaleY();

                    batch.draw(currentFrame, drawX, drawY,
                            0,
                            0,
                            currentFrame.getRegionWidth(),
                            currentFrame.getRegionHeight(),
                            getScaleX(), getScaleY(), 0);
                }
            }
        }
    }

    public void setAnimation(Animation animation)
    {
        this.animation = animation;
    }

    /**
     * Each frame lasts interval seconds; draw asks for frames in looping mode.
     */
    public void setDefaultAnimation(TextureRegion[] imgs, float interval)
    {
        animation = new Animation(interval, imgs);
    }

    public void addCenterActor(Actor actor, float x, float y)
    {
        // A null actor returns early and keeps the current one; otherwise only one centre actor is
        // kept, and the previous one is removed from its parent first.
        if (actor == null)
        {
            return;
        }
        if (centerActor != null)
        {
            centerActor.remove();
        }
        centerActor = actor;
        if (selectedImg != null)
        {
            // Inserting it right after the pressed image in child order draws the actor above both
            // images; x and y are in the button's local coordinates.
            addActorAfter(selectedImg, centerActor);
            centerActor.setPosition(x, y);
            centerActor.setScale(scale);
        }

    }
	
	private int m_iTag = 0;  //该控件所对应的tag
	/**
     * 设置tag的值
     * @param iTag
     */
    public void setTag(int iTag)
    {
    	this.m_iTag = iTag;
    }
	
    public int getTag()
	{
        return this.m_iTag;
    }

}
