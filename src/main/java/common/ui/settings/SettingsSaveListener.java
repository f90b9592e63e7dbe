/*
 * Saves the settings dialog when its OK button is clicked. Each check box and the board-size bar
 * are written through one SharedPreferences editor, then sounds, hints, single-player, difficulty
 * and skin go through AppSettings setters. Only visible controls are read, except the difficulty
 * bar, so settings the dialog hides keep their stored values. After saving, the dialog is
 * dismissed and the refresh callback receives the dialog.
 */
package common.ui.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.util.AppSettings;
import common.util.ResultCallback;

import elmelio.bcheckers.R;

/**
 * OK of the settings dialog: stores every shown box under the key its readers use and the skin
 * shown, closes the dialog and runs the refresh callback.
 */
public class SettingsSaveListener implements View.OnClickListener {
    public final AppSettings settings;
    public final SettingsDialog dialog;
    public final ResultCallback refresh;

    public SettingsSaveListener(AppSettings settings, SettingsDialog dialog, Activity activity, ResultCallback refresh) {
        this.settings = settings;
        this.dialog = dialog;
        this.refresh = refresh;
    }

    @Override
    public void onClick(View v) {
        // One editor collects all the key writes so they are stored together at commit.
        SharedPreferences.Editor editor = settings.prefs.edit();
        putBox(editor, R.id.boxDarkCells, "DarkCellsKey");
        putBox(editor, R.id.boxShowBiggerFigures, "ShowBiggerFigures");
        putBox(editor, R.id.boxFlipVertically, "FlipBoardVerticallyKey");
        putBox(editor, R.id.boxFlipHorizontally, "FlipBoardHorizontallyKey");
        putBox(editor, R.id.autoDiceBox, "AutoDiceKey");
        putBox(editor, R.id.longMovesBox, "LongMovesKey");
        putBox(editor, R.id.quickMovesBox, "QuickMovesKey");
        putBox(editor, R.id.boxTalkBack, "TalkBackKey");
        putBox(editor, R.id.maxCapturingBox, "MaxCapturingKey");
        putBox(editor, R.id.doublingCubeBox, "DoublingCubeKey");
        putBox(editor, R.id.highlightHome, "HighlightHome");
        putBox(editor, R.id.showBoardFrameBox, "ShowBoardFrame");
        putBox(editor, R.id.numbersBox, "BoardNumbersKey");
        putBox(editor, R.id.markLastMoveBox, "UseMarkLastMove");
        putBox(editor, R.id.showAttackedPiecesBox, "UseShowAttackedPiecesKey");
        putBox(editor, R.id.enableHintBox, "EnableHintKey");

        // The undo box shows the inverse of its pref.
        CheckBox enableUndoBox = (CheckBox) dialog.findViewById(R.id.enableUndoBox);
        if (enableUndoBox.getVisibility() == View.VISIBLE) {
            editor.putBoolean("DisableUndoMove", !enableUndoBox.isChecked());
        }

        SeekBar boardSizeSeekBar = (SeekBar) dialog.findViewById(R.id.boardSizeSeekBar);
        if (boardSizeSeekBar.getVisibility() == View.VISIBLE) {
            // Progress is stored as it is, with no offset, unlike difficulty below.
            editor.putInt("BoardSizeValue", boardSizeSeekBar.getProgress());
        }
        // commit writes synchronously, so these keys are stored before the setters below run.
        editor.commit();

        CheckBox playSoundsBox = (CheckBox) dialog.findViewById(R.id.playSoundsBox);
        if (playSoundsBox.getVisibility() == View.VISIBLE) {
            settings.setPlaySounds(playSoundsBox.isChecked());
        }
        CheckBox highlightCellsBox = (CheckBox) dialog.findViewById(R.id.highlightCellsBox);
        if (highlightCellsBox.getVisibility() == View.VISIBLE) {
            settings.setHintsEnabled(highlightCellsBox.isChecked());
        }
        CheckBox isSinglePlayerBox = (CheckBox) dialog.findViewById(R.id.isSinglePlayerBox);
        if (isSinglePlayerBox.getVisibility() == View.VISIBLE) {
            settings.setSinglePlayer(isSinglePlayerBox.isChecked());
        }

        // The seek bar is zero-based from minDifficulty.
        SeekBar difficultySeekBar = (SeekBar) dialog.findViewById(R.id.difficultySeekBar);
        // Written even when the bar is hidden. Example: progress 2 with minDifficulty 1 stores
        // difficulty 3; progress 0 stores minDifficulty itself.
        settings.setDifficulty(difficultySeekBar.getProgress() + settings.minDifficulty);

        // the skin that the arrows left in the preview, if they were used
        Object skin = dialog.findViewById(R.id.btnChangeImageSkin).getTag();
        // A null tag means the preview arrows were never clicked, so the stored skin stays.
        if (skin != null) {
            settings.setSkinIndex((Integer) skin);
        }

        dialog.dismiss();
        // Runs after dismiss, with the dialog itself passed as the result.
        refresh.onResult(dialog);
    }

    /**
     * Hidden boxes are skipped rather than written as false, so a box the dialog does not show
     * keeps its old pref value.
     */
    public void putBox(SharedPreferences.Editor editor, int id, String key) {
        CheckBox box = (CheckBox) dialog.findViewById(id);
        if (box.getVisibility() == View.VISIBLE) {
            editor.putBoolean(key, box.isChecked());
        }
    }
}
