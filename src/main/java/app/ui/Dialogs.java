package app.ui;

import android.content.Context;

import app.ui.dialogs.MessageDialog;

/**
 * Static message boxes.
 */
public final class Dialogs
{
	/**
	 * Shows a box with a title, a message and one button that closes it (all resource ids).
	 */
	public static void showError(Context context, int titleId, int messageId, int buttonTextId)
	{
		MessageDialog dialog = new MessageDialog(context);
		dialog.setContent(context.getText(titleId), context.getText(messageId));
		dialog.setButton(buttonTextId, null);
		MessageDialog.show(context, dialog);
	}
}
