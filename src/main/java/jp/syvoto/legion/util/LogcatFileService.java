/*
 * Android service that, once created, copies the device log into a file in a per-day folder.
 * onCreate computes and creates the folder, then starts LogCollectorThread. That thread clears the
 * logcat buffer, lists processes with ps, kills logcat processes that run under this app's user,
 * and launches logcat -f with a new file name. The running logcat is held in logcatProcess and
 * destroyed in onDestroy. StreamHelperThread drains the output of the child processes so their
 * waitFor calls can return.
 */
package jp.syvoto.legion.util;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 捕获logcat日志，存储到文件
 * 
 */
public class LogcatFileService extends Service {
	/**
	 * The time part has no colons, so the formatted value can be used in a file name.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss");
	private SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Set by init in onCreate before the collector thread starts, because beginCollectLog builds
	 * the file path from it.
	 */
	private String LOGPATH;

	private static String TAG = "LogcatFileService";
	private static String FolderPrefix = "czqstlogcache";
    private static String FolderPathLogPrefix = "log";

	private Process logcatProcess;

	/**
	 * Reads a child process stream to its end; lines are kept only when a list is supplied and are
	 * otherwise discarded.
	 */
	class StreamHelperThread extends Thread {
		InputStream iStream;
		List<String> listStr;

		StreamHelperThread(InputStream i) {
			iStream = i;
			Logger.i(TAG, "StreamHelperThread,begin1.");
		}

		StreamHelperThread(InputStream i, List<String> s) {
			iStream = i;
			listStr = s;
			Logger.i(TAG, "StreamHelperThread,begin2.");
		}

