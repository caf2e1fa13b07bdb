/*
 * Handles the clicks on the lock settings screen, with `action` choosing the behaviour. The lock
 * toggles write the simple-lock, PIN-lock and service flags through LockPrefs and the
 * "PinCodeLockScreen" and "_Sound" preferences. They also update the matching toggle images and
 * start or stop LockScreenService, so the images and the stored flags must be changed together.
 * Choosing to set a PIN launches the PIN setup screen and also builds an in-app review task. That
 * task fails at once when the review client has no service connector, or is completed later by
 * tasks posted to the connector's handler. In both cases it ends in ReviewFlowStarter. Other
 * actions share the app, open system settings pages, show or hide the battery panel, or finish the
 * screen.
 */
package app.lockscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import asyncwork.AsyncResult;
import asyncwork.ResultSource;

import com.dtech.pistollockscreen.LockSettingPreference;
import com.dtech.pistollockscreen.R;
import com.dtech.pistollockscreen.SetPinCodeActivity;
import com.dtech.pistollockscreen.service.LockScreenService;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

import lockprefs.LockPrefs;

import logging.PlayLogger;

import playapi.StatusException;

import playservice.ServiceConnector;
import playservice.ServiceTask;

import review.ReviewClient;

import reviewerrors.ReviewErrorCodes;

import reviewflow.ReviewFlowStarter;

import reviewtasks.ReviewCallback;

/**
 * Click listener for the controls of the LockSettingPreference screen;
 * {@code action} selects which control was clicked.
 */
public final class LockSettingClickListener implements View.OnClickListener {
    /**
     * Values 0 to 9 pick a case; any other value finishes the settings activity.
     */
    private final int action;
    private final LockSettingPreference settings;

    public LockSettingClickListener(LockSettingPreference settingsActivity, int actionIdentifier) {
        this.action = actionIdentifier;
        this.settings = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0: {
            // Toggles the simple lock screen and starts or stops the lock service with it.
            // Turning the simple lock on also turns the PIN lock off, so at most one lock mode is
            // on after this click.
            if (!LockPrefs.isSimpleLockEnabled(settings)) {
                LockPrefs.setSimpleLockEnabled(settings, true);
                settings.simpleLockToggle.setImageResource(R.drawable.on);
                LockPrefs.setPinLockEnabled(settings, false);
                settings.pinLockToggle.setImageResource(R.drawable.of);
                // The service flag is turned on together with the service start, and turning the
                // simple lock off clears it again.
                LockPrefs.setServiceEnabled(settings, true);
                Intent serviceIntent = new Intent(settings, LockScreenService.class);
                // From API 26 the service is started as a foreground service, which must then call
                // startForeground itself; older versions use a plain start.
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextCompat.startForegroundService(settings, serviceIntent);
                } else {
                    settings.startService(serviceIntent);
                }
            } else {
                // The service is stopped here whatever the PIN lock preference holds.
                LockPrefs.setSimpleLockEnabled(settings, false);
                settings.simpleLockToggle.setImageResource(R.drawable.of);
                LockPrefs.setServiceEnabled(settings, false);
                settings.stopService(new Intent(settings, LockScreenService.class));
            }
            return;
            }

