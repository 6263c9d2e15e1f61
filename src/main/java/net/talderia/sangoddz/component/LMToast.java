/*
 * Shows a banner toast that slides up from below the bottom edge of a stage, holds, slides back
 * down and removes itself. showToast picks a tip image from atlas 11005 by type constant. When a
 * listener is given, the tip becomes a tappable button; for the unfinished-mission type, three
 * numbers are also overlaid on it. The atlas is fetched again on every call and kept in a static
 * field.
 */
package net.talderia.sangoddz.component;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;

/**
 * Toast
 */
public class LMToast {
    /**
     * Toast type ids passed as iType. Each one maps to one atlas region in showToast and is passed
     * back through LMToastEvent when the tip is tapped.
     */
    public static final int TYPE_SERVER_IN_MNTNC = 1;
    public static final int TYPE_RECEIVED_COIN = 2;
    public static final int TYPE_RECEIVED_HERO = 3;
    public static final int TYPE_RECEIVED_SUBSIDY = 4;
    public static final int TYPE_ERROR_CARD_TYPE = 5;
    public static final int TYPE_TOO_MUCH_MONEY = 6;
    public static final int TYPE_MISSION_UNFINISH = 7;
    public static final int TYPE_LOTTERY_FINISH = 8;

    /**
     * Shared by all toasts and overwritten by every showToast call.
     */
    private static TextureAtlas m_Atlas = null;

    /**
     * Callback for a tapped toast. It receives the toast type, carried on the button as its tag.
     */
    public interface LMToastEvent{
        /**
         * @param iType 类型
         */
        void onToastClicked(int iType);
    }

    /**
     * 显示Toast
     * @param stage 层
     * @param iZIndex z轴
     * @param iType toast类型
     * @param event 动作
     */
    public static void showToast(final Stage stage, int iZIndex, int iType, final LMToastEvent event){
        // Passes no mission numbers, so this overload never draws the three-number overlay.
        showToast(stage,iZIndex,iType,event,null);
    }

