/*
 * Single-button message dialog: showMessage fills a title and description and closes on OK, while
 * the second constructor, setContent and setButton let callers supply their own layout and button
 * action.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.ui.Layouts;
import app.ui.Themes;
import app.ui.ViewIds;

public class MessageDialog extends Dialog
{
	public MessageDialog(Context context)
	{
		super(context);
		// requestWindowFeature must come before setContentView, as Android rejects it once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layouts.game_description_dialog);
		getWindow().setBackgroundDrawableResource(Themes.bkg_control_box);
	}
	
	public static void showMessage(Context context, CharSequence title, CharSequence description)
	{
		final MessageDialog dialog = new MessageDialog(context);
		
		// A null title leaves the layout's own title text unchanged.
		if (title != null)
		{
			TextView tvTitle = (TextView)dialog.findViewById(ViewIds.title);
			tvTitle.setText(title);
		}
		TextView tvDescription = (TextView)dialog.findViewById(ViewIds.description);
		tvDescription.setText(description);
		
		Button btnOK = (Button)dialog.findViewById(ViewIds.dialogButtonOK);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Any layout used here must contain the title, description and dialogButtonOK ids, since
	 * setContent and setButton look them up.
	 */
	public MessageDialog(Context context, int layoutResId, int backgroundResId)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
		getWindow().setBackgroundDrawableResource(backgroundResId);
	}
	
	public void setContent(CharSequence title, CharSequence message)
	{
		((TextView)findViewById(ViewIds.title)).setText(title);
		((TextView)findViewById(ViewIds.description)).setText(message);
	}
	
	/**
	 * The click dismisses the dialog, then runs the listener if there is one.
	 */
	public void setButton(int textResId, final View.OnClickListener listener)
	{
		Button btnOK = (Button)findViewById(ViewIds.dialogButtonOK);
		btnOK.setText(textResId);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Dismisses first, then runs the listener if given, so the listener runs with the
				// dialog already closed.
				dismiss();
				if (listener != null)
					listener.onClick(v);
			}
		});
	}
	
	public static void show(Context context, MessageDialog dialog)
	{
		app.ui.AppDialog.showDialog(context, dialog);
	}
}
