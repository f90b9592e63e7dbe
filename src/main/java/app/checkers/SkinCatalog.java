/*
 * Fills the inherited SkinManager list with fourteen checkers skins, built once in the constructor
 * in a fixed order so that each skin keeps a stable list index. Each entry is a CheckersSkin whose
 * fields hold drawable resource ids for the preview, pieces, kings, big pieces, cells, active
 * cells and board, plus a few colors. The helper builders return fresh skins that later blocks
 * take as a base and then override, so the order of assignments inside a block decides the final
 * values. getInstance keeps one catalog in the static SkinManager.instance and builds it from the
 * first context passed in.
 */
package app.checkers;

import android.content.Context;
import android.graphics.Color;

import app.games.skins.CheckersSkin;
import app.games.skins.SkinManager;
import elmelio.bcheckers.R;

/**
 * Builds the skin list once, in a fixed order. Positions matter because VelrezaGame picks its
 * default skin by index.
 */
public class SkinCatalog extends SkinManager<CheckersSkin> {
    /**
     * Every block creates or copies one CheckersSkin, sets its fields and appends it to skins.
     * Moving or removing a block therefore shifts the index of every later skin, including index
     * 1, which VelrezaGame uses as its default.
     */
    public SkinCatalog( Context context ) {
        super( context );

        {
            // Index 0. The fields are set in two passes, and the second pass, from the second
            // preview onward, overwrites the preview and all six piece images. Only the cell,
            // active cell and board values from the first pass remain.
            CheckersSkin noMarginWoodSkin = new CheckersSkin();
            noMarginWoodSkin.preview = R.drawable.skin_default;

            noMarginWoodSkin.blackPiece = R.drawable.ch_black;
            noMarginWoodSkin.whitePiece = R.drawable.ch_white;
            noMarginWoodSkin.blackKing = R.drawable.ch_q_black;
            noMarginWoodSkin.whiteKing = R.drawable.ch_q_white;
            noMarginWoodSkin.whiteBigPiece = R.drawable.ch_q_white_big;
            noMarginWoodSkin.blackBigPiece = R.drawable.ch_q_black_big;

            noMarginWoodSkin.darkCell = R.drawable.dark_oak;
            noMarginWoodSkin.lightCell = R.drawable.white_oak;

            noMarginWoodSkin.activeDarkCell = R.drawable.border_darker_60;
            noMarginWoodSkin.activeLightCell = R.drawable.border_lighter_60;
            noMarginWoodSkin.boardImage = R.drawable.wood_canvas;

            noMarginWoodSkin.preview = R.drawable.skin_hadi_classic_wood;

            noMarginWoodSkin.blackPiece = R.drawable.hadi_figure_black_wood_2;
            noMarginWoodSkin.whitePiece = R.drawable.hadi_figure_white_wood_2;
            noMarginWoodSkin.blackKing = R.drawable.hadi_figure_black_king_wood_2;
            noMarginWoodSkin.whiteKing = R.drawable.hadi_figure_white_king_wood_2;
            // The big pieces reuse the king drawables, so in this skin a big piece and a king look
            // the same.
            noMarginWoodSkin.whiteBigPiece = R.drawable.hadi_figure_white_king_wood_2;
            noMarginWoodSkin.blackBigPiece = R.drawable.hadi_figure_black_king_wood_2;

            skins.add( noMarginWoodSkin );
        }

        {
            // Index 1 in the list, which is the default skin in VelrezaGame.
            CheckersSkin skin = new CheckersSkin();
            skin.preview = R.drawable.skin_wblue;

            skin.blackPiece = R.drawable.ch_marble_black;
            skin.whitePiece = R.drawable.ch_marble_white;
            skin.blackKing = R.drawable.ch_marble_q_black;
            skin.whiteKing = R.drawable.ch_marble_q_white;
            skin.whiteBigPiece = R.drawable.ch_marble_white_big;
            skin.blackBigPiece = R.drawable.ch_marble_black_big;

            // Shares the white oak light cell and wood board with index 0 but uses a blue oak dark
            // cell.
            skin.darkCell = R.drawable.blue_oak;
            skin.lightCell = R.drawable.white_oak;

            skin.activeDarkCell = R.drawable.border_darker_60;
            skin.activeLightCell = R.drawable.border_lighter_60;
            skin.boardImage = R.drawable.wood_canvas;
            skins.add( skin );
        }

        {
            CheckersSkin skin = new CheckersSkin();
            skin.preview = R.drawable.skin_mblue;

            skin.blackPiece = R.drawable.ch_marble_black;
            skin.whitePiece = R.drawable.ch_marble_white;
            skin.blackKing = R.drawable.ch_marble_q_black;
            skin.whiteKing = R.drawable.ch_marble_q_white;
            skin.whiteBigPiece = R.drawable.ch_marble_white_big;
            skin.blackBigPiece = R.drawable.ch_marble_black_big;

            // Indices 2 to 4 never set lightCell, so these marble boards keep whatever value a new
            // CheckersSkin starts with. Between them only the dark cell differs, plus the active
            // cell images from index 3 on.
            skin.darkCell = R.drawable.blue_marble;
            skin.activeDarkCell = R.drawable.border_darker_60;
            skin.activeLightCell = R.drawable.border_lighter_60;
            skin.boardImage = R.drawable.marble_canvas;
            skins.add( skin );
        }

        {
            CheckersSkin skin = new CheckersSkin();
            skin.preview = R.drawable.skin_mblack;

            skin.blackPiece = R.drawable.ch_marble_black;
            skin.whitePiece = R.drawable.ch_marble_white;
            skin.blackKing = R.drawable.ch_marble_q_black;
            skin.whiteKing = R.drawable.ch_marble_q_white;
            skin.whiteBigPiece = R.drawable.ch_marble_white_big;
            skin.blackBigPiece = R.drawable.ch_marble_black_big;

            skin.darkCell = R.drawable.black_marble;
            // Index 3 swaps the shared border overlays for active images that match its marble.
            skin.activeDarkCell = R.drawable.black_marble_active_darker;
            skin.activeLightCell = R.drawable.black_marble_active_lighter;
            skin.boardImage = R.drawable.marble_canvas;
            skins.add( skin );
        }

        {
            CheckersSkin skin = new CheckersSkin();
            skin.preview = R.drawable.skin_mgreen;

            skin.blackPiece = R.drawable.ch_marble_black;
            skin.whitePiece = R.drawable.ch_marble_white;
            skin.blackKing = R.drawable.ch_marble_q_black;
            skin.whiteKing = R.drawable.ch_marble_q_white;
            skin.whiteBigPiece = R.drawable.ch_marble_white_big;
            skin.blackBigPiece = R.drawable.ch_marble_black_big;

            skin.darkCell = R.drawable.green_marble;
            skin.activeDarkCell = R.drawable.green_marble_active_darker;
            skin.activeLightCell = R.drawable.green_marble_active_lighter;
            skin.boardImage = R.drawable.marble_canvas;
            skins.add( skin );
        }

        {
            CheckersSkin skin = new CheckersSkin();
            skin.preview = R.drawable.skin_blue_classic;

            // Indices 5 to 8 pair plastic men and a plastic white king with the marble black king
            // and marble big pieces. Only the cells and the bordered board differ between them.
            skin.blackPiece = R.drawable.ch_plastic_black;
            skin.whitePiece = R.drawable.ch_plastic_white;
            skin.blackKing = R.drawable.ch_marble_q_black;
            skin.whiteKing = R.drawable.ch_plastic_q_white;
            skin.whiteBigPiece = R.drawable.ch_marble_white_big;
            skin.blackBigPiece = R.drawable.ch_marble_black_big;

            skin.darkCell = R.drawable.flat_blue_60;
            skin.lightCell = R.drawable.flat_white_60;

            skin.activeDarkCell = R.drawable.border_darker_60;
            skin.activeLightCell = R.drawable.border_lighter_60;
            skin.boardImage = R.drawable.flat_blue_border_60;
            skins.add( skin );
        }

        {
            CheckersSkin skin = new CheckersSkin();
            skin.preview = R.drawable.skin_green_classic;

            skin.blackPiece = R.drawable.ch_plastic_black;
            skin.whitePiece = R.drawable.ch_plastic_white;
            skin.blackKing = R.drawable.ch_marble_q_black;
            skin.whiteKing = R.drawable.ch_plastic_q_white;
            skin.whiteBigPiece = R.drawable.ch_marble_white_big;
            skin.blackBigPiece = R.drawable.ch_marble_black_big;

            skin.darkCell = R.drawable.flat_green_60;
            skin.lightCell = R.drawable.flat_green_light;

            skin.activeDarkCell = R.drawable.border_darker_60;
            skin.activeLightCell = R.drawable.border_lighter_60;
            skin.boardImage = R.drawable.flat_green_border_60;
            skins.add( skin );
        }

        // Index 7 comes from this helper, and indices 9 to 11 also build on it through
        // createHighlightedBrownSkin, so changing the helper changes several entries at once.
        skins.add( createBrownPlasticSkin() );

        {
            CheckersSkin skin = new CheckersSkin();
            skin.preview = R.drawable.skin_gray_classic;

            skin.blackPiece = R.drawable.ch_plastic_black;
            skin.whitePiece = R.drawable.ch_plastic_white;
            skin.blackKing = R.drawable.ch_marble_q_black;
            skin.whiteKing = R.drawable.ch_plastic_q_white;
            skin.whiteBigPiece = R.drawable.ch_marble_white_big;
            skin.blackBigPiece = R.drawable.ch_marble_black_big;

            skin.darkCell = R.drawable.flat_gray_60;
            skin.lightCell = R.drawable.flat_white_60;

            skin.activeDarkCell = R.drawable.border_darker_60;
            skin.activeLightCell = R.drawable.border_lighter_60;
            skin.boardImage = R.drawable.flat_gray_border_60;
            skins.add( skin );
        }

        // Index 9 is the highlighted brown base, added unchanged.
        skins.add( createHighlightedBrownSkin() );

        {
            // Index 10. applyHadiFigures runs on the copy first. The preview has to be set after
            // the helper call, because the helper assigns its own preview.
            CheckersSkin skin = createHighlightedBrownSkin();
            applyHadiFigures( skin );

            skin.preview = R.drawable.skin_brown_2_plastic;
            skin.boardImage = R.drawable.brown_flat_board_4;
            skins.add( skin );
        }

        {
            // Index 11 also swaps both cell images and keeps the highlight, text and selection
            // colors set by the helper.
            CheckersSkin skin = createHighlightedBrownSkin();
            applyHadiFigures( skin );

            skin.preview = R.drawable.skin_turgeliai_plastic;
            skin.boardImage = R.drawable.turgeliai_flat_board;
            skin.darkCell = R.drawable.flat_turgeliai_dark_60;
            skin.lightCell = R.drawable.flat_turgeliai_light_60_2;
            skins.add( skin );
        }

        {
            // Index 12. The board image repeats the base value, and the light cell changes to
            // paper white. highlightColor is set here but highlightEnabled is not, so whether the
            // highlight shows depends on the CheckersSkin default.
            CheckersSkin skin = createHadiWoodSkin();

            skin.preview = R.drawable.skin_hadi_wood_cherry_plastic;

            skin.boardImage = R.drawable.hadi_board_8;
            skin.darkCell = R.drawable.hadi_cell_dark_7;
            skin.lightCell = R.drawable.hadi_paper_white_cell;

            // The same two color ints are repeated in index 13; change both blocks together to
            // keep the pair of wood skins matched.
            skin.highlightColor = -1057851;
            skin.shadowColor = -1441726464;

            skins.add( skin );
        }

        {
            // Index 13. preview is assigned twice in this block and the later value wins.
            // boardImage is not reassigned, so it keeps the board from createHadiWoodSkin.
            CheckersSkin skin = createHadiWoodSkin();

            skin.preview = R.drawable.skin_hadi_wood_tick_wood;

            skin.blackPiece = R.drawable.hadi_figure_black_wood_2;
            skin.whitePiece = R.drawable.hadi_figure_white_wood_2;
            skin.blackKing = R.drawable.hadi_figure_black_king_wood_2;
            skin.whiteKing = R.drawable.hadi_figure_white_king_wood_2;
            // Big pieces use the plain wooden figures rather than the kings, the same choice the
            // helper makes for its plastic figures.
            skin.whiteBigPiece = R.drawable.hadi_figure_white_wood_2;
            skin.blackBigPiece = R.drawable.hadi_figure_black_wood_2;

            skin.preview = R.drawable.skin_hadi_wood_cherry_wood;

            skin.darkCell = R.drawable.hadi_cell_dark_7;
            skin.lightCell = R.drawable.hadi_paper_white_cell;

            skin.highlightColor = -1057851;
            skin.shadowColor = -1441726464;

            skins.add( skin );
        }
    }


