// Stand-in for the Play core library's exception that carries a Status.
package playapi;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public StatusException(Status status) {
        super(status.message);
    }
}
