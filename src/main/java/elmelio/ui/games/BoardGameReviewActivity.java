/*
 * Shows a replay screen. onCreate reads the positions of the selected game once, turning each
 * history key into board text with fromKey, and index picks the one on screen. The back and
 * forward buttons call step, which clamps index and redraws through showPosition.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.checkers.engine.BoardBase;
import app.checkers.engine.GameState;
import app.ui.view.BoardView;
import app.util.AppSettings;

import elmelio.bcheckers.R;
import elmelio.damii.DamiiBoardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Steps through the positions of AppSettings.selectedGame: the start, then the position after each
 * move, as its history keeps them. A game without history shows its saved position.
 */
public class BoardGameReviewActivity extends Activity {
    /**
     * Board-text strings of 100 squares each, in playing order; the list is never empty after
     * onCreate.
     */
    public List<String> positions = new ArrayList<String>();
    public int index = 0;
    public BoardView boardView;
    public TextView counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SavedBoardGame game = AppSettings.instance.selectedGame;
        // When parsing yields null, the list stays empty and the saved position below is used.
        GameState state = GameState.parse(game.History);

        if (state != null)
            for (String key : state.history)
                positions.add(fromKey(key));

        // This guarantees at least one position, so index 0 is always valid.
        if (positions.isEmpty())
            positions.add(game.BoardData);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        counter = new TextView(this);
        root.addView(counter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        boardView = new DamiiBoardView(this);
        root.addView(boardView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button back = new Button(this);
        back.setText(R.string.puzzle_button_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        buttons.addView(back, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        Button forward = new Button(this);
        forward.setText(R.string.puzzle_button_forward);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        buttons.addView(forward, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        setContentView(root);

        showPosition();
    }

    /**
     * Moves by delta positions, staying between the first and the last.
     */
    public void step(int delta) {
        // Clamped at both ends: at the last of 5 positions, step(1) stays at 4.
        index = Math.max(0, Math.min(positions.size() - 1, index + delta));
        showPosition();
    }

    public void showPosition() {
        boardView.reset();
        // Each string is read as a board 10 squares wide.
        boardView.setBoard(new BoardBase(positions.get(index), 10));
        // Shows the current position out of the last one: with 5 positions, the start reads 0 / 4.
        counter.setText(index + " / " + (positions.size() - 1));
    }

    /**
     * Board text form of a position key: key character i is square i+1, at row i/5 and column
     * 2*(i%5), plus one on even rows.
     */
    public static String fromKey(String key) {
        // Starts from an all-empty 10x10 board; a '.' in the key leaves its square empty.
        char[] squares = new char[100];
        Arrays.fill(squares, '_');

        for (int i = 0; i < key.length(); i++) {
            int y = i / 5;
            // Example: i=0 lands at row 0, column 1 (array index 1); i=5 at row 1, column 0 (index
            // 10); i=49 at row 9, column 8 (index 98).
            int x = 2 * (i % 5) + (y % 2 == 0 ? 1 : 0);
            char c = key.charAt(i);

            if (c != '.')
                squares[y * 10 + x] = c;
        }

        return new String(squares);
    }
}
