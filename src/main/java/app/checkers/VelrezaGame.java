/*
 * Configures the app for 10x10 checkers. The constructor sets the top rating from elapsed days,
 * the new-game texts, skins from SkinCatalog, the engine, the board size, and many static
 * BoardSettings, UiOptions, MenuOptions and capture-rule flags. Several flags are set twice in the
 * constructor, and the later assignment is the one that stays. The overridden getters lazily build
 * and cache openings, levels and a session cache, and they read big-piece images from the
 * catalog's current skin.
 */
package app.checkers;

import android.app.Activity;

import app.checkers.ai.MoveFinder;
import app.checkers.ai.RulesEngine;
import velreza.search.BitboardBase;
import app.core.model.Entry;
import app.core.model.PlayerStats;
import app.checkers.model.Position;
import app.core.ui.MenuOptions;
import app.core.ui.UiOptions;
import app.util.AppSettings;
import app.games.board.BoardSettings;
import app.ui.view.BoardSkin;
import app.puzzle.Puzzle;
import app.game.GameInfo;
import app.games.board.SessionCache;
import app.time.Timestamp;
import app.storage.util.StorageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import elmelio.bcheckers.R;
import elmelio.ui.games.SavedBoardGame;

/**
 * Setup for 10x10 velreza. It sets static board, UI and engine flags, so creating an instance
 * changes those globals for the whole app.
 */