    /**
     * Returns a new instance on each call, so callers may change the result without affecting
     * other entries. Index 7 uses it as is, and createHighlightedBrownSkin builds on it.
     */
    public final CheckersSkin createBrownPlasticSkin() {
        CheckersSkin skin = new CheckersSkin();
        skin.preview = R.drawable.skin_brown_classic;

        skin.blackPiece = R.drawable.ch_plastic_black;
        skin.whitePiece = R.drawable.ch_plastic_white;
        skin.blackKing = R.drawable.ch_marble_q_black;
        skin.whiteKing = R.drawable.ch_plastic_q_white;
        skin.whiteBigPiece = R.drawable.ch_marble_white_big;
        skin.blackBigPiece = R.drawable.ch_marble_black_big;

        skin.darkCell = R.drawable.flat_brown_60;
        skin.lightCell = R.drawable.flat_white_brown_60;

        skin.activeDarkCell = R.drawable.border_darker_60;
        skin.activeLightCell = R.drawable.border_lighter_60;
        skin.boardImage = R.drawable.flat_brown_border_60_2;

        return skin;
    }

    /**
     * Changes the given skin in place and touches only the six piece fields; cells, board, preview
     * and colors stay as they were. Unlike createHadiWoodSkin, big pieces here take the king
     * images.
     */
    public final void applyHadiFigures( CheckersSkin skin ) {
        skin.whitePiece = R.drawable.hadi_figure_white_2;
        skin.blackPiece = R.drawable.hadi_figure_black_2;

        skin.whiteKing = R.drawable.hadi_figure_white_king_3;
        skin.blackKing = R.drawable.hadi_figure_black_king_3;
        skin.whiteBigPiece = R.drawable.hadi_figure_white_king_3;
        skin.blackBigPiece = R.drawable.hadi_figure_black_king_3;
    }

