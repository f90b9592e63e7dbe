package app.ui.screen;

import android.content.Context;

import app.ui.AppDialog;
import app.util.ViewBinder;

/**
 * A dialog with a title view (R.id.title). A binder left in pendingTitle is applied once, when the
 * next such dialog is shown.
 */
public class DialogHost extends AppDialog {
    public static ViewBinder pendingTitle;

    public DialogHost(Context context, int layoutResId, int backgroundResId) {
        super(context, layoutResId, backgroundResId);
    }

    @Override
    public void show() {
        if (pendingTitle != null) {
            ViewBinder binder = pendingTitle;
            pendingTitle = null;
            binder.bind(this);
        }
        super.show();
    }
}
