/*
 * Builds a two-tab scene2d panel that shows a pray list and a tianxian list, each a Grid of item
 * actors inside its own ScrollPane. The constructor loads atlas 10022, and init() registers this
 * panel with a HallLogic for four kinds of result, requests both lists and builds placeholder
 * rows. When a list result arrives, setGodList or setBaicaishenList stores it in the SangoShare
 * singleton and calls loadData to refill the matching grid. A tab change goes through
 * selectedChange to setPanelType, which swaps the visible pane, title, button text and notice. The
 * bottom button then calls goPray or goTianXian according to currentKey, and a worship result
 * triggers a fresh pray-list request.
 */
package net.talderia.sangoddz.panel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import net.talderia.frame.component.Grid;
import net.talderia.frame.component.RadioGroup;
import net.talderia.frame.component.RadioTable;
import net.talderia.frame.component.RadioTable.SelectedChangeListener;
import net.talderia.frame.component.ThreeStatusButton;
import net.talderia.frame.component.ThreeStatusButton.ThreeStatusButtonEvent;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.loddy.PrayItem;
import net.talderia.sangoddz.component.loddy.PrayItem.PrayItemEvent;
import net.talderia.sangoddz.component.loddy.PrayItem.PrayItemKey;
import net.talderia.sangoddz.component.loddy.ShannonItem;
import net.talderia.sangoddz.component.loddy.ShannonItem.ShannonItemEvent;
import net.talderia.sangoddz.component.loddy.ShannonItem.ShannonItemKey;
import net.talderia.sangoddz.logic.HallLogic;
import net.talderia.sangoddz.logic.HallLogic.HallBaicaishenListEvent;
import net.talderia.sangoddz.logic.HallLogic.HallGodEvent;
import net.talderia.sangoddz.logic.HallLogic.HallGodListEvent;
import net.talderia.sangoddz.logic.HallLogic.HallWorshipGodEvent;
import net.talderia.sangoddz.protobuf.data.HallPbData.BaicaishenItem;
import net.talderia.sangoddz.protobuf.data.HallPbData.BaicaishenList;
import net.talderia.sangoddz.protobuf.data.HallPbData.God;
import net.talderia.sangoddz.protobuf.data.HallPbData.GodItem;
import net.talderia.sangoddz.protobuf.data.HallPbData.GodList;
import net.talderia.sangoddz.protobuf.data.HallPbData.WorshipGod;

