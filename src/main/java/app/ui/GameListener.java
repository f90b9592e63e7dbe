/*
 * Callback through which a game screen asks its activity to refresh its buttons.
 */
package app.ui;

public interface GameListener {
    void refreshButtons();
}
