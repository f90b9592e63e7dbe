/*
 * Aliases of generated string resource ids for dialog and activity texts. Several of them also
 * identify a menu choice: the saved-game options listener compares the chosen item's text id with
 * the play, rename, position, PDN export and remove ids, so those values double as action codes
 * and must stay distinct.
 */
package app.ui;

import elmelio.bcheckers.R;

/**
 * String resource ids used by the dialogs and activities.
 */
public final class StringResources
{
	public static final int term_button_cancel = R.string.term_button_cancel;
	public static final int term_button_yes = R.string.term_button_yes;
	public static final int term_message_are_you_sure = R.string.term_message_are_you_sure;
	public static final int term_button_analyse = R.string.term_button_analyse;
	/**
	 * The PDN export choice shares the text that LoadGameDialog.buildGameInfo builds from the game
	 * and settings.
	 */
	public static final int term_button_export_to_pdn = R.string.term_button_export_to_pdn;
	public static final int term_button_export_to_pgn = R.string.term_button_export_to_pgn;
	/**
	 * Also the action code for loading the chosen game; the row action strip uses the options,
	 * review, rename and remove ids as its button labels.
	 */
	public static final int term_button_play = R.string.term_button_play;
	public static final int term_button_remove = R.string.term_button_remove;
	public static final int term_button_rename = R.string.term_button_rename;
	public static final int term_button_options = R.string.term_button_options;
	public static final int term_button_review = R.string.term_button_review;
	public static final int term_choose_game_black_move = R.string.term_choose_game_black_move;
	public static final int term_choose_game_header = R.string.term_choose_game_header;
	public static final int term_choose_game_no_games = R.string.term_choose_game_no_games;
	public static final int term_choose_game_saved = R.string.term_choose_game_saved;
	public static final int term_choose_game_white_move = R.string.term_choose_game_white_move;
	/**
	 * Labels the edit action that opens the position editor; the row strip shows it only when the
	 * settings' canShowPosition is set.
	 */
	public static final int term_menu_my_game_position = R.string.term_menu_my_game_position;
	/**
	 * Label of the null-tagged choice that ListInputDialog always adds first, standing for no
	 * category.
	 */
	public static final int term_menu_no_category = R.string.term_menu_no_category;
	public static final int term_toast_game_stored = R.string.term_toast_game_stored;
	public static final int term_message_dont_show_again = R.string.term_message_dont_show_again;
	public static final int term_button_stats_reset = R.string.term_button_stats_reset;
	public static final int term_message_escape = R.string.term_message_escape;
	public static final int term_stats_level = R.string.term_stats_level;
	public static final int term_message_no_devices = R.string.term_message_no_devices;
	public static final int term_message_scanning = R.string.term_message_scanning;
	public static final int term_message_select_device = R.string.term_message_select_device;
}
