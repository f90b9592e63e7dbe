/*
 * Applies the colour picked for a saved game: it sets the user's colour and takes the
 * single-player flag from the session, then loads the game into the GameScreen and shows an error
 * dialog if loading throws.
 */
package app.checkers;

import elmelio.bcheckers.R;
import elmelio.ui.games.SavedBoardGame;

import app.checkers.model.Color;
import app.ui.Dialogs;
import app.ui.screen.ColorListener;

public class SavedGameColorListener implements ColorListener {

    public final GameScreen screen;

    public final SavedBoardGame game;

    @Override
    public void onColorChosen(Color color) {
        game.MyColorIsWhite = (color == Color.WHITE);
        game.IsSinglePlayer = screen.session.isSinglePlayer();
        try {
            screen.loadGame(game);
        } catch (Exception ex) {
            Dialogs.showError(screen.context, R.string.term_error_header, R.string.term_error_message_imposible_load_game,R.string.term_button_cancel);
        }
    }

    public SavedGameColorListener(GameScreen gameScreen, SavedBoardGame gameToBeLoaded) {
        screen = gameScreen;
        game = gameToBeLoaded;
    }
}
