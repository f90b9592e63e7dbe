/*
 * Holds the app-wide state of one game app: preference reads and writes through the default
 * SharedPreferences, the game definition a subclass fills in, lazily loaded player stats, history,
 * saved games and categories, and the options for the next restart. Objects such as stats and
 * saved games are kept as serialized strings under preference keys, written by store() and read
 * back by load(). Their getters load them on the first call and cache them in public fields, and
 * reloadStats() clears the stats and history caches. The constructor must run before other code
 * reads the static instance or the Localization instance, because it sets both. Every preference
 * write uses commit(), so it has finished when the call returns.
 */
package app.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.core.model.Entry;
import app.core.model.PlayerStats;
import app.game.GameInfo;
import app.games.board.SessionCache;
import app.puzzle.Puzzle;
import app.storage.util.StorageUtil;
import app.ui.view.BoardSkin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

/**
 * The settings and controller object: preferences, the game definition that VelrezaGame fills in,
 * the player's stats and history, the saved games and the options of the next restart. One
 * instance exists, created by the main activity.
 */
public abstract class AppSettings {
    /**
     * Assigned by the constructor to the settings object created last, so code without a reference
     * can still reach it.
     */
    public static AppSettings instance;

    public Activity activity;

    /**
     * Default shared preferences of the activity; every preference getter and setter, and load and
     * store, go through it.
     */
    public SharedPreferences prefs;

    // game definition, filled in by the subclass
    public List<Entry> openings;
    public List<Puzzle> levels;
    public SessionCache sessionCache;
    public Object engine;
    public List<BoardSkin> availableSkins;
    /**
     * Fallback that getSkinIndex returns when no skin index has been stored yet.
     */
    public int defaultSkinIndex = 0;
    public boolean hasSkinChoice = false;
    public boolean customNewGameTexts = false;
    public int firstNewGameText, secondNewGameText, thirdNewGameText, fourthNewGameText;
    public boolean showLevels, showSidePanel, showEvaluation, showHints, useOpeningBook, showChallenges;
    /**
     * Upper bound of getDifficulty; minDifficulty below is its lower bound.
     */
    public int maxLevel = 9;
    public int minDifficulty = 1;

    // what the settings dialog offers
    public boolean darkCellsEnabled = false;
    public boolean parentalControlEnabled = true;
    public boolean numbersVisible = true;
    public boolean biggerFiguresAllowed = false;
    public boolean biggerFiguresDefault = false;
    public boolean autoDiceEnabled = false;
    public boolean longMovesEnabled = false;
    public boolean doublingCubeEnabled = false;
    public boolean highlightCellsAllowed = true;
    public boolean highlightHomeAllowed = false;
    public boolean showBoardFrameAllowed = false;
    public boolean singlePlayerLocked = false;
    public boolean markLastMoveAllowed = true;
    public boolean attackedPiecesAllowed = false;
    public boolean attackedPiecesDefault = false;
    public boolean boardSizeAllowed = false;
    public int maxBoardSize = 100;
    public int defaultBoardSize = 100;

    // what the saved-games dialog offers for a game
    public boolean canAnalyse = false;
    public boolean canShowPosition = true;
    public boolean canExportPdn = true;
    public boolean canExportPgn = false;

    public boolean adFree = false;

    // set by the online controller while an online or server game runs
    public boolean onlineGame = false;
    public boolean serverGame = false;

    public boolean loadedGame = false;

    public SavedBoardGame selectedGame;
    public SavedBoardGame editedGame;
    public SavedBoardGame composedGame;

    public Puzzle currentPuzzle;

    /**
     * Saved games keyed by title prefix, rebuilt from games by groupGames; the LinkedHashMap keeps
     * categories in the order in which their first game appears in games.
     */
    public Map<String, List<SavedBoardGame>> gamesByCategory = new LinkedHashMap<String, List<SavedBoardGame>>();

    // options of the next restartGame, set by reset and the setters below
    public String pendingPosition;
    public String pendingHistory;
    /**
     * reset(vsComputer) stores its argument here and also derives blackHuman from it.
     */
    public boolean pendingVsComputer = true;
    public boolean whiteHuman = true;
    public boolean blackHuman = false;
    public boolean pendingFlipped = false;
    public boolean pendingLocked = false;

