/*
 * Builds one shop entry as a scene2d group: a background that sets the group's size, a centered
 * gold amount panel, a buy button, and images (name, description, money, icon) added later through
 * setters. setType switches between two layouts: for yingxiongdaoju it shows the description
 * image, zenImg and genralNum and shrinks the gold panel beside zenImg, and for normal it centers
 * the gold panel at full scale. A buy-button click hands the MarketItem stored by setData to the
 * ShopItemClick listener, so both should be set before the item is shown.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.AccountPanel;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class ShopItem extends Group implements TwoStatusButton.onTwoStatusButtonEvent {

    private Image bg;
    private Image icon;
    private Image nameImg;
    private Image desImg;
    private AccountPanel goldNums;
    private TwoStatusButton buyBtn;
    private Image moneyImg;
    private Image zenImg;
    private NumberLabel genralNum;
    private ShopItemClick listener;
    private HallPbData.MarketItem itemData;

    /**
     * The group takes the background's size, so every later position is measured from the
     * background's origin and extent.
     */
    public ShopItem(TextureRegion bgTr, TextureRegion jinbiTr,
                    TextureRegion btnTr, TextureRegion zenTr) {
        bg = new Image(bgTr);
        addActor(bg);
        setWidth(bg.getWidth());
        setHeight(bg.getHeight());

        // Both number labels draw digits from the same atlas with the "gold" region prefix.
        TextureAtlas textureAtlas = ResLoadManager.getTexureAtlas(1003);
        NumberLabel numberLabel = new NumberLabel(textureAtlas, "gold");
        numberLabel.setNumberDistance(-5);
        goldNums = new AccountPanel(jinbiTr, numberLabel, false);
        addActor(goldNums);
        // The width is fixed before centering because the position below reads it; with a
        // background 500 wide, x = 250 - 125 = 125.
        goldNums.setWidth(250);
        goldNums.setPosition(bg.getWidth() / 2 - goldNums.getWidth() / 2, bg.getHeight() / 2 - goldNums.getHeight() / 2);

        buyBtn = new TwoStatusButton(btnTr, 0.93f);
        buyBtn.setTwoStatusButtonEvent(this);
        // The button sits 15 px in from the right edge and 8 px above the bottom.
        buyBtn.setPosition(bg.getWidth() - buyBtn.getWidth() - 15, bg.getY() + 8);
        addActor(buyBtn);

        zenImg = new Image(zenTr);
        addActor(zenImg);
        // zenImg and genralNum start hidden and appear only when setType selects yingxiongdaoju.
        zenImg.setVisible(false);
        zenImg.setPosition(bg.getX() + 15, bg.getY() + bg.getHeight() * 1.0f / 3 - 5);

        genralNum = new NumberLabel(textureAtlas, "gold");
        addActor(genralNum);
        genralNum.setPosition(bg.getX() + bg.getWidth() - 40, bg.getY() + bg.getHeight() / 2);
        genralNum.setVisible(false);
    }

    /**
     * While type is null, every type-dependent part stays hidden and the gold panel keeps its
     * constructor layout.
     */
    private ShopItemType type = null;

    /**
     * Each part is null-checked so this can run at any time, including before setDesTr has created
     * the description image.
     */
    public void setType(ShopItemType shopItemType) {
        type = shopItemType;
        if (desImg != null) {
            desImg.setVisible(type == ShopItemType.yingxiongdaoju);
        }

        if (zenImg != null) {
            zenImg.setVisible(type == ShopItemType.yingxiongdaoju);
        }

        if (genralNum != null) {
            genralNum.setVisible(type == ShopItemType.yingxiongdaoju);
        }

        if (goldNums != null) {
            if (type == ShopItemType.yingxiongdaoju) {
                goldNums.setScale(0.8f);

                if (zenImg != null) {
                    // Places the scaled panel 5 px right of zenImg and vertically centers it on
                    // zenImg using the scaled height, less 4; with zenImg at y 100, height 40, and
                    // a panel 50 high at 0.8, y = 100 + 20 - 20 - 4 = 96.
                    goldNums.setPosition(zenImg.getX() + zenImg.getWidth() + 5, zenImg.getY() + zenImg.getHeight() / 2 - goldNums.getHeight() * goldNums.getScaleY() / 2 - 4);
                }
            } else if (type == ShopItemType.normal) {
                goldNums.setScale(1.0f);

                if (bg != null) {
                    // Same centering formula as the constructor, restoring the layout after a
                    // switch back from yingxiongdaoju.
                    goldNums.setPosition(bg.getWidth() / 2 - goldNums.getWidth() / 2, bg.getHeight() / 2 - goldNums.getHeight() / 2);
                }
            }
        }

    }

    public void setListener(ShopItemClick listener) {
        this.listener = listener;
    }

    /**
     * A null region is ignored; otherwise the previous name image is removed first, so repeated
     * calls never stack images.
     */
    public void setNameTr(TextureRegion tr) {
        if (tr != null) {
            if (nameImg != null) {
                nameImg.remove();
            }
            nameImg = new Image(tr);
            addActor(nameImg);
            if (bg != null) {
                nameImg.setPosition(bg.getX() + 92, bg.getY() + bg.getHeight() - nameImg.getHeight() - 13);
            }
        }
    }

    public void setDesTr(TextureRegion tr) {
        if (tr != null) {
            if (desImg != null) {
                desImg.remove();
            }
            desImg = new Image(tr);
            addActor(desImg);
            // Visibility follows the current type, so calling this before or after setType gives
            // the same result.
            desImg.setVisible(type == ShopItemType.yingxiongdaoju);
            if (bg != null) {
                desImg.setPosition(bg.getX() + bg.getWidth() / 2 - desImg.getWidth() / 2 - 10, bg.getY() + bg.getHeight() / 2);
            }
        }
    }

    public void setGenralNum(int num) {
        if (genralNum != null) {
            genralNum.setVisible(type == ShopItemType.yingxiongdaoju);
            // Visibility is reapplied here because the number only shows for yingxiongdaoju items.
            genralNum.setNumber(num + "");
        }
    }

    public void setGoldNumber(long numbers) {
        if (goldNums != null) {
            goldNums.setAccount(numbers);
        }
    }

    public void setMoneyTr(TextureRegion tr) {
        if (tr != null) {
            if (moneyImg != null) {
                moneyImg.remove();
            }
            moneyImg = new Image(tr);
            if (bg != null) {
                // The money image is pinned 8 px from the bottom-left corner of the background.
                moneyImg.setPosition(bg.getX() + 8, bg.getY() + 8);
            }
            addActor(moneyImg);
        }
    }

    public void setIcon(TextureRegion tr) {
        if (tr != null) {
            if (icon != null) {
                icon.remove();
            }
            icon = new Image(tr);
            if (bg != null) {
                // The icon is placed 15 px from the left and 8 px below the top edge.
                icon.setPosition(bg.getX() + 15, bg.getY() + bg.getHeight() - icon.getHeight() - 8);
            }
            addActor(icon);
        }
    }

    @Override
    public void onTwoStatusButtonClick(TwoStatusButton btn) {
        // Without a listener the click is dropped; with one, it receives whatever setData stored,
        // which is null if setData was never called.
        if (listener != null) {
            listener.shopItemClick(itemData);
        }
    }

    public void setData(HallPbData.MarketItem data) {
        itemData = data;
    }

    public static enum ShopItemType {
        normal(1),
        yingxiongdaoju(2);

        private int value;

        ShopItemType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Maps a numeric code back to a type; any code other than 1 or 2, such as 0 or 3, falls
         * back to normal.
         */
        public static ShopItemType valueOf(int value) {
            switch (value) {
                case 1:
                    return normal;
                case 2:
                    return yingxiongdaoju;
                default:
                    return normal;
            }
        }

    }

    // 事件的回调，当有点击的时候，告诉外界，该元素被点击了，同时也把商品的相关信息传递出去。
    public interface ShopItemClick {
        // item 实际上是一个数据类
        public void shopItemClick(HallPbData.MarketItem item);
    }

}
