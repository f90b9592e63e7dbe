/*
 * Closes the given menu dialog on click, without calling its listener or filter.
 */
package app.dialog.menu;

import android.view.View;

public class CancelListener implements View.OnClickListener {
    public final MenuDialog dialog;

    public CancelListener(MenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
