package app.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ui.AppDialog;
import app.ui.Layouts;
import app.ui.StringResources;
import app.ui.Themes;
import app.ui.ViewIds;
import app.util.AppSettings;

/**
 * Dialog built from the double-button layout. Button captions and actions are set through
 * setButton.
 */
public class TwoButtonDialog extends AppDialog
{
	public TwoButtonDialog(Context context)
	{
		super(context, Layouts.double_button_dialog, Themes.message_box);
	}
	
	/**
	 * Set the button action to dismiss this dialog.
	 * If listener is specified, it is executed after the dialog is dismissed.
	 * 
	 * @param context
	 * @param id Button id.
	 * @param stringResource resource to use as button caption.
	 * @param listener may be null.
	 */
	public void setButton(final Context context, int id, int stringResource, View.OnClickListener listener)
	{
		Button button = (Button)findViewById(id);
 		button.setText(stringResource);
		// Calling again for the same id replaces the previous listener, since a view holds one
		// click listener.
		button.setOnClickListener(listener != null 
				? new DismissThenClickListener(this, true, this, listener)
				: new DismissListener(this, true, this));
	}
	
	/**
	 * Create and show the dialog.
	 * @param context
	 * @param headerId
	 * @param messageId
	 * @param okTextId
	 * @param cancelTextId
	 * @param okListener may be null.
	 * @param cancelListener may be null.
	 * @return
	 */
	public static TwoButtonDialog createTwoButtonDialog(Context context, int headerId, int messageId, 
			int okTextId, int cancelTextId, 
			View.OnClickListener okListener, View.OnClickListener cancelListener)
	{
		TwoButtonDialog dlg = new TwoButtonDialog(context);
		
		TextView tv = (TextView)dlg.findViewById(ViewIds.header);
		tv.setText(headerId);
		
		tv = (TextView)dlg.findViewById(ViewIds.message);
		// Trailing newline adds an empty line under the message.
		tv.setText(context.getResources().getString(messageId) + "\n");

		dlg.setButton(context, ViewIds.dialogButtonA, okTextId, okListener);
		dlg.setButton(context, ViewIds.dialogButtonB, cancelTextId, cancelListener);
		
		// Already showing when returned; callers get a visible dialog.
		showDialog(context, dlg);
		return dlg;
	}

	/**
	 * Same as createTwoButtonDialog plus a "don't show again" checkbox bound to settings flag key.
	 * Nothing is returned.
	 */
	public static void showCheckboxDialog(Context context, int headerId, int messageId, 
			int okTextId, int cancelTextId, 
			View.OnClickListener okListener, View.OnClickListener cancelListener,
			final AppSettings settings, final String key, boolean initValue)
	{
		TwoButtonDialog dlg = new TwoButtonDialog(context);
		
		TextView tv = (TextView)dlg.findViewById(ViewIds.header);
		tv.setText(headerId);
		
		tv = (TextView)dlg.findViewById(ViewIds.message);
		tv.setText(context.getResources().getString(messageId) + "\n");

		dlg.setButton(context, ViewIds.dialogButtonA, okTextId, okListener);
		dlg.setButton(context, ViewIds.dialogButtonB, cancelTextId, cancelListener);
		
		CheckBox dontShowItAgain = (CheckBox)dlg.findViewById(ViewIds.boxDontShowAgain);
		dontShowItAgain.setText(StringResources.term_message_dont_show_again);
		// Set before the listener is attached, so the initial value never writes to settings. The
		// flag changes only when the user toggles the box.
		dontShowItAgain.setChecked(initValue);
		// Made visible explicitly for this variant.
		dontShowItAgain.setVisibility(View.VISIBLE);
		dontShowItAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Stores the inverse: a checked box writes false.
				settings.setFlag(key, !isChecked);
			}
		});
		
		showDialog(context, dlg);
	}
}
