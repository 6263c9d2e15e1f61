package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.talderia.frame.manager.ResLoadManager;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.common.MainActivity;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.loddy.GoldPanel;
import net.talderia.sangoddz.logic.LoginLogic;
import net.talderia.sangoddz.panel.GeneralLotteryPanel;
import net.talderia.sangoddz.protobuf.data.PlayerSimlpeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.game.GameServer;

/**
 * From MainActivity through the SDK login's result, the lobby login and the player info into the
 * hall, against the game server stand-in. The SDK's login view is not in the build yet, so the
 * test hands LoginScreen the SDK's login Bundle the way its LoginListener does.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private static final String SDK_ACCOUNT = "open-1";

    private ActivityController<MainActivity> activity;

    @Before
    public void freshProcess() throws Exception {
        set(SangoShare.class, null, "m_This", null);
    }

    @After
    public void stop() throws Exception {
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        GameServer.stop();
    }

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

    private HallScreen startAndLogIn(String openId) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof LoginScreen, 60000));
        sdkLoggedIn((LoginScreen) GameHost.currentScreen(), openId);
        assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof HallScreen, 60000));
        return (HallScreen) GameHost.currentScreen();
    }

    /** What LoginScreen's LoginListener does with the SDK's Bundle: keep it, then log in to the lobby. */
    private static void sdkLoggedIn(LoginScreen login, String openId) throws Exception {
        login.b_LeDouLoginInfo = login(openId);
        Method m = LoginScreen.class.getDeclaredMethod("goLogining");
        m.setAccessible(true);
        m.invoke(login);
    }

    /** The Bundle that the SDK's login hands the game. */
    private static Bundle login(String openId) {
        Bundle info = new Bundle();
        info.putString("open_id", openId);
        info.putString("session_id", "sdk-session");
        info.putString("game_id", "1");
        info.putString("nick_name", "赵云");
        return info;
    }

    private static boolean shows(Group group, String region) {
        TextureAtlas toasts = ResLoadManager.getProgress() < 1 ? null : ResLoadManager.getTexureAtlas(11005);
        TextureRegion wanted = toasts == null ? null : toasts.findRegion(region);
        for (Actor a : group.getChildren()) {
            if (wanted != null && a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == wanted) {
                return true;
            }
            if (a instanceof Group && shows((Group) a, region)) {
                return true;
            }
        }
        return false;
    }

    /** The contents of the labels under an actor (of field name of it, when given). */
    private static List<String> texts(Object owner, String name) {
        List<String> out = new ArrayList<>();
        Object actor = name == null ? owner : get(owner, name);
        if (actor instanceof Group) {
            for (Actor a : ((Group) actor).getChildren()) {
                out.addAll(texts(a, null));
            }
        }
        if (actor != null && actor.getClass().getSimpleName().equals("ChineseLabel")) {
            out.add(String.valueOf(get(actor, "m_sContent")));
        }
        if (actor != null && actor.getClass().getSimpleName().equals("RollMsg")) {
            out.add(String.valueOf(get(actor, "m_vMsg")));
        }
        return out;
    }

    private static void onRenderThread(Runnable r) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            r.run();
            done.countDown();
        });
        assertTrue(GameHost.runUntil(() -> done.getCount() == 0, 10000));
    }

    private static Object get(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static void set(Class<?> c, Object owner, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
