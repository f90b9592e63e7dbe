/*
 * Receives the side the player picked in a colour choice.
 */
package app.ui.screen;

import app.checkers.model.Color;

public interface ColorListener {
    void onColorChosen(Color color);
}
