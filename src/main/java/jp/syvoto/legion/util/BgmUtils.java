/*
 * Plays one looping background track at a time through MediaPlayer, mapping track names to
 * resource ids via ResourceIdConverter. current_bgm_filename records the last track started, so
 * resume can rebuild the player after stop(true) has released it. enabled is loaded from settings
 * by initialize and saved by setEnable; while it is false, start does nothing.
 */
package jp.syvoto.legion.util;

import android.media.MediaPlayer;

import jp.syvoto.legion.ResourceIdConverter;
import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.constants.Settings;
import jp.syvoto.legion.legion;

public class BgmUtils {
	private final legion context;
	private MediaPlayer player = null;
    private String current_bgm_filename = null;
	private boolean enabled;

	public BgmUtils(legion context) {
		this.context = context;
	}

	public void initialize() {
		// BGM有効化
		enabled = context.getSettingUtils().getBoolean(Settings.BGM_ENABLE, true);
	}

	public void dispose() {
		this.player = null;
	}

	public void setEnable(boolean mode) {
		context.getSettingUtils().setBoolean(Settings.BGM_ENABLE, mode);
		this.enabled = mode;
	}

    public void start(String filename) {
    	if (!enabled) {
    		return;
    	}

        // Requesting the track that is already playing changes nothing. A paused player reports
        // not playing, so starting the same name again rebuilds it from the beginning.
        if (!filename.equals(this.current_bgm_filename)
    			|| this.player == null
    			|| !this.player.isPlaying() ) {
            stop(false);

            Integer resId = ResourceIdConverter.get().get(filename);
            // An unknown name plays nothing and leaves the current name null, because the earlier
            // stop cleared it.
            if (resId != null) {
                if ( this.player == null ) {
                    try{
                        this.player = MediaPlayer.create(context, resId);
                        this.player.setLooping(true);
                        this.player.setVolume(AppConstants.INIT_VOLUME_BGM, AppConstants.INIT_VOLUME_BGM);
                    } catch (Exception e){
                    	// If the player cannot be created, playback is abandoned without recording
                    	// the name.
                    	this.player = null;
                        e.printStackTrace();
                        return;
                    }
                }
                this.player.start();
                this.current_bgm_filename = filename;
                Logger.i( "INFO", "bgm sound : " + filename );
            }
        }
    }

    /**
     * Passing true keeps the track name so resume can restart it; passing false forgets it.
     */
    public void stop(boolean skipSetNull) {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
        if (!skipSetNull) {
        	this.current_bgm_filename = null;
        }
    }

	/**
	 * Resume only restarts a paused player or rebuilds from the remembered name; if there is
	 * neither, it does nothing.
	 */
	public void resume() {
		if (this.player != null) {
			this.player.start();
		}
		else {
			if (this.current_bgm_filename != null) {
				start(this.current_bgm_filename);
			}
		}
	}

	public void pause() {
		if (this.player != null && this.player.isPlaying()) {
			this.player.pause();
		}
	}

}
