package common.ui.settings;

import android.content.Context;
import android.widget.TextView;

import app.ui.AppDialog;
import app.util.AppSettings;

import elmelio.bcheckers.R;

/**
 * The settings dialog. DamiiAppActivity sets up its boxes; SettingsSaveListener stores them.
 */
public class SettingsDialog extends AppDialog {

    public SettingsDialog(Context context) {
        super(context, R.layout.settings_dialog, R.drawable.bkg_control_box);
    }

    /**
     * Runs after the boxes are set up and before the dialog is shown.
     */
    public static void bindSettings(AppSettings settings, SettingsDialog dialog) {
        ((TextView) dialog.findViewById(R.id.boardSizeMinValue)).setText("0");
        ((TextView) dialog.findViewById(R.id.boardSizeMaxValue)).setText(String.valueOf(settings.maxBoardSize));
    }
}
