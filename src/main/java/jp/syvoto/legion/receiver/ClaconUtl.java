/*
 * Turns a two-part "a:b" answer and the lead-time setting into the next notification time, and
 * picks a random message for that lead time. The first part chooses a daytime start of 11:30,
 * 12:15 or 13:00, and the second an evening start of 21:00, 22:00 or 23:00. The lead time is
 * subtracted from both, and the first one not yet passed today wins; otherwise tomorrow's daytime
 * slot is used. Setting "0" turns this off, and "1" to "5" select 1, 5, 15, 30 or 45 minutes.
 */
package jp.syvoto.legion.receiver;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.syvoto.legion.constants.Settings;
import jp.syvoto.legion.util.NoahUtils;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("UseSparseArrays")
public class ClaconUtl {
	
	/**
	 * When non-null, it replaces the current time in getNextClaconTime; being static, it stays in
	 * effect for every later call until it is reset to null.
	 */
	private static Calendar testCurrentDate = null;
	
	private static final List<String> clacon1minMessageList = new LinkedList<String>();
	static {
		clacon1minMessageList.add("◆骑士团战开战1分钟前！◆决定胜负最重要的就是开局！千万不要错过哟～♪");
		clacon1minMessageList.add("◆骑士团战开战1分钟前！◆马上就要开战了！领主大人，准备好了吗～！？");
		clacon1minMessageList.add("◆骑士团战开战1分钟前！◆胜利与否就看领主大人的活跃程度了♪请加油啊！");
	}
	private static final List<String> clacon5minMessageList = new LinkedList<String>();
	static {
		clacon5minMessageList.add("◆骑士团战开战5分钟前！◆再过一会儿就要开战了！请加油哦♪");
		clacon5minMessageList.add("◆骑士团战开战5分钟前！◆领主大人！留心时间千万不要迟到哦！");
		clacon5minMessageList.add("◆骑士团战开战5分钟前！◆再等一会儿就要开始了！真的好期待♪");
	}
	private static final List<String> clacon15minMessageList = new LinkedList<String>();
	static {
		clacon15minMessageList.add("◆骑士团战开战15分钟前！◆离开战时间不远了！非常期待领主大人大显身手♪");
		clacon15minMessageList.add("◆骑士团战开战15分钟前！◆阵型还有技能……不不不不不要慌张，仔细对卡组进行检查哦！");
		clacon15minMessageList.add("◆骑士团战开战15分钟前！◆有没有记得替换技能呢！？要小心谨慎哦♪");
	}
	private static final List<String> clacon30minMessageList = new LinkedList<String>();
	static {
		clacon30minMessageList.add("◆骑士团战开战30分钟前！◆来吧！这一场也要努力加油啊！领主大人♪");
		clacon30minMessageList.add("◆骑士团战开战30分钟前！◆这次的对手如何～？要不要事前查看一下对手情报？♪");
		clacon30minMessageList.add("◆骑士团战开战30分钟前！◆距离开战还有一段时间！趁现在好好准备一番吧♪");
	}
	private static final List<String> clacon45minMessageList = new LinkedList<String>();
	static {
		clacon45minMessageList.add("◆骑士团战开战45分钟前！◆来吧！这一场也要努力加油啊！领主大人♪");
		clacon45minMessageList.add("◆骑士团战开战45分钟前！◆卡牌已经编辑好了吗？不如趁现在检查一下吧！");
		clacon45minMessageList.add("◆骑士团战开战45分钟前！◆好的！还有很多时间！趁现在准备一下吧♪");
	}
	
	/**
	 * The keys are the lead-time setting values, so getNotificationMessage can look up the list
	 * with the raw setting string.
	 */
	private static final Map<String, List<String>> claconMessageMap = new HashMap<String, List<String>>();
	static {
		claconMessageMap.put("1", clacon1minMessageList);
		claconMessageMap.put("2", clacon5minMessageList);
		claconMessageMap.put("3", clacon15minMessageList);
		claconMessageMap.put("4", clacon30minMessageList);
		claconMessageMap.put("5", clacon45minMessageList);
	}
	
