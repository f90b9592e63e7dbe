package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
		final MessageDialog dialog = new MessageDialog(context);
		((TextView) dialog.findViewById(ViewIds.title)).setText(titleId);
		((TextView) dialog.findViewById(ViewIds.description)).setText(messageId);
		Button btnOK = (Button) dialog.findViewById(ViewIds.dialogButtonOK);
		btnOK.setText(buttonTextId);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		AppDialog.showDialog(context, dialog);
	}
}
