package elmelio.ui.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.checkers.engine.BoardBase;
import app.checkers.engine.Cell;
import app.checkers.engine.Checker;
import app.checkers.model.Color;
import app.ui.board.BaseScreen;
import app.ui.screen.BoardTapListener;
import app.ui.view.BoardView;
import app.util.AppSettings;

import common.board.online.activity.BaseGameActivity;

import elmelio.bcheckers.R;
import elmelio.damii.DamiiBoardView;

/**
 * Position editor. It starts from the game given to loadForEdit, else from the current game's
 * position, else from an empty board. A tap on a dark square puts on or takes off a piece, in
 * turn: white man, white king, black man, black king, empty. OK hands the position to the main
 * screen as the composed game.
 */
public class ComposeBoardActivity extends Activity {
    /**
     * 100 empty squares, white men moving toward row 0.
     */
    public static final String EMPTY_BOARD = "_".repeat(100);

    public AppSettings settings;
    public SavedBoardGame editedGame;
    public BoardBase board;
    public BoardView boardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = AppSettings.instance;
        editedGame = settings.editedGame;
        // Used once: the next editor opened from the menu starts from the current game again.
        settings.editedGame = null;

        String data = EMPTY_BOARD;

        if (editedGame != null) {
            data = editedGame.BoardData;
        } else {
            BaseScreen screen = ((BaseGameActivity) settings.activity).screen;

            if (screen != null && screen.initialBoard != null)
                data = screen.initialBoard.serialize();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        boardView = new DamiiBoardView(this);
        boardView.listener = new BoardTapListener() {
            @Override
            public void onBoardTap(int x, int y) {
                nextPiece(board.cells[y][x]);
            }
        };
        root.addView(boardView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addButton(buttons, R.string.puzzle_button_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(EMPTY_BOARD);
            }
        });
        addButton(buttons, R.string.term_button_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addButton(buttons, R.string.term_button_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compose();
            }
        });

        setContentView(root);

        load(data);
    }

    public void addButton(LinearLayout row, int textId, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(textId);
        button.setOnClickListener(listener);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void load(String data) {
        board = new BoardBase(data, 10);
        boardView.reset();
        boardView.setBoard(board);
    }

    /**
     * Light squares take no piece.
     */
    public void nextPiece(Cell cell) {
        if (!cell.playable)
            return;

        Checker current = cell.checker;
        Checker next;

        if (current == null) {
            next = new Checker(Color.WHITE);
        } else if (!current.king) {
            next = new Checker(current.color);
            next.king = true;
        } else if (current.color == Color.WHITE) {
            next = new Checker(Color.BLACK);
        } else {
            next = null;
        }

        cell.setChecker(next);
        boardView.updateCell(cell);
    }

    /**
     * The edited game keeps its history and side to move only while its position is unchanged;
     * any other position starts without history, so the main screen asks who moves first.
     */
    public void compose() {
        SavedBoardGame game = new SavedBoardGame();
        game.BoardData = board.serialize();
        game.History = "";

        if (editedGame != null && game.BoardData.equals(editedGame.BoardData)) {
            game.History = editedGame.History;
            game.BeginWhites = editedGame.BeginWhites;
        }

        settings.setComposedGame(game);
        settings.prefs.edit().putString("ComposedGamePosition", game.BoardData).commit();

        finish();
    }
}
