package app.games.skins;

import app.ui.view.BoardSkin;

/**
 * A board skin with the piece images and the colours of the piece counter.
 */
public class CheckersSkin extends BoardSkin {
    public int whitePiece;
    public int blackPiece;
    public int whiteKing;
    public int blackKing;
    public int whiteBigPiece;
    public int blackBigPiece;

    public int whiteColor = 0xFFFFFFFF;
    public int blackColor = 0xFF000000;
    public int whiteStrokeColor = 0xFF808080;
    public int blackStrokeColor = 0xFF808080;
}
