package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;
import com.ixraro.mgp.sdk.mbi.game.platform.ReflectResultFromChannel;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;

import jp.syvoto.legion.LbBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start, not part of the app: runs the app on this machine with Robolectric as its Android host
 * (stubs/start.sh runs it), shown as a landscape phone. It starts the gateway and game-server
 * stand-ins, mounts external storage with free space on it, lets Robolectric build
 * HostApplication and then the launcher Activity through its whole start (with the first argument,
 * if any, as a link's URI: the Intent's data), answers its READ_PHONE_STATE request as granted,
 * and reads lines from standard input until it ends, playing the native game's part:
 * {@code <LbBridge static method> [args]}, {@code sdk <GameHandleImpl method> [args]} (the
 * Activity goes first where the method takes one), {@code back}, {@code click <text>},
 * {@code swipe up|down}, {@code alarms}, {@code broadcast <action>}, {@code screen <file.png>}.
 * Arguments are words or "quoted words"; a Map is given as k=v&k=v.
 * The main looper runs all along, its clock following the wall clock; after each line the start
 * waits until no task but the crash reporter's watchdog was run and no native call came for 1.5 s,
 * then prints the return value. NativeGameStandIn prints each native call, the start each result
 * that the SDK hands the game and each toast, notification and Activity that the app shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Start {

    private static final long QUIET_MS = 1500;
    private static final long MAX_MS = 30000;
    /** The package of the crash reporter, whose watchdog posts to the main looper every 500 ms. */
    private static final String CRASH_REPORTER = "com.tencent.bugly.";
    /** Free space of the phone's storage: 4096-byte blocks, 8 GB in all, half of it free. */
    private static final int BLOCKS = 2 * 1024 * 1024;
    private static final String END = new String("end");

    private Activity activity;
    private long lastTick = System.currentTimeMillis();
    private int toasts;
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.uri", args[0]);
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        GatewayStandIn.mount();
        GameServerStandIn.mount();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), BLOCKS, BLOCKS / 2, BLOCKS / 2);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), BLOCKS, BLOCKS / 2, BLOCKS / 2);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("start.uri");
        if (uri != null) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setComponent(launch.getComponent());
        }
        System.out.println("starting " + launch.getComponent().getClassName() + (uri == null ? "" : " with " + uri)
                + " (gateway and game server at " + StandInServer.url("/") + ")");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create();
        activity = controller.get();
        printResults((OnGameHandleCallback) activity);
        controller.start().postCreate(null).resume().visible();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        settle();
        System.out.println("ready");
        BlockingQueue<String> lines = readLines();
        for (String line; (line = next(lines)) != END; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                Object value = run(line.trim());
                settle();
                if (value != null) {
                    System.out.println("returned " + value);
                }
            } catch (InvocationTargetException e) {
                settle();
                System.out.println("error: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        StandInServer.stop();
    }

    /** The SDK's results go on to the game as before, and are printed. */
    private static void printResults(final OnGameHandleCallback game) {
        ReflectResultFromChannel.setHandleCallback(new OnGameHandleCallback() {
            @Override
            public void onCommonResult(String result) {
                System.out.println("sdk result: " + result);
                game.onCommonResult(result);
            }

            @Override
            public void onExtendAPICallBack(int action, Bundle bundle) {
                System.out.println("sdk result: " + action + " " + bundle);
                game.onExtendAPICallBack(action, bundle);
            }
        });
    }

    /** Standard input's lines, read on a thread of their own, and END after the last. */
    private static BlockingQueue<String> readLines() {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.out.println("error: " + e);
            }
            lines.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        return lines;
    }

    /** The next line; the main looper runs while none has come. */
    private String next(BlockingQueue<String> lines) throws InterruptedException {
        String line;
        while ((line = lines.poll(20, TimeUnit.MILLISECONDS)) == null) {
            tick();
        }
        return line;
    }

    private Object run(String line) throws Exception {
        List<String> words = words(line);
        String command = words.remove(0);
        String rest = line.substring(command.length()).trim();
        if (command.equals("back")) {
            View top = top();
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return null;
        } else if (command.equals("click")) {
            click(rest);
            return null;
        } else if (command.equals("screen")) {
            screen(rest);
            return null;
        } else if (command.equals("swipe") && (rest.equals("up") || rest.equals("down"))) {
            swipe(rest.equals("up"));
            return null;
        } else if (command.equals("alarms")) {
            alarms();
            return null;
        } else if (command.equals("broadcast") && !rest.isEmpty()) {
            activity.getApplication().sendBroadcast(new Intent(rest));
            return null;
        } else if (command.equals("sdk")) {
            if (words.isEmpty()) {
                throw new IllegalArgumentException("sdk needs a method");
            }
            Object handle = PlatformGame.getGameHandle();
            return call(handle, handle.getClass().getMethods(), words.remove(0), words);
        }
        return call(null, LbBridge.class.getDeclaredMethods(), command, words);
    }

    /** Calls the public method named name that takes the words (and the Activity first, if it takes one). */
    private Object call(Object target, Method[] methods, String name, List<String> words) throws Exception {
        boolean named = false;
        for (Method method : methods) {
            if (!method.getName().equals(name) || !Modifier.isPublic(method.getModifiers())
                    || (target == null) != Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            named = true;
            Class<?>[] types = method.getParameterTypes();
            List<Object> args = new ArrayList<Object>();
            if (types.length > 0 && types[0].isInstance(activity)) {
                args.add(activity);
            }
            if (types.length - args.size() != words.size()) {
                continue;
            }
            for (String word : words) {
                args.add(convert(word, types[args.size()]));
            }
            return method.invoke(target, args.toArray());
        }
        throw new IllegalArgumentException(named ? name + " takes other arguments" : "no method " + name);
    }

    private static Object convert(String word, Class<?> type) {
        if (type == String.class) {
            return word;
        } else if (type == int.class) {
            return Integer.valueOf(word);
        } else if (type == long.class) {
            return Long.valueOf(word);
        } else if (type == float.class) {
            return Float.valueOf(word);
        } else if (type == double.class) {
            return Double.valueOf(word);
        } else if (type == boolean.class && (word.equals("true") || word.equals("false"))) {
            return Boolean.valueOf(word);
        } else if (type == Map.class) {
            Map<String, String> map = new LinkedHashMap<String, String>();
            for (String pair : word.split("&")) {
                int eq = pair.indexOf('=');
                map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
            return map;
        }
        throw new IllegalArgumentException("\"" + word + "\" is no " + type.getSimpleName());
    }

    private static List<String> words(String line) {
        List<String> words = new ArrayList<String>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }

    /** The top window's view: the newest shown dialog, else the Activity. */
    private static View top() {
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).getVisibility() == View.VISIBLE) {
                return windows.get(i);
            }
        }
        throw new IllegalStateException("no window shown");
    }

    private static void click(String text) {
        View view = find(top(), shown -> shows(shown, text));
        if (view == null) {
            throw new IllegalArgumentException("nothing on the top window shows \"" + text + "\"");
        }
        while (view != null) {
            ViewParent parent = view.getParent();
            if (view.isClickable()) {
                view.performClick();
                return;
            } else if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalArgumentException("\"" + text + "\" is not clickable");
    }

    /** The first shown view under view that matches. */
    private static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether view's text, or a line of it, is text. */
    private static boolean shows(View view, String text) {
        if (!(view instanceof TextView)) {
            return false;
        }
        String shown = ((TextView) view).getText().toString().trim();
        return shown.equals(text) || Arrays.asList(shown.split("\\s*\n\\s*")).contains(text);
    }

    private static void screen(String file) throws Exception {
        if (file.isEmpty()) {
            throw new IllegalArgumentException("screen needs a file name");
        }
        View top = top();
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("saved " + top.getWidth() + "x" + top.getHeight() + " to " + file);
    }

    /**
     * swipe up: scrolls the list on the top window to its end; swipe down: brings it to its top and
     * drags it down ~300 px, as a finger pulls to refresh.
     */
    private void swipe(boolean up) throws InterruptedException {
        AbsListView list = (AbsListView) find(top(), view -> view instanceof AbsListView);
        if (list == null) {
            throw new IllegalArgumentException("no list on the top window");
        }
        list.setSelection(up ? list.getCount() - 1 : 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        if (up) {
            return;
        }
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 310; y += 20) {
            Thread.sleep(20);
            tick();
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 310, 0));
    }

    /** Fires each alarm that is set now, as the system does when its time comes. */
    private void alarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        if (set.isEmpty()) {
            System.out.println("no alarm set");
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            System.out.println("alarm fires: " + (alarm.operation == null ? alarm.onAlarmListener
                    : shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()));
            alarms.fireAlarm(alarm);
        }
    }

    /**
     * Runs the main looper, its clock following the wall clock, until the work started is quiet: no
     * task but the crash reporter's watchdog and no native call for QUIET_MS.
     */
    private void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        long quiet = start;
        int calls = NativeGameStandIn.calls().size();
        while (System.currentTimeMillis() - quiet < QUIET_MS && System.currentTimeMillis() - start < MAX_MS) {
            Thread.sleep(20);
            if (tick() || NativeGameStandIn.calls().size() != calls) {
                quiet = System.currentTimeMillis();
                calls = NativeGameStandIn.calls().size();
            }
        }
    }

    /**
     * Runs the main looper up to now and prints what the app showed meanwhile; true when a task
     * other than the crash reporter's was due.
     */
    private boolean tick() {
        long now = System.currentTimeMillis();
        boolean work = workDue(SystemClock.uptimeMillis() + now - lastTick);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastTick));
        } catch (RuntimeException e) {
            System.out.println("error on the main looper: " + e);
        }
        lastTick = now;
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notified.add(notification)) {
                System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("activity started: " + started);
        }
        return work;
    }

    /** Whether the main looper holds a task due by until (uptime) that is not the crash reporter's. */
    private static boolean workDue(long until) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null && m.getWhen() <= until; m = ReflectionHelpers.getField(m, "next")) {
                Object task = m.getCallback() != null ? m.getCallback() : m.getTarget();
                if (task == null || !task.getClass().getName().startsWith(CRASH_REPORTER)) {
                    return true;
                }
            }
        }
        return false;
    }
}
