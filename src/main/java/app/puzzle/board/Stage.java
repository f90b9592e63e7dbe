/*
 * Holds one ply of a puzzle solution: the moving color and its notation text. parseStages splits a
 * semicolon list, alternating colors from the start color.
 */
package app.puzzle.board;

import app.checkers.model.Color;

import java.util.ArrayList;
import java.util.List;

public class Stage {
    public String notation = "";
    public Color color;

    public Stage(Color color, String notation) {
        this.color = color;
        this.notation = notation;
    }

    public static List<Stage> parseStages(Color startColor, String str) {
        List<Stage> result = new ArrayList<>();

        // split drops trailing empty parts, so "a;b;" gives two stages while "" gives one stage
        // with empty notation.
        for (String part : str.split(";")) {
            result.add(new Stage(startColor, part));
            startColor = startColor.opposite();
        }

        return result;
    }
}
