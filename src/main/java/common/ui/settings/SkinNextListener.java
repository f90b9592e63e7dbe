package common.ui.settings;

import android.view.View;
import android.widget.ImageButton;

import app.util.AppSettings;

/**
 * Shows the next skin (after the last comes the first) in the dialog's preview; OK stores it.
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
        showSkin(settings, image, 1);
    }

    /**
     * Moves the preview step skins on from the one it shows, at first the stored one. The image's
     * tag holds the index shown, which SettingsSaveListener stores.
     */
    public static void showSkin(AppSettings settings, ImageButton image, int step) {
        int count = settings.availableSkins.size();
        int current = image.getTag() != null ? (Integer) image.getTag() : settings.availableSkins.indexOf(settings.getSkin());
        int index = (current + step + count) % count;
        image.setTag(index);
        image.setImageResource(settings.availableSkins.get(index).preview);
    }
}
