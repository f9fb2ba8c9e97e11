/*
 * Posts a notification under id 2 on each broadcast, with the text for the current weekday. The
 * text list runs from Monday to Sunday, and its last two entries are identical.
 */
package jp.syvoto.legion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.syvoto.legion.util.Logger;
import jp.syvoto.legion.util.NotificationUtils;

public class RaidBroadcastReceiver extends BroadcastReceiver {
	
	private static final int NOTIFICATION_ID = 2;
	
	private static final List<String> messageList = new ArrayList<String>();
	static {
		messageList.add("◇◆星期一副本开放中！◆◇获得【打属性】觉醒素材＆【守护的宝玉】的机会！");
		messageList.add("◇◆星期二副本开放中！◆◇获得【斩属性】觉醒素材＆【破坏的宝玉】的机会！");
		messageList.add("◇◆星期三副本开放中！◆◇获得【突属性】觉醒素材＆【疾风的宝玉】的机会！");
		messageList.add("◇◆星期四副本开放中！◆◇获得【远属性】觉醒素材＆【睿智的宝玉】的机会！");
		messageList.add("◇◆星期五副本开放中！◆◇获得【奥义秘传书】＆【周五限定宝玉】的机会！");
		messageList.add("◇◆周末副本开放中！◆◇获得【苍之骑士录】＆【周末限定宝玉】的机会！");
		messageList.add("◇◆周末副本开放中！◆◇获得【苍之骑士录】＆【周末限定宝玉】的机会！");
	}
	
	private String getNotificationMessage() {
		int day = Calendar.getInstance(Locale.JAPAN).get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 2 gives Monday 0
		// through Saturday 5, and Sunday's -1 is remapped to 6.
		day = day - 2;
		if (day < 0) {
			day = 6;
		}
		return messageList.get(day);
	}
	
	private void notifyRaid(final Context context) {
		NotificationUtils.notify(context, NOTIFICATION_ID, getNotificationMessage());
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Logger.i("RaidBroadcastReceiver", "RaidBroadcastReceiver#onReceive called");
		notifyRaid(context);
	}
}
