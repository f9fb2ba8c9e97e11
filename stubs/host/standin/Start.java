package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;

import jp.syvoto.legion.LbBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start, not part of the app: runs the app on this machine with Robolectric as its Android host
 * (stubs/start.sh runs it). It starts the gateway and game-server stand-ins, lets Robolectric build
 * PlatformApplication and then the launcher Activity through its whole start, grants
 * READ_PHONE_STATE, and reads lines from standard input until it ends, playing the native game's
 * part: {@code <LbBridge static method> [args]}, {@code sdk <GameHandleImpl method> [args]} (the
 * Activity goes first where the method takes one), {@code back}, {@code click <text>},
 * {@code screen <file.png>}. Arguments are words or "quoted words"; a Map is given as k=v&k=v.
 * After each line the main looper runs, its clock following the wall clock, until no task was posted
 * and no native call came for 1.5 s; NativeGameStandIn prints each native call, the start the return
 * value.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final long QUIET_MS = 1500;
    private static final long MAX_MS = 30000;

    private Activity activity;
    private long lastTick = System.currentTimeMillis();

    public static void main(String[] args) {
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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("starting " + launch.getComponent().getClassName() + " (gateway and game server at "
                + StandInServer.url("/") + ")");
        activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        settle();
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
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
        View view = find(top(), text);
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

    /** The first view under view whose text, or a line of it, is text. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString().trim();
            if (shown.equals(text) || Arrays.asList(shown.split("\\s*\n\\s*")).contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** Runs the main looper, its clock following the wall clock, until the work started is quiet. */
    private void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long quiet = start;
        int calls = NativeGameStandIn.calls().size();
        while (System.currentTimeMillis() - quiet < QUIET_MS && System.currentTimeMillis() - start < MAX_MS) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            if (!looper.isIdle() || NativeGameStandIn.calls().size() != calls) {
                quiet = now;
                calls = NativeGameStandIn.calls().size();
            }
            try {
                looper.idleFor(Duration.ofMillis(now - lastTick));
            } catch (RuntimeException e) {
                System.out.println("error on the main looper: " + e);
            }
            lastTick = now;
        }
    }
}
