// Stand-in for the Play core library's service tasks: kind 0 connects, kind 2 requests the review flow; the owner is not needed here.
package playservice;

import asyncwork.ResultSource;

public class ServiceTask implements Runnable {
    private final ResultSource source;
    private final Object next;
    private final int kind;

    public ServiceTask(Object owner, ResultSource source, Object next, int kind) {
        this.source = source;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // No service to bind: the task it was handed runs at once.
                ((Runnable) next).run();
                return;
            case 2:
                // The review info: the stand-in has no review page to point at.
                source.result.setResult(new Object());
                return;
            default:
        }
    }
}
