package app.ui.dialogs;

/**
 * Told the name and category (null = none) chosen in a ListInputDialog.
 */
public interface SaveCallback
{
	void onSave(String name, String category);
}
