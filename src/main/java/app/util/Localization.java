package app.util;

import android.content.Context;

/**
 * Resource strings for code that has no context at hand. The settings constructor sets the
 * instance.
 */
public class Localization {
    public static Localization instance;

    public Context context;

    public Localization(Context context) {
        this.context = context;
    }

    public String text(int resId) {
        return context.getString(resId);
    }
}
