package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.List;

import net.Welsalor.sango.net.EventManager.EventName;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.component.loddy.NoticeDialog;
import net.talderia.sangoddz.component.pkscreen.ExpressionGroup;
import net.talderia.sangoddz.component.pkscreen.ShortcutMenu;
import net.talderia.sangoddz.logic.PKLogic.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The table's own menu and gestures: auto-play, back to the hall, emotes and the volume swipe. */
@RunWith(RobolectricTestRunner.class)
public class TableMenuTest extends TableTestCase {

    @Test
    public void autoPlayFromTheMenuPlaysThePlayersTurnsUntilADoubleTapOnTheTableGivesThemBack() throws Exception {
        List<Object> cancelled = heard(EventName.kUserCancelRobotPlayPush);
        sit(1);
        RoomInfo room = RoomInfo.getInstance();
        tap(button(1013));
        await(() -> button(1006) != null);
        tap(button(1006));
        menu(ShortcutMenu.TAG_TUOGUAN);
        Actor bar = (Actor) get(get(table, "mOperateBtnLayer"), "mRobotBar");
        await(() -> room.isRobot() && bar.isVisible());
        // the server bids and plays for the player at once (it waits 15 s for a bid of the player's own)
        assertTrue(GameHost.runUntil(() -> room.getmHandCards().size() < 17
                && (room.getmSelfStatus() == 8 || room.getmSelfStatus() == 9), 10000));
        tap(bar);
        tap(bar);
        await(() -> !room.isRobot() && !bar.isVisible() && cancelled.contains(room.getmSelfSeatID()));
        assertTrue(GameHost.runUntil(() -> room.getmSelfStatus() == 9 && button(1007, 1008) != null, 60000));
        int hand = room.getmHandCards().size();
        GameHost.runUntil(() -> false, 2000);
        assertEquals(hand, room.getmHandCards().size());
        assertEquals(9, room.getmSelfStatus());
    }

    @Test
    public void theMenusBackAsksFirstAndLeadsToTheHallAndItsEmoteShowsOnThePlayersAvatar() throws Exception {
        List<Object> chats = heard(EventName.kChatPush);
        sit(1);
        ExpressionGroup emotes = (ExpressionGroup) get(table, "m_Expression");
        menu(ShortcutMenu.TAG_BIAOQING);
        await(() -> emotes.isShow() && emotes.getActions().size == 0);
        TwoStatusButton emote = find(emotes, TwoStatusButton.class, b -> b.getTag() == ExpressionGroup.TAG_EXP_NIHAO);
        tap(emote);
        Object self = get(get(table, "mSeatLayer"), "mSelfAvatar");
        assertSame(emotes.getExpTextureByID(ExpressionGroup.TAG_EXP_NIHAO), get(self, "m_trCurrentExp"));
        // the table pushes it to every seat, the player's own too
        int seat = RoomInfo.getInstance().getmSelfSeatID();
        await(() -> chats.stream().anyMatch(c -> ((ChatInfo) c).iSeatID == seat
                && ((ChatInfo) c).iChatID == ExpressionGroup.TAG_EXP_NIHAO));
        NoticeDialog notice = (NoticeDialog) get(table, "m_NoticeDialog");
        menu(ShortcutMenu.TAG_TUICHU);
        await(notice::isShowing);
        tap(find(notice, ThreeStatusImageButton.class, b -> b.getTag() == 0));
        assertFalse(notice.isShowing());
        assertTrue(GameHost.currentScreen() instanceof PKScreen);
        menu(ShortcutMenu.TAG_TUICHU);
        await(notice::isShowing);
        tap(find(notice, ThreeStatusImageButton.class, b -> b.getTag() == 1));
        await(() -> GameHost.currentScreen() instanceof HallScreen);
    }

    @Test
    public void anUpwardSwipeOnTheTablesRightSideRaisesTheMusicVolumeAndADownwardOneLowersIt() throws Exception {
        sit(1);
        AudioManager audio = (AudioManager) ((Context) get(table, "m_Context")).getSystemService(Context.AUDIO_SERVICE);
        // Robolectric's stand-in starts every stream at 0 and, unlike a device, raises none from 0
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        Stage stage = (Stage) get(table, "m_Stage");
        drag(stage, new Vector2(700, 280), new Vector2(700, 340), new Vector2(700, 400));
        int raised = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(raised > before);
        drag(stage, new Vector2(700, 400), new Vector2(700, 340), new Vector2(700, 280));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < raised);
    }

    /** Opens the table's shortcut menu with a tap on its arrow and taps its button of the tag. */
    private void menu(int tag) throws InterruptedException {
        ShortcutMenu menu = (ShortcutMenu) get(table, "mToolMenu");
        Group panel = (Group) get(menu, "m_Group");
        tap((Actor) get(menu, "m_btnToggleOpen"));
        await(() -> menu.isShow() && panel.getActions().size == 0);
        tap(find(panel, ThreeStatusImageButton.class, b -> b.getTag() == tag));
    }
}
