package app.util;

/**
 * Applies a deferred change to a view holder (a dialog) when it is shown.
 */
public interface ViewBinder
{
	void bind(Object target);
}
