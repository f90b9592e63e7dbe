/*
 * Abstract base for the game activity: it holds the settings, board screen and online controller,
 * which stay null until set. It shows or hides the shared toolbar buttons from the online and game
 * state, and sends the online buttons' clicks to the controller. Each click handler ends with
 * refreshButtons, so button visibility follows the new state. Achievements and leaderboard scores
 * reported through ChallengeCallback are kept in memory here, and OnlineController.showLeaderboard
 * reads submittedScores back.
 */
package common.board.online.activity;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.core.ui.online.ChallengeCallback;
import app.ui.GameListener;
import app.ui.board.BaseScreen;
import app.util.AppSettings;
import common.board.online.OnlineController;
import common.board.online.dialogs.ChatDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the game activity: the settings, screen and online controller it joins, the
 * visibility of the shared buttons, the online buttons' handlers, and the achievements and
 * scores that the online mode reports.
 */
public abstract class BaseGameActivity extends Activity implements ChallengeCallback, GameListener {
    public AppSettings settings;

    public BaseScreen screen;

    /**
     * isConnected and btnDisconnect_Click check this for null, while the update methods that read
     * settings or screen expect those to be set already.
     */
    public OnlineController onlineController;

    public String webClientId;

    public boolean licensed = true;

    // what would go to the game service: achievement ids, and the last score per leaderboard
    public List<String> unlockedAchievements = new ArrayList<String>();

    /**
     * LinkedHashMap keeps boards in first-submission order, and put replaces an earlier score, so
     * only the latest score per board is kept and listed.
     */
    public Map<String, Integer> submittedScores = new LinkedHashMap<String, Integer>();

    /**
     * Runs before super.onCreate, while settings, screen and controller are still null.
     */
    public void beforeCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setWebClientId(String id) {
        webClientId = id;
    }

    public void applyScreenSettings() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setLicensed(boolean value) {
        licensed = value;
    }

    public void setAdFree(boolean value) {
        settings.adFree = value;
    }

    @Override
    public void unlockAchievement(String id) {
        // The membership check keeps each id once, so unlocking the same achievement again adds
        // nothing.
        if (!unlockedAchievements.contains(id)) {
            unlockedAchievements.add(id);
        }
    }

    @Override
    public void submitScore(String board, int score) {
        submittedScores.put(board, score);
    }

    public boolean isConnected() {
        return onlineController != null && onlineController.isConnected();
    }

    /**
     * findViewById returns null for an id missing from the current layout, so callers must pass
     * ids of views that the layout has.
     */
    public void showButton(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateNewGameButton(int id) {
        showButton(id, !settings.isOnlineGame());
    }

    public void updateUndoButton(int id) {
        // Undo is hidden in online games, when the settings report a local game, or when the
        // DisableUndoMove preference is on; with that preference unset it defaults to false, so
        // undo shows.
        showButton(id, !settings.isOnlineGame() && !settings.hasLocalGame()
                && !settings.prefs.getBoolean("DisableUndoMove", false));
    }

    public void updateSurrenderButton(int id) {
        // Surrender and the draw offer need a connection and a running game, while rematch needs a
        // connection and no running game, so the two groups are never shown together.
        showButton(id, isConnected() && screen.isGameStarted());
    }

    public void updateProposeDrawButton(int id) {
        showButton(id, isConnected() && screen.isGameStarted());
    }

    public void updateRematchButton(int id) {
        showButton(id, isConnected() && !screen.isGameStarted());
    }

    public void updateChatButton(int id) {
        showButton(id, isConnected() && settings.isChatEnabled());
    }

    /**
     * Stays visible while the menu is locked: the parental box in the settings takes the code.
     */
    public void updateSettingsButton(int id) {
        showButton(id, true);
    }

    public void updateMenuButton(int id) {
        showButton(id, !settings.isMenuLocked());
    }

    public void updateDisconnectButton(int id) {
        showButton(id, isConnected());
    }

    public void showMenu() {
    }

    public void btnMenu_Click(View v) {
    }

    public void btnStats_Click(View v) {
    }

    public void btnReview_Click(View v) {
    }

    public void btnSurrender_Click(View v) {
        // The guard skips the controller when it is null or offline, and refreshButtons still runs
        // so the buttons catch up either way.
        if (isConnected()) {
            onlineController.surrender();
        }
        refreshButtons();
    }

    public void btnProposeDraw_Click(View v) {
        if (isConnected()) {
            onlineController.proposeDraw();
        }
        refreshButtons();
    }

    public void btnRematch_Click(View v) {
        if (isConnected()) {
            onlineController.rematch();
        }
        refreshButtons();
    }

    public void btnChat_Click(View v) {
        if (isConnected()) {
            // ChatDialog shows a toast instead of the chat when this room id is null, as before a
            // match or after the opponent leaves.
            ChatDialog.show(this, settings, onlineController.chatInfo.roomId);
        }
        refreshButtons();
    }

    public void btnDisconnect_Click(View v) {
        // Unlike the other handlers, this checks only for a controller, so disconnect also runs
        // its clean-up when already offline, clearing autologin and the online game mode.
        if (onlineController != null) {
            onlineController.disconnect();
        }
        refreshButtons();
    }
}
