/*
 * Static helpers for an activity that hosts the game WebView. calcDPI and calcMargin fit a
 * 1280x720 logical screen into the real display by scaling on whichever axis is tighter.
 * sendJavascript runs a snippet in the page by loading a javascript: URL, and the other send
 * methods build calls to page functions through it. sendMotionUpdate keeps the latest sensor
 * readings in the shared last_value and forwards them only once all three kinds are known.
 */
package jp.syvoto.legion.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.util.Locale;
import java.util.UUID;

import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.constants.AppUrl;

/**
 * 細々としたツール & ユーティリティをまとめました。
 *
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class Misc {

    /**
     * デバイスに応じた DPI を計算して、返します。
     *
     * @param _activity Activity
     * @return DPI
     */
    public static int calcDPI (Activity _activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;

        int dpi;
        // The larger ratio marks the axis that limits the fit. For a 2400x1080 display with
        // densityDpi 480, 720/1080 is larger than 1280/2400, so dpi = 480*720/1080 = 320. The
        // product is divided as integers, so the floor has no further effect.
        if (720.0 / h > 1280.0 / w) {
            dpi = Double.valueOf(Math.floor(metrics.densityDpi * 720 / h)).intValue();
        } else {
            dpi = Double.valueOf(Math.floor(metrics.densityDpi * 1280 / w)).intValue();
        }

        Logger.i(
	        "INFO",
	        "dpi = "           + Integer.toString(dpi) +
            ",metrics.densityDpi=" + Integer.toString(metrics.densityDpi) +
            ",width="          + Integer.toString(w) +
            ",height="  	   + Integer.toString(h)
        );
        return dpi;
    }


    /**
     * マージン値を表す Rect を返します。
     * マージン値はゲーム内で使う論理画素数を元に計算され、
     * ゲーム画面をデバイス画面の中央に表示するための値を返します。
     * 横か縦か、比率に応じて top,bottom 又は left,right それぞれで
     * マージン値が出されることになります。
     *
     * @param _activity Activity
     * @return マージン値
     */
    public static Rect calcMargin(Activity _activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;

        double scale;
        if (720.0 / h > 1280.0 / w) {
            scale = 720.0 / h;
        } else {
            scale = 1280.0 / w;
        }

        // For a 1600x720 display, scale is 1, so margin_w is 1600-1280 = 320 and margin_h is 0,
        // which gives the Rect (160, 0, 160, 0).
        int margin_w = w - Double.valueOf( Math.floor( 1280.0 / scale ) ).intValue();
        int margin_h = h - Double.valueOf( Math.floor( 720.0 / scale ) ).intValue();

        int hw = margin_w / 2;
        int hh = margin_h / 2;

        Rect result = new Rect();
        // Right and bottom take the remainder, so an odd margin of 321 splits into 160 on the left
        // and 161 on the right.
        result.set( hw, hh, margin_w - hw, margin_h - hh );
        return result;
    }

	public static String getClientVersion(Context _activity) {
		// Returned as is when the package cannot be looked up.
		String result = "android";

		try {
			PackageInfo packageInfo = null;
			packageInfo = _activity.getPackageManager().getPackageInfo(
					_activity.getPackageName(), PackageManager.GET_META_DATA);
			result = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException ignore) {
		}

		return result;
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static void openBrowser(Context activity, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	public static void sendJavascript(WebView webView, String data) {
	    // The snippet is wrapped in an anonymous function and inserted without escaping, so data
	    // must already be valid JavaScript statements.
	    webView.loadUrl("javascript:(function(){" + data + "})()");
	}

	public static void sendMediaSetting(WebView webView, boolean se, boolean bgm) {
	    sendJavascript( webView, String.format("mediaSESetting(%s);",  se  ? "true" : "false" ) );
	    sendJavascript( webView, String.format("mediaBGMSetting(%s);", bgm ? "true" : "false" ) );
	}

	@SuppressLint("DefaultLocale")
	public static void sendMotionUpdate(WebView webView, SensorEvent event) {

		switch (event.sensor.getType()) {
			case Sensor.TYPE_MAGNETIC_FIELD:
				// Each reading is cloned so the stored copy does not depend on the event's own
				// array.
				last_value.magneticField = event.values.clone();
			break;
			case Sensor.TYPE_GRAVITY:
				last_value.gravity = event.values.clone();
			break;
			case Sensor.TYPE_ROTATION_VECTOR:
				last_value.rotationRate = event.values.clone();
			break;
		}

		// Nothing is sent until all three sensor types have reported at least once.
		if (last_value.magneticField == null
		||  last_value.gravity       == null
		||  last_value.rotationRate  == null ) {
			return;
		}

		// 値を取り出す
		float[] matrix  = new float[9];
		float[] degrees = new float[3];

		// The orientation comes from gravity and magnetic field only; getOrientation fills
		// azimuth, pitch and roll in radians, despite the array's name.
		SensorManager.getRotationMatrix(matrix, null, last_value.gravity, last_value.magneticField);
		SensorManager.getOrientation(matrix, degrees);

		// Locale.US keeps '.' as the decimal separator, which the JavaScript number literals need.
		sendJavascript( webView, String.format( Locale.US,
            "mediaDeviceCallBack(%d,%f,%f,%f,%f,%f,%f,%f,%f,%f,%f,%f,%f)",
            event.timestamp,
            last_value.magneticField[0],
            last_value.magneticField[1],
            last_value.magneticField[2],
            last_value.gravity[0],
            last_value.gravity[1],
            last_value.gravity[2],
            last_value.rotationRate[0],
            last_value.rotationRate[1],
            last_value.rotationRate[2],
            degrees[0],
            degrees[1],
            degrees[2]
        ) );
	}

    public static String url(AppUrl item) {
        return AppConstants.getBaseUrl() + item.path;
    }
    /**
     * Unlike url, this returns the path without the base URL.
     */
    public static String urlMenu(AppUrl item) {
        return item.path;
    }

    private static class MotionParams {
    	public float[] magneticField = null;
    	public float[] gravity       = null;
    	public float[] rotationRate  = null;
    }

    /**
     * Static, so readings are shared across all calls and every WebView.
     */
    private static MotionParams last_value = new MotionParams();

}
