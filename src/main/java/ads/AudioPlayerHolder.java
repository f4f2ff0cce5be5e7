/*
 * Holds one MediaPlayer for one of the activity's two speaker buttons and shows the player's
 * integer state as that button's icon. Construction first prepares a main-looper Handler. Then
 * init recreates three empty maps, and resetPlayer builds a fresh player whose completion,
 * prepared and error listeners each receive this holder. Every state change goes through setState,
 * which stores the value and sends the icon update to the main thread. release stops and frees the
 * player and leaves player null until resetPlayer or init runs again.
 */
package ads;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import logging.ErrorLogger;
import routing.ClickRouter;
import audio.PlayerCompletionListener;
import audio.PlayerErrorListener;
import audio.PlayerPreparedListener;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

import java.util.HashMap;

public final class AudioPlayerHolder {
    /**
     * Null after release; resetPlayer and init replace it with a new instance.
     */
    public MediaPlayer player;
    /**
     * After a reset or a completed release this is 0. updateIcons reacts only to 3, 5, 6 and
     * negative values and leaves the icons alone for any other state.
     */
    public int state;
    /**
     * With kind 0 the holder drives defaultIcon1 while secondaryInput is false. Any other value
     * swaps to the opposite icon, so two holders with different kinds cover both buttons.
     */
    public final int kind;
    public final InstantTraductor_Activity owner;
    public Handler handler;
    /**
     * init creates the three maps empty and clearCaches drops them to null; no other code here
     * touches them.
     */
    public HashMap soundCache;
    public HashMap pathCache;
    public HashMap idCache;
    public final ClickRouter finishRunnable = new ClickRouter(this, 18);

    public AudioPlayerHolder(InstantTraductor_Activity owner, int i) {
        this.kind = i;
        this.owner = owner;
        this.state = 0;
        // A failure in either step is only logged, so a holder can exist with a null handler or a
        // null player.
        try {
            initHandler();
            init();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLA_MediaPlayer:" + "MLA_MediaPlayer", Log.getStackTraceString(e));
        }
    }

    /**
     * The caches are cleared first, so they are freed even when the player part fails. A playing
     * player reports 6 and then 0; 6 is the state that resets the icon. If player is already null,
     * the inner try throws, the error is logged, and state keeps its old value.
     */
    public void release() {
        try {
            clearCaches();
            try {
                if (this.player.isPlaying()) {
                    this.player.stop();
                    setState(6);
                }
                // After release the field is set to null, so resetPlayer's null check skips the
                // freed instance instead of calling into it.
                this.player.release();
                this.player = null;
                setState(0);
            } catch (Exception e2) {
                ErrorLogger.log("Error_MLA_MediaPlayer:" + "LimpiarMemoria", Log.getStackTraceString(e2));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLA_MediaPlayer:" + "DestruirMP", Log.getStackTraceString(e));
        }
    }

    /**
     * The state is stored at once. On the main thread the icons change at once; from another
     * thread they change when finishRunnable runs on the main looper, so any thread can report a
     * state.
     */
    public void setState(int state) {
        try {
            this.state = state;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                updateIcons(state);
                return;
            }
            // The handler is also created lazily here, in case the constructor's attempt failed.
            // If it is still null, the state is stored but no icon update is scheduled.
            initHandler();
            Handler mainHandler = this.handler;
            if (mainHandler != null) {
                mainHandler.post(this.finishRunnable);
                return;
            }
        } catch (Exception e) {
            // On any failure the code falls back to the error look, as for any negative state: the
            // plain or auto icon plus the audio-unavailable toast.
            updateIcons(-10);
            ErrorLogger.log("Error_MLA_MediaPlayer:EstAudioAct", Log.getStackTraceString(e));
        }
    }

