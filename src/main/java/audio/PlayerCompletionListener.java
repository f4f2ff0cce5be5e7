/*
 * Reports the end of playback to its AudioPlayerHolder as state 5.
 */
package audio;

import android.media.MediaPlayer;
import android.util.Log;

import ads.AudioPlayerHolder;
import logging.ErrorLogger;

/** End of playback: the holder reports state 5, which restores the idle icon. */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayerHolder owner;

    public PlayerCompletionListener(AudioPlayerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // A failure in the holder is logged here rather than thrown back into the MediaPlayer
            // callback.
            owner.setState(5);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLA_MediaPlayer:FinReprod", Log.getStackTraceString(e));
        }
    }
}
