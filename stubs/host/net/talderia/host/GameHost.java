package net.talderia.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Drives the host while the game runs: Robolectric's main looper follows real time (the game's
 * render thread posts to it). Keeps the screens the game enters, as ShadowAndroidApplication logs them.
 */
public final class GameHost {

    /** The simple names of the screens entered, in order. */
    public static final List<String> screens = new CopyOnWriteArrayList<>();

    private GameHost() {
    }

    /** The screen that BaseGame shows now, or null. */
    public static Object currentScreen() {
        Object game = ShadowAndroidApplication.listener;
        if (game == null) {
            return null;
        }
        try {
            Field f = game.getClass().getSuperclass().getDeclaredField("m_CurrentScreen");
            f.setAccessible(true);
            return f.get(game);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until done says so, the backend stops, or timeoutMs pass (0: no limit).
     * Returns done's last answer.
     */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (done.getAsBoolean()) {
                return true;
            }
            Thread backend = ShadowAndroidApplication.backend;
            if ((backend != null && !backend.isAlive()) || (timeoutMs > 0 && now - start > timeoutMs)) {
                return false;
            }
            Thread.sleep(15);
        }
    }
}
