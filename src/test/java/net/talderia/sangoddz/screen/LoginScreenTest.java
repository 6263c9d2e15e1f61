package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;


import net.talderia.host.GameHost;
import net.talderia.sangoddz.common.MainActivity;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.loddy.GoldPanel;
import net.talderia.sangoddz.logic.LoginLogic;
import net.talderia.sangoddz.panel.GeneralLotteryPanel;
import net.talderia.sangoddz.protobuf.data.PlayerSimlpeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.game.GameServer;

/**
 * From MainActivity through the SDK login's result, the lobby login and the player info into the
 * hall, against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends GameScreenTestCase {

    private static final String SDK_ACCOUNT = "open-1";

    @Test
    public void newPlayerEntersTheHallAndASecondStartIsNoFirstLogin() throws Exception {
        GameServer.start();
        HallScreen hall = startAndLogIn(SDK_ACCOUNT);
        assertTrue(GameHost.runUntil(() -> get(hall, "currentPanel") instanceof GeneralLotteryPanel, 30000));
        SangoShare share = SangoShare.getInstance();
        assertEquals(GameServer.TABLE_HOST, share.h_HallRooms.get(0).iHost);
        assertEquals(GameServer.TABLE_PORT, share.h_HallRooms.get(0).iPort);
        assertEquals(5000, ((GoldPanel) get(hall, "goldPanel")).getAccount());
        assertTrue(GameHost.runUntil(() -> texts(hall, "rollMsg").toString().contains("赵云"), 10000));

        Actor icon = (Actor) get(hall, "userIcon");
        onRenderThread(() -> ((ClickListener) icon.getListeners().get(0)).clicked(null, 0, 0));
        assertTrue(texts(get(hall, "userPanel"), null).contains("赵云"));

        // A second start of the same player: the SDK's api thread is gone after the first one here
        // (its login view is missing), so the lobby login is run again as LoginScreen runs it.
        PlayerSimlpeInfo second = new LoginLogic(activity.get(), null, login(SDK_ACCOUNT), "login").login();
        assertEquals(share.m_PlayerSimpleInfo.user_id, second.user_id);
        assertFalse(second.isFirstLogin);
    }

    @Test
    public void lobbyThatDoesNotAnswerGivesTheMaintenanceToastAndARetry() throws Exception {
        GameServer.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof LoginScreen, 60000));
        LoginScreen login = (LoginScreen) GameHost.currentScreen();
        sdkLoggedIn(login, "open-2");
        Stage stage = (Stage) get(login, "m_Stage");
        assertTrue(GameHost.runUntil(() -> shows(stage.getRoot(), "toast_type_weihu"), 30000));
        assertTrue(GameHost.currentScreen() instanceof LoginScreen);

        GameServer.start();
        assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof HallScreen, 30000));
    }

}
