/*
 * Receives the side picked, whether the game is single player, and which side moves first.
 */
package app.ui.screen;

import app.checkers.model.Color;

public interface ColorChoiceCallback {
    void onColorChosen(Color color, boolean singlePlayer, boolean whiteMovesFirst);
}
