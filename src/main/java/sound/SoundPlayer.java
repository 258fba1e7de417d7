package sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One background music track: create starts it looping at once; a raw id that can't be prepared
 * gives a player that is not prepared and plays nothing.
 */
public class SoundPlayer {
    private MediaPlayer player;

    private SoundPlayer(MediaPlayer player) {
        this.player = player;
    }

    public static SoundPlayer create(Context context, int rawId) {
        MediaPlayer player = rawId == 0 ? null : MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
        return new SoundPlayer(player);
    }

    public boolean isPrepared() {
        return player != null;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
