/*
 * Aliases of drawable resource ids; message_box frames ListInputDialog and menu_dialog_button
 * backs the row action buttons.
 */
package app.ui;

import elmelio.bcheckers.R;

/**
 * Drawables used as dialog and button backgrounds.
 */
public class Themes {
    public static final int message_box = R.drawable.message_box;
    public static final int back_toolbar_transparent = R.drawable.back_toolbar_transparent;
    public static final int bkg_control_box = R.drawable.bkg_control_box;
    public static final int menu_dialog_button = R.drawable.menu_dialog_button;
}
