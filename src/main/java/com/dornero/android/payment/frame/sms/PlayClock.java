/*
 * Keeps a process-wide count of seconds played. The count is restored from the "played_time"
 * preference at construction and advanced by ClockHandler once start is called. SMS records are
 * stamped with this value, so it is the time base against which the SMS limit windows are
 * compared.
 */
package com.dornero.android.payment.frame.sms;

import android.content.Context;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.dornero.android.payment.frame.PaymentPlugin;

public final class PlayClock {
    private static PlayClock instance;

    private boolean started;
    long playedTime; // 游戏已运行的裸时间
    final long startTime;

    Context context;

    public static PlayClock getInstance() {
        if (instance == null) {
            instance = new PlayClock();
        }

        return instance;
    }

    private PlayClock() {
        context = PaymentPlugin.getInstance().getApplicationContext();
        playedTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("played_time", 0);
        startTime = playedTime;
    }

    public final void start() {
        // This guard stops repeated start calls from spawning extra ticking threads, each of which
        // would add its own four seconds per tick.
        if (!started) {
            started = true;
            final HandlerThread handlerThread = new HandlerThread("clock_thread");
            handlerThread.start();
            ClockHandler h = new ClockHandler(this, handlerThread.getLooper());
            h.sendEmptyMessageDelayed(1, 4000); // 误差4秒
        }
    }

    final long getPlayedTime() {
        return playedTime;
    }
}
