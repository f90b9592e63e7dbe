package app.ui;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a short text at once and reads it out to accessibility services.
 */
public class TextPopup implements Runnable {
    public final View anchor;

    public final String text;

    public TextPopup(View anchor, String text) {
        this.anchor = anchor;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(anchor.getContext(), text, Toast.LENGTH_SHORT).show();
        anchor.announceForAccessibility(text);
    }
}
