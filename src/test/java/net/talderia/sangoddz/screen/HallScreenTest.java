package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.talderia.frame.component.RadioGroup;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.loddy.PrayItem.PrayItemKey;
import net.talderia.sangoddz.panel.ActivityPanel;
import net.talderia.sangoddz.panel.BasePanel;
import net.talderia.sangoddz.panel.GeneralLotteryPanel;
import net.talderia.sangoddz.panel.LoginAwardPanel;
import net.talderia.sangoddz.panel.RoomPanel;
import net.talderia.sangoddz.panel.ScencePanel;
import net.talderia.sangoddz.panel.SettingPanel;
import net.talderia.sangoddz.panel.WealthPanel;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallRoom;
import net.talderia.sangoddz.protobuf.data.HallPbData.MarketItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import stubs.game.GameServer;

/**
 * The hall's jobs, driven through its own buttons against the game server stand-in: a new player
 * (5000 gold) leaves the first-login hero draw and then the login award with the back key, and
 * lands on the mode panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HallScreenTest extends GameScreenTestCase {

    private GameServer server;
    private HallScreen hall;
    private GameServer.Player player;

    private void enterHall() throws Exception {
        server = GameServer.start();
        hall = startAndLogIn();
        await(() -> get(hall, "currentPanel") instanceof GeneralLotteryPanel && SangoShare.getInstance().m_PlayerDetailInfo != null
                && SangoShare.getInstance().h_HallRooms != null && SangoShare.getInstance().marketItems != null);
        backKey();
        panel(LoginAwardPanel.class);
        backKey();
        panel(ScencePanel.class);
        player = server.player(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
    }

    /** Waits until the current panel is of the type and has slid in; returns it. */
    private <T extends BasePanel> T panel(Class<T> type) throws InterruptedException {
        await(() -> type.isInstance(get(hall, "currentPanel")) && ((Actor) get(hall, "currentPanel")).getActions().isEmpty());
        return type.cast(get(hall, "currentPanel"));
    }

    /** Taps a button of the hall's strip (a group without a size) on its picture. */
    private void tapPowerButton(int index) throws InterruptedException {
        tap(((List<Actor>) get(hall, "btns")).get(index), 20, 20);
    }

    /** Opens a tab of the mode or room panel as a player does: a first tap chooses it, the next one opens it. */
    private void tapTab(BasePanel panel, int index) throws InterruptedException {
        RadioGroup tab = ((List<RadioGroup>) get(panel, "list")).get(index);
        if (!tab.isSelected()) {
            tap(tab);
        }
        tap(tab);
    }

    private boolean showing(String dialog) {
        Object d = get(hall, dialog);
        return d != null && (Boolean) call(d, "isShowing");
    }

    private Stage stage() {
        return (Stage) get(hall, "m_Stage");
    }

    private MarketItem offered() {
        return (MarketItem) get(get(hall, "buyDialog"), "data");
    }

    /** The table screen entered with the room, and its socket at the table stand-in. */
    private HallRoom table() throws InterruptedException {
        await(() -> GameHost.currentScreen() instanceof PKScreen && !((List<?>) get(server, "seats")).isEmpty());
        return (HallRoom) get(GameHost.currentScreen(), "m_Param");
    }

    @Test
    public void avatarPopupGoldPlusHelpAndTheBackKeyOrder() throws Exception {
        enterHall();
        String nick = (String) get(player, "nick");

        Actor userPanel;
        tap((Actor) get(hall, "userIcon"));
        userPanel = (Actor) get(hall, "userPanel");
        assertTrue(userPanel.isVisible());
        assertTrue(texts(userPanel, null).contains(nick));
        tap((Actor) get(get(hall, "goldPanel"), "accountPanel"));
        assertFalse(userPanel.isVisible());

        // back closes what is open (user panel, buy dialog, help) before the exit dialog opens
        tap((Actor) get(hall, "userIcon"));
        backKey();
        assertFalse(userPanel.isVisible());
        tap((Actor) get(get(hall, "goldPanel"), "addBtn"));
        assertTrue(showing("buyDialog"));
        assertEquals(20000, offered().iPoints);
        backKey();
        assertFalse(showing("buyDialog"));
        tapPowerButton(3);
        assertTrue(showing("helpDialog"));
        backKey();
        assertFalse(showing("helpDialog"));
        assertFalse(showing("exitDialog"));
        backKey();
        assertTrue(showing("exitDialog"));
        backKey();
        assertFalse(showing("exitDialog"));
    }

    @Test
    public void quickStartTakesTheBombRoomThatTheGoldAffords() throws Exception {
        enterHall();
        tap((Actor) get(hall, "quickStartBtn"));
        HallRoom room = table();
        assertEquals(ScencePanel.ScencePanelKey.zhadan.value(), room.iRoomType);
    }

    @Test
    public void modeAndRoomPanelsLeadToTheChosenTable() throws Exception {
        enterHall();
        tapTab(panel(ScencePanel.class), 0);
        panel(RoomPanel.class);
        backKey();
        tapTab(panel(ScencePanel.class), 1);
        tapTab(panel(RoomPanel.class), 0);
        HallRoom room = table();
        assertEquals(ScencePanel.ScencePanelKey.laizi.value(), room.iRoomType);
        assertEquals(1, room.level);
    }

    @Test
    public void tooLittleGoldGetsReliefThenTheBuyDialogAndTooMuchGoldAToast() throws Exception {
        enterHall();
        tapTab(panel(ScencePanel.class), 0);
        RoomPanel rooms = panel(RoomPanel.class);
        tapTab(rooms, 2);
        await(() -> showing("buyDialog"));
        assertTrue(shows(stage().getRoot(), "toast_type_buzhu"));
        assertEquals(7000, player.points);
        assertEquals(7000, SangoShare.getInstance().m_PlayerDetailInfo.points);
        assertEquals(66000, offered().iPoints);
        backKey();

        // the server refuses relief to a player whose gold it knows is enough: no subsidy, the buy dialog
        player.points = 60000;
        tapTab(rooms, 2);
        await(() -> showing("buyDialog"));
        assertEquals(60000, player.points);
        assertEquals(7000, SangoShare.getInstance().m_PlayerDetailInfo.points);
        backKey();

        player.points = 200000;
        call(hall, "getUserDetailInfo"); // the hall's refresh, as on entering it
        await(() -> SangoShare.getInstance().m_PlayerDetailInfo.points == 200000);
        tapTab(rooms, 0);
        await(() -> shows(stage().getRoot(), "toast_type_zhunru"));
        assertTrue(GameHost.currentScreen() instanceof HallScreen);
    }

    @Test
    public void settingsAreStoredAndTheServicePhoneIsDialled() throws Exception {
        enterHall();
        tapPowerButton(4);
        SettingPanel settings = panel(SettingPanel.class);
        assertTrue(texts(settings, null).contains(String.valueOf(player.id)));
        SangoShare share = SangoShare.getInstance();
        assertEquals("true", share.getValueFromSharedPreferences("music"));
        // each row: "on" then "off", rows keyed shake 1, sound 2, music 3
        for (String key : new String[] {"shake", "sound", "music"}) {
            tap(((List<Actor>) get(((Map<?, ?>) get(settings, "itemMap")).get(SettingPanel.SettingKey.valueOf(key)),
                    "list")).get(1));
            assertEquals(key, "false", share.getValueFromSharedPreferences(key));
        }
        tap((Actor) get(settings, "callBtn"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        tap((Actor) get(hall, "quickStartBtn"));
        panel(ScencePanel.class);
    }

    @Test
    public void godOfWealthButtonOpensThePrayerThatTheServerPays() throws Exception {
        enterHall();
        tap((Actor) get(panel(ScencePanel.class), "godWealthBtn"));
        WealthPanel wealth = panel(WealthPanel.class);
        tap((Actor) get(wealth, "wealthPanelBtn"));
        await(() -> player.points > 5000);
        await(() -> texts(get(wealth, "prayGrid"), null).contains(get(player, "nick")));
        // each prayer that the panel's rows describe is also reached from its number
        Set<PrayItemKey> keys = EnumSet.noneOf(PrayItemKey.class);
        for (int v = 0; v <= 10; v++) {
            keys.add(PrayItemKey.valueOf(v));
        }
        assertEquals(EnumSet.allOf(PrayItemKey.class), keys);
    }

    @Test
    public void exitDialogStayCaishenMissionChestAndQuit() throws Exception {
        enterHall();
        backKey();
        await(() -> showing("exitDialog"));
        Object exit = get(hall, "exitDialog");
        tap((Actor) get(exit, "noBtn"));
        assertFalse(showing("exitDialog"));

        backKey();
        tap((Actor) get(exit, "caishenBtn"));
        assertTrue(showing("buyDialog"));
        assertEquals(260000, offered().iPoints);
        backKey();

        // spending of 10000 reached: the caishen button opens the activity, whose button claims the hero
        set(GameServer.Player.class, player, "expenses", 10000);
        call(hall, "getUserDetailInfo"); // the hall's refresh, as on entering it
        await(() -> SangoShare.getInstance().m_PlayerDetailInfo.expenses == 10000);
        backKey();
        tap((Actor) get(exit, "caishenBtn"));
        ActivityPanel activity = panel(ActivityPanel.class);
        tap((Actor) get(activity, "sureBtn"));
        await(() -> shows(stage().getRoot(), "toast_type_wujiang"));

        backKey();
        tap((Actor) get(exit, "yesBtn"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        backKey();
        tap((Actor) get(exit, "baoxiangBtn"), 4, 4);
        assertEquals(ScencePanel.ScencePanelKey.zhadan.value(), table().iRoomType);
    }
}
