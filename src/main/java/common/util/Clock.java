/*
 * Gives one shared instance whose now() returns current wall-clock time in milliseconds.
 */
package common.util;

/**
 * The time source: wall-clock milliseconds.
 */
public class Clock {
    private static final Clock instance = new Clock();

    public static Clock getInstance() {
        return instance;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
