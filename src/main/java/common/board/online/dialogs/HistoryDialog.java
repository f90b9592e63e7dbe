/*
 * Builds one formatted row per saved game by walking the history from its last record to its
 * first, so the most recently added game comes first. An empty history shows a placeholder message
 * instead of rows.
 */
package common.board.online.dialogs;

import android.app.Activity;

import java.text.DateFormat;
import java.util.Date;

import app.ui.dialogs.MessageDialog;
import app.util.AppSettings;
import elmelio.bcheckers.R;
import elmelio.ui.games.SavedGameInfo;

/**
 * The online games history, newest first: date, opponent, rating change, coins and points.
 */
public class HistoryDialog {
    public static void show(Activity activity, AppSettings settings) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        StringBuilder text = new StringBuilder();
        for (int i = settings.getHistory().size() - 1; i >= 0; i--) {
            SavedGameInfo game = settings.getHistory().get(i);
            // EndTime goes to Date as milliseconds since the epoch, and the opponent's rating is
            // cast to int for the row.
            text.append(activity.getString(R.string.online_history_row, format.format(new Date(game.EndTime)), game.PlayerName,
                    (int) game.PlayerELO, game.addedELO, game.addedCoins, game.addedWinPoints)).append('\n');
        }
        MessageDialog.showMessage(activity, activity.getString(R.string.term_menu_games_history),
                text.length() > 0 ? text.toString() : activity.getString(R.string.online_no_history));
    }
}
