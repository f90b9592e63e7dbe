package common.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core.model.PlayerStats;
import app.ui.AppDialog;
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
     * @param onClose run when the dialog closes; may be null.
     */
    public static void show(Context context, AppSettings settings, final ResultCallback onClose) {
        final MessageDialog dialog = new MessageDialog(context);
        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.term_menu_stats);
        ((TextView) dialog.findViewById(R.id.description)).setText(getText(settings));
        ((Button) dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (onClose != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onClose.onResult(dialog);
                }
            });
        }
        AppDialog.showDialog(context, dialog);
    }

    public static String getText(AppSettings settings) {
        PlayerStats stats = settings.getStats();
        String wins = settings.getString(R.string.term_stats_wins);
        String draws = settings.getString(R.string.term_stats_draws);
        String losses = settings.getString(R.string.term_stats_losses);

        StringBuilder text = new StringBuilder();
        text.append(settings.getString(R.string.term_stats_rating)).append(": ").append((int) stats.rating).append('\n');
        text.append(settings.getString(R.string.term_stats_games)).append(": ").append(stats.gamesPlayed)
                .append(", ").append(wins).append(": ").append(stats.wins)
                .append(", ").append(draws).append(": ").append(stats.draws)
                .append(", ").append(losses).append(": ").append(stats.gamesPlayed - stats.wins - stats.draws).append('\n');
        text.append(settings.getString(R.string.term_stats_points)).append(": ").append(stats.points).append('\n');

        String levels = settings.prefs.getString("LevelStatsKey", "");
        for (String entry : levels.split(";")) {
            // entry "3:2/1/0" = difficulty 3: 2 wins, 1 draw, 0 losses
            String[] parts = entry.split("[:/]");
            if (parts.length != 4) {
                continue;
            }
            try {
                int level = Integer.parseInt(parts[0].trim()) + 1 - settings.minDifficulty;
                text.append('\n').append(settings.getString(R.string.term_stats_level)).append(' ').append(level)
                        .append(": ").append(wins).append(' ').append(Integer.parseInt(parts[1].trim()))
                        .append(", ").append(draws).append(' ').append(Integer.parseInt(parts[2].trim()))
                        .append(", ").append(losses).append(' ').append(Integer.parseInt(parts[3].trim()));
            } catch (NumberFormatException e) {
                // a malformed entry is skipped
            }
        }
        return text.toString();
    }
}
