// Stand-in for androidx's AppCompatActivity: an Activity with the activity-result API.
package uicompat;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.List;

public class CompatActivity extends Activity {
    // The index of a callback is the request code of its launcher.
    private final List<ActivityResultCallback<ActivityResult>> resultCallbacks = new ArrayList<>();

    /**
     * Registering works at any time here, unlike androidx, which throws once the activity has
     * reached the started state.
     */
    public ActivityResultLauncher<Intent> registerForActivityResult(ActivityResultCallback<ActivityResult> callback) {
        int requestCode = resultCallbacks.size();
        resultCallbacks.add(callback);
        return intent -> startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < resultCallbacks.size()) {
            resultCallbacks.get(requestCode).onActivityResult(new ActivityResult(resultCode, data));
        }
    }
}
