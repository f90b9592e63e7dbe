/*
 * Wraps a java.util.Date in epoch milliseconds; now() captures the current system time.
 */
package app.time;

import java.util.Date;

/**
 * A point in time.
 */
public class Timestamp {
    public Date date;

    public Timestamp(long millis) {
        date = new Date(millis);
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    public long getMillis() {
        return date.getTime();
    }
}