	/**
	 * Returns the next notification time for a "first:second" category string,
	 * or null if the string is malformed or notifications are turned off.
	 */
	public static Calendar getNextClaconTime(final String businessCategory) {
		Calendar nextClaconTime = null;
		
		String[] businessCategorySplit = StringUtils.split(businessCategory, ":");
		// StringUtils.split drops empty tokens, so "1:" or ":4" gives one element and "1:4:5"
		// gives three; all of these return null.
		if (businessCategorySplit.length != 2) {
			return null;
		}
		
		String intervalMinute = NoahUtils.get().getSettings().getString(Settings.CLACON_NOTIFY_AT, "2");
		if ("0".equals(intervalMinute)) {
			return null;
		}
		
		final Calendar now;
		if (testCurrentDate != null) {
			now = testCurrentDate;
		} else {
			now = Calendar.getInstance(Locale.JAPAN);
		}
		
		int hour1 = 0;
		int minute1 = 0;
		if ("1".equals(businessCategorySplit[0])) {
			hour1 = 11;
			minute1 = 30;
		} else if ("2".equals(businessCategorySplit[0])) {
			hour1 = 12;
			minute1 = 15;
		} else {
			hour1 = 13;
			minute1 = 0;
		}
		
		int hour2 = 0;
		if ("4".equals(businessCategorySplit[1])) {
			hour2 = 21;
		} else if ("5".equals(businessCategorySplit[1])) {
			hour2 = 22;
		} else {
			hour2 = 23;
		}

		// Calendar.getInstance with a locale still uses the default time zone, so the slots are
		// wall-clock times in the device's zone. The seconds are zeroed, but the milliseconds of
		// the current instant remain.
		Calendar clacon1 = Calendar.getInstance(Locale.JAPAN);
		clacon1.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), hour1, minute1, 0);
		Calendar clacon2 = Calendar.getInstance(Locale.JAPAN);
		clacon2.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), hour2, 0, 0);
		
		int offsetMinutes;
		if ("1".equals(intervalMinute)) {
			offsetMinutes = -1;
		} else if ("2".equals(intervalMinute)) {
			offsetMinutes = -5;
		} else if ("3".equals(intervalMinute)) {
			offsetMinutes = -15;
		} else if ("4".equals(intervalMinute)) {
			offsetMinutes = -30;
		} else if ("5".equals(intervalMinute)) {
			offsetMinutes = -45;
		} else {
			// Unknown setting values fall back to 5 minutes here, while getNotificationMessage
			// returns an empty message for them.
			offsetMinutes = -5;
		}
		clacon1.add(Calendar.MINUTE, offsetMinutes);
		clacon2.add(Calendar.MINUTE, offsetMinutes);

		// Example with setting "2" and answer "1:5": the slots become 11:25 and 21:55. At 10:00
		// this returns 11:25, at 20:00 it returns 21:55, and at 23:00 it returns 11:25 of the next
		// day.
		if (now.compareTo(clacon1) < 0) {
			nextClaconTime = clacon1;
		} else if (now.compareTo(clacon2) < 0) {
			nextClaconTime = clacon2;
		} else {
			clacon1.add(Calendar.HOUR, 24);
			nextClaconTime = clacon1;
		}
		
		return nextClaconTime;
	}
	
	public static String getNotificationMessage() {
		String intervalMinute = NoahUtils.get().getSettings().getString(Settings.CLACON_NOTIFY_AT, "2");
		
		List<String> list = claconMessageMap.get(intervalMinute);
		if (list == null) {
			// An empty result makes the receiver skip both the notification and the next alarm.
			return "";
		}
		
		// Math.random is below 1, so the index always lies between 0 and size minus 1.
		return list.get((int)(Math.random() * list.size()));
	}
	
	@Deprecated
	public static void setTestCurrentDate(final Calendar currentDate) {
		testCurrentDate = currentDate;
	}
}
