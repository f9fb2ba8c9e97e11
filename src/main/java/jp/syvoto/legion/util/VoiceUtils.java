/*
 * Plays one voice clip at a time with a single MediaPlayer. It prefers an mp3 stored under the
 * app's files directory and falls back to a bundled resource resolved by ResourceIdConverter.
 * current_voice_filename records the clip last started, so a repeat request while it still plays
 * is ignored. The enabled flag reads and writes the same SE_ENABLE setting that SoundUtils uses.
 */
package jp.syvoto.legion.util;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;

import jp.syvoto.legion.ResourceIdConverter;
import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.constants.Settings;

import org.apache.commons.lang3.StringUtils;

public class VoiceUtils
{

	private String				current_voice_filename	= null;
	private boolean				enabled					= true;
	private MediaPlayer			player					= null;
	private SettingUtils		settings;
	private final Activity		context;

	public VoiceUtils(Activity context)
	{
		this.context = context;
		this.settings = new SettingUtils(context);
	}

	public void dispose()
	{
		// Passing true keeps current_voice_filename while the player is released.
		stop(true);
	}

	public void initialize()
	{
		this.enabled = this.settings.getBoolean(Settings.SE_ENABLE, true);
	}

	public void pause()
	{
		if(player != null && player.isPlaying())
		{
			player.pause();
		}
	}

	public void resume()
	{
		if(player != null)
		{
			// Resumes the held player, and does nothing once the player has been released or never
			// existed.
			player.start();
		}
	}

	public void setEnable(boolean enabled)
	{
		this.settings.setBoolean(Settings.SE_ENABLE, enabled);
		this.enabled = enabled;
	}

	public void start(String current_voice_filename)
	{
		if(!enabled)
		{
			Logger.e("VOICE", "disabled");
			return;
		}

		// The skip needs the same name, a live player and active playback. A clip that has already
		// completed plays again.
		if(current_voice_filename.equals(this.current_voice_filename) &&
		   player != null && player.isPlaying())
		{
			Logger.e("VOICE", "now playing");
			return;
		}

		// After this call player is null and current_voice_filename is cleared, so a new player is
		// built below.
		stop(false);
		// substringBetween takes the text between the first two underscores. For example
		// "vo_chara01_001" maps to files/voice/chara01/vo_chara01_001.mp3.
		String filePath = context.getFilesDir().getAbsolutePath() + "/voice/" + StringUtils.substringBetween(current_voice_filename, "_") + "/" + current_voice_filename + ".mp3";
		Logger.i("filePath: " + filePath);

		File f = new File(filePath);
		if(!f.exists())
		{
			Integer resourceId = ResourceIdConverter.get().get(current_voice_filename);
			if(resourceId == null)
			{
				Logger.e("VOICE", "resource not found. filename=" + current_voice_filename);
			}
			else
			{
				if(player == null)
				{
					// MediaPlayer.create returns a prepared player, so start() can follow
					// directly. This player has no completion listener and stays held until
					// stop().
					player = MediaPlayer.create(context, resourceId);
					player.setLooping(false);
					player.setVolume(AppConstants.INIT_VOLUME_VOICE, AppConstants.INIT_VOLUME_VOICE);

				}
				player.start();
				this.current_voice_filename = current_voice_filename;
				Logger.i("INFO", "voice sound : " + current_voice_filename);
			}
		}
		else {
			if(player == null)
			{
				player = new MediaPlayer();
				player.setLooping(false);
				player.setVolume(AppConstants.INIT_VOLUME_VOICE, AppConstants.INIT_VOLUME_VOICE);
				// Releasing the player on completion makes later pause() and resume() calls do
				// nothing. The filename is kept.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						player.stop();
						player.release();
						player = null;
					}
				});
			}
			try {
				FileInputStream in = new FileInputStream(f);
				player.setDataSource(in.getFD());
				// The stream can be closed once setDataSource has returned, because the player has
				// already taken the descriptor.
				in.close();
				player.prepare();
				player.start();
				this.current_voice_filename = current_voice_filename;
				Logger.i("INFO", "voice sound : " + current_voice_filename);
			} catch (Exception e) {
				// The player is released so the next start() begins clean. current_voice_filename
				// stays null after the earlier stop.
				Logger.e("ange", e.getMessage(), e);
				player.stop();
				player.release();
				player = null;
			}
		}
	}

	public void stop(boolean keeponCurrentVoiceFilename)
	{
		if(player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
		// True keeps the name, as dispose() does. False clears it, so the next start() of the same
		// clip is not treated as a repeat.
		if(!keeponCurrentVoiceFilename)
			current_voice_filename = null;
	}

}
