package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dornero.android.SdkTestCase;
import com.s1.lib.util.DeviceInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.function.BooleanSupplier;

import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.base.BaseScreen;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.common.MainActivity;
import net.talderia.sangoddz.common.PayManager;
import net.talderia.sangoddz.common.SangoShare;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.game.GameServer;
import stubs.server.SdkServer;

/**
 * Tests of the game's screens: each starts MainActivity in a fresh process against the game server
 * and SDK server stand-ins, and reads the screens' actors and fields.
 */
public abstract class GameScreenTestCase {

    /** The open id that the SDK's server gives this device's guest, the first account it makes. */
    protected static final String GUEST_OPEN_ID = "oid-10001-YOUR_SKYNET_APP_KEY";

    protected ActivityController<MainActivity> activity;
    protected SdkServer sdkServer;

    /** A new process on a new device; the SDK's server knows the game by MainActivity's app key. */
    @Before
    public void freshProcess() throws Exception {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        sdkServer = SdkServer.fromSettings().start();
        sdkServer.registerApp("YOUR_SKYNET_APP_KEY", DeviceInfo.getApkSign(app), "http://127.0.0.1/download");
    }

    /** The game's and the SDK's singletons as in a new process; what is stored on the device stays. */
    protected static void newProcess() throws Exception {
        set(SangoShare.class, null, "m_This", null);
        set(RoomInfo.class, null, "roominfo", null);
        SdkTestCase.freshProcess();
        Constructor<PayManager> pay = PayManager.class.getDeclaredConstructor();
        pay.setAccessible(true);
        set(PayManager.class, null, "instance", pay.newInstance());
    }

    @After
    public void stop() throws Exception {
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        GameServer.stop();
        sdkServer.stop();
    }

    /**
     * Starts the game as a player does and waits for the hall: LoginScreen's login through the SDK
     * (a guest login on a new device, the saved account's login again on a second start), then the
     * lobby login, with the open id that the SDK's server gives.
     */
    protected HallScreen startAndLogIn() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        sdkLoggedIn();
        assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof HallScreen, 60000));
        return (HallScreen) GameHost.currentScreen();
    }

    /** Waits until the SDK's login has handed LoginScreen's LoginListener its Bundle. */
    protected static LoginScreen sdkLoggedIn() throws Exception {
        assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof LoginScreen
                && ((LoginScreen) GameHost.currentScreen()).b_LeDouLoginInfo != null, 60000));
        return (LoginScreen) GameHost.currentScreen();
    }

    /** The Bundle that the SDK's login hands the game. */
    protected static Bundle login(String openId) {
        Bundle info = new Bundle();
        info.putString("open_id", openId);
        info.putString("session_id", "sdk-session");
        info.putString("game_id", "1");
        info.putString("nick_name", "赵云");
        return info;
    }

    protected static boolean shows(Group group, String region) {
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
    protected static List<String> texts(Object owner, String name) {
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

    protected static void onRenderThread(Runnable r) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            r.run();
            done.countDown();
        });
        assertTrue(GameHost.runUntil(() -> done.getCount() == 0, 10000));
    }

    /** A tap on the actor as a player's finger gives it: touch down and up at its centre, through its stage. */
    protected static void tap(Actor actor) throws InterruptedException {
        tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** A click as the actor's own click listener hears it, where a tap through the stage would hit what lies over it. */
    protected static void click(Actor actor) throws InterruptedException {
        onRenderThread(() -> ((ClickListener) actor.getListeners().get(0)).clicked(null, 0, 0));
    }

    /** A tap at a point of the actor (its own coordinates): touch down and up there, through its stage. */
    protected static void tap(Actor actor, float x, float y) throws InterruptedException {
        onRenderThread(() -> {
            Vector2 at = onScreen(actor, x, y);
            actor.getStage().touchDown((int) at.x, (int) at.y, 0, 0);
            actor.getStage().touchUp((int) at.x, (int) at.y, 0, 0);
        });
    }

    /** A finger put down on the first of the stage's points, drawn over the others and lifted on the last. */
    protected static void drag(Stage stage, Vector2... points) throws InterruptedException {
        onRenderThread(() -> {
            Vector2 at = onScreen(stage, points[0]);
            stage.touchDown((int) at.x, (int) at.y, 0, 0);
            for (Vector2 point : points) {
                at = onScreen(stage, point);
                stage.touchDragged((int) at.x, (int) at.y, 0);
            }
            stage.touchUp((int) at.x, (int) at.y, 0, 0);
        });
    }

    /**
     * A quick swipe up from point 2, 20 of the actor: 60 units in 20 ms. The headless host's input
     * gives no event times, which a fling's speed is measured by, so for the swipe an input that does stands in.
     */
    protected static void fling(Actor actor) throws InterruptedException {
        onRenderThread(() -> {
            Input input = Gdx.input;
            long[] now = {0};
            Gdx.input = new MockInput() {
                @Override
                public long getCurrentEventTime() {
                    return now[0];
                }
            };
            Vector2 at = onScreen(actor, 2, 20);
            actor.getStage().touchDown((int) at.x, (int) at.y, 0, 0);
            now[0] = 10_000_000;
            actor.getStage().touchDragged((int) at.x, (int) at.y - 60, 0);
            now[0] = 20_000_000;
            actor.getStage().touchUp((int) at.x, (int) at.y - 60, 0, 0);
            Gdx.input = input;
        });
    }

    /** The screen point of a point of the actor. */
    private static Vector2 onScreen(Actor actor, float x, float y) {
        return onScreen(actor.getStage(), actor.localToStageCoordinates(new Vector2(x, y)));
    }

    /** The screen point of a point of the stage. */
    private static Vector2 onScreen(Stage stage, Vector2 point) {
        if (stage.getViewport().getScreenWidth() == 0) {
            // the headless host has no screen size: a screen of the stage's own size stands in
            stage.getViewport().update((int) stage.getWidth(), (int) stage.getHeight(), true);
        }
        return stage.stageToScreenCoordinates(new Vector2(point));
    }

    /** The first actor of the type under the group, shown with all its parents, that which accepts. */
    protected static <T extends Actor> T find(Group group, Class<T> type, Predicate<T> which) {
        for (Actor a : group.getChildren().toArray()) {
            if (a == null || !a.isVisible()) {
                continue;
            }
            if (type.isInstance(a) && which.test(type.cast(a))) {
                return type.cast(a);
            }
            T found = a instanceof Group ? find((Group) a, type, which) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits (up to 20 s) until done says so. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(GameHost.runUntil(done, 20000));
    }

    /** The device's back key as the screen gets it; a press within 0.5 s of the last one is dropped, so wait first. */
    protected static void backKey() throws InterruptedException {
        GameHost.runUntil(() -> false, 600);
        onRenderThread(() -> ((BaseScreen) GameHost.currentScreen()).keyDown(Keys.BACK));
    }

    protected static Object get(Object owner, String name) {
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

    /** Calls the actor's (or screen's) method of that name that takes no argument. */
    protected static Object call(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name);
                m.setAccessible(true);
                return m.invoke(owner);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    protected static void set(Class<?> c, Object owner, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
