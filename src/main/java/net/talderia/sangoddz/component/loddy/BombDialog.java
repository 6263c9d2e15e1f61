/*
 * Shows a modal panel with a background, an info image, one action button and a close button, all
 * drawn from two atlases loaded through ResLoadManager. The panel is built once in init, which
 * runs from the constructor. A click on either button always hides the dialog, and the action
 * button also notifies the registered BombDialogEvent. show reuses the Dialog returned by the
 * superclass and only toggles its visibility, and isShowing reports a flag kept by show and hide.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;

public class BombDialog extends SimpleDialog implements TwoStatusButton.onTwoStatusButtonEvent {

    /**
     * Tag given to bombBtn; onTwoStatusButtonClick forwards clicks to the listener only for this
     * tag.
     */
    public static final int GO_BOMB_PK = 10;
    private boolean isShow = false;
    private int m_iTag = 0;
    private Dialog m_Dialog = null;
    private TextureAtlas shopAtlas = ResLoadManager.getTexureAtlas(10026);
    private TextureAtlas mAtlas = ResLoadManager.getTexureAtlas(100211);
    private Image dialogBg;
    private TwoStatusButton closeBtn;
    private TwoStatusButton bombBtn;
    private Image infoImg;
    private BombDialogEvent listener;

    public void setListener(BombDialogEvent listener){
        this.listener=listener;
    }

    public void setTag(int iTag) {
        m_iTag = iTag;
    }

    public BombDialog() {
        this(ResLoadManager.getTexureAtlas(10030).findRegion("bg_bonus"));
    }

    public BombDialog(TextureRegion bg) {
        super(bg);
        init();
    }


    /**
     * The atlas fields are initialised after super(bg) and before this call, so they can be used
     * here. If either atlas is null, no child actors are added.
     */
    private void init() {
        if (shopAtlas!=null&&mAtlas!=null){
            dialogBg = new Image(shopAtlas.findRegion("dialogBg"));
            addActor(dialogBg);
            // The panel is centred on the dialog background and shifted 20 pixels to the right.
            dialogBg.setPosition(bg.getMinWidth() / 2 - dialogBg.getWidth() / 2+20,
                    bg.getMinHeight() / 2 - dialogBg.getHeight() / 2);

            infoImg=new Image(mAtlas.findRegion("zhadanchangtip"));
            // The info image is centred horizontally and top-aligned, rising 20 pixels above the
            // panel's top edge.
            infoImg.setPosition(dialogBg.getX()+dialogBg.getWidth()/2-infoImg.getWidth()/2,
                    dialogBg.getY()+dialogBg.getHeight() - infoImg.getHeight()+20);
            addActor(infoImg);

            bombBtn = new TwoStatusButton(mAtlas.findRegion("sharuzhadanchang"),0.87f);
            bombBtn.setPosition(dialogBg.getX()+dialogBg.getWidth()/2-bombBtn.getWidth()/2,dialogBg.getY()-30);
            bombBtn.setTag(GO_BOMB_PK);
            bombBtn.setTwoStatusButtonEvent(this);
            addActor(bombBtn);

            closeBtn = new TwoStatusButton(shopAtlas.findRegion("closeUp"),0.87f);
            // Places the close button over the panel's top-right corner, with a quarter of its
            // width and height outside the panel.
            closeBtn.setPosition(dialogBg.getX()+dialogBg.getWidth()-closeBtn.getWidth()*3/4,
                    dialogBg.getY()+dialogBg.getHeight()-closeBtn.getHeight()*3/4);
            closeBtn.setTwoStatusButtonEvent(this);
            addActor(closeBtn);
        }
    }


    @Override
    public void hide() {
        isShow = false;
        if (m_Dialog != null)
            m_Dialog.setVisible(false);
    }

    @Override
    public Dialog show(Stage stage) {
        isShow = true;
        if (m_Dialog == null)
            m_Dialog = super.show(stage);

        if (!m_Dialog.isVisible())
            m_Dialog.setVisible(true);
        if (!m_Dialog.getStage().equals(stage))
            m_Dialog = super.show(stage);
        return m_Dialog;
    }

    @Override
    public boolean isShowing() {
        return isShow;
    }

    public int getTag() {
        return m_iTag;
    }

    @Override
    public void onTwoStatusButtonClick(TwoStatusButton btn) {
        if (listener!=null){
            if (btn!=null){
                switch (btn.getTag()){
                    case GO_BOMB_PK:
                        listener.bombDialogBombBtnClick();
                        break;
                }
            }
        }
        hide();
    }

    public interface BombDialogEvent{
        public void bombDialogBombBtnClick();
    }
}