    public void initHandler() {
        if (this.handler == null) {
            try {
                // The handler is bound to the main looper, so anything posted from any thread runs
                // on the UI thread.
                this.handler = new Handler(Looper.getMainLooper());
            } catch (Exception e) {
                ErrorLogger.log("Error_MLA_MediaPlayer:IniHandler", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Any current player is freed before the new one is built, so only one native player is held
     * at a time. Ending on state 0 leaves the icons unchanged.
     */
    public void resetPlayer(){
        try {
            if (this.player != null) {
                if (this.player.isPlaying()) {
                    this.player.stop();
                }
                this.player.release();
                this.player = null;
            }
            this.player = new MediaPlayer();
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.setOnCompletionListener(new PlayerCompletionListener(this));
            this.player.setOnPreparedListener(new PlayerPreparedListener(this));
            this.player.setOnErrorListener(new PlayerErrorListener(this));
            setState(0);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLA_MediaPlayer:IniMP", Log.getStackTraceString(e));
        }
    }

    /**
     * Each map is cleared and then dropped. Null maps are skipped, so a repeated call does nothing
     * more.
     */
    public void clearCaches(){
        try {
            if(this.soundCache != null) {
                this.soundCache.clear();
                this.soundCache = null;
            }
            if(this.pathCache != null) {
                pathCache.clear();
                pathCache = null;
            }
            if(this.idCache != null){
                idCache.clear();
                idCache = null;
            }
        }catch(Exception e){
            ErrorLogger.log("Error_MLA_MediaPlayer:LimpLista", Log.getStackTraceString(e));
        }
    }

    /**
     * Example: kind 0 with secondaryInput true and state 3 puts the stop image on defaultIcon2;
     * the same call with kind 1 puts it on defaultIcon1. For state 5, 6 or below 0, audioPlayMode
     * 0 shows the auto image and 1 the plain one; any other mode leaves the icon as it is. The
     * method makes view calls, so it belongs on the main thread.
     */
    public void updateIcons(int state) {
        InstantTraductor_Activity instan;
        switch (this.kind) {
            case 0:
                instan = this.owner;
                if (state == 3) {
                    if (!instan.secondaryInput){
                        instan.defaultIcon1.setImageResource(R.drawable.img_btaltavoz_stop);
                    }else{
                        instan.defaultIcon2.setImageResource(R.drawable.img_btaltavoz_stop);
                    }
                } else if ((state == 5) || (state == 6) || (state < 0)) {
                    if (!instan.secondaryInput) {
                        if (instan.audioPlayMode == 0) {
                            instan.defaultIcon1.setImageResource(R.drawable.img_btaltavoz_auto);
                        } else if (instan.audioPlayMode == 1) {
                            instan.defaultIcon1.setImageResource(R.drawable.img_btaltavoz);
                        }
                    } else {
                        if (instan.audioPlayMode == 0) {
                            instan.defaultIcon2.setImageResource(R.drawable.img_btaltavoz_auto);
                        } else if (instan.audioPlayMode == 1) {
                            instan.defaultIcon2.setImageResource(R.drawable.img_btaltavoz);
                        }
                    }
                    // Only negative states add the toast; 5 and 6 just restore the icon.
                    if (state < 0) Toast.makeText(instan.getBaseContext(), R.string.GTextToast_AudioNoDisp, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                instan = this.owner;
                if (state == 3) {
                    if (!instan.secondaryInput){
                        instan.defaultIcon2.setImageResource(R.drawable.img_btaltavoz_stop);
                    }else{
                        instan.defaultIcon1.setImageResource(R.drawable.img_btaltavoz_stop);
                    }
                } else if ((state == 5) || (state == 6) || (state < 0)) {
                    if (!instan.secondaryInput) {
                        if (instan.audioPlayMode == 0) {
                            instan.defaultIcon2.setImageResource(R.drawable.img_btaltavoz_auto);
                        } else if (instan.audioPlayMode == 1) {
                            instan.defaultIcon2.setImageResource(R.drawable.img_btaltavoz);
                        }
                    } else {
                        if (instan.audioPlayMode == 0) {
                            instan.defaultIcon1.setImageResource(R.drawable.img_btaltavoz_auto);
                        } else if (instan.audioPlayMode == 1) {
                            instan.defaultIcon1.setImageResource(R.drawable.img_btaltavoz);
                        }
                    }
                    if (state < 0) Toast.makeText(instan.getBaseContext(), R.string.GTextToast_AudioNoDisp, Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * The old maps are cleared first, so a repeated init starts from empty ones. If building the
     * maps fails, the player is still reset, unless logging that failure also throws; in that case
     * the method returns early.
     */
    public void init(){
        try{
            clearCaches();
            soundCache = new HashMap<>();
            pathCache = new HashMap<>();
            idCache = new HashMap<>();
        }catch(Exception e){
            try{
                ErrorLogger.log("Error_MLA_MediaPlayer:IniLista",Log.getStackTraceString(e));
            }catch(Exception ex){
                ErrorLogger.log("Error_MLA_MediaPlayer:ResetMP",Log.getStackTraceString(ex));
                return;
            }
        }
        try{
            resetPlayer();
        }catch(Exception e){
            ErrorLogger.log("Error_MLA_MediaPlayer:ResetMP",Log.getStackTraceString(e));
        }
    }
}
