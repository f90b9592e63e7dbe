/*
 * A dialog for naming a saved game and filing it under a category. show builds the dialog, adds
 * the No category choice first, then one radio button per known category, and checks the
 * preselected one. It wires three buttons: add-category reports a new tag to a TagListener and
 * selects it, OK passes the trimmed name and chosen category to a SaveCallback, and Cancel just
 * closes. Each radio button carries its category as its view tag, which is how the choice is read
 * back.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import app.ui.AppDialog;
import app.ui.Layouts;
import app.ui.StringResources;
import app.ui.Themes;
import app.ui.ViewIds;
import app.util.TagListener;

/**
 * A name field and a choice of category, with a field to add a new category.
 */
public class ListInputDialog extends AppDialog
{
	public final EditText inputName;
	public final RadioGroup categoryList;

	public ListInputDialog(Context context)
	{
		super(context, Layouts.list_input_dialog, Themes.message_box);
		inputName = (EditText)findViewById(ViewIds.inputName);
		categoryList = (RadioGroup)findViewById(ViewIds.categoryList);
	}

	/**
	 * Adds a choice; its tag is the category, null for "No category".
	 */
	public RadioButton addCategory(String category, int index)
	{
		RadioButton rb = new RadioButton(getContext());
		// Buttons added at run time have no id from the layout; generated ids let check() and
		// getCheckedRadioButtonId find them.
		rb.setId(View.generateViewId());
		rb.setTag(category);
		if (category == null)
			rb.setText(StringResources.term_menu_no_category);
		else
			rb.setText(category);
		categoryList.addView(rb, index);
		return rb;
	}

	/**
	 * The category of the checked choice, or null.
	 */
	public String getCategory()
	{
		// With nothing checked the id is -1, so nothing is found and null is returned, the same
		// result as the No category choice.
		View v = categoryList.findViewById(categoryList.getCheckedRadioButtonId());
		return v != null ? (String)v.getTag() : null;
	}

	/**
	 * @param category preselected category; null selects "No category".
	 */
	public static void show(Context context, String name, String category, List<String> categories,
			final SaveCallback onSave, final TagListener onTag)
	{
		final ListInputDialog dlg = new ListInputDialog(context);
		dlg.inputName.setText(name);

		// Starts as the No category choice, so a null or unlisted category leaves that one
		// checked.
		RadioButton selected = dlg.addCategory(null, 0);
		for (String c : categories)
		{
			RadioButton rb = dlg.addCategory(c, dlg.categoryList.getChildCount());
			// c.equals rather than category.equals, so a null category matches no listed entry.
			if (c.equals(category))
				selected = rb;
		}
		dlg.categoryList.check(selected.getId());

		((Button)dlg.findViewById(ViewIds.btnAddCategory)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				EditText input = (EditText)dlg.findViewById(ViewIds.inputCategory);
				String tag = input.getText().toString().trim();
				if (tag.length() == 0)
					return;
				// The listener is told even when the name already exists; CategoryCallback then
				// ignores it as already known.
				onTag.onTagAdded(tag);
				// An existing choice of that name is selected instead of added twice.
				RadioButton rb = (RadioButton)dlg.categoryList.findViewWithTag(tag);
				if (rb == null)
					rb = dlg.addCategory(tag, 1);
				dlg.categoryList.check(rb.getId());
				input.setText("");
			}
		});

		((Button)dlg.findViewById(ViewIds.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The name is trimmed but may end up empty; it is passed on as it is.
				String name = dlg.inputName.getText().toString().trim();
				String category = dlg.getCategory();
				dlg.dismiss();
				onSave.onSave(name, category);
			}
		});

		((Button)dlg.findViewById(ViewIds.dialogButtonCancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				dlg.dismiss();
			}
		});

		showDialog(context, dlg);
	}
}
