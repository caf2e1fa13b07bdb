/*
 * Builds the lock settings screen: it reads the stored simple-lock, PIN-lock and sound flags to
 * choose each toggle's on or off image, and registers two result launchers that both report to
 * PinResultCallback, with 0 for the PIN setup and 1 for the battery settings. Every view in
 * CONTROLS gets a LockSettingClickListener that receives the view's index as its action number.
 * The battery panel is checked once from onCreate and again whenever checkBatteryOptimization is
 * called. The fields are public, and the tests read and set them directly.
 */
package com.dtech.pistollockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import app.lockscreen.LockSettingClickListener;
import app.lockscreen.PinResultCallback;

import lockprefs.LockPrefs;

import uicompat.CompatActivity;

/**
 * The settings screen: the lock modes, the sound, the PIN and the battery optimization panel.
 */
public class LockSettingPreference extends CompatActivity {
    // In the order of the LockSettingClickListener actions; the last one, back, finishes.
    private static final int[] CONTROLS = {R.id.simple_lock_toggle, R.id.pin_lock_toggle, R.id.sound_toggle,
            R.id.change_pin, R.id.system_lock, R.id.share, R.id.privacy_policy, R.id.battery_close,
            R.id.battery_open, R.id.battery_show, R.id.back};

    public ImageView simpleLockToggle;
    public ImageView pinLockToggle;
    public ImageView soundToggle;
    public View batteryOptimizationView;
    public ActivityResultLauncher<Intent> pinCodeLauncher;
    public ActivityResultLauncher<Intent> batteryOptimizationLauncher;
    public Context context;
    /**
     * The tests show that a battery-settings result runs checkBatteryOptimization again only while
     * this is true.
     */
    public boolean batteryCheckPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);
        context = this;
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why both launchers are created in onCreate and not on a click.
        pinCodeLauncher = registerForActivityResult(new PinResultCallback(this, 0));
        batteryOptimizationLauncher = registerForActivityResult(new PinResultCallback(this, 1));
        simpleLockToggle = findViewById(R.id.simple_lock_toggle);
        pinLockToggle = findViewById(R.id.pin_lock_toggle);
        soundToggle = findViewById(R.id.sound_toggle);
        batteryOptimizationView = findViewById(R.id.battery_panel);
        simpleLockToggle.setImageResource(LockPrefs.isSimpleLockEnabled(this) ? R.drawable.on : R.drawable.of);
        // Reads the same "PinCodeLockScreen" key that LockPrefs.setPinLockEnabled writes, so the
        // two key strings must stay identical.
        pinLockToggle.setImageResource(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("PinCodeLockScreen", false) ? R.drawable.on : R.drawable.of);
        soundToggle.setImageResource(LockPrefs.isSoundEnabled(this) ? R.drawable.on : R.drawable.of);
        // The loop index is the action number, so reordering CONTROLS changes what each view does:
        // for example, index 3 is change_pin and index 10 is back.
        for (int action = 0; action < CONTROLS.length; action++) {
            findViewById(CONTROLS[action]).setOnClickListener(new LockSettingClickListener(this, action));
        }
        checkBatteryOptimization();
    }

    // Shows the battery panel while the app is not exempt from battery optimization.
    public void checkBatteryOptimization() {
        // isIgnoringBatteryOptimizations exists from API 23. Below that, the panel keeps its
        // layout visibility. This method only ever shows the panel and never hides it.
        if (Build.VERSION.SDK_INT >= 23) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                batteryOptimizationView.setVisibility(View.VISIBLE);
            }
        }
    }
}
