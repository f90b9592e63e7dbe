package common.ui.settings;

import android.content.Context;
import android.content.DialogInterface;

import app.checkers.model.Color;
import app.dialog.menu.ButtonSelectListener;
import app.dialog.menu.MenuDialog;
import app.ui.screen.ColorChoiceCallback;
import app.ui.screen.ColorListener;
import app.util.AppSettings;
import common.util.ResultCallback;

import elmelio.bcheckers.R;

/**
 * Asks which colour the user takes for a loaded or composed game, then tells the listener (or
 * the callback, with the single-player setting and white moving first).
 */
public class GameLoader {

    /**
     * @param onCancel run when the menu closes without a choice; may be null.
     * @param title shown above the choices; may be null.
     */
    public static void load(Context context, final AppSettings settings, final ColorListener listener,
            final ColorChoiceCallback callback, final ResultCallback onCancel, String title) {
        final boolean[] chosen = { false };
        MenuDialog menu = new MenuDialog(context);
        menu.setDescription(title);
        menu.addButton(R.string.term_new_game_white);
        menu.addButton(R.string.term_new_game_black);
        if (onCancel != null) {
            menu.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (!chosen[0]) {
                        onCancel.onResult(null);
                    }
                }
            });
        }
        menu.showWithListener(new ButtonSelectListener() {
            @Override
            public void onButtonSelected(int which, int id) {
                chosen[0] = true;
                Color color = id == R.string.term_new_game_black ? Color.BLACK : Color.WHITE;
                if (listener != null) {
                    listener.onColorChosen(color);
                }
                if (callback != null) {
                    callback.onColorChosen(color, settings.isSinglePlayer(), true);
                }
            }
        });
    }
}
