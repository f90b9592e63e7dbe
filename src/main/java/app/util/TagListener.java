package app.util;

/**
 * Told when the user adds a new tag (category).
 */
public interface TagListener
{
	void onTagAdded(String tag);
}
