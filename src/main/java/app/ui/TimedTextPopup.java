/*
 * A Runnable that, when run, posts a toast to the anchor view after delayMs and also announces the
 * text for accessibility.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a text after delayMs for about durationMs and reads it out to accessibility services.
 */
public class TimedTextPopup implements Runnable {
    public final int delayMs;

    public final View anchor;

    public final String text;

    public final int durationMs;

    public TimedTextPopup(int delayMs, View anchor, String text, int durationMs) {
        this.delayMs = delayMs;
        this.anchor = anchor;
        this.text = text;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Toasts offer only two lengths, so durationMs just picks one: 2000 or more gives
                // the long toast, while 1500 gives the short one.
                Toast.makeText(anchor.getContext(), text, durationMs >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                anchor.announceForAccessibility(text);
            }
        }, delayMs);
    }
}
