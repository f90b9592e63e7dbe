package app;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import app.util.AppSettings;
import elmelio.bcheckers.R;

/**
 * Sound player of the game and puzzle screens. Sounds are loaded on first use; the returned ids
 * are SoundPool sample ids.
 */
public class Animator {
    public Context context;
    public AppSettings session;
    public SoundPool pool;

    // Sample id by raw resource id.
    public Map<Integer, Integer> samples = new HashMap<Integer, Integer>();

    public Animator(Context context, AppSettings session) {
        this.context = context;
        this.session = session;
        this.pool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
    }

    public int soundId(int rawResId) {
        Integer sample = samples.get(rawResId);
        if (sample == null) {
            sample = pool.load(context, rawResId, 1);
            samples.put(rawResId, sample);
        }
        return sample;
    }

    public int winSound() {
        return soundId(R.raw.sound_win);
    }

    public int loseSound() {
        return soundId(R.raw.sound_lose);
    }

    public int beatSound() {
        return soundId(R.raw.sound_beat);
    }

    public int moveSound() {
        return soundId(R.raw.sound_move);
    }

    public int whiteSound() {
        return soundId(R.raw.sound_white);
    }

    public int blackSound() {
        return soundId(R.raw.sound_black);
    }

    /**
     * Plays a loaded sample unless sounds are off; the volume is clamped to 0..1.
     */
    public void play(int sampleId, float volume) {
        if (sampleId == 0 || !session.isPlaySounds())
            return;
        float clamped = Math.max(0f, Math.min(1f, volume));
        pool.play(sampleId, clamped, clamped, 1, 0, 1f);
    }
}
