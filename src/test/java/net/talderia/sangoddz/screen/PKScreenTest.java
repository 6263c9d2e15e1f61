package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.Welsalor.sango.room.data.Player;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.game.GameServer;

/**
 * The table: from the hall's room buttons into PKScreen, which logs in to the table server
 * stand-in and sits at a table whose other seats the server plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PKScreenTest extends TableTestCase {

    @Test
    public void aLostConnectionShowsTheNetworkNoticeAndItsButtonLeadsBackToTheHall() throws Exception {
        sit("table-lost");
        GameServer.stop();
        Group notice = (Group) get(table, "m_NoticeDialog");
        assertTrue(GameHost.runUntil(() -> notice.getStage() != null && notice.isVisible(), 20000));
        tap(find(notice, ThreeStatusImageButton.class, b -> b.getTag() == 1));
        assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof HallScreen, 30000));
    }

    @Test
    public void aWholeHandThroughTheTablesButtonsEndsInASettlementThatMovesTheGoldInTheStore() throws Exception {
        sit("table-hand");
        Group root = ((Stage) get(table, "m_Stage")).getRoot();
        Player self = RoomInfo.getInstance().getSelfPlayer();
        long before = GameServer.start().player(self.getmUserId()).points;
        long end = System.currentTimeMillis() + 240000;
        while (RoomInfo.getInstance().getmSelfStatus() != 10 && System.currentTimeMillis() < end) {
            ThreeStatusImageButton b = button(root, 1013, 1006, 1001, 1002, 1004, 1009, 1008);
            if (b != null) {
                press(b);
            }
            if (b != null && b.getTag() == 1009) {
                press(button(root, 1007));
            }
            GameHost.runUntil(() -> false, 300);
        }
        assertEquals(10, RoomInfo.getInstance().getmSelfStatus());
        long after = GameServer.start().player(self.getmUserId()).points;
        assertNotEquals(before, after);
        assertEquals(after, self.getmMoney());
    }
}
