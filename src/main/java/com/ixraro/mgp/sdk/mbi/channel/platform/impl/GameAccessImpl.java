/*
 * Implements the game-facing SDK entry points. Most calls forward to the channel implementation
 * stored in InstanceCore, with analytics hooks through InstanceCore's log object. Product list,
 * create-order, pay history, host and token verification go to the backend through NetworkPlatform
 * and answer through PlatformCallbackHandle rather than by return value. initInApplication must
 * run first, in the app's main process. It builds the PlatformConfig, sets callbacks, crash
 * reporting and networking, and loads the channel class by reflection. initInActivity then runs an
 * update check before it lets the channel initialise. The lifecycle methods pass activity events
 * to the channel and, for resume, stop and destroy, to analytics.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.channel.platform.ReflectResultToGame;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.TokenResult;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.result.Result;
import com.ixraro.mgp.sdk.mbi.channel.platform.crash.Bugly;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.AvailableApi;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.ChannelAccessible;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.GameAccessible;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.LifeCycleAble;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.PlatformCallbackHandle;
import com.ixraro.mgp.sdk.mbi.channel.platform.network.NetworkPlatform;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.SystemUtils;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.dialog.SplashDialog;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameAccessImpl implements GameAccessible, LifeCycleAble {
	/**
	 * Splash from the latest initInActivity call; each call replaces it.
	 */
	private SplashDialog splashDialog;

	@Override
	public void initInApplication(final Application application) {
		try {
			// 预初始化-限定在applicationOnCreate中执行
			/*************************
			 * 进程初始化方法开始 ***********************
			 */
			String currentProcessName = SystemUtils.getProcessName(application,
					android.os.Process.myPid());
			if (currentProcessName != null) {
				boolean defaultProcess = currentProcessName.equals(application
						.getPackageName());
				// In a secondary process none of the platform set-up runs, and the channel below
				// gets whatever config InstanceCore already holds there.
				if (defaultProcess) {
					// 初始化资源加载类
					ResourcesUtil.init(application);
					// 初始化接口回调类
					PlatformCallbackHandle
							.setCallback(ReflectResultToGame.getInstance());
					PlatformConfig config = PlatformConfig.build(application);
					// The config is stored before any InstanceCore.getConfig() call below, since
					// logging, crash reporting and networking all read it.
					InstanceCore.setConfig(config);
					PlatformLog
							.d("initPlatform param init finish Through common.properties file");

					// The same log object has start() called on it later in initInActivity.
					InstanceCore.getLogAble().init(application,
							InstanceCore.getConfig());
					ReflectResultToGame.getInstance().onPlatformResult(config);
					// 统计
					Bugly.init(application, config);
					// The channel class is loaded by a fixed name. It must exist in the build,
					// have an accessible no-argument constructor and implement ChannelAccessible.
					// Otherwise the exception lands in the catch below, which clears the config.
					Class<?> cls = Class
							.forName("com.ixraro.mgp.sdk.mbi.platform.impl.ChannelAccessImpl");
					ChannelAccessible accessible = (ChannelAccessible) cls
							.newInstance();
					InstanceCore.setChannelAccessible(accessible);
					PlatformLog.d("ChannelImpl NewInstance Success");
					// Networking is set up last. initInActivity's update request, goodsData and
					// pay all go through it.
					NetworkPlatform.getInstance().init(application, config);
					PlatformLog.d("initInApplication() -> finish");
				} else {
					Log.d(application.getPackageName(),
							"Current Process is not Application Main Process");
				}
				// Runs in every process that has a name, after the main-process set-up when that
				// ran.
				InstanceCore.getChannelAccessible().initInApplication(
						application, InstanceCore.getConfig());
				/*************************
				 * 进程初始化方法结束 ***********************
				 */
			}
		} catch (Exception e) {
			PlatformLog.e(e);
			// Clearing the config keeps a partly initialised config out of InstanceCore after any
			// failure above.
			InstanceCore.setConfig(null);
		}

	}

	// 判断是否强制更新，并决定是否初始化渠道
	@Override
	public void initInActivity(final Activity activity) {
		try {
			PlatformLog.d("initInActivity() -> start");
			// Analytics start is tied to activity init and comes before the splash and the update
			// check.
			InstanceCore.getLogAble().start();
			// Any mode other than MODE_ON_LINE shows a short toast, so a non-online configuration
			// is visible on screen.
			if (InstanceCore.getConfig().getDebugMode() != PlatformConfig.MODE_ON_LINE) {
				Toast.makeText(activity, "\u975e\u6b63\u5f0fBilling!",
						Toast.LENGTH_SHORT).show();
			}
			// Each call shows a new splash on this activity: a splash runs its images once, from
			// onCreate, so one shown again would stay up.
			splashDialog = new SplashDialog(activity, 2000);
			splashDialog.show();
			// Channel initialisation waits for the update check, and its outcome arrives in this
			// listener.
			NetworkPlatform.getInstance().requestUpdate(
					new NetworkPlatform.OnRequestListener<UpdateInfo>() {

						@Override
						public void onSuccess(UpdateInfo result) {
							try {
								// The update module gets every successful UpdateInfo before the
								// level is checked, so it runs for level 2 as well.
								Update.getInstance().start(activity, result);
								int updateLevel = result.getUpdate_level();

								// The channel's initInActivity runs only when update_level is not
								// 2. At level 2 the channel is not initialised and no init
								// callback is sent from here.
								if (2 != updateLevel) {
									InstanceCore
											.getChannelAccessible()
											.initInActivity(
													activity,
													InstanceCore.getGameInfo());
								}
							} catch (Exception e) {
								// An exception from the update module or the channel's init is
								// reported to the game as init FAILED.
								PlatformLog.e(e);
								PlatformCallbackHandle
										.callBackInit(Result.FAILED);
							}
						}

						@Override
						public void onFailed(String msg) {
							Log.e("UPDATE", msg);
							// A failed update request ends initialisation: the channel is never
							// initialised and the game gets init FAILED.
							PlatformCallbackHandle.callBackInit(Result.FAILED);
						}

						@Override
						public void onFinish() {
						}
					});
			PlatformLog.d("initInActivity() -> finish");
		} catch (Exception e) {
			PlatformLog.e(e);
			PlatformCallbackHandle.callBackInit(Result.FAILED);
		}
	}

	@Override
	public void login(Activity activity) {
		PlatformLog.d("login() -> start");
		// Records the login-button analytics event before the channel shows its login.
		InstanceCore.getLogAble().loginBtn();
		InstanceCore.getChannelAccessible().login(activity);
		PlatformLog.d("login() -> finish");
	}

	@Override
	public void setGameInfo(GameInfo info) {
		// Only notifies the channel; the info argument is not used here.
		InstanceCore.getChannelAccessible().onGameInfoChange();
	}

	@Override
	public void gameStarted(Activity activity) {
		PlatformLog.d("gameStarted() -> start");
		InstanceCore.getChannelAccessible().gameStarted(activity);
		PlatformLog.d("gameStarted() -> finish");
	}

	@Override
	public void logout(Activity activity) {
		PlatformLog.d("logout() -> start");
		InstanceCore.getChannelAccessible().logout(activity);
		PlatformLog.d("logout() -> finish");
	}

	@Override
	public void exit(final Activity activity) {
		PlatformLog.d("exit() -> start");
		// A channel without its own exit API leads to the no-dialog exit callback, so the game
		// decides on exit itself.
		if (InstanceCore.getChannelAccessible().apiAvailable(AvailableApi.EXIT))
			InstanceCore.getChannelAccessible().exit(activity);
		else
			PlatformCallbackHandle.callBackExitNoDialog();
		PlatformLog.d("exit() -> finish");
	}

	@Override
	public void userCenter(Activity activity) {
		PlatformLog.d("userCenter() -> start");
		InstanceCore.getChannelAccessible().userCenter(activity);
		PlatformLog.d("userCenter() -> finish");
	}

	@Override
	public void floatWindow(Activity activity, boolean isShow) {
		PlatformLog.d("floatWindow() -> start   show?" + isShow);
		InstanceCore.getChannelAccessible().floatWindow(activity, isShow);
		PlatformLog.d("floatWindow() -> finish");
	}

	@Override
	public void switchUser(Activity activity) {
		PlatformLog.d("switchUser() -> start");
		InstanceCore.getChannelAccessible().switchUser(activity);
		PlatformLog.d("switchUser() -> finish");
	}

	@Override
	public void goodsData(final Activity activity) {
		// The product list comes from the backend, not the channel.
		NetworkPlatform.getInstance().requestProductList(
				new NetworkPlatform.OnRequestListener<GoodsList>() {

					@Override
					public void onSuccess(GoodsList result) {
						PlatformCallbackHandle.callBackProductData(
								Result.SUCCESS, result.toJsonArray());
					}

					@Override
					public void onFailed(String code) {
						// On failure the error text is toasted, and the game still gets a product
						// callback, carrying an empty array.
						Toast.makeText(activity, code, Toast.LENGTH_SHORT)
								.show();
						PlatformCallbackHandle.callBackProductData(
								Result.FAILED, new JSONArray());
					}

					@Override
					public void onFinish() {
					}
				});
	}

	@Override
	public void pay(final Activity activity, final Goods goodsItem) {
		// goodsItem and InstanceCore's game info must be non-null; both are dereferenced before
		// any request.
		PlatformLog.d("pay() -> start" + "\n" + goodsItem.toString());
		GameInfo gameInfo = InstanceCore.getGameInfo();
		InstanceCore.getLogAble().payBtn(gameInfo.getServerId(),
				gameInfo.getRoleId(), gameInfo.getRoleLevel(),
				gameInfo.getGameUid());

		// Pay has two steps. The backend creates an order, and on success the channel's pay gets
		// the returned string together with the goods. If creating the order fails, the game gets
		// pay FAILED with the error text, and the channel is never called.
		NetworkPlatform.getInstance().requestCreateOrder(
				InstanceCore.getGameInfo(), goodsItem,
				InstanceCore.getGameInfo().getAccountId(),
				new NetworkPlatform.OnRequestListener<String>() {

					@Override
					public void onSuccess(String result) {
						InstanceCore.getChannelAccessible().pay(activity,
								result, goodsItem);
					}

					@Override
					public void onFailed(String errorMsg) {
						PlatformCallbackHandle.callBackPay(Result.FAILED,
								errorMsg, goodsItem);
					}

					@Override
					public void onFinish() {
					}
				});
		PlatformLog.d("pay() -> finish");
	}

	@Override
	public void tokenVerify(Activity activity, boolean isOpen) {
		PlatformLog.d("tokenVerify() -> start" + "=" + isOpen);
		InstanceCore.getChannelAccessible().tokenVerify(activity, isOpen);
		PlatformLog.d("tokenVerify() -> finish");
	}

	@Override
	public boolean apiAvailable(int apiKey) {
		boolean flag = InstanceCore.getChannelAccessible().apiAvailable(apiKey);
		PlatformLog.d("<" + AvailableApi.getApiName(apiKey) + ">  "
				+ "apiAvailable() = " + flag);
		return flag;
	}

	@Override
	public void payHistoryActivity(Activity activity) {
		PlatformLog.d("payHistory() -> start");
		InstanceCore.getChannelAccessible().payHistoryActivity(activity);
		PlatformLog.d("payHistory() -> finish");

	}

	@Override
	public void payHistory(Activity activity, int page, int pageSize) {
		// page and pageSize go to the backend as given. The raw response, or the failure message,
		// reaches the game unchanged.
		NetworkPlatform.getInstance().requestBuyHistory(page, pageSize,
				new NetworkPlatform.OnRequestListener<String>() {

					@Override
					public void onSuccess(String result) {
						PlatformCallbackHandle.callbackPayHistory(
								Result.SUCCESS, result);
					}

					@Override
					public void onFailed(String msg) {
						PlatformCallbackHandle.callbackPayHistory(
								Result.FAILED, msg);
					}

					@Override
					public void onFinish() {
					}
				});

	}

	@Override
	public void roleUpgrade(Activity activity) {
		PlatformLog.d("roleUpgrade() -> start");
		InstanceCore.getChannelAccessible().roleUpgrade(activity);
		PlatformLog.d("roleUpgrade() -> finish");
	}

	@Override
	public void roleCreate(Activity activity) {
		PlatformLog.d("roleCreate() -> start");
		InstanceCore.getChannelAccessible().roleCreate(activity);
		PlatformLog.d("roleCreate() -> finish");
	}

	@Override
	public void replacementOrder(Activity activity) {
		PlatformLog.d("replacementOrder() -> start");
		InstanceCore.getChannelAccessible().replacementOrder(activity);
		PlatformLog.d("replacementOrder() -> finish");
	}

	@Override
	public void serviceCenter(Activity activity) {
		PlatformLog.d("serviceCenter() -> start");
		InstanceCore.getChannelAccessible().serviceCenter(activity);
		PlatformLog.d("serviceCenter() -> finish");
	}

	@Override
	public void extendAPI(Activity activity, Bundle args) {
		PlatformLog.d("extendAPI() -> start" + "   bundle:" + args.toString());
		InstanceCore.getChannelAccessible().extCommonAPI(activity, args);
		PlatformLog.d("extendAPI() -> finish");
	}

	@Override
	public void getHost(Activity activity) {
		PlatformLog.d("getHost() -> start");
		NetworkPlatform.getInstance().requestHost(new NetworkPlatform.OnRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					// An empty body counts as failure. Status 1 or -1 is reported as SUCCESS and
					// any other status as FAILED, each with the parsed body; for example
					// {"status":0} gives FAILED. A body that is not JSON or lacks an int status
					// falls into the catch and reports FAILED with an empty object.
					if (!TextUtils.isEmpty(result)) {
						JSONObject object = new JSONObject(result);
						int status = object.getInt("status");
						if (status == 1 || status == -1) {
							PlatformCallbackHandle.callBackHost(Result.SUCCESS,
									new JSONObject(result));
						} else {
							PlatformCallbackHandle.callBackHost(Result.FAILED,
									new JSONObject(result));
						}
					} else {
						PlatformCallbackHandle.callBackHost(Result.FAILED,
								new JSONObject());
					}
				} catch (Exception e) {
					PlatformLog.e(e);
					PlatformCallbackHandle.callBackHost(Result.FAILED,
							new JSONObject());
				}

			}

			@Override
			public void onFailed(String msg) {

				try {
					// The failure text is passed on as JSON when it parses. Text that does not
					// parse falls back to an empty object in the catch.
					PlatformCallbackHandle.callBackHost(Result.FAILED,
							TextUtils.isEmpty(msg) ? new JSONObject() : new JSONObject(msg));
				} catch (JSONException e) {
					PlatformLog.e(e);
					PlatformCallbackHandle.callBackHost(Result.FAILED,
							new JSONObject());
				}
			}
			@Override
			public void onFinish() {

			}
		});
		PlatformLog.d("getHost() -> finish");
	}

	// 游戏端验证token
	@Override
	public void verifyToken(String url, Map<String, String> params) {

		PlatformLog.d("verifyToken() -> start");

		NetworkPlatform.getInstance().requestVerifyToken(url, params,
				new NetworkPlatform.OnRequestListener<TokenResult>() {

					@Override
					public void onSuccess(TokenResult result) {
						// Only status 1 counts as verified, and the data string is forwarded
						// either way. A failed request forwards an empty message instead of its
						// error text.
						int status = result.getStatus();
						String msg = result.getData();
						if (status == 1) {
							// 验证成功
							PlatformCallbackHandle
									.callbackVerifyToken(Result.SUCCESS, msg);
						} else {
							// 验证失败
							PlatformCallbackHandle
									.callbackVerifyToken(Result.FAILED, msg);
						}
					}

					@Override
					public void onFailed(String msg) {
						PlatformCallbackHandle.callbackVerifyToken(
								Result.FAILED, "");
					}

					@Override
					public void onFinish() {
					}
				});
		PlatformLog.d("verifyToken() -> finish");
	}

	/*************************
	 * 登录成功后接口
	 ***********************/
	@Override
	public void loginSuccess(Activity activity) {
		PlatformLog.d("loginSuccess() -> start");
		InstanceCore.getChannelAccessible().loginSuccess(activity);
		PlatformLog.d("loginSuccess() -> finish");
	};

	/*************************
	 * activity生命周期开始
	 * 
	 ***********************/
	@Override
	public void onStart(Activity activity) {
		PlatformLog.d("onStart() -> start");
		InstanceCore.getChannelAccessible().onStart(activity);
		PlatformLog.d("onStart() -> finish");
	}

	@Override
	public void onRestart(Activity activity) {
		PlatformLog.d("onRestart() -> start");
		InstanceCore.getChannelAccessible().onRestart(activity);
		PlatformLog.d("onRestart() -> finish");
	}

	@Override
	public void onResume(Activity activity) {
		PlatformLog.d("onResume() -> start");
		// Analytics hears about the resume before the channel does.
		InstanceCore.getLogAble().onResume();
		InstanceCore.getChannelAccessible().onResume(activity);
		PlatformLog.d("onResume() -> finish");
	}

	@Override
	public void onPause(Activity activity) {
		PlatformLog.d("onPause() -> start");
		InstanceCore.getChannelAccessible().onPause(activity);
		PlatformLog.d("onPause() -> finish");
	}

	@Override
	public void onStop(Activity activity) {
		PlatformLog.d("onStop() -> start");
		// Analytics hears about the stop before the channel does.
		InstanceCore.getLogAble().onStop();
		InstanceCore.getChannelAccessible().onStop(activity);
		PlatformLog.d("onStop() -> finish");
	}

	@Override
	public void onDestroy(Activity activity) {
		PlatformLog.d("onDestroy() -> start");
		// Teardown order is log, update, channel, then InstanceCore. The channel is reached
		// through InstanceCore, so it must be destroyed before InstanceCore.onDestroy.
		InstanceCore.getLogAble().onDestroy();
		Update.getInstance().destroyUpdate();
		InstanceCore.getChannelAccessible().onDestroy(activity);
		InstanceCore.onDestroy();
		PlatformLog.d("onDestroy() -> finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		PlatformLog.d("onActivityResult() -> start");
		PlatformLog.d("requestCode = " + requestCode + "  resultCode = "
				+ resultCode + "  Intent = "
				+ (data == null ? "null" : data.toString()));
		InstanceCore.getChannelAccessible().onActivityResult(activity,
				requestCode, resultCode, data);
		PlatformLog.d("onActivityResult() -> finish");
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		PlatformLog.d("onConfigurationChanged() -> start");
		InstanceCore.getChannelAccessible().onConfigurationChanged(activity,
				newConfig);
		PlatformLog.d("onConfigurationChanged() -> finish");
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		PlatformLog.d("onNewIntent() -> start");
		InstanceCore.getChannelAccessible().onNewIntent(activity, intent);
		PlatformLog.d("onNewIntent() -> finish");
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		PlatformLog.d("onSaveInstanceState() -> start");
		InstanceCore.getChannelAccessible().onSaveInstanceState(activity,
				outState);
		PlatformLog.d("onSaveInstanceState() -> finish");
	}

	@Override
	public void onRestoreInstanceState(Activity activity,
			Bundle savedInstanceState) {
		PlatformLog.d("onRestoreInstanceState() -> start");
		InstanceCore.getChannelAccessible().onRestoreInstanceState(activity,
				savedInstanceState);
		PlatformLog.d("onRestoreInstanceState() -> finish");
	}

	/*************************
	 * activity生命周期结束
	 ***********************/
}
