package app.ui.dialogs;

import android.view.View;

/**
 * @see app.ui.dialogs.LoadGameDialog
 */
public final class CloseDialogListener implements View.OnClickListener
{
	/**
	 * Only dismisses the load dialog; no game state changes.
	 */
	public final LoadGameDialog dialog;

	/**
	 * @param loadGameDialog dialog that must be dismissed.
	 */
	public CloseDialogListener(final LoadGameDialog loadGameDialog)
	{
		this.dialog = loadGameDialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
