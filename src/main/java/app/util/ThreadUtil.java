package app.util;

public class ThreadUtil {
    /**
     * An interrupt ends the pause early; the interrupt flag is set again.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
