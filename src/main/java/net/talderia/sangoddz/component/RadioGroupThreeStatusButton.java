/*
 * A radio button whose selected and unselected states share one normal image. The unselected copy
 * is shrunk by scale and centred, and an optional disabled overlay at the same scale shows only
 * while unselected. While selected and pressed, the selected image also shrinks to scale, so a
 * press looks like a squeeze. RadioGroup supplies selectedImg, unSelectedImg, isSelected and
 * selectedMe.
 */
package net.talderia.sangoddz.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talderia.frame.component.RadioGroup;

/**
 * 单选控件，完成选中与未选中的切换，但是控件内容由外面设置
 */
public class RadioGroupThreeStatusButton extends RadioGroup {
    /**
     * Holds the selection state at the moment of the last handled click, captured before
     * selectedMe runs.
     */
    public boolean isNoticeListener;
    protected ClickListener clickListener = null;// 点击Listener
    protected Image disableImg = null;// 等待状态的Button
    private float scale;// 缩放比例

    /**
     * 只会设置选中状态与非选中状态
     *
     * @param norBg
     * @param disableBg
     */
    public RadioGroupThreeStatusButton(TextureRegion norBg, TextureRegion disableBg, float scale) {
        // The same region serves both states; the difference on screen comes only from scale and
        // the overlay.
        super(norBg, norBg);
        this.scale = scale;
        if (disableBg != null)
            this.disableImg = new Image(disableBg);
        init();
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        selectedImg.setVisible(isSelected);
        unSelectedImg.setVisible(!isSelected);
        // The overlay follows the unselected state: it is hidden while selected and shown
        // otherwise.
        if (disableImg != null)
            disableImg.setVisible(!isSelected);
    }

    @Override
    public void setIsHasClickListener(boolean isHasClickListener) {
        this.isHasClickListener = isHasClickListener;
        // A listener is created only when none exists yet, so repeated calls do not stack
        // listeners.
        if (clickListener == null) {
            clickListener = new ClickListener() {

                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (RadioGroupThreeStatusButton.this.isHasClickListener) {
                        //如果当前的选中的话，那么设置为不通知
                        isNoticeListener = isSelected;
                        //设置为选中，点击的时候不允许进行取消
                        selectedMe();
                    }
                }
            };
            this.addListener(clickListener);
        }
    }

    private void init() {
        unSelectedImg.setScale(scale);
        // Offsets the shrunken image so it stays centred in the unscaled frame, because scaling is
        // applied from the bottom-left origin. For example, width 100 at scale 0.9 gives x = 100 ×
        // 0.1 / 2 = 5.
        unSelectedImg.setPosition(unSelectedImg.getWidth() * (1 - unSelectedImg.getScaleX()) / 2, unSelectedImg.getHeight() * (1 - unSelectedImg.getScaleY()) / 2);
        if (disableImg != null)
            addActor(disableImg);//最顶层
        if (disableImg != null) {
            disableImg.setScale(scale);
            disableImg.setPosition(unSelectedImg.getX(), unSelectedImg.getY());
        }
        // Registering this listener gives draw a pressed state to read through isPressed.
        clickListener = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (isHasClickListener) {
                } else {
                }
            }
        };
        this.addListener(clickListener);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isSelected && clickListener != null && clickListener.isPressed()) {
            selectedImg.setScale(scale);
        } else {
            selectedImg.setScale(1.0f);
        }
        // Centres selectedImg on the centre of the scaled unselected image. With both images 100
        // wide, scale 0.9 and the unselected x at 5, the centre is 5 + 45 = 50. The selected x is
        // then 0 when not pressed and 5 when pressed.
        selectedImg.setPosition(unSelectedImg.getX() + unSelectedImg.getWidth() * unSelectedImg.getScaleX() / 2 - selectedImg.getWidth() * selectedImg.getScaleX() / 2, unSelectedImg.getY() + unSelectedImg.getHeight() * unSelectedImg.getScaleY() / 2 - selectedImg.getHeight() * selectedImg.getScaleY() / 2);
        super.draw(batch, parentAlpha);
    }
}