		public void run() {
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(iStream));
				String line = null;
				while ((line = reader.readLine()) != null) {
					if (listStr != null)
						listStr.add(line);
				}
			} catch (IOException e) {
				Logger.i(TAG, "StreamHelperThread,run io error.");
				e.printStackTrace();
			}

		}
	}

	// multi-thread used
	class LogCollectorThread extends Thread {
		public LogCollectorThread() {
			Logger.i(TAG, "LogCollecterThread begin");
		}

		/**
		 * The buffer is cleared first so the new file starts with fresh entries, and older logcat
		 * processes are killed before a new one starts.
		 */
		public void run() {
			try {
				clearLogBeforeCache();

				List<String> prolist = getAllProcess();
				List<ProcessInfo> plist = getProcessInfoList(prolist);
				killLogcatProc(plist);
				beginCollectLog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	void init() {
		Logger.i(TAG, "init");
		LOGPATH = getFolderPath();
		Logger.i(TAG, "folder path:" + LOGPATH);
		addFolderPath(LOGPATH);
	}

	void addFolderPath(String folderpath) {
		try {
			File folder = new File(folderpath);
			if (! folder.isDirectory()) {
				if (! folder.mkdirs()) {
					folder.mkdirs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 获得当前的进程信息列表 */
	private List<String> getAllProcess() {
		ArrayList<String> result = new ArrayList<String>();
		Process proc = null;

		try {
			proc = Runtime.getRuntime().exec("ps");
			StreamHelperThread errThread = new StreamHelperThread(
					proc.getErrorStream());
			StreamHelperThread outThread = new StreamHelperThread(
					proc.getInputStream(), result);

			errThread.start();
			outThread.start();

			if (proc.waitFor() != 0) {
				Logger.i(TAG, "getAllProcess proc.waitFor() != 0");
			}
			// The output reader is joined so the list is complete before it is returned; the error
			// reader is not waited for.
			outThread.join();
		} catch (Exception e) {
			Logger.i(TAG, "getAllProcess error:" + e);
		} finally {
			try {
				// If exec failed, proc is null and the resulting exception is caught by the inner
				// catch.
				proc.destroy();
			} catch (Exception e) {
				Logger.i(TAG, "getAllProcess error:" + e);
			}
		}

		return result;
	}

	// 先清logcat缓存
	private void clearLogBeforeCache() {
		Process proc = null;
		List<String> commandList = new ArrayList<String>();

		commandList.add("logcat");
		commandList.add("-c");

		try {
			proc = Runtime.getRuntime().exec(
					commandList.toArray(new String[commandList
							.size()]));

			// 需要 read 消耗掉 cmd 打印的内容，只能开两个线程来 read 访问,否则 process 将阻塞
			StreamHelperThread errThread = new StreamHelperThread(
					proc.getErrorStream());
			StreamHelperThread outThread = new StreamHelperThread(
					proc.getInputStream());

			errThread.start();
			outThread.start();

			if (proc.waitFor() != 0) {
				Logger.i(TAG, " clearLogBeforeCache proc.waitFor() != 0");
			}

		} catch (Exception e) {
			Logger.i(TAG, "clearLogBeforeCache error:" + e);
		} finally {
			try {
				proc.destroy();
			} catch (Exception e) {
				Logger.i(TAG, "clearLogBeforeCache error:" + e);
			}
		}
	}

	/*
	 * sample 0 1 2 3 4 5 6 7 8 USER PID PPID VSIZE RSS WCHAN PC NAME system
	 * 500 29 509140 39060 ffffffff afd0c33f S com.android.systemui root 0 2 0 0
	 * ffffffff 00000000 S kthreadd
	 */
	/* 获取进程信息 */
	class ProcessInfo {
		public String user;
		public String pid;
		public String ppid;
		public String name;

		public ProcessInfo() {
			super();
		}

		@Override
		public String toString() {
			return "user=" + user + " pid=" + pid + " ppid=" + ppid + " name="
					+ name;
		}
	}

	/* 获取Android进程列表 */
	private List<ProcessInfo> getProcessInfoList(List<String> prolist) {
		List<ProcessInfo> allprocess = new ArrayList<ProcessInfo>();
		// Starting at index 1 skips the ps header row.
		for (int i = 1; i < prolist.size(); i++) {
			// Splitting on single spaces and dropping the empty pieces collapses runs of spaces.
			// Only rows with exactly nine fields are kept, with the name taken from the ninth
			// field.
			String[] columns = prolist.get(i).split(" ");
			List<String> fields = new ArrayList<String>();
			for (String str : columns) {
				if (!"".equals(str))
					fields.add(str);
			}

			if (fields.size() == 9) {
				ProcessInfo pinfo = new ProcessInfo();
				pinfo.user = fields.get(0);
				pinfo.pid = fields.get(1);
				pinfo.ppid = fields.get(2);
				pinfo.name = fields.get(8);
				allprocess.add(pinfo);
			}
		}

		return allprocess;
	}

	/* 杀死当前已有的log 进程 */
	@SuppressLint("DefaultLocale")
	private void killLogcatProc(List<ProcessInfo> aps) {
		// Stops the logcat this service started earlier, if any, before looking for others.
		if (logcatProcess != null) {
			logcatProcess.destroy();
		}

		// Null if no process name equals the package name; in that case no user matches and
		// nothing is killed.
		String myUid = getAppUser(getPackageName(), aps);
		for (ProcessInfo pif : aps) {
			if (pif.name.toLowerCase().equals("logcat")) {
				if (pif.user.equals(myUid))
					android.os.Process.killProcess(Integer.parseInt(pif.pid));
			}
		}
	}

	String getFolderPath() {
        // This gives external storage root + "/czqstlogcache/log/" + today's date when storage is
        // mounted, or the app files directory plus the same suffix when it is not.
        String folderpath = File.separator + FolderPrefix + File.separator + FolderPathLogPrefix + File.separator + todayFormat.format(new Date());
		if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED) ) {
			// have sdcard
			folderpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + folderpath;
		} else {
            folderpath = getFilesDir().getAbsolutePath() + folderpath;
		}

		return folderpath;
	}

	// 获取 app 对应的进程用户名
	private String getAppUser(String name, List<ProcessInfo> aps) {
		String myUid = null;

		for (ProcessInfo pif : aps) {
			if (pif.name.equals(name)) {
				myUid = pif.user;
				return myUid;
			}
		}
		return myUid;
	}

	// logcat -f <log文件> -v threadtime
	public void beginCollectLog() {
		String pkgname = getPackageName();
		String model = Build.MODEL;
		String androidver = Build.VERSION.RELEASE;

		// The name is built as log_, then date and time, package, device model, a hyphen and the
		// Android release, then .log, so each start creates a separate file.
		String logfilename = "log_" + dateFormat.format(new Date()) + "_"
				+ pkgname + "_" + model + "-" + androidver + ".log";
		List<String> commandList = new ArrayList<String>();

		commandList.add("logcat");
		commandList.add("-f");
		// logcat -f writes the file itself, so its output streams are not drained here. It keeps
		// running until logcatProcess is destroyed.
		commandList.add(LOGPATH + File.separator + logfilename);// 待存放的log文件
		commandList.add("-v");
		commandList.add("threadtime");

		try {
			logcatProcess = Runtime.getRuntime().exec(
					commandList.toArray(new String[commandList
							.size()]));
			Logger.i(TAG, "start colloect log,log file name :" + logfilename);
		} catch (Exception e) {
			Logger.i(TAG, "beginCollectLog,error:" + e.getMessage() + e);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.i(TAG, "onCreate");
		init();
		(new LogCollectorThread()).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the logcat writer; without this it keeps writing after the service ends.
		if (logcatProcess != null) {
			logcatProcess.destroy();
		}
		Logger.i(TAG, "onDestroy");
	}

}
