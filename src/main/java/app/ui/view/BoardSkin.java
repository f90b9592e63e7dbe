package app.ui.view;

/**
 * Images and colours of a board. Drawable ids of 0 mean no image.
 */
public class BoardSkin {
    public int preview;
    public int boardImage;
    public int darkCell;
    public int lightCell;
    public int activeDarkCell;
    public int activeLightCell;

    public boolean highlightEnabled;

    // Possible squares are tinted with highlightColor, selected ones with selectionColor.
    public int highlightColor = 0x6600C853;
    public int shadowColor = 0x55000000;
    public int textColor = 0xFFFFFFFF;
    public int selectionColor = 0x99FFD600;
    public int frameColor = 0xFF5D4037;
    public int numbersColor = 0xFFFFFFFF;
    public int frameLightColor = 0xFF8D6E63;
    public int frameDarkColor = 0xFF3E2723;
}
