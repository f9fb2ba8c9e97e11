/*
 * Fetches a web page with a GET request carrying client and device headers, and shows the response
 * in a WebView. execute builds the connection and passes it to BackgroundLoader, whose result goes
 * to HandlerImpl. HandlerImpl loads the HTML on a 200 response, reports a timeout on 408, and
 * reports a network error for any other status. page_counter and viewSize are static, so every
 * loader shares them.
 */
package jp.syvoto.legion.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.constants.Settings;
import jp.syvoto.legion.legion;

/**
 * Web画面のロードをまとめたクラス。
 *
 * http status code に対応する処理をここでまとめて行う。
 */
public class WebViewLoader extends BackgroundLoader {
	private legion activity;
	/**
	 * Each page shown on a 200 response takes the next value, so its URL differs from the one
	 * before even when the server address is the same.
	 */
	private static long page_counter = 0;
	/**
	 * Worked out on the first execute call and then reused for every later request in the process.
	 */
	private static String viewSize = null;
	
	/**
	 * Handles one load: the posted work clears all three fields in its finally block, so later use
	 * finds them null.
	 */
	private static class HandlerImpl implements Handler
	{
		private legion activity;
		private WebView target;
		private Handler additionalHandler;

		public HandlerImpl(legion a, WebView wv, Handler h)
		{
			activity = a;
			target = wv;
			additionalHandler = h;
		}

		@Override
		public void handle(final LoadedInfo result) {
			// post queues the work on the WebView's thread, so every WebView and activity call
			// below runs there.
			target.post(new Runnable()
			{

				public void run()
				{
					try
					{
						// A missing result is reported as an unknown network error.
						if(result == null)
						{
							Logger.i("ERROR#WebViewLoader::handle", "onNetworkError,result == null,WebViewClient.ERROR_UNKNOWN");
							activity.onNetworkError(WebViewClient.ERROR_UNKNOWN);
						}
						else
						{

							switch (result.statusCode)
							{
								case HttpURLConnection.HTTP_OK: // ok
									if (activity != null && target != null)
									{
										// ページ毎にカウンタパラメータを付加
										String targetUrl = "";
										String url = result.url.toString();
										int pos = url.indexOf('?');

										if(pos > 0)
										{
											url = url + "&__counter=" + Long.toString(page_counter++);
											targetUrl = targetUrl + url;
										}
										else
										{
											url = url + "?__counter=" + Long.toString(page_counter++);
											targetUrl = targetUrl + url;
										}

										Logger.i("URL", targetUrl);
										activity.setCurrentLocation(targetUrl);
										target.stopLoading();
										// The counted URL serves as both base and history URL, so
										// relative links in the HTML resolve against it.
										target.loadDataWithBaseURL(targetUrl, result.data, "text/html", "UTF-8", targetUrl);
										target.postInvalidate();

									}
									else
									{
										Logger.i("ERROR#WebViewLoader::handle", "onNetworkError,line:150,WebViewClient.ERROR_UNKNOWN");
										activity.onNetworkError(true, WebViewClient.ERROR_UNKNOWN);
									}
									break;
								case HttpURLConnection.HTTP_CLIENT_TIMEOUT: // time out
									Logger.i("ERROR#WebViewLoader::handle", "onTimeout,HTTP_CLIENT_TIMEOUT");
									activity.onTimeout("#4");
									break;
								default:
									Logger.i("ERROR#WebViewLoader::handle", String.format("onNetworkError,default.statusCode=%d", result.statusCode));
									activity.onNetworkError(true, result.statusCode);
									break;
							}

						}
					}
					catch (Exception ex)
					{
						Logger.d("WebView", "Error occurred when loading web page: " + ex.getMessage());
					}
					finally
					{
						activity = null;
						target = null;
						additionalHandler = null;
					}
				}
			});
			// This runs on the caller's thread as soon as the work is queued, before the page has
			// been loaded.
			if (additionalHandler != null)
				additionalHandler.handle(result);
		}

	}

	private static class DecoratorImpl implements Decorator
	{
		private legion activity;

		public DecoratorImpl(legion a)
		{
			activity = a;
		}

		@Override
		public String decorate(String doc)
		{
			try
			{
				String script = "<meta name=\"viewport\" content=\"target-densitydpi=" + Misc.calcDPI(activity) + ",width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">";

				return doc;
			}
			finally
			{
				activity = null;
			}
		}
	}

	public WebViewLoader(legion a, WebView wv)
	{
		this(a, wv, null);
	}

	public WebViewLoader(legion a, WebView wv, Handler h)
	{
		// The handler and decorator each keep their own reference to the activity, apart from this
		// class's field.
		super(new HandlerImpl(a, wv, h),new DecoratorImpl(a));
		activity = a;
	}

	public void execute(String url) throws Exception
	{
		URL target = null;
		HttpURLConnection con = null;
		Logger.i("WebViewLoader#execute() url: " + url);
		target = new URL(url);
		con = (HttpURLConnection) target.openConnection();
		con.setInstanceFollowRedirects(true);
		con.setRequestMethod("GET");
		// Turning caches off makes each request reach the server and not a stored copy.
		con.setUseCaches(false);
		con.setDefaultUseCaches(false);
		con.addRequestProperty("USER_ID_FBA9X88MAE", NoahUtils.get().getGameUserId());
		con.addRequestProperty("USER_TOKEN_JCRRJ98EBK", legion.UserToken);
		con.addRequestProperty("F4S_IOS_ADDRESS", NoahUtils.getMacAddressString());
		con.addRequestProperty("F4S_IOS_DEVID", NoahUtils.get().getDeviceId((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)));
		con.addRequestProperty("F4S_CLIENT_VER", Misc.getClientVersion(activity));
		con.addRequestProperty("F4S_OS_VERSION", Build.VERSION.RELEASE);
		con.addRequestProperty("F4S_IOS_PLATFORM", Build.HARDWARE);
		con.setConnectTimeout(AppConstants.CONNECT_TIMEOUT);
		con.setReadTimeout(AppConstants.READ_TIMEOUT);
		// Long side, then short side, in density-independent units: a 1080x1920 px view at density
		// 3.0 gives "640.0,360.0".
		if(viewSize == null){
			// WebViewの論理サイズ(長辺,短辺)を算出
			DisplayMetrics	dm = legion.Legion.getResources().getDisplayMetrics();
			float density = dm.density;
			View wv = legion.getGlRenderView();
			float width = Math.max(wv.getWidth(), wv.getHeight()) / density;
			float height = Math.min(wv.getWidth(), wv.getHeight()) / density;
			viewSize = width + "," + height;
			Logger.d("dpi",viewSize);
		}
		con.addRequestProperty("F4S_WEBVIEW_SIZE", viewSize);
		con.addRequestProperty("F4S_IOS_NOAHID", "0");
		// Sent as a decimal string, with 0 when the setting has never been stored.
		int zipversion = new SettingUtils(activity.getApplicationContext()).getInteger(Settings.ZIP_DL_VERSION, 0);
		String zipver = String.format("%d", zipversion);
		con.addRequestProperty("F4S_DL_VERSION", zipver);
		con.addRequestProperty("F4S_DPI", Integer.toString(activity.getDpi()));
		// The superclass performs the request, and its outcome comes back through
		// HandlerImpl.handle.
		super.execute(new HttpURLConnection[]{con});
		activity = null;
	}

}
