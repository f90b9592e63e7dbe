package app.ui.dialogs;

import android.view.View;

import app.util.AppSettings;
import app.ui.StringResources;

/**
 * Asks the user to confirm the reset. If confirmed, clears saved games and
 * categories, after that closes dialog that invokes this listener.
 * 
 * @see app.ui.dialogs.LoadGameDialog
 */
public final class ResetStatsListener implements View.OnClickListener
{
	public final LoadGameDialog dialog;
	public final AppSettings controller;

	public ResetStatsListener(LoadGameDialog loadGameDialog, AppSettings controller)
	{
		this.dialog = loadGameDialog;
		this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
		// Nothing is cleared unless the user confirms.
		ConfirmDialog.showConfirm(dialog.getContext(), StringResources.term_button_stats_reset, new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Games are cleared and saved first, then categories and last category. The load
				// dialog is closed last because its rows are stale.
				controller.getGames().clear();
				controller.gamesByCategory.clear();
				controller.saveGames();
				controller.getCategories().clear();
				controller.setLastCategory(null);
				controller.saveCategories();
				dialog.dismiss();
			}
		});
	}
}
