/*
 * Starts playback once the MediaPlayer is prepared and reports state 3 to its holder.
 */
package audio;

import android.media.MediaPlayer;
import android.util.Log;

import ads.AudioPlayerHolder;
import logging.ErrorLogger;

/** Prepared source: playback starts and the holder reports state 3, the playing icon. */
public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlayerHolder owner;

    public PlayerPreparedListener(AudioPlayerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // start comes first, so state 3 is reported only when starting did not throw; a
            // failure skips it and is logged.
            mp.start();
            owner.setState(3);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLA_MediaPlayer:IniReprod", Log.getStackTraceString(e));
        }
    }
}
