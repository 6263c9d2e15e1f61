package net.talderia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.talderia.sangoddz.common.MainActivity;
import net.talderia.sangoddz.common.SangoShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LotteryServiceTest {

    @Test
    public void bootStartsTheServiceWhoseComeBackNoticeOpensMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new StartingUpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the receiver's intent finds no service",
                app.getPackageManager().resolveService(start, 0));
        assertEquals(LotteryService.class.getName(),
                app.getPackageManager().resolveService(start, 0).serviceInfo.name);

        // last played 17 hours ago: the first check ends the wait
        SangoShare.getInstance().putValueToSharedPreferences(app, LotteryService.TAG,
                LotteryService.LAST_TIME_KEY, (System.currentTimeMillis() - 17 * 3600000L) + "");
        Robolectric.buildService(LotteryService.class, start).create().startCommand(0, 1);
        Field f = LotteryService.class.getDeclaredField("lotteryThread");
        f.setAccessible(true);
        Thread thread = (Thread) f.get(null);
        Thread.sleep(500);
        thread.interrupt(); // cuts the three-minute sleep short
        thread.join(10000);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(LotteryService.TAG, tap.getStringExtra(LotteryService.TAG));
    }
}
