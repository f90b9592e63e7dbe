package common.ui.settings;

import android.view.View;
import android.widget.ImageButton;

import app.util.AppSettings;

/**
 * Shows the previous skin (before the first comes the last) in the dialog's preview; OK stores it.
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
        SkinNextListener.showSkin(settings, image, -1);
    }
}
