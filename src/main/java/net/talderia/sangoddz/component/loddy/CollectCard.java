/*
 * A hero collection card: a scene2d group that layers a background, a role portrait, a name plate,
 * a row of star images, a "new" marker, a count badge, an optional description and a mask. The
 * full constructor builds every layer and places it relative to the background. The single-region
 * constructor builds only the background, and its parts can be set later through the setters.
 * Clicks report the public tag to an IBtnListener. Only the single-region constructor's listener
 * also passes the hero data to the CollectCardClickEvent listener.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

import net.Welsalor.sango.Interface.IBtnListener;
import net.talderia.frame.component.Grid;
import net.talderia.frame.component.NumberLabel;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class CollectCard extends Group {

    private HallPbData.HeroItemData data;
    private Image bg;
    private Image roleImg;
    private Image nameBgImg;
    private Image nameImg;
    /**
     * One region shared by all five star images in the grid.
     */
    private TextureRegion xinTr;
    private Grid<Image> grid;
    private IBtnListener clickListener;
    /**
     * Public value that the click handler passes to the IBtnListener to identify this card.
     */
    public int tag;
    private Image newImg;
    private Image numberBg;
    private NumberLabel numberLb;
    private CollectCardClickEvent collectCardClickListener;
    private Image desImg;
    private Image maskImg;
    /**
     * Remembers the requested mask visibility, so a mask set later with setMask starts in that
     * state.
     */
    private boolean isMaskVisble = false;

    public void setHeroItemData(HallPbData.HeroItemData d) {
        data = d;
    }

    public HallPbData.HeroItemData getData() {
        return data;
    }

    public void setIBtnListener(IBtnListener listener) {
        clickListener = listener;
    }

    public void setCollectCardClickListener(CollectCardClickEvent listener) {
        this.collectCardClickListener = listener;
    }

    /**
     * Only the background exists after this constructor. Setters that use the other layers skip
     * them or fall back to fixed coordinates.
     */
    public CollectCard(TextureRegion tr) {
        bg = new Image(tr);
        addActor(bg);
        setWidth(bg.getWidth());
        setHeight(bg.getHeight());
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (clickListener != null) {
                    clickListener.onClick(tag);
                }
                if (collectCardClickListener != null) {
                    collectCardClickListener.onCollectCardClick(data);
                }
            }
        });
    }

    public CollectCard(TextureRegion bgTr, TextureRegion roleTr, TextureRegion nameBgTr, TextureRegion nameTr
            , TextureRegion xinTr, TextureRegion newTr, TextureRegion numberBgTr, NumberLabel numberLb) {
        bg = new Image(bgTr);
        roleImg = new Image(roleTr);
        nameBgImg = new Image(nameBgTr);
        nameImg = new Image(nameTr);
        this.xinTr = xinTr;
        newImg = new Image(newTr);
        newImg.setVisible(false);
        numberBg = new Image(numberBgTr);
        this.numberLb = numberLb;
        init();
    }

    private void init() {
        // Unlike the single-region constructor, this listener does not notify the
        // CollectCardClickEvent listener.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (clickListener != null) {
                    clickListener.onClick(tag);
                }
            }
        });
        // Layers are added in drawing order: background first, then portrait, name plate, name,
        // stars, "new" marker and count badge on top. The group's size is taken from the
        // background.
        addActor(bg);
        setWidth(bg.getWidth());
        setHeight(bg.getHeight());
        addActor(roleImg);
        roleImg.setPosition(bg.getWidth() / 2 - roleImg.getWidth() / 2, bg.getHeight() / 2 - roleImg.getHeight() / 2);
        addActor(nameBgImg);
        nameBgImg.setPosition(193, bg.getHeight() - nameBgImg.getHeight() - 30);
        addActor(nameImg);
        nameImg.setPosition(nameBgImg.getX() + 2, nameBgImg.getY() + nameBgImg.getHeight() - nameImg.getHeight() - 3);
        ArrayList<Image> list = new ArrayList<Image>();
        for (int i = 0; i < 5; i++) {
            Image xin = new Image(xinTr);
            list.add(xin);
        }
        // The five star images go into a Grid; setLevel later shows or hides them by list index.
        grid = new Grid<>(list, list.size(), 0, 0);
        addActor(grid);
        grid.setPosition(105, bg.getHeight() - grid.getHeight() - 3);
        addActor(newImg);
        // Anchors the marker to the card's top-right corner, so that 90% of its height sticks out
        // above the card.
        newImg.setPosition(bg.getX() + bg.getWidth() - newImg.getWidth(), bg.getY() + bg.getHeight() - newImg.getHeight() * 0.1f);
        addActor(numberBg);
        numberBg.setPosition(bg.getX() - 5, bg.getY() - 6);
        addActor(numberLb);
        numberLb.setPosition(numberBg.getX() + 16, numberBg.getY());
    }

    public void setIsNew(boolean b) {
        if (newImg != null) {
            newImg.setVisible(b);
        }
    }

    /**
     * Shows the count as ":" followed by the number. A count of zero or less hides both the number
     * and its badge. This has no effect on cards made with the single-region constructor.
     */
    public void setNumber(int n) {
        if (numberLb != null && numberBg != null) {
            numberLb.setNumber(":" + n);
            numberLb.setVisible(n > 0);
            numberBg.setVisible(n > 0);
        }
    }

    public void setMask(TextureRegion tr) {
        if (tr != null) {
            if (maskImg != null) {
                maskImg.remove();
            }
            maskImg = new Image(tr);
            maskImg.setVisible(isMaskVisble);
            addActor(maskImg);
            // A z-index of 1000 goes past the number of children, which moves the mask to the end
            // of the list so it draws above every other layer.
            maskImg.setZIndex(1000);
        }
    }

    public void setBg(TextureRegion tr) {
        if (tr != null) {
            if (bg != null) {
                bg.remove();
            }
            bg = new Image(tr);
            if (roleImg != null) {
                // The new background is inserted just before the portrait, so it draws behind it.
                // The group's size is not updated to match.
                this.addActorBefore(roleImg, bg);
            } else {
                this.addActor(bg);
                bg.setZIndex(0);
            }
        }
    }

    public void setRole(TextureRegion tr) {
        if (tr != null) {
            if (roleImg != null) {
                roleImg.remove();
            }
            roleImg = new Image(tr);
            if (bg != null) {
                // The portrait goes directly above the background and is placed 10 px left of and
                // 20 px above the background's centre, which differs from the exact centring in
                // init.
                addActorAfter(bg, roleImg);
                roleImg.setPosition(bg.getWidth() / 2 - roleImg.getWidth() / 2 - 10, bg.getHeight() / 2 - roleImg.getHeight() / 2 + 20);
            } else {
                addActor(roleImg);
                roleImg.setPosition(80, 80);
            }

        }
    }

    public void setNameBg(TextureRegion tr) {
        if (tr != null) {
            if (nameBgImg != null) {
                nameBgImg.remove();
            }
            nameBgImg = new Image(tr);
            addActor(nameBgImg);
            if (bg != null) {
                nameBgImg.setPosition(193, bg.getHeight() - nameBgImg.getHeight() - 30);
            } else {
                nameBgImg.setPosition(193, 80);
            }
        }
    }

    public void setName(TextureRegion tr) {
        if (tr != null) {
            if (nameImg != null) {
                nameImg.remove();
            }
            nameImg = new Image(tr);
            addActor(nameImg);
            if (nameBgImg != null) {
                nameImg.setPosition(nameBgImg.getX() + 2, nameBgImg.getY() + nameBgImg.getHeight() - nameImg.getHeight() - 3);
            } else {
                nameImg.setPosition(100, 100);

            }
        }
    }

    public void setDes(TextureRegion tr) {
        if (tr != null) {
            if (desImg != null) {
                desImg.remove();
            }
            desImg = new Image(tr);
            if (numberBg != null) {
                // When the card has a count badge, the description is inserted just below the name
                // plate.
                addActorBefore(nameBgImg, desImg);
            } else {
                addActor(desImg);
            }
            desImg.setPosition(bg.getX() + bg.getWidth() / 2 - desImg.getWidth() / 2 - 3, bg.getX() + 30);

        }
    }


    public void setLevel(int level) {
        // Levels outside 0 to 5 are ignored. A star at index i shows when 4 - i < level, so the
        // last "level" stars are lit. For example, level 2 shows indices 4 and 3 and hides 0 to 2.
        if (level >= 0 && level <= 5 && grid != null && grid.getList() != null) {
            for (int i = grid.getList().size() - 1; i >= 0; i--) {
                if (5 - i - 1 < level) {
                    grid.getList().get(i).setVisible(true);
                } else {
                    grid.getList().get(i).setVisible(false);
                }
            }
        }
    }

    public void setMaskVisble(boolean b) {
        isMaskVisble = b;
        if (maskImg != null) {
            // The mask is pushed back to the top before it is shown, in case layers were added
            // after it.
            maskImg.setZIndex(1000);
            maskImg.setVisible(b);
        }
    }

    public interface CollectCardClickEvent {

        void onCollectCardClick(HallPbData.HeroItemData data);
    }
}
