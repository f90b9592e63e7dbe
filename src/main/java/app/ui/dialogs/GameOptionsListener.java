/*
 * Acts on one saved game according to the menu item picked. It holds what each action needs: the
 * load dialog to close, the settings to store through, and the row's views and list to update or
 * remove.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import app.dialog.menu.ButtonSelectListener;
import app.game.GameCallback;
import app.ui.StringResources;
import app.util.AppSettings;

import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;

/**
 * Runs the saved-game option chosen in the menu. The items are added conditionally, so the
 * choice is told by its text id, not by its slot. Analyse and PGN export are never offered
 * (canAnalyse and canExportPgn stay false).
 */
public class GameOptionsListener implements ButtonSelectListener
{
	public final GameCallback callback;
	public final SavedBoardGame game;
	public final LoadGameDialog lgd;
	public final AppSettings controller;
	public final Context owner;
	public final Button btnGame;
	/**
	 * The list the game belongs to; removal takes the game out of it before the games are stored.
	 */
	public final List games;
	public final LinearLayout panel;
	public final LinearLayout gameLayout;

	public GameOptionsListener(GameCallback callback, SavedBoardGame game, LoadGameDialog lgd, AppSettings controller,
			Context owner, Button btnGame, List games, LinearLayout panel, LinearLayout gameLayout)
	{
		this.callback = callback;
		this.game = game;
		this.lgd = lgd;
		this.controller = controller;
		this.owner = owner;
		this.btnGame = btnGame;
		this.games = games;
		this.panel = panel;
		this.gameLayout = gameLayout;
	}

	@Override
	public void onButtonSelected(int buttonIndex, int textId)
	{
		if (textId == StringResources.term_button_play)
		{
			lgd.dismiss();
			callback.onGameLoaded(game);
		}
		else if (textId == StringResources.term_button_rename)
		{
			LoadGameDialog.showCategoryDialog(owner, controller, game, btnGame);
		}
		else if (textId == StringResources.term_menu_my_game_position)
		{
			// The game is staged in the settings before the editor starts, and the Intent carries
			// no extras, so the game reaches the editor only through what loadForEdit stores.
			controller.loadForEdit(game);
			owner.startActivity(new Intent(owner, ComposeBoardActivity.class));
			lgd.dismiss();
		}
		else if (textId == StringResources.term_button_export_to_pdn)
		{
			// Exports under the PDN label go through sharePgn, with the game's title and the text
			// built from the game and settings.
			LoadGameDialog.sharePgn(owner, game.Title, LoadGameDialog.buildGameInfo(game, controller, owner));
		}
		else if (textId == StringResources.term_button_remove)
		{
			// The in-memory list changes first, then the panel, then storage; only this row's view
			// is dropped, so the rest of the panel is not rebuilt.
			games.remove(game);
			panel.removeView(gameLayout);
			controller.saveGames();
		}
	}
}
