/*
 * Online match controller for the 10x10 game. It gives OnlineController a rating-based distance
 * for pairing challenges, a tag that marks ad-free players, and achievement and leaderboard
 * checks. The checks read the inherited profile's stats and report through the inherited activity.
 */
package app.checkers;

import app.core.model.PlayerStats;
import app.core.ui.online.ChallengeCallback;
import common.board.online.OnlineController;
import app.util.AppSettings;
import app.storage.util.StorageUtil;
import elmelio.bcheckers.R;
import elmelio.games.services.firebase.Challenge;

public class TenByTenMode extends OnlineController {
    @Override
    public int matchDistance( Challenge challenge, Challenge challenge2 ) {
        Integer rating1 = challenge.el, rating2 = challenge2.el;

        // a missing or zero rating counts as 1287
        int elo1 = ( rating1 == null || rating1 == 0 )? 1287: rating1;
        int elo2 = ( rating2 == null || rating2 == 0 )? 1287: rating2;

        elo1 = StorageUtil.clamp( elo1, 1487, 3000 );
        elo2 = StorageUtil.clamp( elo2, 1487, 3000 );

        // -1 marks ratings too far apart to be matched
        int result = Math.abs( elo1 - elo2 );
        return result > 450 ? -1 : result;
    }

    public TenByTenMode( ChallengeCallback callback, AppSettings game ) {
        super( callback, game, 60000, "ch10x10-v3" );
    }

    @Override
    public String getChallengeTag() {
        // Only two tags are produced: the ad-free marker or an empty tag.
        if ( profile.isAdFree() )
            return "af";
        else
            return "";
    }

    @Override
    public void unlockAchievements() {
        // Each condition is checked on every call and none depends on another, so a profile can
        // unlock several at once. For example, 60 games at win ratio 2 passes the beginner,
        // experienced and strong checks. Game counts use strict greater-than, while win ratios use
        // greater-or-equal.
        if ( profile.getStats().getGamesCount() > 10 )
            activity.unlockAchievement( activity.getString(R.string.achievement_beginner ) );

        if ( profile.getStats().wins > 20 )
            activity.unlockAchievement( activity.getString( R.string.achievement_advanced_player ) );

        if ( profile.getStats().getGamesCount() > 50 )
            activity.unlockAchievement( activity.getString(R.string.achievement_experienced_player  ) );

        if ( profile.getStats().getGamesCount() > 50 && profile.getStats().getWinRatio() >= 2 )
            activity.unlockAchievement( activity.getString( R.string.achievement_strong_player) );

        if ( profile.getStats().getGamesCount() > 200 && profile.getStats().getWinRatio() >= 3 )
            activity.unlockAchievement( activity.getString( R.string.achievement_profesional_player ) );

        if ( profile.getStats().getGamesCount() > 100 && profile.getStats().getWinRatio() >= 5 )
            activity.unlockAchievement( activity.getString( R.string.achievement_expert ) );

        if ( profile.getStats().getGamesCount() > 500 && profile.getStats().getWinRatio() >= 10 )
            activity.unlockAchievement( activity.getString( R.string.achievement_grandmaster ) );

        if ( profile.getSponsorCount() >= 5 )
            activity.unlockAchievement( activity.getString( R.string.achievement_sponsor ) );
    }

    @Override
    public void submitLeaderboards() {
        PlayerStats playerStats = profile.getStats();

        // A leaderboard receives a score only when its value is positive. The rating is truncated
        // to int and also needs more than 10 wins.
        if ( (int)playerStats.rating > 0 && playerStats.wins > 10 )
            activity.submitScore( activity.getString( R.string.leaderboard_elo_rating ), (int)playerStats.rating );

        if ( playerStats.getScore() > 0 )
            activity.submitScore( activity.getString( R.string.leaderboard_score ), playerStats.getScore() );

        if ( profile.getSponsorCount() > 0 )
            activity.submitScore( activity.getString( R.string.leaderboard_sponsors ), profile.getSponsorCount() );

        if ( playerStats.wins > 0 )
            activity.submitScore( activity.getString( R.string.leaderboard_wins ), playerStats.wins );

        if ( playerStats.getGamesCount() > 0 )
            activity.submitScore( activity.getString( R.string.leaderboard_games ), playerStats.getGamesCount() );

    }
}
