package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.function.BooleanSupplier;

import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.config.PKButtonGroup;
import net.talderia.sangoddz.component.loddy.PlaceTab;
import net.talderia.sangoddz.panel.BombPanel;
import net.talderia.sangoddz.panel.RoomPanel;
import net.talderia.sangoddz.panel.ScencePanel;

import stubs.game.GameServer;

/** Tests of the table: each goes from the hall's room buttons into PKScreen, seated at the table server stand-in. */
public abstract class TableTestCase extends GameScreenTestCase {

    protected PKScreen table;
    /** When set, the gold in the lobby's store as the hall opens; sit() then leaves the bomb-room panel for the room the hall picks. */
    protected long gold;

    /** A press of a table button as its group hears it (under the hand's cards a tap through the stage hits a card). */
    protected static void press(ThreeStatusImageButton b) throws InterruptedException {
        onRenderThread(() -> ((PKButtonGroup) b.getParent()).onButtonClicked(b));
    }

    /** The first shown, enabled table button of the tags, in their order. */
    protected static ThreeStatusImageButton button(Group root, int... tags) {
        for (int tag : tags) {
            ThreeStatusImageButton b = find(root, ThreeStatusImageButton.class, t -> t.getTag() == tag && !t.isDisabled());
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** Logs in and goes from the hall's room buttons to a table, seated and asked to ready. */
    protected void sit(String openId) throws Exception {
        GameServer.start();
        HallScreen hall = startAndLogIn(openId);
        if (gold > 0) {
            GameServer.start().player(SangoShare.getInstance().m_PlayerSimpleInfo.user_id).points = gold;
        }
        // a first login's hero draw and login award cover the hall, then its bomb-room panel
        // takes the player to the bomb room; else the scene and room buttons lead to a table
        long end = System.currentTimeMillis() + 60000;
        while (!(GameHost.currentScreen() instanceof PKScreen) && System.currentTimeMillis() < end) {
            Group panel = (Group) get(hall, "currentPanel");
            PlaceTab tab = panel == null || panel.getX() != 0 ? null : find(panel, PlaceTab.class, t -> t.tag == 1);
            if (panel instanceof BombPanel && panel.getX() == 0 && gold > 0) {
                backKey();
            } else if (panel instanceof BombPanel && panel.getX() == 0) {
                TwoStatusButton enter = find(panel, TwoStatusButton.class, b -> true);
                onRenderThread(() -> ((ClickListener) enter.getListeners().get(0)).clicked(null, 0, 0));
            } else if (panel instanceof ScencePanel || panel instanceof RoomPanel) {
                if (tab != null) {
                    tap(tab);
                }
            } else if (panel != null && panel.getX() == 0) {
                tap((Actor) get(hall, "quickStartBtn"));
            }
            GameHost.runUntil(() -> false, 1000);
        }
        assertTrue(GameHost.currentScreen() instanceof PKScreen);
        table = (PKScreen) GameHost.currentScreen();
        assertTrue(GameHost.runUntil(() -> RoomInfo.getInstance().getmStatus() == 4, 30000));
    }

    /** Plays the hand through the table's buttons until done (or it is settled: self status 10). */
    protected static void play(Group root, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 240000;
        while (!done.getAsBoolean() && RoomInfo.getInstance().getmSelfStatus() != 10 && System.currentTimeMillis() < end) {
            ThreeStatusImageButton b = button(root, 1013, 1006, 1001, 1002, 1004, 1009, 1008);
            if (b != null) {
                press(b);
            }
            ThreeStatusImageButton go = b != null && b.getTag() == 1009 ? button(root, 1007) : null;
            if (go != null) {
                press(go);
            }
            GameHost.runUntil(() -> false, 300);
        }
        assertTrue(done.getAsBoolean() || RoomInfo.getInstance().getmSelfStatus() == 10);
    }
}
