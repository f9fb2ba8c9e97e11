/*
 * Wraps one private SharedPreferences file named "angean" and keys every typed getter and setter
 * by the Settings constant's name(). Each call reopens the preferences, and each setter commits
 * synchronously before returning. String lists are stored as a JSON object string of the form
 * {"array":[...]} and parsed back from it. Two private helpers read and write whole text files.
 */
package jp.syvoto.legion.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.syvoto.legion.constants.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingUtils
{

	private final Context	context;

	/**
	 * Application全体の設定情報にアクセスする. <br>
	 *
	 */
	public SettingUtils(Context context)
	{
		this.context = context;
	}

	private SharedPreferences openPreferences(String fileName)
	{
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	private String readFromFile(File file) throws IOException
	{
		BufferedReader fileReader = null;
		try
		{
			String line;
			StringBuilder all_text = new StringBuilder();
			fileReader = new BufferedReader(new FileReader(file));
			// readLine drops line terminators and nothing is re-added, so a file holding "a\nb"
			// reads back as "ab".
			while ((line = fileReader.readLine()) != null)
			{
				all_text.append(line);
			}
			return all_text.toString();
		}
		finally
		{
			if (fileReader != null)
				fileReader.close();
		}
	}

	private void writeToFile(File file, String text) throws IOException
	{
		FileWriter out = null;
		try
		{
			// FileWriter replaces any existing content and uses the platform default charset.
			out = new FileWriter(file);
			out.write(text);
		}
		finally
		{
			if (out != null)
				out.close();
		}
	}

	public boolean getBoolean(Settings key, boolean defaultValue)
	{
		SharedPreferences pref = openPreferences("angean");
		// The key is the enum constant's name, so renaming a constant makes its stored value
		// unreachable.
		return pref.getBoolean(key.name(), defaultValue);
	}

	public float getFloat(Settings key, float defaultValue)
	{
		SharedPreferences pref = openPreferences("angean");
		return pref.getFloat(key.name(), defaultValue);
	}

	public String getGameUserId()
	{
		// Returns null when no user ID was ever stored.
		return getString(Settings.GAME_USER_ID, null);
	}

	public int getInteger(Settings key, int defaultValue)
	{
		SharedPreferences pref = openPreferences("angean");
		return pref.getInt(key.name(), defaultValue);
	}

	public long getLong(Settings key, long defaultValue)
	{
		SharedPreferences pref = openPreferences("angean");
		return pref.getLong(key.name(), defaultValue);
	}

	public String getString(Settings key, String defaultValue)
	{
		SharedPreferences pref = openPreferences("angean");
		return pref.getString(key.name(), defaultValue);
	}

	public ArrayList<String> getStringList(Settings key)
	{
		ArrayList<String> list;
		JSONArray array;
		// The default JSON makes an unset key yield an empty list.
		String val = getString(key, "{\"array\": []}");

		try
		{
			array = new JSONObject(val).getJSONArray("array");
			list = new ArrayList<String>(array.length());
			for(int i = 0 ; i < array.length() ; i++)
			{
				// A JSON null element becomes the string "null".
				list.add(array.get(i).toString());
			}
		}
		catch (JSONException e)
		{
			// A stored value that is not the expected JSON yields an empty list instead of an
			// exception.
			list = new ArrayList<String>();
		}
		return list;
	}

	public boolean hasGameUserId()
	{
		String userId = getString(Settings.GAME_USER_ID, null);
		// An empty string counts as no user ID.
		return userId != null && !userId.isEmpty();
	}

	public void setBoolean(Settings key, boolean val)
	{
		SharedPreferences.Editor e = openPreferences("angean").edit();
		e.putBoolean(key.name(), val);
		// commit() writes synchronously, and its boolean result is not checked.
		e.commit();
	}

	public void setFloat(Settings key, float val)
	{
		SharedPreferences.Editor e = openPreferences("angean").edit();
		e.putFloat(key.name(), val);
		e.commit();
	}

	public void setInt(Settings key, int val)
	{
		SharedPreferences.Editor e = openPreferences("angean").edit();
		e.putInt(key.name(), val);
		e.commit();
	}

	public void setLong(Settings key, long val)
	{
		SharedPreferences.Editor e = openPreferences("angean").edit();
		e.putLong(key.name(), val);
		e.commit();
	}

	public void setString(Settings key, String val)
	{
		SharedPreferences.Editor e = openPreferences("angean").edit();
		e.putString(key.name(), val);
		e.commit();
	}

	public void setStringList(Settings key, List<String> value)
	{
		try
		{
			JSONArray array = new JSONArray();
			for(String val : value)
			{
				array.put(val);
			}
			JSONObject obj = new JSONObject();
			obj.put("array", array);
			// Stored through setString, so getStringList reads it back under the same key.
			setString(key, obj.toString());
		}
		catch(JSONException e)
		{
			// ignore
		}
	}

}
