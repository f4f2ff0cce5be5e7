package audio;

import android.media.MediaPlayer;
import android.util.Log;

import ads.AudioPlayerHolder;
import logging.ErrorLogger;

/**
 * Playback error: the holder reports a negative state (idle icon and error toast). Returning true
 * marks the error handled, so no completion follows.
 */
public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayerHolder owner;

    public PlayerErrorListener(AudioPlayerHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            owner.setState(-1);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLA_MediaPlayer:ErrorReprod", Log.getStackTraceString(e));
        }
        return true;
    }
}
