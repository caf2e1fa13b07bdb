/*
 * First permission step: it shows the overlay-permission message with an allow control handled by
 * ScreenClickListener action 1. On API 23 and above it also watches the
 * "android:system_alert_window" app op for this package through PermissionOpListener. When the
 * activity is started again with the boolean extra "ScreenNxt" set, it skips its layout and goes
 * straight on to PermissionScreen2 with the slide animation.
 */
package com.dtech.pistollockscreen;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.lockscreen.PermissionOpListener;
import app.lockscreen.ScreenClickListener;

import uicompat.CompatActivity;

/**
 * Asks for the permission to draw over other apps.
 */
public class PermissionScreen1 extends CompatActivity {
    public AppOpsManager appOpsManager;
    public SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Restarted by PermissionOpListener once the permission is granted: go on to the next step.
        if (getIntent().getBooleanExtra("ScreenNxt", false)) {
            // Nothing below this branch runs on the restart, so no second op watcher is
            // registered.
            startActivity(new Intent(this, PermissionScreen2.class));
            // overridePendingTransition applies to the startActivity just before it, so it must
            // follow that call.
            overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
            // finish removes this step from the back stack, so Back from the next step does not
            // return here.
            finish();
            return;
        }
        setContentView(R.layout.activity_permission);
        ((TextView) findViewById(R.id.message)).setText(R.string.overlay_permission);
        findViewById(R.id.allow).setOnClickListener(new ScreenClickListener(1, this));
        if (Build.VERSION.SDK_INT >= 23) {
            appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            // Below API 23, nothing in this class watches for the grant.
            appOpsManager.startWatchingMode("android:system_alert_window", getPackageName(), new PermissionOpListener(this));
        }
    }
}
