/*
 * Asks the online player whether to resume the stored game or start a new one. show reads the
 * saved board text from the preferences, picks the message by whether it is valid, and wires both
 * buttons through start, which calls the screen's startGame with the chosen flag and shows an
 * error box if that call throws.
 */
package app.game.online;

import android.content.Context;
import android.view.View;

import app.ui.Dialogs;
import app.ui.ViewIds;
import app.ui.dialogs.TwoButtonDialog;
import app.util.AppSettings;
import app.util.SavedGames;
import common.board.online.OnlineController;
import elmelio.bcheckers.R;

/**
 * Offers to continue the saved game or to start a new one; with no valid saved game only the
 * new game is offered.
 */
public class ResumeDialog {
    public static void show(final Context context, AppSettings session, final OnlineController remote) {
        boolean valid = SavedGames.isValid(session.prefs.getString("SavedGameBoardData", ""));
        TwoButtonDialog dialog = TwoButtonDialog.createTwoButtonDialog(context, R.string.term_notification_header,
                valid ? R.string.online_resume_message : R.string.online_new_game_message,
                R.string.online_button_continue, R.string.online_button_new_game, start(context, remote, false), start(context, remote, true));
        // Hiding button A leaves only the new-game choice when no valid save exists.
        if (!valid) {
            dialog.findViewById(ViewIds.dialogButtonA).setVisibility(View.GONE);
        }
    }

    public static View.OnClickListener start(final Context context, final OnlineController remote, final boolean newGame) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure is caught here, so a save that cannot be loaded shows an error
                // instead of escaping the click handler.
                try {
                    remote.screen.startGame(newGame);
                } catch (Exception e) {
                    e.printStackTrace();
                    Dialogs.showError(context, R.string.term_error_header, R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
                }
            }
        };
    }
}
