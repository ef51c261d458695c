package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import br.com.seldemex.android.apps.arithmiumcalc.R;

/**
 * The game's sound effects, loaded once into a SoundPool. soundIds maps the effect key to its
 * loaded sound: 0 wrong answer, 1 right answer, 2 time over. streamId is the stream last played,
 * so the game can stop or pause it.
 */
public class SoundPlayer {
    public static final int SOUND_WRONG = 0;
    public static final int SOUND_CORRECT = 1;
    public static final int SOUND_TIME_OVER = 2;

    public final SoundPool soundPool;
    public final SparseIntArray soundIds;
    public int streamId;

    public SoundPlayer(Context context) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();

        soundIds = new SparseIntArray();
        soundIds.put(SOUND_WRONG, soundPool.load(context, R.raw.game_sound_wrong, 1));
        soundIds.put(SOUND_CORRECT, soundPool.load(context, R.raw.game_sound_correct, 1));
        soundIds.put(SOUND_TIME_OVER, soundPool.load(context, R.raw.game_sound_time_over, 1));
    }

    /**
     * Plays the time-over sound and keeps its stream like the answer sounds.
     */
    public void playTimeOver() {
        streamId = soundPool.play(soundIds.get(SOUND_TIME_OVER), 1.0f, 1.0f, 1, 0, 1.0f);
    }
}