    /**
     * 显示类型
     * @param stage 层
     * @param iZIndex zindex
     * @param iType toast类型
     * @param event 事件
     * @param numbers 任务类型时显示的三个数字
     */
    public static void showToast(final Stage stage, int iZIndex, int iType, final LMToastEvent event , int[] numbers){
        m_Atlas = ResLoadManager.getTexureAtlas(11005);
        // Without the atlas or a stage, nothing is shown and no callback can ever fire.
        if(m_Atlas == null || stage == null){
            return;
        }
        final Group toast = new Group();
        Image bg = new Image(m_Atlas.findRegion("toast_bg"));
        toast.addActor(bg);
        toast.setWidth(bg.getWidth());
        toast.setHeight(bg.getHeight());
        // Centred horizontally and placed fully below the stage's bottom edge (y equals minus the
        // height), which is where the slide-in starts.
        toast.setX((stage.getWidth() - toast.getWidth()) / 2);
        toast.setY(0 - toast.getHeight());

        TextureRegion trTips = null;
        switch (iType){
            case TYPE_LOTTERY_FINISH:
                trTips = m_Atlas.findRegion("toast_type_choujiang");
                break;
            case TYPE_MISSION_UNFINISH:
                trTips = m_Atlas.findRegion("toast_type_renwu");
                break;
            case TYPE_RECEIVED_COIN:
                trTips = m_Atlas.findRegion("toast_type_jinbi");
                break;
            case TYPE_RECEIVED_HERO:
                trTips = m_Atlas.findRegion("toast_type_wujiang");
                break;
            case TYPE_RECEIVED_SUBSIDY:
                trTips = m_Atlas.findRegion("toast_type_buzhu");
                break;
            case TYPE_ERROR_CARD_TYPE:
                trTips = m_Atlas.findRegion("toast_type_chupai");
                break;
            case TYPE_SERVER_IN_MNTNC:
                trTips = m_Atlas.findRegion("toast_type_weihu");
                break;
            case TYPE_TOO_MUCH_MONEY:
                trTips = m_Atlas.findRegion("toast_type_zhunru");
                break;
            // An unknown type leaves trTips null, and the toast group is then never added to the
            // stage.
            default:
                break;
        }
        if(trTips != null) {
            float fTipsX = (toast.getWidth() - trTips.getRegionWidth()) / 2;
            // Horizontally centred, but the vertical free space is divided by 1.5 instead of 2.
            // For example, a 120-high banner and a 60-high tip give y = 40 instead of the centred
            // 30.
            float fTipsY = (toast.getHeight() - trTips.getRegionHeight()) / 1.5f;
            Actor tmpActor = null;
            // Without a listener the tip is a plain image and taps do nothing. With one, it is a
            // TwoStatusButton tagged with the toast type.
            if (event == null) {
                final Image imgTips = new Image(trTips);
                tmpActor = imgTips;
            } else {
                TwoStatusButton btnTips = new TwoStatusButton(trTips,1);
                btnTips.init();
                btnTips.setTag(iType);
                btnTips.setTwoStatusButtonEvent(new TwoStatusButton.onTwoStatusButtonEvent() {
                    @Override
                    public void onTwoStatusButtonClick(TwoStatusButton button) {
                        // Clearing actions first cancels the pending slide-out and its removal
                        // step. The group is then detached before the listener receives the tag.
                        toast.clearActions();
                        stage.getRoot().removeActor(toast);
                        event.onToastClicked(button.getTag());
                    }
                });
                tmpActor = btnTips;
            }
            tmpActor.setX(fTipsX);
            tmpActor.setY(fTipsY);
            toast.addActor(tmpActor);

            // The overlay needs exactly three numbers; otherwise only the tip image is shown.
            if(iType == TYPE_MISSION_UNFINISH && numbers != null && numbers.length == 3){
                TextureAtlas numberAtlas = ResLoadManager.getTexureAtlas(1003);
                String[] numberNames = "_Zero-_One-_Two-_Three-_Four-_Five-_Six-_Seven-_Eight-_Nine-_Add-_Sub-_Q-_Colon-_W-_Point".split("-");
                NumberLabel label0 = new NumberLabel(numberAtlas, "gold", numberNames);
                NumberLabel label1 = new NumberLabel(numberAtlas, "gold", numberNames);
                NumberLabel label2 = new NumberLabel(numberAtlas, "gold", numberNames);
                label0.setNumber(numbers[0] + "");
                String s = "";
                // The middle number is shortened with integer division: 25000 becomes "2w", 3500
                // becomes "3x" and 800 stays "800". The remainder is dropped.
                if(numbers[1] >= 10000){
                    s = (numbers[1] / 10000) + "w";
                }else if(numbers[1] >= 1000){
                    s = (numbers[1] / 1000) + "x";
                }else {
                    s = numbers[1] + "";
                }
                label1.setNumber(s);
                label2.setNumber(numbers[2] + "");

                label0.setNumberDistance(-12f);
                label1.setNumberDistance(-12f);
                label2.setNumberDistance(-15f);
                label0.setScale(0.7f);
                label1.setScale(0.67f);
                label2.setScale(0.7f);

                // The x offsets are fixed pixel positions inside the tip image. They shift a few
                // pixels left for values of 10 or more, and three-digit values get the same shift
                // as two-digit ones.
                if(numbers[0] >= 10){
                    label0.setPosition(tmpActor.getX() + 68,tmpActor.getY() + 6);
                }else {
                    label0.setPosition(tmpActor.getX() + 75,tmpActor.getY() + 6);
                }
                // Strings longer than two characters, such as "800" or "12w", are shrunk to 0.6
                // and moved left to fit.
                if(s.length() > 2){
                    label1.setScale(0.6f);
                    label1.setPosition(tmpActor.getX() + 162,tmpActor.getY() + 8);
                }else {
                    label1.setPosition(tmpActor.getX() + 168,tmpActor.getY() + 7);
                }
                if(numbers[2] >= 10){
                    label2.setPosition(tmpActor.getX() + 250,tmpActor.getY() + 6);
                }else {
                    label2.setPosition(tmpActor.getX() + 257,tmpActor.getY() + 6);
                }

                toast.addActor(label0);
                toast.addActor(label1);
                toast.addActor(label2);
            }
            if(iZIndex > 0){
                toast.setZIndex(iZIndex);
            }
            toast.clearActions();
            // Slides in over 0.5 s with swingOut easing, which overshoots, up to y = -height/4, so
            // a quarter of the banner stays below the edge. It then holds for 3 s, slides out in
            // 0.3 s back to y = -height, and finally removes itself, 3.8 s in total.
            MoveToAction mta = Actions.moveTo(toast.getX(),  -toast.getHeight() * 0.25f,
                    0.5f, Interpolation.swingOut);
            DelayAction da = Actions.delay(3f);
            MoveToAction mmta = Actions.moveTo(toast.getX(),  -toast.getHeight(),
                    0.3f);
            SequenceAction sa = Actions.sequence(mta, da ,mmta,Actions.run(new Runnable() {
                @Override
                public void run() {
                    stage.getRoot().removeActor(toast);
                }
            }));
            toast.addAction(sa);
            // Added last, so the toast is the topmost child of the stage root when it starts
            // acting.
            stage.addActor(toast);
        }
    }
}
