package common.ui.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.StringResources;
import app.util.AppSettings;

/**
 * Keeps the difficulty label in step with the seek bar ("level 4"); the value is stored on OK.
 */
public class DifficultyListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;
    public final AppSettings settings;

    public DifficultyListener(TextView label, AppSettings settings) {
        this.label = label;
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        label.setText(settings.getString(StringResources.term_stats_level).toLowerCase() + " " + (progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
