/*
 * Holds a span of elapsed time as a count of milliseconds.
 */
package app.util;

public class Duration {
    public final long millis;

    public Duration(long millis) {
        this.millis = millis;
    }
}
