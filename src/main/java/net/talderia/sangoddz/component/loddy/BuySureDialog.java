/*
 * Confirmation dialog for buying a market item. The constructor lays out every static widget once
 * from texture atlases. loadData then fills in the player's gold, the required gold, the item's
 * points, its price images and its type tag for one item, rebuilding only the parts that differ
 * between items. show reuses a single cached Dialog and only toggles its visibility, and hide does
 * the same. A button click reports the choice, the loaded item and the channel ID to the listener,
 * then hides the dialog. The listener is only called if loadData has already stored an item.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;

import net.talderia.frame.component.AccountPanel;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class BuySureDialog extends SimpleDialog implements TwoStatusButton.onTwoStatusButtonEvent {
    public static final int BASEDISTANCE = 10;
    private Image dialogBg;// 对话框背景
    private Image currentGoldFontImg;// 当前金币文字
    private NumberLabel currentAccount;// 当前账户,当前金币
    private Image needGoldFontImg;// 需要金币文字
    private Image jinbiBg;// 下半部分金币背景
    private AccountPanel goldAccount;// 下半金币账户
    private Image jiageImg;// 价格文字
    private Image moneyImg;// 现金图片
    private Image realMoneyImg;// 实际价格
    private Image redLineImg;// 去原价的线
    private TwoStatusButton yesBtn, noBtn;// 确定、关闭按钮
    /**
     * Receives the yes/no choice from onTwoStatusButtonClick; if it is null, clicks just hide the
     * dialog.
     */
    private BuyYesOrNOlistener listener;
    /**
     * Set by show and cleared by hide; isShowing returns this flag instead of the Dialog's own
     * state.
     */
    private boolean isShow = false;
    /**
     * Holds the Dialog returned by the first super.show, so later calls reuse it rather than
     * building a new one each time.
     */
    private Dialog m_Dialog = null;
    private int m_iTag = 0;

    private HallPbData.MarketItem data;
    /**
     * Maps "fen" plus a price to its image region. loadData builds keys from the item's prices, so
     * only the twelve prices registered in init have an entry.
     */
    private HashMap<String, TextureRegion> fenMap;
    private TextureAtlas mAtlas;
    private Image tagImg;
    private NumberLabel needGold;
    private TextureAtlas numberAtlas;
    /**
     * Never used for layout; it is handed back unchanged to the listener with each button choice.
     */
    private int channelID;
    private TextureAtlas noticeAtlas;
    private Image kefuImg;
    private Image xianImg;
    private Image desImg;
    private Image overrideImg;

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setListener(BuyYesOrNOlistener listener) {
        this.listener = listener;
    }

    public void setTag(int tag) {
        m_iTag = tag;
    }

    public BuySureDialog() {
        this(ResLoadManager.getTexureAtlas(10030).findRegion("bg_bonus"));
    }

    public BuySureDialog(TextureRegion bg) {
        super(bg);
        mAtlas = ResLoadManager.getTexureAtlas(10026);
        noticeAtlas = ResLoadManager.getTexureAtlas(10030);
        init();
    }

    /**
     * Everything here depends on the main atlas. If that atlas is null, no widget is created and
     * every field stays null, which is why the later methods check for null before touching a
     * widget.
     */
    private void init() {
        if (mAtlas != null) {
            numberAtlas = ResLoadManager.getTexureAtlas(1003);
            fenMap = new HashMap<>();
            fenMap.put("fen1", mAtlas.findRegion("fen1"));
            fenMap.put("fen200", mAtlas.findRegion("fen200"));
            fenMap.put("fen400", mAtlas.findRegion("fen400"));
            fenMap.put("fen500", mAtlas.findRegion("fen500"));
            fenMap.put("fen600", mAtlas.findRegion("fen600"));
            fenMap.put("fen800", mAtlas.findRegion("fen800"));
            fenMap.put("fen1000", mAtlas.findRegion("fen1000"));
            fenMap.put("fen1500", mAtlas.findRegion("fen1500"));
            fenMap.put("fen2000", mAtlas.findRegion("fen2000"));
            fenMap.put("fen3000", mAtlas.findRegion("fen3000"));
            fenMap.put("fen5000", mAtlas.findRegion("fen5000"));
            fenMap.put("fen10000", mAtlas.findRegion("fen10000"));
            dialogBg = new Image(mAtlas.findRegion("dialogBg"));
            addActor(dialogBg);
            // Centres the panel on the background region, then shifts it 20 px to the right.
            dialogBg.setPosition(bg.getMinWidth() / 2 - dialogBg.getWidth() / 2 + 20, bg.getMinHeight() / 2 - dialogBg.getHeight() / 2);

            TextureRegion currentGoldFontTr = mAtlas.findRegion("dangqianjinbi");
            currentGoldFontImg = new Image(currentGoldFontTr);
            addActor(currentGoldFontImg);
            currentGoldFontImg.setPosition(dialogBg.getX() + 5, dialogBg.getY() + dialogBg.getHeight() - currentGoldFontImg.getHeight() - 15);

            currentAccount = new NumberLabel(numberAtlas, "gold");
            addActor(currentAccount);
            currentAccount.setPosition(currentGoldFontImg.getX() + currentGoldFontImg.getWidth() + 5, currentGoldFontImg.getY());

            // The "need gold" label and number are positioned here but not added to the dialog.
            // loadData attaches them only when the limit is positive.
            needGoldFontImg = new Image(mAtlas.findRegion("jinruxuyao"));
            needGoldFontImg.setPosition(currentGoldFontImg.getX(), currentGoldFontImg.getY() - needGoldFontImg.getHeight() - 5);
            needGold = new NumberLabel(numberAtlas, "gold");
            needGold.setPosition(currentAccount.getX(), needGoldFontImg.getY());

            xianImg = new Image(mAtlas.findRegion("xian"));
            addActor(xianImg);
            xianImg.setPosition(dialogBg.getX() + dialogBg.getWidth() / 2 - xianImg.getWidth() / 2, needGoldFontImg.getY() - xianImg.getHeight() - 5);

            desImg = new Image(mAtlas.findRegion("huoqujinbi"));
            addActor(desImg);
            desImg.setPosition(dialogBg.getX() + dialogBg.getWidth() / 2 - desImg.getWidth() / 2, xianImg.getY() - desImg.getHeight() - 5);

            jinbiBg = new Image(mAtlas.findRegion("jinbi2"));
            addActor(jinbiBg);
            jinbiBg.setPosition(dialogBg.getX() + 50, dialogBg.getY() + 60);

            NumberLabel accountLabel = new NumberLabel(numberAtlas, "gold");
            goldAccount = new AccountPanel(mAtlas.findRegion("jinbi"), accountLabel, false);
            goldAccount.setWidth(250);
            goldAccount.initPosition(1f);
            addActor(goldAccount);
            goldAccount.setPosition(dialogBg.getX() + 160, dialogBg.getY() + 105);

            jiageImg = new Image(mAtlas.findRegion("jiage"));
            addActor(jiageImg);
            jiageImg.setPosition(dialogBg.getX() + 160, dialogBg.getY() + 55);

            // Placeholder price image; loadData removes it and builds a new one for each item.
            moneyImg = new Image(fenMap.get("fen200"));
            addActor(moneyImg);
            moneyImg.setPosition(jiageImg.getX() + jiageImg.getWidth() + 5, jiageImg.getY());

            // Created but not attached. loadData adds it only when the real price differs from the
            // listed price, and it keeps the position computed here.
            redLineImg = new Image(mAtlas.findRegion("redLine"));
            redLineImg.setPosition(moneyImg.getX() + moneyImg.getWidth() / 2 - redLineImg.getWidth() / 2, moneyImg.getY() + moneyImg.getHeight() / 2 - redLineImg.getHeight() / 2);

            TextureRegion sureTr = noticeAtlas.findRegion("sure");
            TextureRegion cancelTr = mAtlas.findRegion("closeUp");

            yesBtn = new TwoStatusButton(sureTr, .85f);
            noBtn = new TwoStatusButton(cancelTr, .85f);
            addActor(yesBtn);
            addActor(noBtn);
            // Tag 1 marks the confirm button; onTwoStatusButtonClick treats any other tag as a
            // refusal.
            yesBtn.setTag(1);
            noBtn.setTag(0);
            yesBtn.setTwoStatusButtonEvent(this);
            noBtn.setTwoStatusButtonEvent(this);
            // Puts the close button on the panel's top-right corner so that a quarter of its width
            // and height sticks out past the edges.
            noBtn.setPosition(dialogBg.getX() + dialogBg.getWidth() - noBtn.getWidth() * 3 / 4, dialogBg.getY() + dialogBg.getHeight() - noBtn.getHeight() * 3 / 4);
            // Centres the confirm button horizontally and lets it hang below the panel's bottom
            // edge.
            yesBtn.setPosition(dialogBg.getX() + dialogBg.getWidth() / 2 - yesBtn.getWidth() / 2, dialogBg.getY() - noBtn.getHeight() + 30);

            kefuImg = new Image(mAtlas.findRegion("kefuB"));
            kefuImg.setPosition(dialogBg.getX() + 5, dialogBg.getY() + 5);
            addActor(kefuImg);
        }
    }

    /**
     * A null item is ignored, so the previous item's contents stay on screen. currentMoney and
     * limt are written as digit strings, and limt also decides whether the "need gold" row is
     * shown.
     */
    public void loadData(HallPbData.MarketItem d, long currentMoney, long limt) {
        if (d != null) {
            data = d;
            if (goldAccount != null) {
                goldAccount.setAccount(data.iPoints);
            }
            // Old price images are removed before new ones are made. Otherwise repeated calls
            // would stack images on top of each other.
            if (moneyImg != null) {
                moneyImg.remove();
            }
            if (realMoneyImg != null) {
                realMoneyImg.remove();
            }

            if (fenMap != null) {
                // When there is no discount, one price image is centred vertically on the price
                // label. For example, iPrice 1000 with iRealPrice 500 instead shows the "fen1000"
                // image, then the "fen500" image 10 px to its right, with the red line added back
                // on top.
                if (data.iRealPrice == data.iPrice) {
                    moneyImg = new Image(fenMap.get("fen" + data.iRealPrice));
                    if (jiageImg != null) {
                        moneyImg.setPosition(jiageImg.getX() + jiageImg.getWidth() + 5, jiageImg.getY() + jiageImg.getHeight() / 2 - moneyImg.getHeight() / 2);
                    }
                    addActor(moneyImg);
                } else {
                    moneyImg = new Image(fenMap.get("fen" + data.iPrice));
                    if (jiageImg != null) {
                        moneyImg.setPosition(jiageImg.getX() + jiageImg.getWidth() + 5, jiageImg.getY());
                    }
                    addActor(moneyImg);

                    realMoneyImg = new Image(fenMap.get("fen" + data.iRealPrice));
                    realMoneyImg.setPosition(moneyImg.getX() + moneyImg.getWidth() + 10, moneyImg.getY());
                    addActor(realMoneyImg);
                }
                // The line is always detached first, so a discounted item followed by a full-price
                // one does not keep the line.
                if (redLineImg != null) {
                    redLineImg.remove();
                    if (data.iRealPrice != data.iPrice) {
                        redLineImg.setVisible(true);
                        addActor(redLineImg);
                    }
                }
            }

            // The previous tag is dropped even if the new item has no "type" region for its iType;
            // in that case no tag is shown.
            if (tagImg != null) {
                tagImg.remove();
            }
            TextureRegion typeTr = mAtlas != null ? mAtlas.findRegion("type" + data.iType) : null;
            if (typeTr != null) {
                tagImg = new Image(typeTr);
                if (jinbiBg != null && dialogBg != null) {
                    tagImg.setPosition(dialogBg.getX() + 2, jinbiBg.getY() + jinbiBg.getHeight() - tagImg.getHeight() / 2);
                }
                addActor(tagImg);
            }
            if (currentAccount != null) {
                currentAccount.setNumber("" + currentMoney);
            }
            if (needGold != null) {
                needGold.setNumber("" + limt);
            }
            // This layout switch only runs when init built every widget involved.
            if (dialogBg != null && currentGoldFontImg != null && currentAccount != null && needGoldFontImg != null && needGold != null) {
                // With a positive limit, the gold row sits 15 px below the panel's top and the
                // need row is added under it. Otherwise the gold row moves lower: for a label 30
                // px high, its top drops from 45 to 55 px below the panel's top, and the need row
                // is removed.
                if (limt > 0) {
                    currentGoldFontImg.setPosition(dialogBg.getX() + 5, dialogBg.getY() + dialogBg.getHeight() - currentGoldFontImg.getHeight() - 15);
                    currentAccount.setPosition(currentGoldFontImg.getX() + currentGoldFontImg.getWidth() + 5, currentGoldFontImg.getY());
                    addActor(needGoldFontImg);
                    addActor(needGold);
                } else {
                    currentGoldFontImg.setPosition(dialogBg.getX() + 5, dialogBg.getY() + dialogBg.getHeight() - currentGoldFontImg.getHeight() * 3 / 2 - 10);
                    currentAccount.setPosition(currentGoldFontImg.getX() + currentGoldFontImg.getWidth() + 5, currentGoldFontImg.getY());
                    needGoldFontImg.remove();
                    needGold.remove();
                }

            }
        }
    }

    @Override
    public void hide() {
        isShow = false;
        if (m_Dialog != null) {
            m_Dialog.setVisible(false);
        }
    }

    @Override
    public Dialog show(Stage stage) {
        isShow = true;
        if (m_Dialog == null)//只出一次的控件
        {
            // The first call creates and shows the dialog through the superclass; later calls only
            // change its visibility.
            m_Dialog = super.show(stage);
        }
        if (!m_Dialog.isVisible()) {
            m_Dialog.setVisible(true);
        }
        // If the cached dialog belongs to a different stage, it is shown again on the requested
        // stage and that result replaces the cached one.
        if (!m_Dialog.getStage().equals(stage)) {
            m_Dialog = super.show(stage);
        }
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
        // The choice is reported only when both a listener and a loaded item exist. The dialog
        // hides in every case.
        if (listener != null && btn != null) {
            if (data != null) {
                if (btn.getTag() == 1) {
                    listener.buyChooseYesOrNO(true, data, channelID);
                } else {
                    listener.buyChooseYesOrNO(false, data, channelID);
                }
            }
        }
        hide();
    }

    public interface BuyYesOrNOlistener {
        void buyChooseYesOrNO(boolean isYes, HallPbData.MarketItem data, int channelID);
    }

    /**
     * Replaces any earlier override image. Passing null just removes the old one. The new image is
     * centred horizontally and sits directly under the divider image.
     */
    public void setOverrideImg(TextureRegion tr) {
        if (overrideImg != null) {
            overrideImg.remove();
        }
        if (tr != null) {
            overrideImg = new Image(tr);
            if (dialogBg != null && xianImg != null) {
                overrideImg.setPosition(dialogBg.getX() + dialogBg.getWidth() / 2 - overrideImg.getWidth() / 2, xianImg.getY() - overrideImg.getHeight());
            }
            addActor(overrideImg);
        }


    }
}
