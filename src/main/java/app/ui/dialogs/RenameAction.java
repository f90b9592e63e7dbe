package app.ui.dialogs;

import android.widget.Button;

import app.storage.util.StorageUtil;
import app.util.AppSettings;

import elmelio.ui.games.SavedBoardGame;

/**
 * Gives a saved game its new name and category, stores the games and refreshes the row button.
 */
public class RenameAction implements SaveCallback
{
	public final SavedBoardGame game;
	public final AppSettings controller;
	public final Button btnGame;

	public RenameAction(SavedBoardGame game, AppSettings controller, Button btnGame)
	{
		this.game = game;
		this.controller = controller;
		this.btnGame = btnGame;
	}

	@Override
	public void onSave(String name, String category)
	{
		if (StorageUtil.updateTitle(game, category, name))
		{
			controller.setLastCategory(category);
			// saveGames files the game again under its new category.
			controller.saveGames();
			btnGame.setText(LoadGameDialog.describeGame(controller, game));
		}
	}
}
