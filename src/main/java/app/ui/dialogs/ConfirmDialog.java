package app.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.StringResources;
import app.ui.ViewIds;

/**
 * Two-button dialog with a fixed "are you sure" message and a caller-supplied header.
 */
public class ConfirmDialog extends TwoButtonDialog
{
	public ConfirmDialog(Context context)
	{
		super(context);
	}

	/**
	 * Show prompt to confirm action.
 	 * 
	 * @param context
	 * @param header dialog header question to ask user as resource id.
	 * @param listener to call if user answered yes.
	 */
	public static void showConfirm(Context context, int header, View.OnClickListener listener)
	{
		ConfirmDialog dialog = new ConfirmDialog(context);
		
		TextView tv = (TextView)dialog.findViewById(ViewIds.header);
		tv.setText(header);
		
		tv = (TextView)dialog.findViewById(ViewIds.message);
		// Trailing newline adds an empty line under the message.
		tv.setText(context.getResources().getString(StringResources.term_message_are_you_sure) + "\n");

		// Only the yes button runs the listener, after the dialog is dismissed. Cancel just
		// dismisses.
		dialog.setButton(context, ViewIds.dialogButtonA, StringResources.term_button_yes, listener);
		dialog.setButton(context, ViewIds.dialogButtonB, StringResources.term_button_cancel, null);
		
		showDialog(context, dialog);
	}
}
