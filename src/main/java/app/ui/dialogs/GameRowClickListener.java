/*
 * Toggles an action strip under a saved game's row. The static openStrip is shared by every row
 * listener. A click first detaches whatever strip is open anywhere, then builds a new one only if
 * the open strip did not belong to this row. Clicking the same row twice therefore closes its
 * strip, and clicking another row moves the strip there.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.game.GameInfo;
import app.storage.util.StorageUtil;
import app.ui.StringResources;
import app.ui.Themes;
import app.util.AppSettings;

/**
 * A click on a saved game's row opens a strip of actions under it (options, review, edit,
 * rename, remove; edit only as canShowPosition allows, like the options menu); a second click
 * closes it. One strip is open at a time.
 */
public class GameRowClickListener implements View.OnClickListener
{
	/**
	 * Shared by all rows and kept across dialogs; it holds the strip last added, or null once a
	 * click has closed it.
	 */
	public static LinearLayout openStrip = null;

	public final LinearLayout gameLayout;
	public final Button btnGame;
	public final Context owner;
	public final View.OnClickListener options;
	public final AppSettings controller;
	public final View.OnClickListener review;
	public final View.OnClickListener edit;
	public final View.OnClickListener rename;
	public final View.OnClickListener remove;

	public GameRowClickListener(LinearLayout gameLayout, Button btnGame, Context owner, GameInfo info,
			View.OnClickListener options, AppSettings controller, View.OnClickListener review,
			View.OnClickListener edit, View.OnClickListener rename, View.OnClickListener remove)
	{
		this.gameLayout = gameLayout;
		this.btnGame = btnGame;
		this.owner = owner;
		this.options = options;
		this.controller = controller;
		this.review = review;
		this.edit = edit;
		this.rename = rename;
		this.remove = remove;
	}

	@Override
	public void onClick(View v)
	{
		// Checked before detaching, because removeView clears the parent and the comparison would
		// then always be false.
		boolean wasOpen = openStrip != null && openStrip.getParent() == gameLayout;
		if (openStrip != null)
			((ViewGroup)openStrip.getParent()).removeView(openStrip);
		openStrip = null;
		if (wasOpen)
			return;

		LinearLayout strip = new LinearLayout(owner);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		strip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addAction(strip, StringResources.term_button_options, options);
		addAction(strip, StringResources.term_button_review, review);
		if (controller.canShowPosition)
			addAction(strip, StringResources.term_menu_my_game_position, edit);
		addAction(strip, StringResources.term_button_rename, rename);
		addAction(strip, StringResources.term_button_remove, remove);
		// Inserted just after the row's button, so the strip appears beneath its game; a button at
		// index 0 puts the strip at index 1.
		gameLayout.addView(strip, gameLayout.indexOfChild(btnGame) + 1);
		openStrip = strip;
	}

	public void addAction(LinearLayout strip, int textId, View.OnClickListener listener)
	{
		// Zero width with weight 1 splits the strip's width equally among its buttons, four or
		// five depending on canShowPosition.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		params.setMargins(2, 0, 2, 2);
		Button button = new Button(owner);
		button.setLayoutParams(params);
		button.setTextColor(0xff481313);
		button.setBackgroundResource(Themes.menu_dialog_button);
		// The same padding on all four sides, in pixels from StorageUtil.toPixels applied to 3.0.
		int padding = (int)StorageUtil.toPixels(3.0f, owner);
		button.setPadding(padding, padding, padding, padding);
		button.setAllCaps(false);
		button.setTextSize(12f);
		button.setText(textId);
		button.setOnClickListener(listener);
		strip.addView(button);
	}
}
