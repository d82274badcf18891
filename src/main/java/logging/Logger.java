package logging;

import android.util.Log;

/** Writes lines to the Android log under one tag. */
public class Logger {
    private static final Logger DEFAULT = new Logger("App");

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /** The shared logger. */
    public static Logger getLogger() {
        return DEFAULT;
    }

    /** Writes the message at debug level. */
    public void log(String message) {
        Log.d(tag, message);
    }
}
