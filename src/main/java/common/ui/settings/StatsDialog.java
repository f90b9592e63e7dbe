/*
 * Builds a plain-text report from the player's stats and the per-level record in preferences, and
 * shows it in a message dialog. getText does all the formatting; show only adds the title.
 */
package common.ui.settings;

import android.content.Context;

import app.core.model.PlayerStats;
import app.ui.dialogs.MessageDialog;
import app.util.AppSettings;
import common.util.ResultCallback;

import elmelio.bcheckers.R;

/**
 * Shows the player's statistics: the online record and the results against the computer per
 * level (pref "LevelStatsKey", "d:w/dr/l;...").
 */
public class StatsDialog {

    /**
     * @param onClose null at the only call; not used.
     */
    public static void show(Context context, AppSettings settings, ResultCallback onClose) {
        MessageDialog.showMessage(context, settings.getString(R.string.term_menu_stats), getText(settings));
    }

    public static String getText(AppSettings settings) {
        PlayerStats stats = settings.getStats();
        String wins = settings.getString(R.string.term_stats_wins);
        String draws = settings.getString(R.string.term_stats_draws);
        String losses = settings.getString(R.string.term_stats_losses);

        StringBuilder text = new StringBuilder();
        // The int cast cuts the rating to a whole number rather than rounding it.
        text.append(settings.getString(R.string.term_stats_rating)).append(": ").append((int) stats.rating).append('\n');
        // Losses are derived, not stored: 10 games with 6 wins and 1 draw show 3 losses.
        text.append(settings.getString(R.string.term_stats_games)).append(": ").append(stats.gamesPlayed)
                .append(", ").append(wins).append(": ").append(stats.wins)
                .append(", ").append(draws).append(": ").append(stats.draws)
                .append(", ").append(losses).append(": ").append(stats.gamesPlayed - stats.wins - stats.draws).append('\n');
        text.append(settings.getString(R.string.term_stats_points)).append(": ").append(stats.points).append('\n');

        // An empty pref splits into one empty entry, which the length check skips, so no level
        // lines appear.
        String levels = settings.prefs.getString("LevelStatsKey", "");
        for (String entry : levels.split(";")) {
            // entry "3:2/1/0" = difficulty 3: 2 wins, 1 draw, 0 losses ("" while no game is recorded)
            String[] parts = entry.split("[:/]");
            // Entries not in the four-part form are skipped instead of breaking the report.
            if (parts.length != 4) {
                continue;
            }
            // Levels count from 1 at minDifficulty: with minDifficulty 2, an entry for difficulty
            // 3 shows as level 2.
            int level = Integer.parseInt(parts[0]) + 1 - settings.minDifficulty;
            text.append('\n').append(settings.getString(R.string.term_stats_level)).append(' ').append(level)
                    .append(": ").append(wins).append(' ').append(parts[1])
                    .append(", ").append(draws).append(' ').append(parts[2])
                    .append(", ").append(losses).append(' ').append(parts[3]);
        }
        return text.toString();
    }
}
