package common.app;

import common.board.online.activity.BaseGameActivity;

/**
 * Runs after start-up and at every new game: signs in to the game server when autologin is on
 * and no connection exists, then refreshes the buttons. Running it twice does no harm.
 */
public class StartupTask implements Runnable {
    public BaseGameActivity activity;

    public StartupTask(BaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.settings.prefs.getBoolean("AutologinKey", false) && !activity.onlineController.isConnected()) {
            activity.onlineController.signIn();
        }
        activity.refreshButtons();
    }
}