            case 1: {
            // Turns the PIN lock off, or asks for a new PIN and requests an in-app review.
            // The default is false, so with no stored value the PIN counts as off and the setup
            // branch below runs.
            if (PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("PinCodeLockScreen", false)) {
                // Turning the PIN lock off also clears the service flag and stops the service, and
                // leaves the simple lock flag as it is.
                LockPrefs.setPinLockEnabled(settings, false);
                settings.pinLockToggle.setImageResource(R.drawable.of);
                LockPrefs.setServiceEnabled(settings, false);
                settings.stopService(new Intent(settings, LockScreenService.class));
                return;
            }
            // The PIN setup result arrives later through this launcher's callback; the review
            // request below starts at once without waiting for it.
            settings.pinCodeLauncher.launch(new Intent(settings, SetPinCodeActivity.class));
            Context applicationContext = settings.getApplicationContext();
            Context reviewContext = applicationContext == null ? settings : applicationContext;
            ReviewClient reviewClient = new ReviewClient(reviewContext);
            ReviewCallback reviewCallback = new ReviewCallback();
            Handler handler = new Handler(Looper.getMainLooper());
            // The callback gets the client and a main-thread handler, and is handed to
            // ReviewFlowStarter once the review result is known.
            reviewCallback.client = reviewClient;
            reviewCallback.handler = handler;
            PlayLogger logger = ReviewClient.logger;
            logger.log("requestInAppReview (%s)", reviewClient.packageName);
            AsyncResult reviewResult;
            // With no connector (the logged message says the Play Store app is missing or
            // unofficial), the result is built already failed with error code -1.
            if (reviewClient.connector == null) {
                if (Log.isLoggable("PlayCore", Log.ERROR)) {
                    Log.e("PlayCore", PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", new Object[0]));
                }
                Locale locale = Locale.getDefault();
                Object[] formatArgs = new Object[2];
                formatArgs[0] = -1;
                Integer errorCode = -1;
                // If code -1 is in the messages map, the text is its message followed by a
                // reference anchor; otherwise it is empty, giving "Review Error(-1): ".
                formatArgs[1] = !ReviewErrorCodes.messages.containsKey(errorCode) ? "" : ReviewErrorCodes.messages.get(errorCode) + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" + ReviewErrorCodes.anchors.get(errorCode) + ")";
                String format = String.format(locale, "Review Error(%d): %s", formatArgs);
                Status status = new Status(-1, format);
                StatusException error = new StatusException(status);
                reviewResult = new AsyncResult();
                reviewResult.setException(error);
            } else {
                ResultSource source = new ResultSource();
                ServiceConnector connector = reviewClient.connector;
                // This request task is not posted itself; the connect task built below wraps it
                // and is posted to the connector's handler.
                ServiceTask requestTask = new ServiceTask(reviewClient, source, source, 2);
                // The source is added to pendingSources and given its listener in one locked
                // block, so other code holding the same lock sees both or neither.
                synchronized (connector.lock) {
                    connector.pendingSources.add(source);
                    source.result.addListener(new ReviewCallback(connector, source));
                }
                synchronized (connector.lock) {
                    // A count above zero before this call only adds a debug log; the connect task
                    // is posted in either case.
                    if (connector.connectionCount.getAndIncrement() > 0) {
                        if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                            Log.d("PlayCore", PlayLogger.format(connector.logger.tag, "Already connected to the service.", new Object[0]));
                        }
                    }
                }
                ServiceTask connectTask = new ServiceTask(connector, source, requestTask, 0);
                connector.handler().post(connectTask);
                // This result is completed later by the posted tasks, not here.
                reviewResult = source.result;
            }
            // Both branches end here, so ReviewFlowStarter gets either the failed result or the
            // pending one.
            reviewResult.addListener(new ReviewFlowStarter(settings, reviewCallback));
            return;
            }

            case 2: {
            // Toggles the "_Sound" preference.
            SharedPreferences sharedPref;
            // The state is read through LockPrefs but written straight to "_Sound"; apply() stores
            // it asynchronously, while the image changes at once.
            if (LockPrefs.isSoundEnabled(settings)) {
                sharedPref = PreferenceManager.getDefaultSharedPreferences(settings);
                SharedPreferences.Editor edit = sharedPref.edit();
                edit.putBoolean("_Sound", false);
                edit.apply();
                settings.soundToggle.setImageResource(R.drawable.of);
                return;
            }
            sharedPref = PreferenceManager.getDefaultSharedPreferences(settings);
            SharedPreferences.Editor edit = sharedPref.edit();
            edit.putBoolean("_Sound", true);
            edit.apply();
            settings.soundToggle.setImageResource(R.drawable.on);
            return;
            }

            case 3: {
            // Only the PIN setup screen opens here, with no review request; any change to the lock
            // flags is made by the launcher's result callback.
            settings.pinCodeLauncher.launch(new Intent(settings, SetPinCodeActivity.class));
            return;
            }

            case 4: {
            // Opens the system screen for setting a new device password.
            settings.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
            return;
            }

            case 5: {
            // Shares the Play Store link of the app.
            String packageName = settings.context.getPackageName();
            // For app name "X" the text is "X \nPlay store link : " followed by the store details
            // URL whose "id" is the package name.
            String shareText = settings.getResources().getString(R.string.app_name) + " \nPlay store link : " + Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", settings.getResources().getString(R.string.app_name));
            try {
                // Shown through a chooser; if no activity can take it, a toast is shown instead.
                settings.startActivity(Intent.createChooser(shareIntent, "Share via"));
                return;
            } catch (ActivityNotFoundException unused) {
                Toast.makeText(settings, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                return;
            }
            }

            case 6: {
            // Opens the privacy policy page.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://policy.example/privacy-policy.html"));
                settings.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // A missing browser is only printed, and nothing is shown to the user.
                e.printStackTrace();
                return;
            }
            }

            case 7: {
            // This action only hides the panel and never
            // shows it.
            if (settings.batteryOptimizationView.getVisibility() == View.VISIBLE) {
                settings.batteryOptimizationView.setVisibility(View.GONE);
                return;
            }
            return;
            }

            case 8: {
            // Hides the battery panel and opens the battery optimization settings.
            if (settings.batteryOptimizationView.getVisibility() == View.VISIBLE) {
                settings.batteryOptimizationView.setVisibility(View.GONE);
            }
            // With this flag false, the battery kind of PinResultCallback returns without running
            // checkBatteryOptimization.
            settings.batteryCheckPending = false;
            ActivityResultLauncher launcher = settings.batteryOptimizationLauncher;
            // Below API 23 only the panel is hidden and nothing is launched.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                    intent.setData(Uri.parse("package:" + settings.getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    launcher.launch(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    launcher.launch(intent);
                    return;
                }
            }
            return;
            }

            case 9: {
            // This action only shows the panel and never hides it.
            if (settings.batteryOptimizationView.getVisibility() == View.GONE) {
                settings.batteryOptimizationView.setVisibility(View.VISIBLE);
                return;
            }
            return;
            }

            default:
            this.settings.finish();
        }
    }
}
