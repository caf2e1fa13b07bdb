// Stand-in for the Play task library's task: completes once, with a result or an exception.
package asyncwork;

import java.util.ArrayList;
import java.util.List;

public class AsyncResult {
    private final List<CompletionListener> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * A second completion is not refused here, unlike the library, which throws when a task
     * completes twice.
     */
    public void setResult(Object result) {
        this.result = result;
        complete();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete();
    }

    private void complete() {
        complete = true;
        for (CompletionListener listener : new ArrayList<>(listeners)) {
            listener.onComplete(this);
        }
        listeners.clear();
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public void addListener(CompletionListener listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
    }
}
