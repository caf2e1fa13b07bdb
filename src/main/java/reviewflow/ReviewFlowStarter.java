/*
 * Completion listener for the review request made from the settings screen. On failure, it logs
 * the exception's message through ReviewClient.logger and stops there. On success, it passes the
 * settings activity and the result to ReviewCallback.launchReviewFlow and attaches a
 * LoadErrorListener to the returned task. The tests show a review error logged without the Play
 * Store and "launchReviewFlow" logged once it is installed.
 */
package reviewflow;

import app.lockscreen.LoadErrorListener;

import asyncwork.AsyncResult;
import asyncwork.CompletionListener;

import com.dtech.pistollockscreen.LockSettingPreference;

import review.ReviewClient;

import reviewtasks.ReviewCallback;

/**
 * Launches the review flow on the settings screen once the review-flow request succeeds.
 */
public final class ReviewFlowStarter implements CompletionListener {
    private final LockSettingPreference settings;
    private final ReviewCallback reviewCallback;

    public ReviewFlowStarter(LockSettingPreference settings, ReviewCallback reviewCallback) {
        this.settings = settings;
        this.reviewCallback = reviewCallback;
    }

    @Override
    public void onComplete(AsyncResult result) {
        // A failed request only logs; the settings work on without a review.
        if (!result.isSuccessful()) {
            ReviewClient.logger.log("%s", result.getException().getMessage());
            return;
        }
        // getResult is read only after the success check has passed.
        reviewCallback.launchReviewFlow(settings, result.getResult()).addListener(new LoadErrorListener());
    }
}
