package common.ui.settings;

import android.content.Context;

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
     * @param onCancel null at both calls; not used.
     * @param title null at both calls; not used.
     */
    public static void load(Context context, final AppSettings settings, final ColorListener listener,
            final ColorChoiceCallback callback, ResultCallback onCancel, String title) {
        MenuDialog menu = new MenuDialog(context);
        menu.addButton(R.string.term_new_game_white);
        menu.addButton(R.string.term_new_game_black);
        menu.showWithListener(new ButtonSelectListener() {
            @Override
            public void onButtonSelected(int which, int id) {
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
