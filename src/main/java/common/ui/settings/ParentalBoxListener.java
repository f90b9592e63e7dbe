package common.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.util.AppSettings;

import elmelio.bcheckers.R;

/**
 * Checking the parental box asks for a code and stores it; cancelling or an empty code unchecks
 * the box. Unchecking clears the code.
 */
public class ParentalBoxListener implements View.OnClickListener {
    public final CheckBox box;
    public final Activity activity;
    public final AppSettings settings;
    public final SettingsDialog dialog;

    public ParentalBoxListener(CheckBox box, Activity activity, AppSettings settings, SettingsDialog dialog) {
        this.box = box;
        this.activity = activity;
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!box.isChecked()) {
            settings.setParentalCode("");
            return;
        }

        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.term_parental_code)
                .setView(input)
                .setPositiveButton(R.string.term_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String code = input.getText().toString().trim();
                        if (code.length() == 0) {
                            box.setChecked(false);
                        } else {
                            settings.setParentalCode(code);
                        }
                    }
                })
                .setNegativeButton(R.string.term_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        box.setChecked(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        box.setChecked(false);
                    }
                })
                .show();
    }
}
