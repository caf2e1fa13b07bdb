// Stand-in for the Play core library's logger: logs under the tag "PlayCore".
package logging;

import android.util.Log;

import java.util.Locale;

public class PlayLogger {
    public final String tag;

    public PlayLogger(String tag) {
        this.tag = tag;
    }

    public void log(String format, Object... args) {
        Log.i("PlayCore", format(tag, format, args));
    }

    public static String format(String tag, String message, Object[] args) {
        return tag + " : " + (args.length == 0 ? message : String.format(Locale.US, message, args));
    }
}
