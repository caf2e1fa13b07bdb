// Stand-in for the Play core library's service connection; there is no service to bind here.
package playservice;

import android.os.Handler;
import android.os.Looper;

import asyncwork.ResultSource;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import logging.PlayLogger;

public class ServiceConnector {
    public final Object lock = new Object();
    public final Set<ResultSource> pendingSources = new HashSet<>();
    public final AtomicInteger connectionCount = new AtomicInteger();
    public final PlayLogger logger = new PlayLogger("ServiceConnector");

    public Handler handler() {
        return new Handler(Looper.getMainLooper());
    }
}
