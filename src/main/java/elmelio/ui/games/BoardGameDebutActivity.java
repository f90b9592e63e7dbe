package elmelio.ui.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.checkers.ai.RulesEngine;
import app.puzzle.Puzzle;
import app.puzzle.board.ProblemBoard;
import app.util.AppSettings;

import elmelio.bcheckers.R;

import java.util.List;

/**
 * Hosts AppSettings.currentPuzzle: a puzzle, or an opening line played from the start position.
 * The user plays both sides on the board; the puzzle checks each move.
 */
public class BoardGameDebutActivity extends Activity {
    public AppSettings settings;
    public Puzzle puzzle;
    public View boardView;
    public TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = AppSettings.instance;
        Puzzle current = settings.currentPuzzle;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        title = new TextView(this);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        boardView = ((ProblemBoard) current).createBoardView(this, false);
        root.addView(boardView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button refresh = new Button(this);
        refresh.setText(R.string.term_button_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(puzzle);
            }
        });
        buttons.addView(refresh, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        Button next = new Button(this);
        next.setText(R.string.term_button_move_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext(v);
            }
        });
        buttons.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        setContentView(root);

        show(current);
    }

    /**
     * Moves on to the next level of the list, after the last one back to the first. An opening
     * line is not in the list, so the screen closes.
     */
    public void onClickNext(View view) {
        List<Puzzle> levels = settings.getLevels();
        int index = levels.indexOf(puzzle);

        if (index < 0) {
            finish();
            return;
        }

        show(levels.get((index + 1) % levels.size()));
    }

    /**
     * Attaches the puzzle to the board view from its start position.
     */
    public void show(Puzzle puzzle) {
        this.puzzle = puzzle;
        settings.currentPuzzle = puzzle;

        ProblemBoard board = (ProblemBoard) puzzle;
        board.progress = settings;
        board.solved = settings.getSolvedIds().contains(String.valueOf(puzzle.id));
        puzzle.screen = this;

        puzzle.attachView(this, boardView);

        title.setText(puzzle.getTitle());
    }

    @Override
    protected void onDestroy() {
        // The puzzle rules set the static capture rule; the game's own rule comes back.
        RulesEngine.maxCaptureRequired = RulesEngine.defaultCaptureRule;
        super.onDestroy();
    }
}
