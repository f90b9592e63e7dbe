/*
 * Chooses the image for a draughts piece on a board square. Under a checkers skin it picks the
 * white or black man or king image from the piece's colour and king flag, then draws that image in
 * the square's rectangle.
 */
package app.checkers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.checkers.engine.Checker;
import app.checkers.model.Color;
import app.games.skins.CheckersSkin;
import app.ui.draw.CellView;
import app.ui.view.BoardSkin;
import app.ui.view.BoardView;

/**
 * A draughts square: draws its man or king from the checkers skin.
 */
public class BoardCell extends CellView {
    public BoardCell(Context context, boolean dark, BoardView owner) {
        super(context, dark, owner);
    }

    @Override
    public void drawPiece(Canvas canvas, BoardSkin skin, Checker piece, Rect r) {
        // Under any other skin this square draws no piece.
        if (!(skin instanceof CheckersSkin))
            return;

        CheckersSkin checkersSkin = (CheckersSkin) skin;
        int image;
        if (piece.color == Color.WHITE)
            image = piece.king ? checkersSkin.whiteKing : checkersSkin.whitePiece;
        else
            image = piece.king ? checkersSkin.blackKing : checkersSkin.blackPiece;
        drawImage(canvas, image, r);
    }
}
