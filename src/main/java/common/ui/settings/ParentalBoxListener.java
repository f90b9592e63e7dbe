/*
 * Lets the user set or clear a parental code from a check box. A click opens a dialog with a text
 * field. Its OK handler either stores the typed code or compares it with the stored one and clears
 * it. Every way out of the dialog (OK, Cancel, back) ends in showCode, which resets the box from
 * the stored code, so a toggle the code did not back is undone.
 */
package common.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.ui.GameListener;
import app.util.AppSettings;
import app.util.StringUtils;

import elmelio.bcheckers.R;

/**
 * Checking the parental box asks for a code and stores it; unchecking asks for the stored code and
 * clears it only when it matches. Afterwards the box shows whether a code is stored and the
 * activity's buttons follow the menu lock.
 */
public class ParentalBoxListener implements View.OnClickListener {
    public final CheckBox box;
    public final Activity activity;
    public final AppSettings settings;

    public ParentalBoxListener(CheckBox box, Activity activity, AppSettings settings, SettingsDialog dialog) {
        this.box = box;
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already toggled when its click listener runs, so an unchecked box here
        // means the user is trying to remove the code.
        final boolean unlock = !box.isChecked();
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.term_parental_code)
                .setView(input)
                .setPositiveButton(R.string.term_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = input.getText().toString().trim();
                        // Unlocking needs the typed code to equal the stored one; locking needs
                        // any non-blank text. Input that fails the test changes nothing, and
                        // showCode then flips the box back.
                        if (unlock ? code.equals(settings.getParentalCode()) : code.length() > 0) {
                            // The empty string is the cleared state, which showCode reads as
                            // unchecked.
                            settings.setParentalCode(unlock ? "" : code);
                        }
                        showCode();
                    }
                })
                .setNegativeButton(R.string.term_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCode();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showCode();
                    }
                })
                .show();
    }

    /**
     * Resets the box to whether a code is stored and makes the activity redraw its buttons; the
     * activity must implement GameListener or the cast throws.
     */
    public void showCode() {
        box.setChecked(!StringUtils.isEmpty(settings.getParentalCode()));
        ((GameListener) activity).refreshButtons();
    }
}
