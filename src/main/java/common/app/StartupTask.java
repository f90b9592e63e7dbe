package common.app;

import android.app.Activity;

import common.board.online.activity.BaseGameActivity;

/**
 * Runs after start-up and at every new game: signs in to the game server when autologin is on
 * and no connection exists, then refreshes the buttons. Running it twice does no harm.
 */
public class StartupTask implements Runnable {
    public Activity activity;

    public StartupTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!(activity instanceof BaseGameActivity)) {
            return;
        }
        BaseGameActivity game = (BaseGameActivity) activity;
        if (game.settings == null) {
            return;
        }
        if (game.onlineController != null && game.settings.prefs.getBoolean("AutologinKey", false)
                && !game.onlineController.isConnected()) {
            game.onlineController.signIn();
        }
        game.refreshButtons();
    }
}
