package common.ui.settings;

import android.view.View;
import android.widget.ImageButton;

import app.util.AppSettings;

/**
 * Selects the previous skin (before the first comes the last) and shows its preview.
 */
public class SkinPrevListener implements View.OnClickListener {
    public final AppSettings settings;
    public final ImageButton image;

    public SkinPrevListener(AppSettings settings, ImageButton image) {
        this.settings = settings;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        int count = settings.availableSkins.size();
        int current = settings.availableSkins.indexOf(settings.getSkin());
        settings.setSkinIndex((current + count - 1) % count);
        image.setImageResource(settings.getSkin().preview);
    }
}