public class VelrezaGame extends AppSettings {
    public VelrezaGame( Activity activity ) {
        super( activity );

        // the top rating grows by one point every two days after the reference date
        {
            // Days are counted as whole 86,400,000 ms periods since the reference instant, and
            // every two days add one point: 100 days gives 3183 + 50 = 3233. If parsing with the
            // time pattern throws, the date-only pattern is tried. If that also fails, the base of
            // 3183 is used.
            try {
                Timestamp start = new Timestamp( new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" ).parse( "2019.07.12" ).getTime() );
                int days = (int)( ( Timestamp.now().date.getTime() - start.date.getTime() ) / ( 3600 * 24 * 1000 ) );

                PlayerStats.topRating = 3183 + days / 2;
            } catch (Exception e) {
                try {
                    Timestamp start = new Timestamp( new SimpleDateFormat( "yyyy.MM.dd" ).parse( "2019.07.12" ).getTime() );
                    int days = (int)( ( Timestamp.now().date.getTime() - start.date.getTime() ) / ( 3600 * 24 * 1000 ) );

                    PlayerStats.topRating = 3183 + days / 2;
                } catch (ParseException e2) {
                    PlayerStats.topRating = 3183;
                }
            }
        }

        // The first and second new-game texts are zero; only the third and fourth carry strings,
        // for playing white and black.
        customNewGameTexts = true;
        firstNewGameText = 0;
        thirdNewGameText = R.string.term_new_game_white;
        secondNewGameText = 0;
        fourthNewGameText = R.string.term_new_game_black;
        BoardSettings.showNotation = true;
        showLevels = true;

        // This only switches the side panel on, never off, so on other screens it keeps the
        // inherited value.
        if ( isLargeScreen() )
            showSidePanel = true;

        showEvaluation = true;
        showHints = true;
        BoardSettings.highlightMoves = true;

        // hasSkinChoice is set inside the loop, so it turns true only when the catalog holds at
        // least one skin. If no catalog exists yet, getInstance builds it here.
        for ( BoardSkin skin : SkinCatalog.getInstance( activity ).skins ) {
            hasSkinChoice = true;
            availableSkins.add( skin );
        }

        // Points at the second catalog entry, marble pieces on blue oak.
        defaultSkinIndex = 1;

        {
            BoardSettings.animateMoves = true;

            // The capture rule from isMaxCapturing is written to both the bitboard and the rules
            // engine. Later in the constructor both are set to false, along with the stored
            // preference, so maximum capturing ends up off.
            BitboardBase.captureRule = RulesEngine.defaultCaptureRule = isMaxCapturing();

            UiOptions.autoFlipBoard = true;
            // The board size is static on Position and is set before the engine is created and the
            // openings are processed.
            Position.boardSize = 10;
            BoardSettings.rotateBoard = false;
            engine = new VelrezaEngine();
            // Java runs field initializers right after super() returns, so openingTable is already
            // filled when getOpenings builds the list here. Later callers get the same cached
            // list.
            MoveFinder.instance.processLists( getOpenings() );
        }

        useOpeningBook = true;

        maxLevel = 9;

        showChallenges = true;

        // From here on, several flags set above are reversed, and these values are what remain.
        // The board does not auto flip, hints and evaluation are hidden, and moves are not
        // animated.
        UiOptions.autoFlipBoard = false;
        MenuOptions.showShareItem = false;
        UiOptions.showTimer = false;
        UiOptions.showMoveHistory = true;
        UiOptions.confirmMoves = true;
        showHints = false;
        showEvaluation = false;
        BoardSettings.highlightMoves = true;
        BoardSettings.showLastMove = true;
        BoardSettings.animateMoves = false;
        BoardSettings.playSounds = false;
        // commit writes the preference synchronously, so it is stored before the constructor
        // returns.
        prefs.edit().putBoolean( "MaxCapturingKey", false ).commit();
        RulesEngine.defaultCaptureRule = false;
        BitboardBase.captureRule = false;
    }

    @Override
    public int getWhiteBigPieceImage() {
        // Reads the catalog's selected skin on each call, so a skin change shows up without
        // rebuilding this object.
        return SkinCatalog.getInstance( activity ).getCurrentSkin().whiteBigPiece;
    }

    @Override
    public List<Entry> getOpenings() {
        // Built once and cached in openings. Each table row becomes one entry of name and move
        // string, in table order. Rows with the same moves under different names give separate
        // entries.
        if ( openings != null )
            return openings;

        openings = new ArrayList<>();
        for ( int i = 0; i < openingTable.length; i++ )
            openings.add( new OpeningEntry( openingTable[i][0], openingTable[i][1] ) );

        return openings;
    }

    @Override
    public List<Puzzle> getLevels() {
        // Built once through StorageUtil and cached, so every call returns the same list.
        if ( levels != null )
            return levels;

        levels = StorageUtil.createLevels();
        return levels;
    }

    @Override
    public SessionCache getSessionCache() {
        // Created on first use and kept, so every caller shares one cache bound to this game.
        if ( sessionCache == null )
            sessionCache = new GameSessionCache( this );
        return sessionCache;
    }

    @Override
    public GameInfo getGameInfo( SavedBoardGame sgame ) {
        // Returns a new wrapper around the saved game on each call; nothing is cached.
        return new SavedGameView( sgame );
    }

    @Override
    public int getBlackBigPieceImage() {
        return SkinCatalog.getInstance( activity ).getCurrentSkin().blackBigPiece;
    }

    /**
     * Each row is a name and a move sequence. Moves are separated by semicolons, and each move is
     * two square numbers joined by a dash. An all-caps row names a line, and the rows after it
     * usually extend its moves.
     */
    public String openingTable[][] = {
            { "RAFAEL OPENING", "32-28" },
            { "Symmetrical variation", "32-28;19-23" },
            { "Amsterdam system", "32-28;19-23;28-19;14-23" },
            { "Amsterdam system v1", "32-28;19-23;28-19;14-23;37-32" },
            { "Amsterdam system v2", "32-28;19-23;28-19;14-23;35-30" },
            { "Amsterdam system v3", "32-28;19-23;28-19;14-23;33-28;23-32;37-28" },
            { "ROOZENBURG SYSTEM", "32-28;16-21" },
            { "Roozenburg system v1", "32-28;16-21;31-26" },
            { "Roozenburg system v2", "32-28;16-21;37-32" },
            { "Roozenburg system v3", "32-28;16-21;33-29" },
            { "THE BLACK PANTHER", "32-28;16-21;31-26" },
            { "Right wing lock variation", "32-28;16-21;31-26;11-16" },
            { "Russian variation", "32-28;16-21;31-26;11-16;38-32" },
            { "Dutch variation", "32-28;16-21;31-26;11-16;37-32" },
            { "THE HEDGEHOG", "32-28;17-21" },
            { "The hedgehog v1", "32-28;17-21;31-26" },
            { "The hedgehog v2", "32-28;17-21;33-29" },
            { "The hedgehog v3", "32-28;17-21;37-32" },
            { "The hedgehog v4", "32-28;17-21;38-32" },
            { "SCHWARZMAN MANOEVERING OPENING", "32-28;17-22;28-17;12-21" },
            { "The right wing variation", "32-28;17-22;28-17;12-21;35-30" },
            { "The wasp", "32-28;17-22;28-17;12-21;31-26;7-12;26-17;12-21" },
            { "Prosman-attack", "32-28;17-22;28-17;12-21;31-26;7-12;26-17;11-22" },
            { "Main line", "32-28;17-22;28-17;12-21;37-32" },
            { "Surrounding variation", "32-28;17-22;28-17;12-21;34-30" },
            { "CHOGOLIEV OPENING", "32-28;17-22;28-17;11-22" },
            { "Chogoliev opening v1", "32-28;17-22;28-17;11-22;37-32" },
            { "Chogoliev opening v2", "32-28;17-22;28-17;11-22;31-26" },
            { "Chogoliev opening v3", "32-28;17-22;28-17;11-22;34-29" },
            { "CHEFNEUX OPENING", "32-28;18-23" },
            { "The Fox", "32-28;18-23;33-29;23-32;37-28;20-25" },
            { "Modern variation", "32-28;18-23;33-29;23-32;37-28;17-22" },
            { "The Highlander", "32-28;18-23;38-32" },
            { "THE EAGLE - DUTCH SYSTEM ", "32-28;18-22" },
            { "Mutual outpost variation", "32-28;18-22;37-32;12-18;41-37;7-12;46-41;1-7;34-30;20-25" },
            { "The black rush", "32-28;18-22;37-32;12-18;41-37;7-12;46-41;1-7;34-30;20-25" },
            { "Roozenburg variation", "32-28;18-22;37-32;12-18;41-37;7-12;46-41;1-7;31-26;19-23" },
            { "Fork Lock variation", "32-28;18-22;37-32;12-18;41-37;7-12;46-41;1-7;31-26;20-25" },
            { "THE RUSSIAN BEAR", "32-28;20-25" },
            { "The Russian bear v1", "32-28;20-25;31-27" },
            { "The Russian bear v2", "32-28;20-25;33-29" },
            { "The Russian bear v3", "32-28;20-25;37-32" },
            { "The Russian bear v4", "32-28;20-25;38-32" },
            { "THE COW - DUMON SYSTEM", "32-28;20-24" },
            { "The cow", "32-28;20-24;34-30;14-20" },
            { "Semi classical variation", "32-28;20-24;34-30;18-23" },
            { "The cow v1", "32-28;20-24;34-29" },
            { "The cow v2", "32-28;20-24;37-32" },
            { "THE DIAMOND", "33-29" },
            { "Springer System 19-23", "33-29;19-23" },
            { "Roozenburg opening ", "33-29;19-23;35-30;20-25" },
            { "Keller opening", "33-29;17-22" },
            { "The hedgehog ", "33-29;17-21" },
            { "Krajenbrink attack ", "33-29;16-21" },
            { "Classical reply", "33-29;20-24" },
            { "The buffalo","33-29;18-22;31-26;20-24" },
            { "SIJBRANDS OPENING", "33-28" },
            { "Old Dutch", "33-28;18-23" },
            { "Modern play","33-28;18-22" },
            { "The seagull","33-28;17-21" },
            { "FORK LOCK OPENING", "34-29" },
            { "Fork lock opening v1", "34-29;19-23" },
            { "Fork lock opening v2", "34-29;16-21" },
            { "Fork lock opening v3", "34-29;18-22" },
            { "Fork lock opening v4", "34-29;17-21" },
            { "Fork lock v2", "34-29;20-25" },
            { "The peacock", "34-29;17-22" },
            { "FRENCH OPENING", "34-30" },
            { "The cheetah", "34-30;20-25;30-24" },
            { "Ottink variation ", "34-30;17-22" },
            { "POLISH OPENING", "31-27" },
            { "Semi-classical opening", "31-27;19-23;33-28;17-21" },
            { "Left wing opening", "31-27;17-21" },
            { "The big leap", "31-27;17-22;36-31;22-28" },
            { "THE EDGE OPENING", "31-26" },
            { "The edge opening v1", "31-26;19-23" },
            { "The rejected edge opening", "31-26;17-21;26-17;11-22" },
            { "THE WILD HORSE", "35-30" },
            { "The wild horse v1", "35-30;20-25" },
    };
}
