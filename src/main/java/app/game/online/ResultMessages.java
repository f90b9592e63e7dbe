package app.game.online;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.AppDialog;
import app.ui.Layouts;
import app.ui.Themes;
import app.ui.ViewIds;
import app.ui.screen.DialogHost;
import app.util.AppSettings;
import common.board.online.OnlineController;
import elmelio.bcheckers.R;

/**
 * The end-of-game box: the result as its title (a queued rating change is added when shown) and
 * an OK button. sad (a loss, or a win in a game on one device) gets the grey title.
 */
public class ResultMessages {
    public static Runnable create(final Context context, OnlineController remote, AppSettings session, final int messageResId, final boolean sad) {
        return new Runnable() {
            @Override
            public void run() {
                final DialogHost dialog = new DialogHost(context, Layouts.game_description_dialog, Themes.message_box);
                TextView title = (TextView) dialog.findViewById(ViewIds.title);
                title.setText(messageResId);
                title.setTextColor(sad ? 0xFFB0B0B0 : 0xFFFFD040);
                dialog.findViewById(ViewIds.description).setVisibility(View.GONE);
                TextView ok = (TextView) dialog.findViewById(ViewIds.dialogButtonOK);
                ok.setText(R.string.term_button_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                AppDialog.showDialog(context, dialog);
            }
        };
    }
}
