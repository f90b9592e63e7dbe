/*
 * Fills the shared list dialog from OpeningsLauncher with one row per puzzle in the settings'
 * levels. A puzzle is marked solved when its id is among the saved solved ids. A tap stores that
 * puzzle as current, closes the list and starts the board activity.
 */
package common.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import app.puzzle.Puzzle;
import app.puzzle.board.ProblemBoard;
import app.ui.AppDialog;
import app.ui.ViewIds;
import app.util.AppSettings;

import elmelio.bcheckers.R;
import elmelio.ui.games.BoardGameDebutActivity;

/**
 * Lists the puzzles, solved ones marked. The chosen one becomes the settings' current puzzle and
 * BoardGameDebutActivity shows it.
 */
public class CompositionDialog {

    public static void show(final Activity activity, final AppSettings settings) {
        final AppDialog dialog = OpeningsLauncher.createListDialog(activity, settings.getString(R.string.term_menu_solve_composition));
        LinearLayout panel = (LinearLayout) dialog.findViewById(ViewIds.LoadGamePanel);
        List<String> solvedIds = settings.getSolvedIds();

        for (final Puzzle puzzle : settings.getLevels()) {
            ((ProblemBoard) puzzle).progress = settings;
            // Solved ids are kept as strings, so the numeric id is converted before the lookup;
            // for example, id 12 matches "12".
            puzzle.solved = solvedIds.contains(String.valueOf(puzzle.id));
            Button button = OpeningsLauncher.addRow(activity, panel, puzzle.getTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The puzzle is stored before the activity is started, so it is already in
                    // place when the new activity is created.
                    settings.currentPuzzle = puzzle;
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, BoardGameDebutActivity.class));
                }
            });
        }
        AppDialog.showDialog(activity, dialog);
    }
}
