/*
 * Aliases of generated layout resource ids, giving dialogs and activities one place to name their
 * layouts; ListInputDialog, for one, inflates list_input_dialog through this class.
 */
package app.ui;

import elmelio.bcheckers.R;

/**
 * Layout resource ids used by the dialogs and activities.
 */
public final class Layouts
{
	public static final int double_button_dialog = R.layout.double_button_dialog;
	public static final int app_ad_dialog = R.layout.app_ad_dialog;
	public static final int game_description_dialog = R.layout.game_description_dialog;
	public static final int load_board_game_dialog = R.layout.load_board_game_dialog;
	public static final int list_input_dialog = R.layout.list_input_dialog;
	public static final int bt_device_list_own = R.layout.bt_device_list_own;
	public static final int bt_device_name_own = R.layout.bt_device_name_own;
}
