/*
 * Works out the next raid notification time from the RAID_NOTIFY_AT setting, which holds seven
 * "_"-separated values from Monday to Sunday. For each day not set to "0", a value n means
 * 30×(n−1) minutes after that day's midnight. Times already passed this week move a week ahead,
 * and the earliest one is returned. Returns null if the settings aren't loaded or the setting is
 * exactly seven zeros.
 */
package jp.syvoto.legion.receiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.syvoto.legion.constants.Settings;
import jp.syvoto.legion.util.NoahUtils;

import org.apache.commons.lang3.StringUtils;

public class RaidUtil {
	
	public static Calendar getNextRaidNotifyAt() {
		Calendar nextRaidNotifyAt = null;
		
		if (NoahUtils.get().getSettings() == null) {
			return null;
		}
		
		String raidNotifyAt = NoahUtils.get().getSettings().getString(Settings.RAID_NOTIFY_AT, "0_0_0_0_0_0_0");
		
		if ("0_0_0_0_0_0_0".equals(raidNotifyAt)) {
			return null;
		}
		
		String[] array = StringUtils.split(raidNotifyAt, "_");
		List<Calendar> list = new ArrayList<Calendar>();
		
		Calendar current = Calendar.getInstance(Locale.JAPAN);
		Calendar startAt = Calendar.getInstance(Locale.JAPAN);
		int day = current.get(Calendar.DAY_OF_WEEK);
		day = day - 2;
		if (day < 0) {
			day = 6;
		}
		// Steps back to this week's Monday, using the same Monday-first index as the raid
		// receiver; on a Wednesday, for example, day is 2.
		startAt.add(Calendar.DATE, (day * -1));
		
		for (int i = 0; i < 7; i++) {
			String s = array[i];
			
			if (!"0".equals(s)) {
				Calendar calendar = Calendar.getInstance(Locale.JAPAN);
				calendar.set(startAt.get(Calendar.YEAR),
								startAt.get(Calendar.MONTH),
								startAt.get(Calendar.DATE), 0, 0, 0);
				calendar.add(Calendar.DATE, i);
				// Example: value "3" on Wednesday gives 01:00 that Wednesday; if now is later than
				// that, the result becomes 01:00 next Wednesday.
				calendar.add(Calendar.MINUTE, 30 * (Integer.valueOf(s) - 1));
				if (current.compareTo(calendar) > 0) {
					calendar.add(Calendar.DATE, 1 * 7);
				}
				list.add(calendar);
			}
		}
		
		Collections.sort(list);
		nextRaidNotifyAt = list.get(0);
		
		return nextRaidNotifyAt;
	}
}
