package app.ui;

import elmelio.bcheckers.R;

/**
 * Raw sounds the game screen plays through the sound player.
 */
public class SoundIds {
    public static final int sound_draw = R.raw.sound_draw;
    public static final int sound_drop = R.raw.sound_drop;
    public static final int sound_tick = R.raw.sound_tick;
}
