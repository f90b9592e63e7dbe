/*
 * Builds the text of an exported game: each non-null tag as a [Name "value"] line in a fixed
 * order, then a blank line, then the move text when it is set.
 */
package app.game;

/**
 * The tag pairs of an exported game, then the moves. Null tags are left out.
 */
public class PgnHeaders {
    public String event;
    public String site;
    public String date;
    public String round;
    public String white;
    public String black;
    public String result;
    public String fen;
    public String moves;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        tag(sb, "Event", event);
        tag(sb, "Site", site);
        tag(sb, "Date", date);
        tag(sb, "Round", round);
        tag(sb, "White", white);
        tag(sb, "Black", black);
        tag(sb, "Result", result);
        tag(sb, "FEN", fen);
        // This empty line closes the tag section even when every tag is null, so the output then
        // starts with a newline.
        sb.append("\n");

        if (moves != null)
            sb.append(moves);

        return sb.toString();
    }

    private static void tag(StringBuilder sb, String name, String value) {
        if (value != null)
            sb.append("[").append(name).append(" \"").append(value).append("\"]\n");
    }
}
