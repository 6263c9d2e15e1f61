package net.talderia.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the device's GL surface. Robolectric has no EGL, so AndroidApplication's
 * initialize runs the same ApplicationListener on a desktop libGDX backend instead: headless with
 * StandInGL20 (the default, for tests), or a real lwjgl3 window when the system property
 * host.window is true. The activity's lifecycle around it stays Android's.
 */
@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {

    /** The listener of the last initialize call and the backend thread that runs it. */
    public static volatile ApplicationListener listener;
    public static volatile Thread backend;

    @RealObject
    private AndroidApplication realApplication;

    @Implementation
    public void initialize(ApplicationListener gameListener, AndroidApplicationConfiguration config) {
        listener = gameListener;
        ApplicationListener appListener = new ScreenLog(gameListener);
        if (Boolean.getBoolean("host.window")) {
            final Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
            cfg.setTitle(realApplication.getClass().getSimpleName());
            cfg.setWindowedMode(800, 480);
            // The window's loop blocks its thread until the window is closed.
            backend = new Thread(() -> new Lwjgl3Application(appListener, cfg), "lwjgl3-host");
            backend.start();
        } else {
            Gdx.gl = Gdx.gl20 = StandInGL20.create();
            HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
            // The headless loop runs on its own thread, started by the constructor.
            new HeadlessApplication(appListener, cfg);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("HeadlessApplication".equals(t.getName())) {
                    backend = t;
                }
            }
        }
    }

    @Implementation
    protected void onResume() {
        reflector(ActivityReflector.class, realApplication).onResume();
    }

    @Implementation
    protected void onPause() {
        reflector(ActivityReflector.class, realApplication).onPause();
    }

    @Implementation
    protected void onDestroy() {
        if (Gdx.app != null) {
            Gdx.app.exit();
        }
        reflector(ActivityReflector.class, realApplication).onDestroy();
    }

    /** Passes every call on to the game, and logs each screen that it enters. */
    private static final class ScreenLog implements ApplicationListener {
        private final ApplicationListener game;
        private Object lastScreen;

        ScreenLog(ApplicationListener game) {
            this.game = game;
        }

        @Override
        public void create() {
            game.create();
        }

        @Override
        public void resize(int width, int height) {
            game.resize(width, height);
        }

        @Override
        public void render() {
            game.render();
            Object screen = GameHost.currentScreen();
            if (screen != null && screen != lastScreen) {
                lastScreen = screen;
                GameHost.screens.add(screen.getClass().getSimpleName());
                System.out.println("[host] screen entered: " + screen.getClass().getSimpleName());
            }
        }

        @Override
        public void pause() {
            game.pause();
        }

        @Override
        public void resume() {
            game.resume();
        }

        @Override
        public void dispose() {
            game.dispose();
        }
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onResume();

        @Direct
        void onPause();

        @Direct
        void onDestroy();
    }
}
