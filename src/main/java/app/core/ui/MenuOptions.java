/*
 * Static switch for the share menu item; it defaults to false.
 */
package app.core.ui;

public class MenuOptions {
    public static boolean showShareItem;
}
