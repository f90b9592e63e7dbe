package common.board.online;

import android.view.View;

/**
 * Confirms turning off the move timer for this game, here and at the opponent's.
 */
public class TimerOffConfirmListener implements View.OnClickListener {
    public OnlineController controller;

    public TimerOffConfirmListener(OnlineController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.timerDisabled = true;
        controller.send("timeroff", "");
    }
}
