package app.util;

/**
 * Measures elapsed time. frozen and snapshot are kept by the caller while it reads the watch.
 */
public class Stopwatch {
    public boolean frozen;
    public Duration snapshot;
    public long startMillis;

    /**
     * Restarts the watch so that elapsed() begins at offsetMs.
     */
    public void start(long offsetMs) {
        startMillis = System.currentTimeMillis() - offsetMs;
    }

    public Duration elapsed() {
        return new Duration(System.currentTimeMillis() - startMillis);
    }
}
