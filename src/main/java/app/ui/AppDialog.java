package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * Dialog with no title bar, built from a layout and a window background drawable.
 */
public class AppDialog extends Dialog
{
	public AppDialog(Context context, int layoutResId, int backgroundResId)
	{
		super(context);
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
		getWindow().setBackgroundDrawableResource(backgroundResId);
	}

	/**
	 * True for a touch that ends (ACTION_UP) inside the view's bounds.
	 */
	public boolean isTouchInside(View v, MotionEvent e)
	{
		if (e.getAction() != MotionEvent.ACTION_UP)
			return false;
		float x = e.getX();
		float y = e.getY();
		return x >= 0 && x < v.getWidth() && y >= 0 && y < v.getHeight();
	}

	/**
	 * Shows the dialog unless its context is a finishing activity.
	 */
	public static void showDialog(Context context, Dialog dialog)
	{
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		dialog.show();
	}
}
