/*
 * Fetches the body of one HttpURLConnection on a background thread and passes the outcome to a
 * Handler on the main thread. doInBackground reads the response line by line, optionally rewrites
 * the text through a Decorator, and stores a LoadedInfo in _info. onPostExecute delivers that
 * value and then clears every reference, so a task delivers its result once.
 */
package jp.syvoto.legion.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import jp.syvoto.legion.constants.AppConstants;

public class BackgroundLoader extends AsyncTask<HttpURLConnection, Void, Void> {
	/**
	 * Left null after any failure other than a timeout, so the handler must accept a null
	 * argument.
	 */
	private LoadedInfo _info = null;
	private Handler handler;
    private Decorator decorator;

	public interface Handler {
		public void handle(LoadedInfo info);
	}

    public interface Decorator {
        String decorate(String data);
    }

	public static class LoadedInfo {
		public final String data;
		public final URL url;
		public final int statusCode;
		public LoadedInfo(String data, URL url, int statusCode) {
			this.data = data;
			this.url  = url;
			this.statusCode = statusCode;
		}
		@Override
		public String toString() {
			return ( "{ statusCode: " + Integer.toString(this.statusCode)
					+ ", data: \"" + this.data + "\", url: \"" + this.url+ "\" }" );
		}
	}

    public BackgroundLoader(Handler handler) {
        this(handler, null);
    }

	public BackgroundLoader(Handler handler, Decorator decorator) {
		this.handler = handler;
        this.decorator = decorator;
	}

	protected Void doInBackground(HttpURLConnection... objs) {
		HttpURLConnection con = null;
		BufferedReader stream = null;

		try {
			// Only the first connection passed to execute is used.
			con = objs[0];
			con.setConnectTimeout(AppConstants.CONNECT_TIMEOUT); // 30秒
			con.setReadTimeout(AppConstants.READ_TIMEOUT); // 30秒
			con.connect();

			stream = new BufferedReader( new InputStreamReader(con.getInputStream() ) );

			StringBuilder data = new StringBuilder();
			String line = null;

			while( ( line = stream.readLine() ) != null ) {
                data.append( line );
                // Every line, including the last, gets a trailing newline, so a body of "a\r\nb"
                // becomes "a\nb\n".
                data.append( "\n" );
			}
            String result = data.toString();
            if ( this.decorator != null ) {
                result = this.decorator.decorate(result);
            }

			// The status code is read only after the body has been read successfully.
			_info = new LoadedInfo(result, con.getURL(), con.getResponseCode());

		} catch (SocketTimeoutException ex) {
			Log.d( "ERROR", "loading timed out. url=" + objs[0], ex );
			// A timeout yields null data with status 408, so the handler can tell it apart from a
			// general failure, which yields null.
			_info = new LoadedInfo(null, con.getURL(), HttpURLConnection.HTTP_CLIENT_TIMEOUT);

		} catch (Exception ex) {
			Log.d( "ERROR", "loadUrl failed. url=" + objs[0], ex );
			_info = null;
		} finally {
			if (stream != null) { try { stream.close(); } catch (IOException ignore) { } }
			if (con    != null) { con.disconnect(); }
		}

		return null;
	}

	protected void onPostExecute(Void result) {
		// Runs on the main thread; the handler is called even when _info is null.
		handler.handle(_info);

		_info = null;
        decorator = null;
		handler = null;
	}
}
