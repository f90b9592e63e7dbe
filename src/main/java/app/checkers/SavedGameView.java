package app.checkers;

import app.chess.ChessGameInfo;
import app.checkers.engine.BoardBase;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.model.Color;
import app.checkers.model.MoveType;

import elmelio.ui.games.SavedBoardGame;

/**
 * PDN view of a saved game: the moves from History, the position they start from (BoardData when
 * there are none).
 */
public class SavedGameView extends ChessGameInfo {
    public final SavedBoardGame game;

    public SavedGameView(SavedBoardGame game) {
        this.game = game;
    }

    /**
     * Side to move, then the white and the black squares, kings prefixed with K: "W:W31,K32:B1".
     * With moves in History it is the position they replay from: the first history key and the
     * colour of the first step; else BoardData and BeginWhites. Key character i is square i+1.
     */
    @Override
    public String toPositionNotation() {
        StringBuilder white = new StringBuilder();
        StringBuilder black = new StringBuilder();
        GameState state = GameState.parse(game.History);
        boolean replay = state != null && !state.moves.isEmpty();
        String key = replay ? state.history.get(0) : new BoardBase(game.BoardData, 10).toKey();
        boolean whiteToMove = replay ? state.moves.get(0).color == Color.WHITE : game.BeginWhites;

        for (int i = 0; i < key.length(); i++)
            put(white, black, key.charAt(i), i + 1);

        return (whiteToMove ? "W" : "B") + ":W" + white + ":B" + black;
    }

    private static void put(StringBuilder white, StringBuilder black, char c, int number) {
        String square = (Character.isUpperCase(c) ? "K" : "") + number;

        if (c == 'w' || c == 'W')
            append(white, square);
        else if (c == 'b' || c == 'B')
            append(black, square);
    }

    /**
     * One token per turn, "from-to" or "fromxto" for a capture, numbered per white and black pair.
     */
    @Override
    public String toMovesNotation() {
        GameState state = GameState.parse(game.History);
        StringBuilder sb = new StringBuilder();

        if (state == null)
            return "";

        int number = 1;
        int i = 0;

        while (i < state.moves.size()) {
            Move first = state.moves.get(i);
            Move last = first;
            boolean capture = false;

            // The steps of one turn are the run of steps of the same colour.
            while (i < state.moves.size() && state.moves.get(i).color == first.color) {
                last = state.moves.get(i);
                capture |= last.type == MoveType.BeatMove;
                i++;
            }

            if (first.color == Color.WHITE)
                sb.append(number).append(". ");
            else if (sb.length() == 0)
                sb.append(number).append("... ");

            sb.append(first.from).append(capture ? "x" : "-").append(last.to).append(" ");

            if (first.color == Color.BLACK)
                number++;
        }

        return sb.toString().trim();
    }

    private static void append(StringBuilder sb, String square) {
        if (sb.length() > 0)
            sb.append(",");

        sb.append(square);
    }
}