public class WealthPanel extends BasePanel implements SelectedChangeListener,
        PrayItemEvent, ShannonItemEvent, ThreeStatusButtonEvent,
        HallBaicaishenListEvent, HallGodEvent, HallGodListEvent,
        HallWorshipGodEvent {

    /**
     * Used as the key under which this panel registers itself as the tab table's selection
     * listener.
     */
    public String TAG = "WealthPanel";
    private WealthPanel me;
    private Image noticeImg;
    private Image panelBg;
    private Image godWealthImg;// 财神图片
    private RadioTable<RadioGroup> tabTable;
    /**
     * Written only by setPanelType and read by onButtonClicked to decide which request the bottom
     * button sends; init ends with setPanelType(pray), so it is pray once construction finishes.
     */
    private WealthPanelKey currentKey;
    private Grid<PrayItem> prayGrid;
    private Grid<ShannonItem> shannonGrid;
    private Image title;
    private static final int WEALTHPANELBTN = 111;
    private ThreeStatusButton wealthPanelBtn;
    /**
     * Indexed by WealthPanelKey.value, so index 0 holds the pray pane and index 1 the tianxian
     * pane; setPanelType and loadData rely on this match.
     */
    private ScrollPane[] sps;
    private HashMap<WealthPanelKey, Grid> gridMap = new HashMap<WealthPanelKey, Grid>();
    private HallLogic hallLogic;
    /**
     * Maps each pray key to its description region; its entries decide which placeholder pray rows
     * init creates, and loadData uses it for rows added later.
     */
    private HashMap<PrayItemKey, TextureRegion> prayTrMap = new HashMap<PrayItemKey, TextureRegion>();
    private HashMap<ShannonItemKey, TextureRegion> shanonTrMap = new HashMap<ShannonItemKey, TextureRegion>();
    private HashMap<WealthPanelKey, TextureRegion> titleTrs = new HashMap<WealthPanelKey, TextureRegion>();

    /**
     * The int values double as the tab tags and as indexes into sps, so they have to stay 0 and 1
     * in that order.
     */
    public static enum WealthPanelKey {
        error(-1), pray(0), tianxian(1);

        WealthPanelKey(int v) {
            value = v;
        }

        int value;

        public int value() {
            return value;
        }

        /**
         * Overloads the built-in valueOf(String) and maps any unknown int to error, for example
         * valueOf(1) gives tianxian and valueOf(7) gives error.
         */
        public static WealthPanelKey valueOf(int v) {
            switch (v) {
                case 0:
                    return pray;
                case 1:
                    return tianxian;
                default:
                    return error;
            }
        }
    }

    /**
     * mAtlas has to be assigned before init, because every image and item that init builds takes
     * its region from this atlas.
     */
    public WealthPanel() {
        mAtlas = ResLoadManager.getTexureAtlas(10022);
        init();
    }

    public void loadData(WealthPanelKey k) {
        // sps is only created inside init, so this guard drops results that arrive before the
        // panes exist.
        if (sps == null)
            return;

        if (k == WealthPanelKey.tianxian) {
            if (SangoShare.getInstance().godList == null)
                return;

            if (shannonGrid == null)
                return;
            ArrayList<ShannonItem> list = shannonGrid.getList();

            ArrayList<GodItem> godList = SangoShare.getInstance().godList.itemList;
            // Every slot is hidden first so that slots with no matching god stay hidden after the
            // refill.
            for (ShannonItem sl : list) {
                sl.setVisible(false);
            }
            for (int i = 0; i < godList.size(); i++) {
                // The slot is picked by rank % 5: rank 7 lands in slot 2, and two gods whose ranks
                // share a remainder write into the same slot, where the later one wins.
                ShannonItem sl = list.get(godList.get(i).rank % 5);
                sl.setName(godList.get(i).nick);
                sl.setAddition(godList.get(i).value);
                sl.setPoints(godList.get(i).points);
                sl.setVisible(true);
            }
            // Positions are recomputed after the visibility changes, and the grid is set on its
            // pane again so the pane takes the new layout.
            shannonGrid.initPosition();
            sps[WealthPanelKey.tianxian.value].setWidget(shannonGrid);
        }
        if (k == WealthPanelKey.pray) {
            if (SangoShare.getInstance().baicaishenList == null)
                return;

            ArrayList<PrayItem> list = prayGrid.getList();

            ArrayList<BaicaishenItem> prayList = SangoShare.getInstance().baicaishenList.itemList;
            // Existing rows are reused in order; when the result has more entries than rows, a new
            // row is built and appended to both the list and the grid.
            for (int i = 0; i < prayList.size(); i++) {
                PrayItem pl;
                if (i < list.size()) {
                    pl = list.get(i);
                    pl.setName(prayList.get(i).nick);
                    pl.setAddition(prayList.get(i).flag);
                } else {
                    pl = new PrayItem(mAtlas.findRegion("itemBg"),
                            mAtlas.findRegion("shenjinjia"));
                    // New rows cycle their key through i % 8 + 1, so entry 10 gets
                    // PrayItemKey.valueOf(3).
                    PrayItemKey key = PrayItemKey.valueOf(i % 8 + 1);
                    pl.setKey(key);
                    pl.setDes(prayTrMap.get(key));
                    pl.setName(prayList.get(i).nick);
                    pl.setAddition(prayList.get(i).flag);
                    pl.setListener(WealthPanel.this);
                    list.add(pl);
                    prayGrid.addActor(pl);
                }
                pl.setVisible(true);
            }
            // Rows beyond the new result are hidden rather than removed, for example ten rows and
            // six entries hides rows 6 to 9, and they can be reused by a later, longer result.
            if (prayList.size() < list.size()) {
                for (int i = prayList.size(); i < list.size(); i++) {
                    list.get(i).setVisible(false);
                }
            }
            prayGrid.initPosition();
            sps[WealthPanelKey.pray.value].setWidget(prayGrid);
        }
    }

    private void init() {
        // The listeners are registered before the two requests are sent, so the replies are
        // delivered to this panel.
        hallLogic = new HallLogic();
        hallLogic.setBaicaishenEvent(this);
        hallLogic.setGodEvent(this);
        hallLogic.setGodListEvent(this);
        hallLogic.setWorshipGodListener(this);

        hallLogic.getGodList();
        // Uses the same arguments as the refresh that setWorshipGodRes sends after a worship
        // result.
        hallLogic.getBaicaishenList(0, 10);

        // 面板背景图片
        panelBg = new Image(mAtlas.findRegion("bg"));
        addActor(panelBg);
        panelBg.setPosition(120, 40);

        godWealthImg = new Image(mAtlas.findRegion("caishen"));
        addActor(godWealthImg);
        godWealthImg.setPosition(2, 60);

        RadioGroup prayBtn = new RadioGroup(mAtlas.findRegion("qifuUp"),
                mAtlas.findRegion("qifuDown"));
        // The tag carries the enum value so that selectedChange can map the selected tab back to a
        // WealthPanelKey.
        prayBtn.tag = WealthPanelKey.pray.value;
        RadioGroup tianxianBtn = new RadioGroup(
                mAtlas.findRegion("tianxianUp"),
                mAtlas.findRegion("tianxiangDown"));
        tianxianBtn.tag = WealthPanelKey.tianxian.value;

        ArrayList<RadioGroup> tabList = new ArrayList<RadioGroup>();
        tabList.add(prayBtn);
        tabList.add(tianxianBtn);

        tabTable = new RadioTable<RadioGroup>(tabList, tabList.size());
        tabTable.addSelectedChangeListener(TAG, this);
        tabTable.setRowDistance(40);
        addActor(tabTable);
        // Places the tabs 50 px in from the background's left edge and 10 px above its top edge.
        tabTable.setPosition(panelBg.getX() + 50,
                panelBg.getY() + panelBg.getHeight() + 10);
        tabTable.selected(0);

        titleTrs.put(WealthPanelKey.pray, mAtlas.findRegion("fuqititle"));
        titleTrs.put(WealthPanelKey.tianxian, mAtlas
                .findRegion("xianyouqiantitle"));

        // 祈福条目图片
        prayTrMap.put(PrayItemKey.bamianweifeng,
                mAtlas.findRegion("bamianweifeng"));
        prayTrMap.put(PrayItemKey.jiujiuguiyi, mAtlas.findRegion("jiujiuguiyi"));
        prayTrMap.put(PrayItemKey.lianquanqimei,
                mAtlas.findRegion("lianquanqimei"));
        prayTrMap.put(PrayItemKey.liuliudashun, mAtlas.findRegion("liuliudashun"));
        prayTrMap.put(PrayItemKey.qixingaozhao, mAtlas.findRegion("qixingaozhao"));
        prayTrMap.put(PrayItemKey.sanyangkaitai,
                mAtlas.findRegion("sanyangkaitai"));
        prayTrMap.put(PrayItemKey.shijipingan, mAtlas.findRegion("sijipingan"));
        prayTrMap.put(PrayItemKey.shiquanshimei,
                mAtlas.findRegion("shiquanshimei"));
        prayTrMap.put(PrayItemKey.wufulinmeng, mAtlas.findRegion("wufulinmei"));
        prayTrMap.put(PrayItemKey.yifangfengshun,
                mAtlas.findRegion("yifanfengshun"));

        // One placeholder row is made per prayTrMap entry, ten in all, and their order follows the
        // HashMap's iteration order rather than the order of the puts above; loadData later
        // overwrites the name and addition of any row that has data.
        ArrayList<PrayItem> prayList = new ArrayList<PrayItem>();
        TextureRegion itemBg = mAtlas.findRegion("itemBg");
        TextureRegion functionTr = mAtlas.findRegion("shenjinjia");
        Iterator<Entry<PrayItemKey, TextureRegion>> iter = prayTrMap
                .entrySet().iterator();
        while (iter.hasNext()) {
            Entry<PrayItemKey, TextureRegion> entry = iter.next();
            PrayItemKey key = entry.getKey();
            TextureRegion value = entry.getValue();
            PrayItem pl = new PrayItem(itemBg, functionTr);
            pl.setKey(key);
            pl.setDes(value);
            pl.setName("孙行者");
            pl.setAddition(40);
            pl.setListener(this);
            prayList.add(pl);
        }
        prayGrid = new Grid<PrayItem>(prayList, 1, 0, 20);
        gridMap.put(WealthPanelKey.pray, prayGrid);

        shanonTrMap.put(ShannonItemKey.zhuncaishen,
                mAtlas.findRegion("zhuncaishen"));
        shanonTrMap
                .put(ShannonItemKey.piancaishen, mAtlas.findRegion("piancaishen"));
        shanonTrMap.put(ShannonItemKey.wucaishen, mAtlas.findRegion("wucaishen"));
        shanonTrMap.put(ShannonItemKey.wencaishen, mAtlas.findRegion("wencaishen"));
        shanonTrMap
                .put(ShannonItemKey.zhengcaishen, mAtlas.findRegion("zhengcaishen"));

        ArrayList<ShannonItem> shannonList = new ArrayList<ShannonItem>();
        // Exactly five tianxian slots are created, with textures looked up by
        // ShannonItemKey.valueOf(0..4); these are the slots that loadData addresses with rank % 5.
        for (int i = 0; i < 5; i++) {
            TextureRegion value = shanonTrMap.get(ShannonItemKey
                    .valueOf(i));
            ShannonItem sl = new ShannonItem(itemBg, value, functionTr);
            sl.setAddition(102);
            sl.setName("土行孙");
            sl.setPoints(1000000);
            sl.setListener(this);
            shannonList.add(sl);
        }
        shannonGrid = new Grid<ShannonItem>(shannonList, 1, 0, 20);
        gridMap.put(WealthPanelKey.tianxian, shannonGrid);

        // Each pane is DISTANCE * 13 = 130 px shorter than the background.
        final float DISTANCE = 10;
        sps = new ScrollPane[2];
        sps[0] = new ScrollPane(gridMap.get(WealthPanelKey.pray));
        sps[1] = new ScrollPane(gridMap.get(WealthPanelKey.tianxian));

        // Both panes get the same bounds and sit on top of each other, so only one may be visible
        // at a time; index 0 starts visible.
        for (int i = 0; i < sps.length; i++) {
            sps[i].setX(120);
            sps[i].setY(125);
            sps[i].setWidth(panelBg.getWidth()+16);
            sps[i].setHeight(panelBg.getHeight() - DISTANCE * 13);
            addActor(sps[i]);

            if (i != 0)
                sps[i].setVisible(false);
        }

        wealthPanelBtn = new ThreeStatusButton(mAtlas.findRegion("btnUp"),
                mAtlas.findRegion("btnDown"), null);
        wealthPanelBtn.setThreeStatusButtonEvent(this);
        wealthPanelBtn.setTag(WEALTHPANELBTN);
        addActor(wealthPanelBtn);
        wealthPanelBtn.setPosition(350, 44);

        // Sets currentKey, the title, the button text and the notice for the pray tab, so the
        // panel is complete before any tab event.
        setPanelType(WealthPanelKey.pray);
    }

    /**
     * Replaces any earlier notice image; the new one is centred on x = 430 and placed 5 px below
     * the button, and it is only added to the panel when the button exists.
     */
    public void setNoticeTr(TextureRegion tr) {
        if (noticeImg != null)
            noticeImg.remove();

        noticeImg = new Image(tr);
        if (wealthPanelBtn != null) {
            noticeImg.setPosition(430 - noticeImg.getWidth() / 2,
                    wealthPanelBtn.getY() - noticeImg.getHeight() - 5);
            // Adding it before the button puts the notice below the button in draw order.
            addActorBefore(wealthPanelBtn, noticeImg);
        }
    }

    private void setPanelType(WealthPanelKey key) {
        if (sps == null || sps.length == 0)
            return;

        currentKey = key;
        if (title != null)
            title.remove();
        // The title is rebuilt on every switch and inserted after sps[1], so it draws on top of
        // both panes.
        title = new Image(titleTrs.get(key));
        addActorAfter(sps[1], title);
        title.setPosition(panelBg.getX() + 50, panelBg.getY()
                + panelBg.getHeight() - title.getHeight());

        // Only the pane whose index equals key.value is shown; for error, whose value is -1, every
        // pane is hidden.
        for (int i = 0; i < sps.length; i++) {
            if (sps[i] == null)
                continue;
            if (i != key.value) {
                sps[i].setVisible(false);
            } else {
                sps[i].setVisible(true);
                gridMap.get(key).getList().size();

            }
        }

        // The button text and the notice follow the tab, and the button's action follows
        // currentKey in onButtonClicked.
        if (key == WealthPanelKey.pray) {
            if (wealthPanelBtn != null)
                wealthPanelBtn.setText(mAtlas.findRegion("qifutext"));
            setNoticeTr(mAtlas.findRegion("qifumeici"));
        } else if (key == WealthPanelKey.tianxian) {
            if (wealthPanelBtn != null)
                wealthPanelBtn.setText(mAtlas.findRegion("tianxiangtext"));

            setNoticeTr(mAtlas.findRegion("ruweidaili"));
        }
    }

    @Override
    public void selectedChange(RadioGroup nowSelected) {
        if (nowSelected == null)
            return;

        // A tag outside 0 and 1 maps to error, which hides both panes.
        setPanelType(WealthPanelKey.valueOf(nowSelected.tag));
    }

    @Override
    public void onPrayItemClick(PrayItem item) {
        if (item == null)
            return;

        if (prayGrid != null && prayGrid.getList() != null) {
            for (int i = 0; i < prayGrid.getList().size(); i++) {
                prayGrid.getList().get(i).setSelected(false);
            }
        }
        item.setSelected(true);
    }

    @Override
    public void onShannonItemClick(ShannonItem item) {
        if (item == null)
            return;

        if (shannonGrid != null && shannonGrid.getList() != null) {
            for (int i = 0; i < shannonGrid.getList().size(); i++) {
                shannonGrid.getList().get(i).setSelected(false);
            }
        }
        item.setSelected(true);
    }

    @Override
    public void onButtonClicked(ThreeStatusButton btn) {
        if (btn == null)
            return;

        // The request depends on the tab last passed to setPanelType; for error, nothing is sent.
        if (currentKey == WealthPanelKey.pray) {
            goPray();
        } else if (currentKey == WealthPanelKey.tianxian) {
            goTianXian();
        }
    }

    public void goPray() {
        if (hallLogic == null)
            hallLogic = new HallLogic();

        hallLogic.getWorshipGod();
    }

    /**
     * Requests the range that starts at the highest points value in the current god list and spans
     * 10000 more; with points 500, 2000 and 1200 it calls getGod(2000, 12000).
     */
    public void goTianXian() {
        if (hallLogic == null)
            hallLogic = new HallLogic();

        long oldPoints = 0;

        if (SangoShare.getInstance().godList != null) {
            ArrayList<GodItem> list = SangoShare.getInstance().godList.itemList;
            // Seeding with the first entry and then scanning for a higher value gives the maximum,
            // and an empty list keeps 0, the same as the null branch.
            if (list.size() > 0) {
                oldPoints = list.get(0).points;
            }

            for (int i = 0; i < list.size(); i++) {
                if (oldPoints < list.get(i).points)
                    oldPoints = list.get(i).points;
            }

            hallLogic.getGod(oldPoints, oldPoints + 10000);
        } else {
            hallLogic.getGod(0, 10000);
        }
    }

    @Override
    public void setWorshipGodRes(WorshipGod result) {
        if (result == null)
            return;

        if (hallLogic != null)
            hallLogic.getBaicaishenList(0, 10);
    }

    @Override
    public void setGodList(GodList result) {
        if (result == null)
            return;

        // Stored in the singleton first, because loadData reads the list from SangoShare rather
        // than from its argument.
        SangoShare.getInstance().godList = result;
        loadData(WealthPanelKey.tianxian);
    }

    @Override
    public void setGodRes(God result) {

    }

    @Override
    public void setBaicaishenList(BaicaishenList result) {
        if (result == null)
            return;

        // Same order as setGodList: loadData reads baicaishenList back from SangoShare, so it has
        // to be stored before the call.
        SangoShare.getInstance().baicaishenList = result;
        loadData(WealthPanelKey.pray);
    }
}
