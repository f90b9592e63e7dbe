package common.ui.settings;

/**
 * Features the settings dialog may offer, and whether the running game is a fresh one.
 */
public class AppFeatures {
    public static boolean flipHorizontalAvailable = true;

    public static boolean maxCapturingAvailable = true;

    public static boolean undoOptionAvailable = true;

    public static boolean freshGame = false;
}