    /**
     * Starts from createBrownPlasticSkin, so the light cell, active cells and pieces come from
     * there and only the fields set below differ. The preview is assigned the same id the base
     * already has.
     */
    public final CheckersSkin createHighlightedBrownSkin() {
        CheckersSkin skin = createBrownPlasticSkin();
        skin.preview = R.drawable.skin_brown_classic;

        skin.highlightEnabled = true;
        skin.highlightColor = 0xfffdede5;
        skin.darkCell = R.drawable.flat_brown_2_60;

        // The transparent shadow, black text and green selection are inherited by indices 10 and
        // 11 as well.
        skin.shadowColor = Color.TRANSPARENT;
        skin.boardImage = R.drawable.brown_flat_board_5;

        skin.textColor = Color.BLACK;
        skin.selectionColor = Color.GREEN;

        return skin;
    }

    /**
     * Lazily creates the single catalog in the static field shared through SkinManager. Later
     * calls ignore their context and return the first catalog. The cast requires that field to
     * have been filled by this method; another SkinManager subclass stored there would make it
     * throw ClassCastException.
     */
    public static SkinCatalog getInstance( Context context ) {
        if ( SkinManager.instance == null )
            SkinManager.instance = new SkinCatalog( context );
        return (SkinCatalog)SkinManager.instance;
    }


    /**
     * Returns a new skin on each call. Indices 12 and 13 start from it and override preview, cells
     * and pieces as needed.
     */
    public CheckersSkin createHadiWoodSkin() {
        CheckersSkin skin = new CheckersSkin();
        skin.preview = R.drawable.skin_hadi_wood_tick_plastic;

        skin.blackPiece = R.drawable.hadi_figure_black_2;
        skin.whitePiece = R.drawable.hadi_figure_white_2;
        skin.blackKing = R.drawable.hadi_figure_black_king_3;
        skin.whiteKing = R.drawable.hadi_figure_white_king_3;
        skin.whiteBigPiece = R.drawable.hadi_figure_white_2;
        skin.blackBigPiece = R.drawable.hadi_figure_black_2;

        skin.darkCell = R.drawable.hadi_cell_dark_7;
        skin.activeDarkCell = R.drawable.border_darker_60;
        skin.activeLightCell = R.drawable.border_lighter_60;

        skin.boardImage = R.drawable.hadi_board_8;
        skin.lightCell = R.drawable.hadi_cell_light_3;


        // Both entries built from this helper replace the transparent shadow with their own shadow
        // color.
        skin.shadowColor = Color.TRANSPARENT;

        return skin;
    }
}
