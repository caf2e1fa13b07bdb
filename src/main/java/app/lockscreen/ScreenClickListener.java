/*
 * Handles clicks on many screens. `action` picks the behaviour, and `target` is cast to the type
 * that the chosen case works on. The cases dismiss a dialog, open the overlay or
 * notification-listener settings, play or pause the simple lock screen's sound and animation, and
 * route the splash screen. The remaining cases clear a text field, toggle a dropdown or toggle
 * password visibility. The splash route shows a loaded interstitial, or else opens the first
 * permission screen whose check fails, or else the settings screen. Each of those screens replaces
 * the splash, which is finished.
 */
package app.lockscreen;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dtech.pistollockscreen.LockSettingPreference;
import com.dtech.pistollockscreen.PermissionScreen1;
import com.dtech.pistollockscreen.PermissionScreen2;
import com.dtech.pistollockscreen.R;
import com.dtech.pistollockscreen.SimpleLockScreen;
import com.dtech.pistollockscreen.Splash;
import com.google.android.material.datepicker.DatePickerDialogFragment;

import fullscreenads.FullScreenAd;

import textfield.ClearTextAction;
import textfield.DropdownAction;
import textfield.PasswordToggleAction;

import uicompat.DeferredTask;

/**
 * Click listener whose behaviour is chosen by {@code action}; the target is
 * cast to the type that each action works on.
 */
public final class ScreenClickListener implements View.OnClickListener {
    /**
     * The target must be of the type the chosen case casts to, or ClassCastException is thrown; 8
     * and any value not listed go to the password toggle.
     */
    private final int action;
    private final Object target;

    public ScreenClickListener(int actionType, Object target) {
        this.action = actionType;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
            switch (this.action) {

                case 0:
                    // The target must be a Dialog for this case.
                    Dialog dialog = (Dialog) this.target;
                    dialog.dismiss();
                    return;

                case 1:
                    // Opens the overlay permission settings.
                    PermissionScreen1 activity1 = (PermissionScreen1) this.target;
                    // The overlay permission screen exists only from API 23; below that, the click
                    // does nothing.
                    if (Build.VERSION.SDK_INT >= 23) {
                        Intent intent1 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity1.getPackageName()));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // NO_HISTORY keeps the settings screen out of the back stack once the user
                        // leaves it.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        activity1.startActivity(intent1);
                        return;
                    }
                    return;

                case 2:
                    // Opens the notification listener settings.
                    PermissionScreen2 activity2 = (PermissionScreen2) this.target;
                    // No version check here, unlike the overlay case.
                    Intent intent2 = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    activity2.startActivity(intent2);
                    return;

                case 3:
                    SimpleLockScreen lockScreen = (SimpleLockScreen) this.target;
                    // The animation restarts on every tap, whether or not there is a player.
                    lockScreen.animation.start();
                    MediaPlayer mediaPlayer = lockScreen.mediaPlayer;
                    if (mediaPlayer != null) {

                        if (mediaPlayer.isPlaying()) {
                            // Paused and rewound rather than stopped, so that the next tap can start it again.
                            lockScreen.mediaPlayer.pause();
                            lockScreen.mediaPlayer.seekTo(0);
                        } else {
                            lockScreen.mediaPlayer.start();
                        }
                        // The listener is set again on every tap; when playback ends on its own,
                        // playCount is incremented and the screen finishes.
                        lockScreen.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(PlaybackCompletionListener.MODE_SIMPLE_LOCK_SCREEN, lockScreen));
                        return;
                    } else {
                        // With no player, a DeferredTask is run 300 ms later on the Handler of the
                        // clicking thread's looper.
                        new Handler().postDelayed(new DeferredTask(lockScreen, 4, lockScreen.animation), 300L);
                        return;
                    }

                case 4:
                    // Shows the interstitial if one is loaded, else opens the first missing permission screen or the settings.
                    Splash splash = (Splash) this.target;
                    FullScreenAd interstitialAd = splash.interstitialAd;
                    if (interstitialAd != null) {

                        // When an ad is loaded, this click only shows it, and none of the routing
                        // below runs.
                        interstitialAd.show(splash);
                        return;
                    } else {
                        Intent permIntent;
                        // The overlay check is skipped once "_first_Perm1" is true. Below API 23
                        // the flag is simply recorded. On API 23 and later with overlays already
                        // allowed, it stays false and routing falls through.
                        if (!splash.preferences.getBoolean("_first_Perm1", false)) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (!Settings.canDrawOverlays(splash)) {
                                    permIntent = new Intent(splash.getApplicationContext(), PermissionScreen1.class);
                                    splash.startActivity(permIntent);
                                    splash.overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
                                    splash.finish();
                                    return;
                                }
                            } else {
                                SharedPreferences.Editor editor = splash.preferences.edit();
                                editor.putBoolean("_first_Perm1", true);
                                editor.apply();
                            }
                        }
                        // The secure setting holds the enabled listener component names and is
                        // null when none are enabled. A plain substring test on the package name
                        // decides the match; for example, "a.b/a.b.Svc" matches package "a.b".
                        if (!splash.preferences.getBoolean("second_Perm2", false)) {
                            String enabledListeners = Settings.Secure.getString(splash.getContentResolver(), "enabled_notification_listeners");
                            String expected = splash.getPackageName();
                            boolean match = (enabledListeners != null) && enabledListeners.contains(expected);
                            if (!match) {
                                permIntent = new Intent(splash.getApplicationContext(), PermissionScreen2.class);

                                splash.startActivity(permIntent);
                                splash.overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
                                splash.finish();
                                return;
                            }
                        }
                        // Reached only when neither permission screen was opened.
                        permIntent = new Intent(splash.getApplicationContext(), LockSettingPreference.class);
                        splash.startActivity(permIntent);
                        splash.overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
                        splash.finish();
                        return;
                    }

                case 5:
                    DatePickerDialogFragment dialogFragment = (DatePickerDialogFragment) this.target;
                    dialogFragment.L();
                    throw null;

                case 6:
                    // With no field, nothing happens; otherwise the text is cleared and the end
                    // icon refreshed.
                    ClearTextAction clearAction = (ClearTextAction) this.target;
                    EditText editText = clearAction.editText;
                    if (editText != null) {

                        Editable editable = editText.getText();
                        if (editable != null) {
                            editable.clear();
                        }
                        clearAction.refreshEndIcon();
                        return;
                    } else {
                        return;
                    }

                case 7:
                    ((DropdownAction) this.target).toggleDropdown();
                    return;

                default:
                    // Switches the field between hidden and visible password text, keeping the cursor.
                    PasswordToggleAction toggleAction = (PasswordToggleAction) this.target;
                    TextView textView = toggleAction.editText;
                    if (textView != null) {

                        // The selection end is read before the switch and restored after it; -1
                        // means no selection, and then nothing is restored.
                        int selEnd = textView.getSelectionEnd();
                        boolean isPassword = false;
                        // A null transformation method is not an instance of
                        // PasswordTransformationMethod, so a plain field becomes hidden.
                        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                            isPassword = true;
                        }
                        if (isPassword) {
                            toggleAction.editText.setTransformationMethod(null);
                        } else {
                            toggleAction.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        if (selEnd >= 0) {
                            toggleAction.editText.setSelection(selEnd);
                        }
                        toggleAction.refreshEndIcon();
                        return;
                    } else {
                        return;
                    }

            }
    }
}
