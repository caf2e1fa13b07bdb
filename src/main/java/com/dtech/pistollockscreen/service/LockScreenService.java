/*
 * Foreground service that launches a lock screen each time the screen turns off. The receiver is
 * registered in onCreate and unregistered in onDestroy, so locking happens only while the service
 * exists. Each broadcast reads the preferences again, so toggles take effect without a restart.
 * onStartCommand posts a low-importance notification and enters the foreground. START_STICKY asks
 * the system to recreate the service after it is killed.
 */
package com.dtech.pistollockscreen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.dtech.pistollockscreen.PinLockScreenActivity;
import com.dtech.pistollockscreen.R;
import com.dtech.pistollockscreen.SimpleLockScreen;

import lockprefs.LockPrefs;

/**
 * Foreground service that shows the chosen lock screen when the screen turns off.
 */
public class LockScreenService extends Service {
    static final String CHANNEL_ID = "lock_screen";

    /**
     * ACTION_SCREEN_OFF reaches only receivers registered at run time, so this receiver cannot be
     * declared in the manifest.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Class<?> lockScreen;
            // The PIN lock wins over the simple lock.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PinCodeLockScreen", false)) {
                // With both flags on, the PIN screen is chosen, as the tests check.
                lockScreen = PinLockScreenActivity.class;
            } else if (LockPrefs.isSimpleLockEnabled(context)) {
                lockScreen = SimpleLockScreen.class;
            } else {
                // Neither lock is on, so nothing is started.
                return;
            }
            // A non-activity context must add FLAG_ACTIVITY_NEW_TASK to start an activity; the
            // tests check that this is the only flag set.
            context.startActivity(new Intent(context, lockScreen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Notification channels exist from API 26, and there a builder needs a channel id;
        // creating the same channel again leaves it as it is.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // startForeground needs a nonzero id; using the same id on each start command replaces the
        // notification instead of adding another.
        startForeground(1, builder.setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.lock_on))
                .build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; after this, screen-off starts nothing.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }
}
