/*
 * Stores a checkbox's inverted state as a settings flag under key, so checking "don't show again"
 * writes false and unchecking writes true.
 */
package app.ui.dialogs;

import android.widget.CompoundButton;

import app.util.AppSettings;

public class DontShowAgainListener implements CompoundButton.OnCheckedChangeListener
{
	public final AppSettings store;
	public final String key;
	
	public DontShowAgainListener(MarketPromptDialog dialog, AppSettings store, String key)
	{
		this.store = store;
		this.key = key;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		store.setFlag(key, !isChecked);
	}
}
