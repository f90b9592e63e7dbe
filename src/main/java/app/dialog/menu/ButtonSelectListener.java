/*
 * Receives the clicked menu slot index and its text resource id.
 */
package app.dialog.menu;

public interface ButtonSelectListener {
    void onButtonSelected(int buttonIndex, int textId);
}
