package app.ui.dialogs;

import android.view.View;

import app.ui.AppDialog;

/**
 * Like DismissListener, but after the dialog is dismissed the supplied
 * listener is executed.
 */
public class DismissThenClickListener implements View.OnClickListener
{
	public final boolean dismissOnClick;
	public final AppDialog dialog;
	public final View.OnClickListener listener;
	
	public DismissThenClickListener(TwoButtonDialog dlg, boolean dismissOnClick, AppDialog dialog, View.OnClickListener listener)
	{
		this.dismissOnClick = dismissOnClick;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		// Listener runs after dismissal, and runs even when dismissOnClick is false. listener must
		// be non-null; TwoButtonDialog only builds this with a non-null one.
		if (dismissOnClick)
			dialog.dismiss();
		listener.onClick(v);
	}
}