    /**
     * stats, history, games and categories stay null until their getter first loads them;
     * saveProfile and save test for null, so data that was never loaded is not overwritten with
     * empty lists.
     */
    public PlayerStats stats;
    public ArrayList<SavedGameInfo> history;
    public ArrayList<SavedBoardGame> games;
    public ArrayList<String> categories;
    /**
     * Read from a comma-joined preference string rather than through load and store; null until
     * getSolvedIds first runs.
     */
    public List<String> solvedIds;

    /**
     * prefs must be assigned before the launch counter below is read and incremented; each
     * construction adds one to LaunchCountKey, so a fresh install reads 0 and then stores 1.
     */
    public AppSettings(Activity activity) {
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        instance = this;
        Localization.instance = new Localization(activity);
        availableSkins = new ArrayList<BoardSkin>();
        prefs.edit().putInt("LaunchCountKey", prefs.getInt("LaunchCountKey", 0) + 1).commit();
    }

    public abstract int getWhiteBigPieceImage();

    public abstract int getBlackBigPieceImage();

    public abstract List<Entry> getOpenings();

    public abstract List<Puzzle> getLevels();

    public abstract SessionCache getSessionCache();

    public abstract GameInfo getGameInfo(SavedBoardGame sgame);

    public boolean isLargeScreen() {
        // Masking screenLayout leaves only the size class; the size constants rise with screen
        // size, so large and xlarge pass while small and normal do not.
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * Games are written only after getGames has loaded them, so a save before the saved-games
     * store is opened leaves the stored games untouched.
     */
    public void save() {
        saveProfile();
        if (games != null) {
            saveGames();
        }
    }

    // preferences

    public boolean isMaxCapturing() {
        return prefs.getBoolean("MaxCapturingKey", false);
    }

    public boolean isShowNumbers() {
        return prefs.getBoolean("BoardNumbersKey", false);
    }

    public boolean isFlipHorizontal() {
        return prefs.getBoolean("FlipBoardHorizontallyKey", false);
    }

    public boolean isQuickMoves() {
        return prefs.getBoolean("QuickMovesKey", false);
    }

    public boolean isPlaySounds() {
        return prefs.getBoolean("PlaySoundsKey", true);
    }

    public void setPlaySounds(boolean value) {
        prefs.edit().putBoolean("PlaySoundsKey", value).commit();
    }

    public boolean isHintsEnabled() {
        return prefs.getBoolean("HighlightCellsKey", true);
    }

    public void setHintsEnabled(boolean value) {
        prefs.edit().putBoolean("HighlightCellsKey", value).commit();
    }

    public boolean isSinglePlayer() {
        return prefs.getBoolean("SinglePlayerKey", true);
    }

    public void setSinglePlayer(boolean value) {
        prefs.edit().putBoolean("SinglePlayerKey", value).commit();
    }

    public boolean isMarkLastMove() {
        return prefs.getBoolean("UseMarkLastMove", true);
    }

    public boolean isAccessibilityMode() {
        return prefs.getBoolean("TalkBackKey", false);
    }

    public int getDifficulty() {
        // The stored value, or 3 when absent, goes through StorageUtil.clamp with minDifficulty
        // and maxLevel as bounds; setDifficulty stores its argument without bounding it.
        return StorageUtil.clamp(prefs.getInt("DifficultyKey", 3), minDifficulty, maxLevel);
    }

    public void setDifficulty(int value) {
        prefs.edit().putInt("DifficultyKey", value).commit();
    }

    public String getParentalCode() {
        return prefs.getString("ParentalCodeKey", "");
    }

    public void setParentalCode(String code) {
        prefs.edit().putString("ParentalCodeKey", code).commit();
    }

    public boolean isMenuLocked() {
        // Locked only when parental control is allowed and a non-empty code is stored; storing an
        // empty code unlocks the menu.
        return parentalControlEnabled && !StringUtils.isEmpty(getParentalCode());
    }

    public int getSkinIndex() {
        return prefs.getInt("SkinIndexKey", defaultSkinIndex);
    }

    public void setSkinIndex(int index) {
        prefs.edit().putInt("SkinIndexKey", index).commit();
    }

    public BoardSkin getSkin() {
        // The stored index goes through StorageUtil.clamp with 0 and the last list index as bounds
        // before the list lookup.
        return availableSkins.get(StorageUtil.clamp(getSkinIndex(), 0, availableSkins.size() - 1));
    }

    public boolean isChatEnabled() {
        return prefs.getBoolean("ChatEnabledKey", true);
    }

    public void enableChat() {
        prefs.edit().putBoolean("ChatEnabledKey", true).commit();
    }

    public void disableChat() {
        prefs.edit().putBoolean("ChatEnabledKey", false).commit();
    }

    public Set<String> getChatBlackList() {
        // a copy: the set that SharedPreferences returns must not be changed
        return new HashSet<String>(prefs.getStringSet("ChatBlackListKey", new HashSet<String>()));
    }

    /**
     * Generic access for preference keys that have no dedicated getter or setter; the caller
     * supplies both the key and the default.
     */
    public boolean getFlag(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public int getLaunchCount() {
        return prefs.getInt("LaunchCountKey", 0);
    }

    public void setRated(boolean value) {
        prefs.edit().putBoolean("RatedKey", value).commit();
    }

    // licence, profile, stats

    public boolean isLicensed() {
        return prefs.getBoolean("AppUnlocked", false);
    }

    public boolean isAdFree() {
        // True when either the adFree field is set or the AppUnlocked licence flag is stored.
        return adFree || isLicensed();
    }

    public int getSponsorCount() {
        return prefs.getInt("SponsorCountKey", 0);
    }

    public PlayerStats getStats() {
        // The first call reads and caches the stats; unlocked is then taken from the current
        // licence flag, not from the stored object.
        if (stats == null) {
            stats = (PlayerStats) load("PlayerStatsKey");
            if (stats == null) {
                stats = new PlayerStats();
            }
            stats.unlocked = isLicensed();
        }
        return stats;
    }

    public boolean hasSavedStats() {
        return prefs.contains("PlayerStatsKey");
    }

    public List<SavedGameInfo> getHistory() {
        if (history == null) {
            // Unchecked cast: load returns whatever object is stored under GamesHistoryKey, which
            // is the list that saveProfile wrote.
            history = (ArrayList<SavedGameInfo>) load("GamesHistoryKey");
            if (history == null) {
                history = new ArrayList<SavedGameInfo>();
            }
        }
        return history;
    }

    public void saveProfile() {
        if (stats != null) {
            store("PlayerStatsKey", stats);
        }
        if (history != null) {
            store("GamesHistoryKey", history);
        }
    }

    /**
     * Clearing both caches makes the getters read the stored copies again; changes held only in
     * memory are dropped.
     */
    public void reloadStats() {
        stats = null;
        history = null;
        getStats();
        getHistory();
    }

    public void setEscaped(boolean value) {
        prefs.edit().putBoolean("EscapeGameKey", value).commit();
    }

    public List<String> getSolvedIds() {
        if (solvedIds == null) {
            solvedIds = new ArrayList<String>();
            String s = prefs.getString("SolvedPuzzlesKey", "");
            // Without this test an empty stored string would split into a list with one empty id.
            if (!StringUtils.isEmpty(s)) {
                solvedIds.addAll(Arrays.asList(s.split(",")));
            }
        }
        return solvedIds;
    }

    public void saveSolvedIds() {
        // Joins with commas, the separator getSolvedIds splits on, so an id must contain no comma
        // to read back as a single id.
        prefs.edit().putString("SolvedPuzzlesKey", TextUtils.join(",", getSolvedIds())).commit();
    }

    public boolean isComplete() {
        return getLevels().size() > 1;
    }

    // saved, composed and resumed games

    public void setSavedPosition(String position) {
        prefs.edit().putString("SavedGameBoardData", position).commit();
    }

    public boolean savedColorIsWhite() {
        return prefs.getBoolean("SavedGameMyCheckersAreWhites", true);
    }

    public SavedBoardGame getComposedGame() {
        // Built once from the stored ComposedGamePosition with an empty history; it stays null
        // while no position is stored, and setComposedGame replaces the cached object without
        // writing preferences.
        if (composedGame == null) {
            String position = prefs.getString("ComposedGamePosition", "");
            if (!StringUtils.isEmpty(position)) {
                composedGame = new SavedBoardGame();
                composedGame.BoardData = position;
                composedGame.History = "";
            }
        }
        return composedGame;
    }

    public void setComposedGame(SavedBoardGame game) {
        composedGame = game;
    }

    public void loadForEdit(SavedBoardGame game) {
        editedGame = game;
    }

    public void setLoadedGame(boolean value) {
        loadedGame = value;
    }

    public void onGameFinished() {
        // Clears the stored board position in SavedGameBoardData and drops the loaded flag once
        // the game has ended.
        setSavedPosition("");
        setLoadedGame(false);
    }

    public boolean isOnlineGame() {
        return onlineGame;
    }

    public boolean isServerGame() {
        return serverGame;
    }

    public boolean hasLocalGame() {
        return false;
    }

    // options of the next restart (swap sides)

    public void reset(boolean vsComputer) {
        // Drops any start position and history from an earlier setup. White is always human here
        // and black is human only without the computer, so reset(true) gives human against
        // computer and reset(false) gives two humans.
        pendingPosition = null;
        pendingHistory = null;
        pendingVsComputer = vsComputer;
        whiteHuman = true;
        blackHuman = !vsComputer;
        pendingFlipped = false;
        pendingLocked = false;
    }

    public void setStartPosition(String position) {
        pendingPosition = position;
    }

    public void setWhiteHumans(boolean value) {
        whiteHuman = value;
    }

    public void setBlackHumans(boolean value) {
        blackHuman = value;
    }

    public void setFlipped(boolean value) {
        pendingFlipped = value;
    }

    public void setLocked(boolean value) {
        pendingLocked = value;
    }

    public void setHistory(String history) {
        pendingHistory = history;
    }

    // saved-games store

    public List<SavedBoardGame> getGames() {
        // The first call loads the stored list, or starts an empty one, and groups it by category;
        // later calls return the same cached list object.
        if (games == null) {
            games = (ArrayList<SavedBoardGame>) load("SavedGamesKey");
            if (games == null) {
                games = new ArrayList<SavedBoardGame>();
            }
            groupGames();
        }
        return games;
    }

    /**
     * The caller has already put the game at the front of getGames(); the category lists are
     * rebuilt from there.
     */
    public void addGame(SavedBoardGame game) {
        groupGames();
    }

    public void saveGames() {
        // The cast holds because getGames returns the games field, which is declared as an
        // ArrayList.
        store("SavedGamesKey", (ArrayList<SavedBoardGame>) getGames());
        // renamed and removed games change their category lists
        groupGames();
    }

    public List<String> getCategories() {
        if (categories == null) {
            categories = (ArrayList<String>) load("SavedGamesCategoriesKey");
            if (categories == null) {
                categories = new ArrayList<String>();
            }
        }
        return categories;
    }

    public void saveCategories() {
        store("SavedGamesCategoriesKey", (ArrayList<String>) getCategories());
    }

    public void setLastCategory(String category) {
        // A null category removes the key instead of storing null, so later reads find the key
        // absent.
        if (category == null) {
            prefs.edit().remove("SavedGamesLastCategoryKey").commit();
        } else {
            prefs.edit().putString("SavedGamesLastCategoryKey", category).commit();
        }
    }

    public void groupGames() {
        // Clearing first leaves no stale entries from renamed or removed games. Games whose title
        // gives no prefix are left out of every category, and each list keeps the order of games.
        gamesByCategory.clear();
        for (SavedBoardGame game : games) {
            String category = StorageUtil.getPrefix(game.Title);
            if (category == null) {
                continue;
            }
            List<SavedBoardGame> list = gamesByCategory.get(category);
            if (list == null) {
                list = new ArrayList<SavedBoardGame>();
                gamesByCategory.put(category, list);
            }
            list.add(game);
        }
    }

    /**
     * Reads an object that store() wrote; null when the key is absent or the text does not read
     * back.
     */
    public Object load(String key) {
        try {
            return StorageUtil.deserializeFromString(prefs.getString(key, ""));
        } catch (Exception e) {
            // The failure is printed and turned into null, so callers such as getStats fall back
            // to a new empty object.
            e.printStackTrace();
            return null;
        }
    }

    public void store(String key, Serializable value) {
        try {
            // The string is serialized before the editor is written, so if serialization throws,
            // nothing is committed and the string already stored under the key stays.
            prefs.edit().putString(key, StorageUtil.serializeToString(value)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
