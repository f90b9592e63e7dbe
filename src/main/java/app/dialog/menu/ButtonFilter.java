/*
 * Decides, for each clicked slot and text resource, whether the menu closes.
 */
package app.dialog.menu;

public interface ButtonFilter {
    boolean acceptsButton(int buttonIndex, int textId);
}
