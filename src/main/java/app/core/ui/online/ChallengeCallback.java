package app.core.ui.online;

/**
 * What the online controller needs from the activity: the game service's achievements and
 * leaderboards, strings, and a button refresh.
 */
public interface ChallengeCallback {
    void unlockAchievement(String id);

    void submitScore(String board, int score);

    String getString(int resId);

    void refreshButtons();
}
