/*
 * Click handler that dismisses its dialog only when dismissOnClick is true;
 * TwoButtonDialog.setButton uses it for buttons given no listener.
 */
package app.ui.dialogs;

import android.view.View;

import app.ui.AppDialog;

public class DismissListener implements View.OnClickListener
{
	public final boolean dismissOnClick;
	public final AppDialog dialog;
	
	public DismissListener(TwoButtonDialog dlg, boolean dismissOnClick, AppDialog dialog)
	{
		this.dismissOnClick = dismissOnClick;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		if (dismissOnClick)
			dialog.dismiss();
	}
}
