// Stand-in for the Play task library's task completion source.
package asyncwork;

public class ResultSource {
    public final AsyncResult result = new AsyncResult();
}
