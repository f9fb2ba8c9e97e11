/*
 * Sends two kinds of POST request to game-server URLs and reports each outcome through LbBridge
 * callbacks. Each public method starts an AsyncTask whose background step puts the identifying
 * values in request headers, sends an empty body and reads a 200 response into one trimmed UTF-8
 * string. On the main thread, a non-empty string goes to the success callback, an empty one fails
 * with code -2, and null fails with the code held in a static field. That field carries the HTTP
 * status from the background step to the callback and is reset to -1 after use.
 */
package jp.syvoto.legion;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.syvoto.legion.constants.AppUrl;
import jp.syvoto.legion.util.Logger;
import jp.syvoto.legion.util.Misc;
import jp.syvoto.legion.util.NoahUtils;

import org.apache.commons.lang3.StringUtils;

public class LegionNetHelp {
	/**
	 * -1 means no HTTP status was recorded. A non-200 response stores its status here, and
	 * onPostExecute passes it to the fail callback and then resets it; for example, a 500 response
	 * gives loginResultFail(500, ...).
	 */
	static int LoginErrorCode = -1;
	static int RequestErrorCode = -1;
	
	private static void loginResultFail(int ErrorCode, String errMsg)
	{
		Logger.i("loginToGame lgoinResultError:"+errMsg);
		LbBridge.getInstance().loginToGameCallBackFail(ErrorCode,errMsg);
	}

	private static void loginResultSuccess(String result)
	{
		Logger.i("loginToGame loginResultSuccess:"+result);		
		LbBridge.getInstance().loginToGameCallBackSuccess(result);		
	}
	/**
	 * Returns at once; the result arrives later through LbBridge.loginToGameCallBackSuccess or
	 * loginToGameCallBackFail.
	 */
	public static void loginToGameServer(String ChannelID,String CyData) {
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... strings) {
				String line = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					// The strings arrive in the order given to execute(ChannelID, CyData).
					String channelID = strings[0];
					String cyData = strings[1];
					String cmbiAppID = legion.Legion.getCyCMBIAppID();
					Logger.i("loginToGameServer,channelID:"+channelID);
					Logger.i("loginTogameServer,cyData received");
					Logger.i("loginTogameServer,cmbiAppID:"+cmbiAppID);
					URL url = new URL(Misc.url(AppUrl.LoginToGameServerURL));
					Logger.i(Misc.url(AppUrl.LoginToGameServerURL));
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true); // 接続でOutputStreamを利用する
					conn.setDoInput(true);
					conn.setRequestMethod("POST"); // POSTメソッド
					conn.setConnectTimeout(1000 * 10);
					conn.setReadTimeout(1000 * 10);
					conn.setUseCaches(false);
					conn.setDefaultUseCaches(false);
					// Request headers must be set before connect(), or HttpURLConnection rejects
					// them.
					conn.setRequestProperty("CY_CHANNLEID", channelID);
					conn.setRequestProperty("CY_ACCOUNT_TOKEN", cyData);
					conn.setRequestProperty("CY_DEVICE_ID", legion.Legion.getCyDeviceID());
					conn.setRequestProperty("CY_SDK_VERSION", legion.Legion.CYSDKGetSdkVersion());
					conn.setRequestProperty("CY_SYSTEM_INFO", "android");
					conn.setRequestProperty("CY_CMBI_APPID", cmbiAppID);
					conn.connect();
					Logger.i("INFO","send request loginToGameServer. format time = " + legion.Legion.getCurrentFormatTime() + ",millis time = " + Long.toString(System.currentTimeMillis()) + ", url="+ Misc.url(AppUrl.LoginToGameServerURL));
					// Writes zero bytes, so the POST goes out with an empty body; closing the
					// stream before getResponseCode() completes the request.
					DataOutputStream os = new DataOutputStream(conn.getOutputStream());
					os.writeBytes("");
					os.flush();
					os.close();

