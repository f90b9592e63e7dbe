package common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay, unless the activity is finishing by then.
 */
public class Scheduler {
    public static void schedule(final Activity activity, long delayMs, final Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    task.run();
                }
            }
        }, delayMs);
    }
}
