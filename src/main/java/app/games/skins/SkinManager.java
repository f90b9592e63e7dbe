package app.games.skins;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import app.storage.util.StorageUtil;
import app.ui.view.BoardSkin;
import app.util.AppSettings;

/**
 * The list of skins and the one chosen in the settings. Subclasses fill the list.
 */
public class SkinManager<T extends BoardSkin> {
    public static SkinManager<?> instance;

    public final List<T> skins = new ArrayList<T>();

    public Context context;

    public SkinManager(Context context) {
        this.context = context;
    }

    /**
     * The skin at SkinIndexKey, clamped to the list. Works before the settings object exists.
     */
    public T getCurrentSkin() {
        if (skins.isEmpty())
            return null;

        AppSettings settings = AppSettings.instance;
        SharedPreferences prefs = settings != null ? settings.prefs : PreferenceManager.getDefaultSharedPreferences(context);
        int index = prefs.getInt("SkinIndexKey", settings != null ? settings.defaultSkinIndex : 1);
        return skins.get(StorageUtil.clamp(index, 0, skins.size() - 1));
    }
}
