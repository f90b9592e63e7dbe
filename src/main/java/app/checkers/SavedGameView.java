package app.checkers;

import app.chess.ChessGameInfo;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.model.Color;
import app.checkers.model.MoveType;

import elmelio.ui.games.SavedBoardGame;

/**
 * PDN view of a saved game: the position from BoardData, the moves from History.
 */
public class SavedGameView extends ChessGameInfo {
    public final SavedBoardGame game;

    public SavedGameView(SavedBoardGame game) {
        this.game = game;
    }

    /**
     * Side to move, then the white and the black squares, kings prefixed with K: "W:W31,K32:B1".
     */
    @Override
    public String toPositionNotation() {
        StringBuilder white = new StringBuilder();
        StringBuilder black = new StringBuilder();
        String data = game.BoardData == null ? "" : game.BoardData;

        // Square n of the dark square (x, y) is 5y + x/2 + 1; the board text is row-major 10x10.
        for (int i = 0; i < 100 && i < data.length(); i++) {
            char c = data.charAt(i);
            int y = i / 10;
            int x = i % 10;

            if ((x + y) % 2 == 0)
                continue;

            String square = (Character.isUpperCase(c) ? "K" : "") + (y * 5 + x / 2 + 1);

            if (c == 'w' || c == 'W')
                append(white, square);
            else if (c == 'b' || c == 'B')
                append(black, square);
        }

        return (game.BeginWhites ? "W" : "B") + ":W" + white + ":B" + black;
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

        while (i < state.position.size()) {
            Move first = state.position.get(i);
            Move last = first;
            boolean capture = false;

            // The steps of one turn are the run of steps of the same colour.
            while (i < state.position.size() && state.position.get(i).color == first.color) {
                last = state.position.get(i);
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
