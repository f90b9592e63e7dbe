/*
 * Shows the opening book in a list dialog. createListDialog and addRow build that dialog and its
 * rows, and CompositionDialog reuses them. Tapping a row replaces the settings' current puzzle
 * with a DraughtsLevel that holds the opening's notation and a serialized start board, closes the
 * dialog and passes the Entry to onChosen.
 */
package common.ui.settings;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.checkers.ai.InitialBoard;
import app.core.model.Entry;
import app.storage.util.StorageUtil;
import app.ui.AppDialog;
import app.ui.Layouts;
import app.ui.Themes;
import app.ui.ViewIds;
import app.util.AppSettings;
import checkers.draughts.DraughtsLevel;
import common.util.ResultCallback;

import elmelio.bcheckers.R;

/**
 * Lists the opening book. The chosen line becomes the settings' current puzzle, played from the
 * standard start and titled with the opening's name and moves, and onChosen is told the entry.
 */
public class OpeningsLauncher {
    public static void launch(Activity activity, final AppSettings settings, final ResultCallback onChosen) {
        final AppDialog dialog = createListDialog(activity, settings.getString(R.string.term_menu_openings));
        LinearLayout panel = (LinearLayout) dialog.findViewById(ViewIds.LoadGamePanel);

        // One row per entry, in the order getOpenings returns; each listener captures its own
        // entry through the final loop variable.
        for (final Entry entry : settings.getOpenings()) {
            Button button = addRow(activity, panel, entry.name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new puzzle object is made on each tap; its overridden title puts the
                    // opening's name on the first line and its notation on the second.
                    settings.currentPuzzle = new DraughtsLevel(0, 0, entry.notation, new InitialBoard(true).serialize()) {
                        @Override
                        public String getTitle() {
                            return entry.name + "\n" + entry.notation;
                        }
                    };
                    // The dialog closes before onChosen runs, and onChosen is called without a
                    // null check, so callers must pass one.
                    dialog.dismiss();
                    onChosen.onResult(entry);
                }
            });
        }
        AppDialog.showDialog(activity, dialog);
    }

    /**
     * The load-game dialog with a title, its list panel and Cancel; Reset is hidden.
     */
    public static AppDialog createListDialog(Activity activity, String title) {
        // Callers fill the ViewIds.LoadGamePanel of this layout with rows and then show the dialog
        // with AppDialog.showDialog.
        final AppDialog dialog = new AppDialog(activity, Layouts.load_board_game_dialog, Themes.back_toolbar_transparent);
        ((TextView) dialog.findViewById(ViewIds.title)).setText(title);
        dialog.findViewById(ViewIds.dialogButtonReset).setVisibility(View.GONE);
        // Cancel only dismisses, and no callback hears of it, so a cancelled list leaves the
        // current puzzle as it was.
        dialog.findViewById(ViewIds.dialogButtonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * A row button styled like the saved-game rows.
     */
    public static Button addRow(Activity activity, LinearLayout panel, String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixel values, while the padding is converted through
        // StorageUtil.toPixels.
        params.setMargins(4, 4, 4, 2);
        Button button = new Button(activity);
        button.setLayoutParams(params);
        button.setTextColor(0xff481313);
        button.setGravity(Gravity.LEFT);
        button.setBackgroundResource(Themes.menu_dialog_button);
        int padding = (int) StorageUtil.toPixels(3.0f, activity);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        // Rows are added in call order, so the list keeps the order of the collection being
        // walked.
        panel.addView(button);
        return button;
    }
}
