package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.s1.lib.internal.UserSession;

import net.talderia.host.GameHost;
import net.talderia.host.ShadowAndroidApplication;
import net.talderia.sangoddz.common.MainActivity;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.loddy.GoldPanel;
import net.talderia.sangoddz.panel.GeneralLotteryPanel;
import net.talderia.sangoddz.panel.LoginAwardPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.game.GameServer;

/**
 * From MainActivity through the SDK's guest login, the lobby login and the player info into the
 * hall, against the game server and SDK server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends GameScreenTestCase {

    @Test
    public void newPlayerEntersTheHallAndASecondStartIsNoFirstLogin() throws Exception {
        GameServer.start();
        HallScreen hall = startAndLogIn();
        assertTrue(GameHost.runUntil(() -> get(hall, "currentPanel") instanceof GeneralLotteryPanel, 30000));
        SangoShare share = SangoShare.getInstance();
        assertEquals(GameServer.TABLE_HOST, share.h_HallRooms.get(0).iHost);
        assertEquals(GameServer.TABLE_PORT, share.h_HallRooms.get(0).iPort);
        assertEquals(5000, ((GoldPanel) get(hall, "goldPanel")).getAccount());
        String nick = sdkServer.accounts.guestOf(UserSession.getInstance().getNudid()).nickname;
        assertTrue(GameHost.runUntil(() -> texts(hall, "rollMsg").toString().contains(nick), 10000));

        Actor icon = (Actor) get(hall, "userIcon");
        click(icon);
        assertTrue(texts(get(hall, "userPanel"), null).contains(nick));

        // a second start on the device: the SDK logs the device's guest in again, the lobby knows
        // the player, and the hall offers the day's login award instead of the first hero draw
        long userId = share.m_PlayerSimpleInfo.user_id;
        activity.pause().stop().destroy();
        ShadowAndroidApplication.backend.join(10000);
        newProcess();
        HallScreen again = startAndLogIn();
        assertEquals(userId, SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
        assertTrue(GameHost.runUntil(() -> get(again, "currentPanel") instanceof LoginAwardPanel, 30000));
    }

    @Test
    public void lobbyThatDoesNotAnswerGivesTheMaintenanceToastAndARetry() throws Exception {
        GameServer.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        LoginScreen login = sdkLoggedIn();
        Stage stage = (Stage) get(login, "m_Stage");
        assertTrue(GameHost.runUntil(() -> shows(stage.getRoot(), "toast_type_weihu"), 30000));
        assertTrue(GameHost.currentScreen() instanceof LoginScreen);

        GameServer.start();
        assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof HallScreen, 30000));
    }

}
