/*
 * Handles a click on one menu slot: a set listener receives the slot index and text resource, then
 * the dialog closes. Otherwise the filter's answer decides whether it closes, and with neither
 * nothing happens.
 */
package app.dialog.menu;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
    public final MenuDialog dialog;
    public final int buttonId;
    public final int textId;

    public ButtonClickListener(MenuDialog dialog, int buttonId, int textId) {
        this.dialog = dialog;
        this.buttonId = buttonId;
        this.textId = textId;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog.listener) {
            dialog.listener.onButtonSelected(buttonId, textId);
        } else if (null != dialog.filter) {
            if (!dialog.filter.acceptsButton(buttonId, textId))
                return;
        } else
            return;

        dialog.dismiss();
    }
}
