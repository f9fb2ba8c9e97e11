/*
 * Plays short sound effects through one SoundPool with up to SOUND_MAX streams. Each file is
 * loaded on its first request, and only a bounded number of samples stay loaded. queue orders
 * filenames from least to most recently requested, and loaded_sound_map gives each one's SoundPool
 * sample ID. A first request only starts the load, and the load-complete listener then plays it.
 * initialize() must run before play() or stop().
 */
package jp.syvoto.legion.util;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.LinkedList;

import jp.syvoto.legion.ResourceIdConverter;
import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.constants.Settings;
import jp.syvoto.legion.legion;

public class SoundUtils
{
	private static final int			SOUND_MAX	= 10;

	private final legion	context;

	private int							lastStreamId;
	private boolean						enabled;

	private HashMap<String, Integer>	loaded_sound_map	= new HashMap<String, Integer>();
	private SoundPool					soundPool;

	private LinkedList<String>			queue				= new LinkedList<String>();

	public SoundUtils(legion context)
	{
		this.context = context;
	}

	public void initialize()
	{
		soundPool = new SoundPool(SOUND_MAX, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			public void onLoadComplete (SoundPool spool, int sampleId, int status) {
				// Plays every sample as its load completes while enabled, at priority 1 against 0
				// in play().
				if(enabled)
					spool.play(sampleId, AppConstants.INIT_VOLUME_SE, AppConstants.INIT_VOLUME_SE, 1, 0, 1.0f);
			}
		});
		// Reads the persisted SE_ENABLE flag, which defaults to true.
		enabled = context.getSettingUtils().getBoolean(Settings.SE_ENABLE, true);
	}

	public void play(String filename)
	{
		if(!enabled) return;

		// Moving an existing name to the end marks it as most recently used.
		if(queue.contains(filename))
		{
			queue.remove(filename);
			queue.addLast(filename);
		}
		else
		{
			queue.addLast(filename);
			// Eviction brings the queue back below SOUND_MAX. For example, a 10th distinct name
			// unloads the oldest and leaves 9.
			if(queue.size() >= SOUND_MAX)
			{
				String first = queue.getFirst();
				int soundId = loaded_sound_map.get(first);
				soundPool.unload(soundId);
				loaded_sound_map.remove(first);
				queue.remove(first);
			}
		}

		// An already loaded sample plays at once. Stream ID 0 means SoundPool could not play it.
		Integer soundId = loaded_sound_map.get(filename);
		if(soundId == null)
		{
			Integer resourceId = ResourceIdConverter.get().get(filename);
			if(resourceId == null)
			{
				Logger.e("SOUND", "resource not found. filename=" + filename);
				// Removing the name keeps failed files out of the queue and the eviction order.
				queue.remove(filename);
			}
			else
			{
				try
				{
					// The load is asynchronous, and its sample ID is stored at once so later calls
					// take the play branch.
					loaded_sound_map.put(filename, soundPool.load(context, resourceId, 1));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					queue.remove(filename);
				}
			}
		}
		else
		{
			lastStreamId = soundPool.play(soundId, AppConstants.INIT_VOLUME_SE, AppConstants.INIT_VOLUME_SE, 0, 0, 1.0f);
			Logger.i("INFO", "play sound : " + Integer.toString(lastStreamId) + " " + (lastStreamId == 0 ? "failure" : "succeeded"));
		}
	}

	public void setEnable(boolean enabled)
	{
		this.context.getSettingUtils().setBoolean(Settings.SE_ENABLE, enabled);
		this.enabled = enabled;
	}

	public void stop()
	{
		// Only the last stream started by play() is tracked. Sounds started by the load listener
		// are not stopped here.
		soundPool.stop(lastStreamId);
	}

}
