/*
 * Opens the chat of the current room, or shows a toast when there is no room or chat is turned
 * off. The dialog's message is the controller's chat log, and Send passes the typed line to
 * OnlineController.chat. That method drops blank text and adds the player's own line to the log.
 */
package common.board.online.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.util.AppSettings;
import common.board.online.OnlineController;
import common.board.online.activity.BaseGameActivity;
import elmelio.bcheckers.R;

/**
 * The chat of the current room: the messages so far and a line to send.
 */
public class ChatDialog {
    public static void show(Activity activity, AppSettings settings, String roomId) {
        if (roomId == null || !settings.isChatEnabled()) {
            Toast.makeText(activity, R.string.online_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The cast requires a BaseGameActivity; btnChat_Click passes itself.
        final OnlineController controller = ((BaseGameActivity) activity).onlineController;
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.term_button_chat)
                .setMessage(TextUtils.join("\n", controller.chatLog))
                .setView(input)
                .setPositiveButton(R.string.online_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        controller.chat(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.term_button_cancel, null)
                .show();
    }
}
