package app.lockscreen;

import android.app.AppOpsManager;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.dtech.pistollockscreen.PermissionScreen1;

/**
 * Watches the overlay permission op; once it is granted, stops watching,
 * records it and restarts the screen's intent with the "ScreenNxt" extra.
 */
public final class PermissionOpListener implements AppOpsManager.OnOpChangedListener {
    private final PermissionScreen1 screen;

    public PermissionOpListener(PermissionScreen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onOpChanged(String op, String packageName) {
        // Below API 23 op changes are ignored.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // The op is checked again because the callback
                // itself does not say whether it was granted.
                if (screen.appOpsManager.checkOp("android:system_alert_window", Process.myUid(), screen.getApplicationContext().getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                    // Stops watching first, so later op changes cannot restart the screen again.
                    screen.appOpsManager.stopWatchingMode(this);
                    SharedPreferences.Editor editor = screen.preferences.edit();
                    editor.putBoolean("_first_Perm1", true);
                    editor.apply();
                    Intent intent = screen.getIntent();
                    // The screen's own intent is restarted with this extra, and its parent stack
                    // is built in front of it.
                    intent.putExtra("ScreenNxt", true);
                    TaskStackBuilder.create(screen).addNextIntentWithParentStack(intent).startActivities();
                }
            } catch (RuntimeException e) {
                Log.d("FirstPermissionScreen", e.toString());
            }
        }
    }
}
