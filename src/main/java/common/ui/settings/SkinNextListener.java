package common.ui.settings;

import android.view.View;
import android.widget.ImageButton;

import app.util.AppSettings;

/**
 * Selects the next skin (after the last comes the first) and shows its preview.
 */
public class SkinNextListener implements View.OnClickListener {
    public final AppSettings settings;
    public final ImageButton image;

    public SkinNextListener(AppSettings settings, ImageButton image) {
        this.settings = settings;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        int count = settings.availableSkins.size();
        int current = settings.availableSkins.indexOf(settings.getSkin());
        settings.setSkinIndex((current + 1) % count);
        image.setImageResource(settings.getSkin().preview);
    }
}
