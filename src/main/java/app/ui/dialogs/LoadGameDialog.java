/*
 * Builds the saved-games list: showLoadDialog fills the dialog's panel with a header for each
 * non-empty category followed by that category's games, then a no-category header and every game
 * without a parent folder, and wires the cancel and reset buttons. Each row comes from
 * addGameEntry, whose listeners share the games list, panel, row views and dialog, so removal,
 * review, editing, renaming and the options menu all act on the same live state. Other helpers
 * turn a game into button HTML, pick a folder when storing or renaming a game, build PGN text, and
 * send it through a share chooser.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chess.ChessGameInfo;
import app.dialog.menu.MenuDialog;
import app.game.GameCallback;
import app.game.GameInfo;
import app.game.PgnHeaders;
import app.storage.util.StorageUtil;
import app.text.TextBuilder;
import app.ui.AppDialog;
import app.ui.Layouts;
import app.ui.StringResources;
import app.ui.Themes;
import app.ui.ViewIds;
import app.util.AppSettings;
import app.util.DateText;
import app.util.StringUtils;
import app.util.TagListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;

public class LoadGameDialog extends AppDialog
{
	public static RelativeLayout loadPanel = null;
	
	public LoadGameDialog(Context context)
	{
		super(context, Layouts.load_board_game_dialog, Themes.back_toolbar_transparent);
	}

	/**
	 * owner creates the dialog and every view in it, while activity is only passed on to each row
	 * for the options menu. The games list is fetched once and shared by every row, so a row
	 * removal edits this same list.
	 */
	public static void showLoadDialog(final Context owner, 
			final Context activity, 
			final AppSettings controller, 
			final GameCallback callback)
	{
		final List<SavedBoardGame> games = controller.getGames();
		final LoadGameDialog lgd = new LoadGameDialog(owner);
		LinearLayout panel = (LinearLayout)lgd.findViewById(ViewIds.LoadGamePanel);
		
		// With no games, a single text line replaces all headers and rows, and the title still
		// shows the count, e.g. " (0)".
		if (games.size() == 0)
		{
			LinearLayout.LayoutParams gameLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView tvNoGames = new TextView(owner);
			tvNoGames.setLayoutParams(gameLayout);
			tvNoGames.setTextColor(0xff481313);
			tvNoGames.setBackgroundColor(0x22000000);
			int padding = (int)StorageUtil.toPixels(3.0f, owner);
			tvNoGames.setPadding(padding, padding, padding, padding);
			tvNoGames.setText(StringResources.term_choose_game_no_games);
			panel.addView(tvNoGames);
		}
		else
		{
			// Categories whose game list is null or empty are skipped, so no header appears
			// without rows under it.
			for (Map.Entry<String, List<SavedBoardGame>> pair : controller.gamesByCategory.entrySet())
			{
				if (pair.getValue() != null && pair.getValue().size() > 0)
				{
					// add folder name
					addCategoryHeader(owner, panel, pair.getKey());
					for (final SavedBoardGame game : pair.getValue())
					{
						addGameEntry(owner, activity, controller, games, game, lgd, panel, callback);
					}
				}
			}
			
			// This header is added whenever at least one game exists, even when every game has a
			// parent folder and no row follows it.
			addCategoryHeader(owner, panel, controller.getString(StringResources.term_menu_no_category));
			// now add games without category
			for (final SavedBoardGame game : games)
			{
				// Games with a parent folder are skipped here; they show only if gamesByCategory
				// lists them above.
				if (!StorageUtil.hasParentFolder(game))
					addGameEntry(owner, activity, controller, games, game, lgd, panel, callback);
			}
		}
		
		TextView tvTitle = (TextView)lgd.findViewById(ViewIds.title);
		// The count covers the whole games list, not just the rows shown; e.g. 7 saved games gives
		// the header text followed by " (7)".
		tvTitle.setText(controller.getString(StringResources.term_choose_game_header) + " (" + games.size() + ")");
		
		((Button)lgd.findViewById(ViewIds.dialogButtonCancel)).setOnClickListener(new CloseDialogListener(lgd));
		((Button)lgd.findViewById(ViewIds.dialogButtonReset)).setOnClickListener(new ResetStatsListener(lgd, controller));
		// Shown only after all rows and both button listeners are in place.
		lgd.show();
	}

	/**
	 * Add game entry assuming LoadGameDialog already initialized from main
	 * xml layout definition file.
	 * @param owner 
	 * @param activity 
	 * @param controller
	 * @param games
	 * @param game
	 * @param dialog
	 * @param panel
	 * @param callback
	 */
	public static void addGameEntry(final Context owner, final Context activity,
			final AppSettings controller, 
			final List<SavedBoardGame> games, 
			final SavedBoardGame game, final LoadGameDialog dialog,
			final LinearLayout panel, final GameCallback callback)
	{
		// Each game gets its own vertical wrapper added to the panel first; the button goes inside
		// it, and removal later takes the whole wrapper out of the panel.
		LinearLayout.LayoutParams parentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parentLayout.setMargins(0, 0, 0, 0);

		final LinearLayout gameLayout = new LinearLayout(owner);
		gameLayout.setLayoutParams(parentLayout);
		gameLayout.setOrientation(LinearLayout.VERTICAL);
		panel.addView(gameLayout);

		LinearLayout.LayoutParams paramsGame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are passed as raw values, while the padding below is 3.0f converted
		// through StorageUtil.toPixels and truncated to int.
		paramsGame.setMargins(4, 4, 4, 2);
		
		final Button btnGame = new Button(owner);
		btnGame.setLayoutParams(paramsGame);
		btnGame.setTextColor(0xff481313);
		btnGame.setGravity(Gravity.LEFT);
		btnGame.setBackgroundResource(Themes.menu_dialog_button);
		int padding = (int)StorageUtil.toPixels(3.0f, owner);
		btnGame.setPadding(padding, padding, padding, padding);
		btnGame.setText(describeGame(controller, game));
		gameLayout.addView(btnGame);
		
		// Compared by reference with the first entry of games; games must not be empty, or get(0)
		// throws IndexOutOfBoundsException. A game stored through showStoreGameDialog is inserted
		// at index 0 and so becomes this first entry.
		boolean firstLoaded = games.get(0) == game;
		
		// Opens the options menu for this row, handing on the same shared list, panel, dialog, row
		// wrapper and button.
		View.OnClickListener optionsListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				showGameOptions(owner, activity, controller, games, game, dialog, panel, callback, gameLayout, btnGame);
			}
		};
		
		// Updates three things in order: the shared in-memory list, the visible panel, then
		// persisted storage through saveGames.
		View.OnClickListener removeListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// remove saved game, refresh saved games list
				games.remove(game);
				panel.removeView(gameLayout);
				controller.saveGames();
			}
		};
		// Stores the game as selectedGame before starting the review screen, then closes this
		// dialog.
		View.OnClickListener reviewListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					controller.selectedGame = game;
					owner.startActivity(new Intent(owner, BoardGameReviewActivity.class));
					dialog.dismiss();
				}
			};
		View.OnClickListener editGameListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					// Goes through the AppSettings.instance singleton rather than the controller
					// argument, then starts the compose screen and closes this dialog.
					AppSettings.instance.loadForEdit(game);
					owner.startActivity(new Intent(owner, ComposeBoardActivity.class));
					dialog.dismiss();
				}
			};
		// Renaming only opens the folder and name picker; the row button is handed on to
		// RenameAction.
		View.OnClickListener renameListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					showCategoryDialog(owner, controller, game, btnGame);
				}
			};
		// All row clicks go to GameRowClickListener, which gets the row views, the game's info and
		// the five actions defined above.
		View.OnClickListener rowListener = new GameRowClickListener(gameLayout, btnGame, owner, controller.getGameInfo(game),
				optionsListener, controller, reviewListener, editGameListener, renameListener, removeListener);
		btnGame.setOnClickListener(rowListener);
		
		// Runs the first game's row click once while the dialog is built, so that row starts in
		// the same state as after a tap.
		if (firstLoaded)
			rowListener.onClick(btnGame);
	}
	
	/**
	 * Show game options dialog.
	 */
	public static void showGameOptions(final Context owner, final Context activity, 
			final AppSettings controller, final List games, 
			final SavedBoardGame game, final LoadGameDialog lgd, final LinearLayout panel, final GameCallback callback,
			final LinearLayout gameLayout, final Button btnGame)
	{
		// Menu order is play, analyse, rename, position, PDN export, PGN export, remove, where
		// analyse, position and the two exports appear only when their flag is set; e.g. with all
		// four flags false the menu is play, rename, remove, so an entry's index shifts with the
		// flags.
		MenuDialog dlg = new MenuDialog(owner);
		dlg.addButton(StringResources.term_button_play);
		if (controller.canAnalyse)
			dlg.addButton(StringResources.term_button_analyse);
		dlg.addButton(StringResources.term_button_rename);
		if (controller.canShowPosition)
			dlg.addButton(StringResources.term_menu_my_game_position);
		if (controller.canExportPdn)
			dlg.addButton(StringResources.term_button_export_to_pdn);
		if (controller.canExportPgn)
			dlg.addButton(StringResources.term_button_export_to_pgn);
		// allow delete at the end 
		dlg.addButton(StringResources.term_button_remove);
		
		// GameOptionsListener receives the same shared objects as the row listeners, so its
		// actions work on the same list and panel.
		dlg.showWithListener(new GameOptionsListener(callback, game, lgd, controller, owner, btnGame, games, panel, gameLayout));
	}

	/**
	 * Create description text for the game button.
	 * @param controller is current game. required for strings.
	 * @param game to describe.
	 * @return
	 */
	public static Spanned describeGame(final AppSettings controller, 
			final SavedBoardGame game)
	{
		// The title is checked after stripPrefix; if nothing is left, the text shows the save date
		// and which side moves instead of a name.
		String s = game.Title;
		s = StorageUtil.stripPrefix(s);
		StorageUtil.getPrefix(game.Title);
		
		if (StringUtils.isEmpty(s))
		{
			// HTML source: the saved label, the bold date from DateText, a line break, then the
			// white-to-move or black-to-move text chosen by BeginWhites.
			s = controller.getString(StringResources.term_choose_game_saved) + ": <b>" + new DateText(game.Created) + "</b><br>"
				+ controller.getString(game.BeginWhites ? StringResources.term_choose_game_white_move : StringResources.term_choose_game_black_move);
		}
		else
		{
			// Titles over 30 characters keep the first 28 plus "..", e.g. a 35-character title
			// becomes 30 characters; titles of 29 or 30 stay whole.
			if (s.length() > 30) s = s.substring(0, 28) + "..";
			s = TextBuilder.join(new StringBuilder().append(controller.getString(StringResources.term_choose_game_saved))
					.append(": <b>").append(new DateText(game.Created)).append("</b><br><b>"), 
					s, 
					"</b>");
		}
		// fromHtml turns the <b> and <br> tags into styled text for the button.
		return Html.fromHtml(s);
	}
	
	/**
	 * Show dialog to select folder where to store the game.
	 * @param context
	 * @param controller to access folders.
	 * @param game to save.
	 */
	public static void showStoreGameDialog(final Context context, 
			final AppSettings controller, 
			final SavedBoardGame game)
	{
		// The remembered category is read from prefs and set to null unless it is still among the
		// current categories, which also covers a missing key.
		final List<String> folders = controller.getCategories();
		String lastCategory = controller.prefs.getString("SavedGamesLastCategoryKey", null);
		if (!controller.getCategories().contains(lastCategory))
			lastCategory = null;
		
		ListInputDialog.show(context, StorageUtil.stripPrefix(game.Title), lastCategory, folders, new SaveCallback() {
			
			@Override
			public void onSave(String name, String category)
			{
				// Everything below runs only when updateTitle returns true: the category is
				// remembered, the game goes to the front of the games list, addGame is called with
				// it, all games are saved and a toast confirms.
				if (StorageUtil.updateTitle(game, category, name))
				{
					controller.setLastCategory(category);
					controller.getGames().add(0, game);
					controller.addGame(game);
					controller.saveGames();
					Toast.makeText(context, StringResources.term_toast_game_stored, Toast.LENGTH_LONG).show();
				}
			}
		}, new TagListener() {
			
			@Override
			public void onTagAdded(String tag)
			{
				// A newly typed tag is put at the front of the categories and saved; a tag already
				// present changes nothing.
				List<String> categories = controller.getCategories();
				if (!categories.contains(tag))
				{
					categories.add(0, tag);
					controller.saveCategories();
				}
			}
		});
	}

	/**
	 * Show dialog: select new folder title for given game.
	 * @param activity 
	 * @param controller to get folders from.
	 * @param game to rename.
	 * @param btnGame the button that was clicked.
	 */
	public static void showCategoryDialog(final Context activity, 
			final AppSettings controller, 
			final SavedBoardGame game,
			final Button btnGame)
	{
		// The picker opens with the title minus its prefix as the name and the prefix as the
		// preselected folder.
		final List<String> folders = controller.getCategories();
		
		ListInputDialog.show(activity, StorageUtil.stripPrefix(game.Title), StorageUtil.getPrefix(game.Title), folders, 
			new RenameAction(game, controller, btnGame), 
			new CategoryCallback(controller));
	}

	public static String buildGameInfo(final SavedBoardGame current, final AppSettings controller, final Context context)
	{
		// gather PGN info
		GameInfo info = controller.getGameInfo(current);
			
		// The player's own name goes to the side given by MyColorIsWhite and the opponent to the
		// other; e.g. MyColorIsWhite false gives white = OpponentName and black = the stats name.
		String white = current.MyColorIsWhite ? controller.getStats().name : current.OpponentName;
		String black = !current.MyColorIsWhite ? controller.getStats().name : current.OpponentName;
		
		String position = info.toPositionNotation();
	
		///////////////////////////////////////////////////////////////////////
		PgnHeaders headers = new PgnHeaders();
		headers.event = current.Title;
		// Site is "pub:" followed by the package name; the date reads Created as epoch
		// milliseconds and writes it as yyyy.MM.dd HH:mm:ss.
		headers.site = TextBuilder.start("pub:").append(context.getPackageName()).toString();

		headers.date = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(current.Created));
		headers.white = white;
		headers.black = black;
		// The cast requires getGameInfo to return a ChessGameInfo; any other GameInfo throws
		// ClassCastException here.
		ChessGameInfo chessInfo = (ChessGameInfo) info;
		// Result is always "*" and round is fixed at "20"; the FEN header takes the position
		// notation.
		headers.result = "*";
		headers.round = "20";
		headers.fen = position;
			
		headers.moves = info.toMovesNotation();
		
		return headers.toString();
	}

	/**
	 * Build PGN.
	 * @param current
	 * @param controller
	 * @param context 
	 * @return
	 */
	public static String buildPgn(final SavedBoardGame current, final AppSettings controller, final Context context)
	{
		// Same player assignment and date format as buildGameInfo, but the tags are written out
		// directly instead of through PgnHeaders.
		GameInfo info = controller.getGameInfo(current);
			
		String white = current.MyColorIsWhite ? controller.getStats().name : current.OpponentName;
		String black = !current.MyColorIsWhite ? controller.getStats().name : current.OpponentName;
		
		String position = info.toPositionNotation();
	
		String site = TextBuilder.start("Chess online by Alex Sample (https://play.google.com/store/apps/details?id=").append(context.getPackageName()).append(")").toString();
		
		// Each tag line ends with a newline and the move text follows the FEN tag directly; the
		// Event tag is left out when Title is empty, so an untitled game goes from Site straight
		// to Date.
		return new StringBuilder()
				.append("[Site \"").append(site).append("\"]\n")
				.append(StringUtils.isEmpty(current.Title) ? "" : TextBuilder.join(TextBuilder.start("[Event \""), current.Title, "\"]\n"))
				.append("[Date \"").append(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(current.Created))).append("\"]\n")
				.append("[White \"").append(white).append("\"]\n")
				.append("[Black \"").append(black).append("\"]\n")
				.append("[Result \"*\"]\n")
				.append("[FEN \"").append(position).append("\"]\n")
				.append(info.toMovesNotation())
				.toString();
	}

	/**
	 * Category header in list of games.
	 * @param owner
	 * @param panel
	 * @param title
	 */
	public static void addCategoryHeader(final Context owner, final LinearLayout panel,
			String title)
	{
		// Built like a game row, a wrapper plus a full-width button, so headers and rows line up
		// in the panel.
		LinearLayout.LayoutParams parentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parentLayout.setMargins(0, 0, 0, 0);

		final LinearLayout folderLayout = new LinearLayout(owner);
		folderLayout.setLayoutParams(parentLayout);
		folderLayout.setOrientation(LinearLayout.VERTICAL);
		panel.addView(folderLayout);

		LinearLayout.LayoutParams paramsFolder = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsFolder.setMargins(4, 4, 4, 2);

		final Button btnFolder = new Button(owner);
		btnFolder.setLayoutParams(paramsFolder);
		btnFolder.setBackgroundColor(0xbb481313);
		btnFolder.setTextColor(0xffffedb5);
		btnFolder.setGravity(Gravity.LEFT);
		
		int padding = (int)StorageUtil.toPixels(3.0f, owner);
		btnFolder.setPadding(padding, padding, padding, padding);
		// Not clickable, so the header acts only as a label between groups of rows.
		btnFolder.setClickable(false);
		btnFolder.setText(title);
		
		folderLayout.addView(btnFolder);
	}

	/**
	 * Open application chooser to send PGN.
	 * 
	 * @param owner
	 * @param description
	 * @param pgn to send
	 */
	public static void sharePgn(Context owner, String description, String pgn)
	{
		// Returns silently when owner is not an Activity.
		if (!(owner instanceof Activity)) return;
		
		// A plain-text ACTION_SEND intent carries the description as subject and the PGN as body,
		// offered through a chooser so the user picks the receiving app.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, description);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, pgn);
		((Activity)owner).startActivity(Intent.createChooser(shareIntent, "Export to PDN"));
	}
}