					// Blocks for up to the 10-second read timeout set above.
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						Logger.i("loginTogameServer,5");
						is = conn.getInputStream();
						boolean finish = false;
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						// Reads 1024-byte chunks until read() returns -1. A 2500-byte body reads
						// 1024, 1024, 452, then -1. Each chunk is decoded on its own only for the
						// log; the result decodes the collected bytes once, so a UTF-8 character
						// split across chunks still comes out whole.
						while (!finish) {
							int size = is.read(buffer);
							Logger.i("INFO", "logintogameserver,size:" + Long.toString(size));
							if (size > 0) {
								String part = new String(buffer, 0, size);
								Logger.i("INFO", "logintogameserver:" + part);
								body.write(buffer, 0, size);
							} else {
								finish = true;
								// A body of only whitespace trims to "", which onPostExecute
								// reports as code -2 rather than as success.
								line = StringUtils.trim(body.toString("UTF-8"));

							}
						}
					} else {
						Logger.i("loginToGame not 200");
						// Records the status so the main-thread callback can report it.
						LoginErrorCode = conn.getResponseCode();
						Logger.i("INFO", "ResponseCode:"+ Long.toString(LoginErrorCode));
						Logger.i("INFO", "Response errorMsg:"+conn.getResponseMessage());
						line = null;
					}
				} catch (IllegalArgumentException e) {
					Logger.i("INFO HTTP", "loginToGameServer IllegalArgumentException error occured:"+ e.getMessage());
				} catch (MalformedURLException e) {
					Logger.i("INFO HTTP", "loginToGameServer MalformedURLException error occured:"+ e.getMessage());
				} catch (IOException e) {
					Logger.i("INFO HTTP", "loginToGameServer IOException error occured:"+ e.getMessage());
				} finally {
					// Runs on every path, including after an exception, so the connection is
					// released even when no response was read.
					if (conn != null) {
						conn.disconnect();
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
					}
				}
				if (line != null) {
					Logger.i(line);
				}
				return line;
			}

			@Override
			protected void onPostExecute(String line) {
				Logger.i("INFO","call back loginToGameServer. format time = " + legion.Legion.getCurrentFormatTime() + "millis time = " + Long.toString(System.currentTimeMillis()) + ", url="+ Misc.url(AppUrl.LoginToGameServerURL));
				Logger.i("loginToGame onPostExecute,line:"+line);
				if(line != null)
				{
					// Cleared before success, so a stale status cannot reach a later failure.
					LoginErrorCode = -1;
					int length = line.length();
					Logger.i("loginToGame,str length = " + Long.toString(length));
					// This holds for any non-empty string, because isEmpty() already means length
					// zero.
					if(!line.isEmpty() && line.length() >= 1)
					{
						Logger.i("result length > 1");
						loginResultSuccess(line);
					}
					else
					{
						Logger.i("result length < 1");
						loginResultFail(-2,"登录失败#1");
					}	
				}
				else
				{
					loginResultFail(LoginErrorCode,"登录失败#1");
					// Reset only after the callback has read the value, so the next login starts
					// from -1.
					LoginErrorCode = -1;
				}
			}
		}.execute(ChannelID,CyData);
		return;
	}
	
	private static void requestCallBackFail(int ErrorCode, String errMsg)
	{
		LbBridge.getInstance().requestStatusCallBackFail(ErrorCode,errMsg);
	}

	private static void requestResultSuccess(String result)
	{
		LbBridge.getInstance().requestStatusCallBackSuccess(result);		
	}
	
	/**
	 * Follows the same request, read and callback path as loginToGameServer, but sends different
	 * headers and records failures in RequestErrorCode.
	 */
	public static void requestStatus(String UserToken,String ReceptionKey) {
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... strings) {
				String line = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					String userToken = strings[0];
					String receptionKey = strings[1];
					URL url = new URL(Misc.url(AppUrl.requestStatusURL));
					Logger.i(Misc.url(AppUrl.requestStatusURL));
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true); // 接続でOutputStreamを利用する
					conn.setDoInput(true);
					conn.setRequestMethod("POST"); // POSTメソッド
					conn.setConnectTimeout(1000 * 10);
					conn.setReadTimeout(1000 * 10);
					conn.setUseCaches(false);
					conn.setDefaultUseCaches(false);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					conn.setRequestProperty("USER_ID_FBA9X88MAE", NoahUtils.get().getGameUserId());
					conn.setRequestProperty("CY_SDK_VERSION", legion.Legion.CYSDKGetSdkVersion());
					conn.setRequestProperty("CY_SYSTEM_INFO", "android");
					// The user-token header is left out when userToken is the empty string.
					if(!"".equals(userToken))
					{
						conn.setRequestProperty("USER_TOKEN_JCRRJ98EBK", userToken);
					}
					// ReceptionKey is sent on every request, whatever the token.
					conn.setRequestProperty("ReceptionKey", receptionKey);
					conn.connect();
					Logger.i("INFO","send request requstStatus. format time = " + legion.Legion.getCurrentFormatTime() + ",millis time = " + Long.toString(System.currentTimeMillis()) + ", url="+ Misc.url(AppUrl.requestStatusURL));
					DataOutputStream os = new DataOutputStream(conn.getOutputStream());
					os.writeBytes("");
					os.flush();
					os.close();

					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						Logger.i("INFO","request status:");
						is = conn.getInputStream();
						boolean finish = false;
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						while (!finish) {
							int size = is.read(buffer);
							Logger.i("INFO", "request status size:" + Long.toString(size));
							if (size > 0) {
								String part = new String(buffer, 0, size);
								Logger.i("INFO", "request status:" + part);
								body.write(buffer, 0, size);
							} else {
								finish = true;
								line = StringUtils.trim(body.toString("UTF-8"));
							}
						}
					} else 
					{
						Logger.i("requestStatus not 200");
						RequestErrorCode = conn.getResponseCode();
						Logger.i("INFO", "ResponseCode:"+ Long.toString(RequestErrorCode));
						Logger.i("INFO", "Response errorMsg:"+conn.getResponseMessage());
						line = null;
					}
				} catch (MalformedURLException e) {
					Logger.i("INFO HTTP", "requestStatus MalformedURLException error occured:"+ e.getMessage());
				} catch (IOException e) {
					Logger.i("INFO HTTP", "requestStatus IOException error occured:"+ e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
					}
				}
				if (line != null) {
					Logger.i(line);
				}
				return line;
			}

			@Override
			protected void onPostExecute(String line) {
				Logger.i("INFO","call back request requestStatus. format time = " + legion.Legion.getCurrentFormatTime() + ",millis time = "+ Long.toString(System.currentTimeMillis()) + ", url="+ Misc.url(AppUrl.requestStatusURL));
				if(line != null)
				{
					RequestErrorCode = -1;
					int length = line.length();
					Logger.i("requestStatus,str length = " + Long.toString(length));
					if(!line.isEmpty() && line.length() >= 1)
					{
						Logger.i("result length > 1");
						requestResultSuccess(line);
					}
					else
					{
						Logger.i("result length < 1");
						requestCallBackFail(-2,"登录失败#2");
					}	
				}
				else
				{
					// Passes the stored non-200 status, or -1 after an exception, and then clears
					// it for the next request.
					requestCallBackFail(RequestErrorCode,"登录失败#2");
					RequestErrorCode = -1;
				}
			}
		}.execute(UserToken,ReceptionKey);
		return;
	}
}
