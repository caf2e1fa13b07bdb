package app.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.dtech.pistollockscreen.LockSettingPreference;
import com.dtech.pistollockscreen.R;
import com.dtech.pistollockscreen.service.LockScreenService;

import lockprefs.LockPrefs;

/**
 * Activity-result callback of the settings screen.
 *
 * {@code kind} selects the behaviour:
 *   <ul>
 *     <li>{@link #KIND_PIN_SETUP pin-setup}: when the result is
 *         {@code RESULT_OK} and the PIN lock is not yet on, turns it on,
 *         turns the simple lock off and starts the LockScreenService;
 *         otherwise shows a Toast.</li>
 *     <li>{@link #KIND_REFRESH_BATTERY_ISSUE battery check}: when a battery
 *         check is pending on the screen, runs it.</li>
 *   </ul>
 */
public final class PinResultCallback implements ActivityResultCallback {

    /**
     * Values of kind; any kind other than KIND_PIN_SETUP runs the battery-check branch.
     */
    static final int KIND_PIN_SETUP = 0;
    static final int KIND_REFRESH_BATTERY_ISSUE = 1;

    private final int kind;
    private final LockSettingPreference settings;

    public PinResultCallback(LockSettingPreference activity, int kind) {
        this.kind = kind;
        this.settings = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        if (this.kind == KIND_PIN_SETUP) {
            ActivityResult result = (ActivityResult) obj;
            // Any code other than RESULT_OK, including a cancelled setup, only shows
            // the toast and changes no setting.
            if (result.getResultCode() != Activity.RESULT_OK) {
                Toast.makeText(this.settings.getApplicationContext(), "No Pin Selected.", Toast.LENGTH_LONG).show();
                return;
            }
            // PIN lock still off means first-time setup: turn it on, turn the simple lock off and
            // start the service; if it is already on, only the PIN changed.
            if (!PreferenceManager.getDefaultSharedPreferences(this.settings).getBoolean("PinCodeLockScreen", false)) {
                LockPrefs.setPinLockEnabled(this.settings, true);
                this.settings.pinLockToggle.setImageResource(R.drawable.on);
                if (LockPrefs.isSimpleLockEnabled(this.settings)) {
                    LockPrefs.setSimpleLockEnabled(this.settings, false);
                    this.settings.simpleLockToggle.setImageResource(R.drawable.of);
                }
                LockPrefs.setServiceEnabled(this.settings, true);
                Intent serviceIntent = new Intent(this.settings, LockScreenService.class);
                // From API 26 the foreground start path is used, as background service starts are
                // restricted.
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextCompat.startForegroundService(this.settings, serviceIntent);
                    return;
                } else {
                    this.settings.startService(serviceIntent);
                    return;
                }
            }
            Toast.makeText(this.settings.getApplicationContext(), "You Pin Code Changed Now..", Toast.LENGTH_LONG).show();
            return;
        }

        LockSettingPreference activity = this.settings;
        // Runs only while a check is pending; LockSettingClickListener clears the flag before
        // opening the battery settings.
        if (!activity.batteryCheckPending) {
            return;
        }
        activity.checkBatteryOptimization();
    }
}
