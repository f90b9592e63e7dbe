/*
 * Shows a player's name, rating and game counts in a message box; the controller overload uses the
 * "about me" title with the signed-in profile's stats and hands off to the general overload.
 */
package common.board.online;

import android.content.Context;

import app.core.model.PlayerStats;
import app.ui.dialogs.MessageDialog;
import app.util.AppSettings;
import elmelio.bcheckers.R;

/**
 * A player's name, rating and game counts in a message box.
 */
public class ProfileDialog {
    public static void show(OnlineController controller, AppSettings profile) {
        show(controller.context, R.string.term_online_about_me, profile.getStats());
    }

    public static void show(Context context, int titleId, PlayerStats stats) {
        // The rating is cast to int before formatting, so only its whole part appears in the text.
        MessageDialog.showMessage(context, context.getString(titleId), context.getString(R.string.online_profile_text,
                stats.name, (int) stats.rating, stats.gamesPlayed, stats.wins, stats.draws));
    }
}
