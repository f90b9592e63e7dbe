package app.core.model;

/**
 * A named line of moves in text form.
 */
public class Entry {
    public String name;
    public String notation;

    public Entry(String name, String notation) {
        this.name = name;
        this.notation = notation;
    }
}
