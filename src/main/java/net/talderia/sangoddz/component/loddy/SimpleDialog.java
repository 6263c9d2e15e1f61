/*
 * Extends the scene2d Dialog so callers can place a left image and ThreeStatusImageButtons at
 * explicit coordinates, using the background drawable's minimum size as the layout reference. When
 * an added actor falls outside that area, modifiPad sets the padding on each affected side pair,
 * with both pads in a pair given the same value. Every button added through addButton closes the
 * dialog. show makes all children visible and registers a stage-wide click listener that, while
 * isClickHide is true, hides the dialog on any click reaching the stage. hide hides the children
 * and clears isShowing before the Dialog closes.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.talderia.frame.component.ThreeStatusImageButton;

public class SimpleDialog extends Dialog implements ThreeStatusImageButton.ButtonEvent {
    private boolean isClickHide = true;
    private ClickListener listener;
    protected Drawable bg;
    private boolean isShowing;
    public static final int LEFT_TOP_CENTER = 11;
    public static final int LEFT_CENTER_X = 12;

    public SimpleDialog(String title, Window.WindowStyle windowStyle) {
        super(title, windowStyle);
        // Keeps the style's background so the size calculations below read one drawable.
        bg = getBackground();
    }

    public SimpleDialog(TextureRegion bg) {
        // The title is empty, so a default BitmapFont and Color only satisfy the style
        // constructor; the region becomes the window background.
        super("", new Window.WindowStyle(new BitmapFont(), new Color(),
                new TextureRegionDrawable(bg)));
        this.bg = new TextureRegionDrawable(bg);
    }

    public void setIsClickHide(boolean isClickHide) {
        this.isClickHide = isClickHide;
    }

    public void setLeftImage(Image leftImage) {
        setLeftImage(leftImage, 0, 0);
    }

    public void setLeftImage(TextureRegion tr) {
        setLeftImage(new Image(new TextureRegionDrawable(tr)));
    }

    protected Image leftImage;

    /**
     * Replaces any earlier left image; unlike setLeftImagePostion, this does not adjust padding.
     */
    public void setLeftImage(Image leftImage, float relX, float relY) {
        if (this.leftImage != null) {
            removeActor(this.leftImage);
        }
        this.leftImage = leftImage;
        this.addActor(this.leftImage);
        this.leftImage.setX(relX);
        this.leftImage.setY(relY);
    }

    public void setLeftImagePostion(float relX, float relY) {
        if (leftImage != null) {
            leftImage.setX(relX);
            leftImage.setY(relY);
            modifiPad(leftImage);
        }
    }

    /**
     * 在左边，并且，自动设定位置
     */
    public void setLeftImage(TextureRegion tr, int type) {
        // The image straddles the dialog's left edge; with the dialog at (100, 50), a background
        // min height of 300 and a 40x60 region, LEFT_TOP_CENTER gives (80, 320) and LEFT_CENTER_X
        // gives (80, 290). The halves use integer division, and any other type value does nothing.
        if (type == LEFT_TOP_CENTER) {
            setLeftImage(tr, getX() - tr.getRegionWidth() / 2, getY()
                    + bg.getMinHeight() - tr.getRegionHeight() / 2);
        } else if (type == LEFT_CENTER_X) {
            setLeftImage(tr,
                    getX() - tr.getRegionWidth() / 2,
                    getY() + bg.getMinHeight() - tr.getRegionHeight());
        }
    }

    public void setLeftImage(TextureRegion tr, float relX, float relY) {
        setLeftImage(new Image(new TextureRegionDrawable(tr)), relX, relY);
    }

    /**
     * Returns early when the actor lies inside the background area; otherwise each overflowing
     * side sets both pads of its axis to the same value. For example, a background min width of
     * 400 and an actor at x 380 with width 50 give padRight = padLeft = -30.
     */
    protected void modifiPad(Actor leftImage2) {
        if (leftImage2.getX() >= getX()
                && leftImage2.getX() <= getX() + bg.getMinWidth()
                && leftImage2.getY() >= getY()
                && leftImage2.getY() + leftImage2.getHeight() <= bg
                .getMinHeight()) {
            return;
        }
        if ((leftImage2.getX() - getX() - getPadLeft()) < 0) {
            padLeft(leftImage2.getX());
            padRight(leftImage2.getX());
        }
        if ((leftImage2.getX() + leftImage2.getWidth() - bg.getMinWidth() - getPadRight()) > 0) {
            padRight(-leftImage2.getX() - leftImage2.getWidth()
                    + bg.getMinWidth());
            padLeft(-leftImage2.getX() - leftImage2.getWidth()
                    + bg.getMinWidth());
        }
        if ((leftImage2.getY() - getPadBottom() - getY()) < 0) {
            padBottom(leftImage2.getY());
            padTop(leftImage2.getY());
        }
        if ((leftImage2.getY() + leftImage2.getHeight() - getPadTop() - bg
                .getMinHeight()) > 0) {
            padBottom(-leftImage2.getY() - leftImage2.getHeight()
                    + bg.getMinHeight());
            padTop(-leftImage2.getY() - leftImage2.getHeight()
                    + bg.getMinHeight());
        }
    }

    public void modifiPadMax() {
        // All four pads become the negative of the background's minimum size on their axis.
        padRight(-bg.getMinWidth());
        padLeft(-bg.getMinWidth());
        padBottom(-bg.getMinHeight());
        padTop(-bg.getMinHeight());
    }

    public void addButton(ThreeStatusImageButton btn, float relX, float relY) {
        addActor(btn);
        btn.setX(relX);
        btn.setY(relY);
        btn.setButtonListener(this);
        modifiPad(btn);
    }

    public void addButton(ThreeStatusImageButton btn) {
        // Centers the button horizontally on the background and places it 16 px above the dialog's
        // y.
        addButton(btn, bg.getMinWidth() / 2 - btn.getWidth() / 2, getY() + 16);
    }

    public void addActor(Actor group, float x, float y) {
        addActor(group);
        group.setX(x);
        group.setY(y);
    }

    @Override
    public void onButtonClicked(ThreeStatusImageButton btn) {
        // Every button registered through addButton closes the dialog, whichever one was pressed.
        hide();
    }

    @Override
    public void hide() {
        // Children are hidden before delegating to Dialog.hide, and show makes them visible again.
        for (int i = 0; i < getChildren().size; i++) {
            Actor actor = getChildren().get(i);
            if (actor != null) {
                actor.setVisible(false);
            }
        }
        isShowing = false;
        super.hide();
    }

    @Override
    public Dialog show(final Stage stage) {
        // Unlike hide, this loop does not null-check the children.
        for (int i = 0; i < getChildren().size; i++) {
            Actor actor = getChildren().get(i);
            actor.setVisible(true);
        }
        isShowing = true;
        // The listener is created on the first show and captures that call's stage; later calls
        // add the same instance again.
        if (listener == null) {
            listener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // When isClickHide is false, clicks pass through without hiding the dialog and
                    // the listener stays registered.
                    if (isClickHide) {
                        hide();
                        stage.removeListener(listener);
                    }
                    super.clicked(event, x, y);
                }
            };
        }
        // Added to the stage rather than the dialog, so it hears clicks that bubble up to the
        // stage root from anywhere on the stage.
        stage.addListener(listener);
        return super.show(stage);
    }

    public boolean isShowing() {
        return isShowing;
    }
}
