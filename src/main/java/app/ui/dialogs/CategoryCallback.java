package app.ui.dialogs;

import java.util.List;

import app.util.AppSettings;
import app.util.TagListener;

/**
 * Adds a new category at the front of the list and stores the list; known ones are ignored.
 */
public class CategoryCallback implements TagListener
{
	public final AppSettings controller;

	public CategoryCallback(AppSettings controller)
	{
		this.controller = controller;
	}

	@Override
	public void onTagAdded(String tag)
	{
		List<String> categories = controller.getCategories();
		if (!categories.contains(tag))
		{
			categories.add(0, tag);
			controller.saveCategories();
		}
	}
}
