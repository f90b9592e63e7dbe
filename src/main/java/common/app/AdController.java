package common.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import b.b.b.a.a.h;
import com.google.android.gms.ads.AdView;
import common.util.ResultCallback;

/**
 * Banner and interstitial ads. No ad network is linked in, so no ad ever loads: the interstitial
 * stays null and the banner view is hidden.
 */
public class AdController {
    public static AdController instance;

    public h interstitial;

    public ResultCallback onLoaded, onClosed;

    public static AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void init(Activity activity) {
    }

    public void loadAds(Activity activity, String bannerUnitId, String interstitialUnitId) {
    }

    public void showBanner(Activity activity, AdView view, boolean top, ResultCallback onLoaded, ResultCallback onFailed) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * afterClose runs once, after the delay, on the main thread, whatever happens to the ad.
     */
    public void showInterstitial(long delayMs, final ResultCallback afterClose) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                afterClose.onResult(null);
            }
        }, delayMs);
    }
}
