/*
 * Shows a prompt to get another package from the store, at most once per package unless the flag
 * is set back; showInstallPrompt returns true only when the dialog was shown. The checks run in
 * order: launch count, a random draw, the per-package flag, then whether the package is installed.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.AppDialog;
import app.ui.Layouts;
import app.ui.StringResources;
import app.ui.Themes;
import app.ui.ViewIds;
import app.util.AppSettings;
import common.util.Rng;

public class MarketPromptDialog extends AppDialog
{
	public MarketPromptDialog(Context context)
	{
		super(context, Layouts.app_ad_dialog, Themes.message_box);
	}
	
	public static boolean showInstallPrompt(Activity activity, final AppSettings store, final String packageName, int iconId, int messageId)
	{
		// Fewer than 5 launches: never prompt.
		if (store.getLaunchCount() < 5) return false;
		
		int k = (int)(80.0f);
		// nextInt(1000) / 10f spans 0.0 to 99.9 in tenths; the prompt continues only when the draw
		// is at least 80, i.e. 200 of 1000 values, about one call in five.
		if (k > Rng.random.nextInt(1000) / 10f)
			return false;
			
		if (!store.getFlag(packageName, true))
			return false;
		
		PackageManager mgr = activity.getPackageManager();
		boolean isInstalled = true;
		try
		{
			// getPackageInfo throws NameNotFoundException when the package is absent; only then is
			// the prompt shown.
			mgr.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			isInstalled = false;
		}
		if (isInstalled)
			return false;
		
		// The flag is cleared before showing; the box starts checked, so it stays cleared unless
		// the user unchecks it, which sets it true through DontShowAgainListener.
		store.setFlag(packageName, false);
		final MarketPromptDialog dialog = new MarketPromptDialog(activity);
		
		TextView msgView = (TextView)dialog.findViewById(ViewIds.message);
		msgView.setText(messageId);
		ImageView hintImageView = (ImageView)dialog.findViewById(ViewIds.hintImage);
		hintImageView.setImageResource(iconId);
		CheckBox chkDontShowAgain = (CheckBox)dialog.findViewById(ViewIds.boxDontShowAgain);
		chkDontShowAgain.setText(StringResources.term_message_dont_show_again);
		chkDontShowAgain.setChecked(true);
		chkDontShowAgain.setOnCheckedChangeListener(new DontShowAgainListener(dialog, store, packageName));
		
		final Activity activity2 = activity;
		((Button)dialog.findViewById(ViewIds.btnDownload)).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (dialog.isTouchInside(v, event)) 
				{
					// Marks the app as rated even if opening the store link fails; any exception
					// is ignored and the dialog still closes.
					try {
						store.setRated(true);
						Uri marketUri = Uri.parse("market://details?id=" + packageName);
						Intent downloadIntent = new Intent(Intent.ACTION_VIEW , marketUri);
                        activity2.startActivity(downloadIntent);
					} catch (Exception e) {
					}
					dialog.dismiss();
					return true;
				}
				return false;
			}});
		
		((Button)dialog.findViewById(ViewIds.btnCancel)).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (dialog.isTouchInside(v, event))
				{
					dialog.dismiss();
					return true;
				}
				return false;
			}});
		
		dialog.show();
		return true;
	}
}
