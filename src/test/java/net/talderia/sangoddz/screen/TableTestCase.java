package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.Welsalor.sango.net.EventManager;
import net.Welsalor.sango.room.data.Player;
import net.Welsalor.sango.room.data.RoomInfo;
import net.Welsalor.sango.room.layer.HandCardLayer;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.component.pkscreen.PokerActor;
import net.talderia.sangoddz.component.pkscreen.PokerActorGroup;
import net.talderia.sangoddz.component.loddy.PlaceTab;
import net.talderia.sangoddz.panel.BombPanel;
import net.talderia.sangoddz.panel.RoomPanel;
import net.talderia.sangoddz.panel.ScencePanel;

import stubs.game.GameServer;

/** Tests of the table: each goes from the hall's room buttons into PKScreen, seated at the table server stand-in. */
public abstract class TableTestCase extends GameScreenTestCase {

    protected PKScreen table;

    /** The first shown, enabled table button of the tags, in their order. */
    protected ThreeStatusImageButton button(int... tags) {
        for (int tag : tags) {
            ThreeStatusImageButton b = find(root(), ThreeStatusImageButton.class, t -> t.getTag() == tag && !t.isDisabled());
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Logs in and goes from the hall to a table, seated and asked to ready. A first login's hero
     * draw and login award cover the hall: for scene 0 the quick start and then the bomb-room
     * panel lead to the bomb room; for another the back key leaves them for the mode panel, whose
     * tab of that scene (1 classic, 2 wildcard) and first room lead to a table.
     */
    protected void sit(int scene) throws Exception {
        GameServer.start();
        enter(startAndLogIn(), scene);
        assertTrue(GameHost.runUntil(() -> RoomInfo.getInstance().getmStatus() == 4, 30000));
    }

    /** Goes from the hall to a table of the scene as sit() does, up to PKScreen. */
    protected void enter(HallScreen hall, int scene) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!(GameHost.currentScreen() instanceof PKScreen) && System.currentTimeMillis() < end) {
            Group panel = (Group) get(hall, "currentPanel");
            if (panel == null || panel.getX() != 0) {
                // not there yet, or sliding in
            } else if (panel instanceof ScencePanel || panel instanceof RoomPanel) {
                PlaceTab tab = find(panel, PlaceTab.class, t -> t.tag == (panel instanceof ScencePanel && scene != 0 ? scene : 1));
                if (tab != null) {
                    tap(tab);
                }
            } else if (scene != 0) {
                backKey();
            } else if (panel instanceof BombPanel) {
                TwoStatusButton enter = find(panel, TwoStatusButton.class, b -> true);
                click(enter);
            } else {
                tap((Actor) get(hall, "quickStartBtn"));
            }
            GameHost.runUntil(() -> false, 1000);
        }
        assertTrue(GameHost.currentScreen() instanceof PKScreen);
        table = (PKScreen) GameHost.currentScreen();
    }

    /** Seeds the table server's shuffle and seat draw, so that the test plays a known deal. */
    protected static void shuffleWith(long seed) throws Exception {
        Object tables = get(GameServer.start(), "tableServer");
        set(tables.getClass(), tables, "random", new Random(seed));
    }

    /**
     * What the table's pushes of that name carry from now on, as the client decodes them (a seat's
     * player as its seat id). Call it before sit(): the table's own listener, which stops the pushes
     * that it handles, comes after it.
     */
    protected static List<Object> heard(EventManager.EventName name) {
        List<Object> infos = new CopyOnWriteArrayList<>();
        EventManager.getInstance().registEvent(name, (event, info, type) -> {
            infos.add(info instanceof Player ? (Object) ((Player) info).getmSeatId() : info);
            return true;
        });
        return infos;
    }

    protected Group root() {
        return ((Stage) get(table, "m_Stage")).getRoot();
    }

    protected PokerActorGroup hand() {
        return ((HandCardLayer) get(table, "mHandCardLayer")).getHandPokers();
    }

    /** The hand's shown cards, left to right. */
    protected static List<PokerActor> cards(PokerActorGroup hand) {
        List<PokerActor> out = new ArrayList<>();
        for (Actor a : hand.getChildren().toArray()) {
            if (a instanceof PokerActor && a.isVisible()) {
                out.add((PokerActor) a);
            }
        }
        return out;
    }

    /**
     * Plays on through the table's buttons until done says so: ready, hero, call and rob, the hint
     * and play (or pass when there is no answer); a lead plays the hand's first card (the highest) and
     * what a tap on it brings up.
     */
    protected void play(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 240000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ThreeStatusImageButton b = button(1013, 1006, 1001, 1002, 1004, 1009, 1008, 1007);
            List<PokerActor> cards = cards(hand());
            if (b != null && b.getTag() == 1007 && !cards.isEmpty()) {
                tap(cards.get(0), 2, 20);
            }
            if (b != null) {
                tap(b);
            }
            ThreeStatusImageButton go = b != null && b.getTag() == 1009 && !done.getAsBoolean() ? button(1007) : null;
            if (go != null) {
                tap(go);
            }
            GameHost.runUntil(() -> false, 300);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Plays the hand on to its settlement. */
    protected void settle() throws InterruptedException {
        play(() -> RoomInfo.getInstance().getmSelfStatus() == 10);
    }
}
