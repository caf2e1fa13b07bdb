/*
 * Second permission step: it shows the notification-access message with an allow control handled
 * by ScreenClickListener action 2. It checks the grant in onResume, which runs on the first show
 * and again on each return from the system settings, so a grant made there is picked up without
 * any result callback.
 */
package com.dtech.pistollockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import app.lockscreen.ScreenClickListener;

import uicompat.CompatActivity;

/**
 * Asks for notification access and goes on to the settings once it is granted.
 */
public class PermissionScreen2 extends CompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        ((TextView) findViewById(R.id.message)).setText(R.string.notification_permission);
        findViewById(R.id.allow).setOnClickListener(new ScreenClickListener(2, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The secure setting holds all enabled listener components in one string, and it is null
        // when none is enabled; the null check guards that case.
        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners != null && enabledListeners.contains(getPackageName())) {
            // Records this step as done under "second_Perm2" before replacing this screen with the
            // settings screen.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("second_Perm2", true).apply();
            startActivity(new Intent(this, LockSettingPreference.class));
            overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
            finish();
        }
    }
}
