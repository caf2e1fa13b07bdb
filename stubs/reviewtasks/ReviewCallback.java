// Stand-in for the Play review library's review manager and its request cleanup; it shows no review page.
package reviewtasks;

import android.app.Activity;
import android.os.Handler;

import asyncwork.AsyncResult;
import asyncwork.CompletionListener;
import asyncwork.ResultSource;

import playservice.ServiceConnector;

import review.ReviewClient;

public class ReviewCallback implements CompletionListener {
    public ReviewClient client;
    public Handler handler;
    private final ServiceConnector connector;
    private final ResultSource source;

    public ReviewCallback() {
        this(null, null);
    }

    public ReviewCallback(ServiceConnector connector, ResultSource source) {
        this.connector = connector;
        this.source = source;
    }

    public AsyncResult launchReviewFlow(Activity activity, Object reviewInfo) {
        ReviewClient.logger.log("launchReviewFlow (%s)", activity.getPackageName());
        // Completes at once with null, unlike the Play library, which first shows its review flow.
        AsyncResult result = new AsyncResult();
        result.setResult(null);
        return result;
    }

    @Override
    public void onComplete(AsyncResult result) {
        synchronized (connector.lock) {
            connector.pendingSources.remove(source);
        }
    }
}
