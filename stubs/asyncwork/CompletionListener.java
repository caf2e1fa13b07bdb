// Stand-in for the Play task library's completion listener.
package asyncwork;

public interface CompletionListener {
    void onComplete(AsyncResult result);
}
