package app.core.model;

import java.io.Serializable;

/**
 * A player's profile: name, Elo rating and counts. Losses are gamesPlayed - wins - draws.
 */
public class PlayerStats implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The highest rating anyone can reach; set at start-up.
     */
    public static int topRating = 3183;

    public String name = "Player";

    public float rating = 1287;

    /**
     * The change of the last result.
     */
    public float eloChange;

    public int gamesPlayed;
    public int wins;
    public int draws;
    public int coins;
    public int points;
    public boolean unlocked;

    public int getGamesCount() {
        return gamesPlayed;
    }

    public int getScore() {
        return points;
    }

    /**
     * Wins per loss; with no losses, the wins.
     */
    public float getWinRatio() {
        return wins / (float) Math.max(1, gamesPlayed - wins - draws);
    }

    /**
     * Elo update (K = 32) for a win or a loss against opponentRating. It does not count the game
     * itself: the caller does.
     */
    public void addResult(float opponentRating, boolean lost, int coinsDelta, int pointsDelta) {
        addResult(opponentRating, lost ? 0f : 1f, coinsDelta, pointsDelta);
    }

    /**
     * score: 1 win, 0.5 draw, 0 loss.
     */
    public void addResult(float opponentRating, float score, int coinsDelta, int pointsDelta) {
        double expected = 1 / (1 + Math.pow(10, (opponentRating - rating) / 400.0));
        float newRating = Math.min(topRating, (float) (rating + 32 * (score - expected)));
        eloChange = newRating - rating;
        rating = newRating;
        coins += coinsDelta;
        points += pointsDelta;
    }
}
