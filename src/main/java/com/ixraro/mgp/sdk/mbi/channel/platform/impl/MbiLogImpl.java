/*
 * Adapts the MbiLogAble analytics interface to MbiCenter. init passes the log flag, the app key,
 * the channel id and the app and SDK version names from PlatformConfig. Every other method
 * forwards its arguments unchanged to MbiCenter.getInstance() and adds no logic of its own. In
 * GameAccessImpl, init is called during initInApplication. The start, button and lifecycle calls
 * come from its later methods.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.impl;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.MbiLogAble;

public class MbiLogImpl implements MbiLogAble {

	@Override
	public void init(Context context, PlatformConfig config) {
		// Config values are read once here; a later change to PlatformConfig does not reach
		// MbiCenter through this class.
		MbiCenter.init(context, config.isLog(), config.getCmbiAppKey(),
				config.getCmbiChannelId(), config.getAppVersionName(),config.getSdkVersionName());
	}

	@Override
	public void start() {
		MbiCenter.getInstance().start();
	}

	@Override
	public void login(String accountId, String serverId, String userId) {
		MbiCenter.getInstance().login(accountId, serverId, userId);
	}

	@Override
	public void loginBtn() {
		MbiCenter.getInstance().loginBtn();
	}

	@Override
	public void gameEvent(String userId, String actionCode) {
		MbiCenter.getInstance().gameEvent(userId, actionCode);
	}

	@Override
	public void payBtn(String serverId, String roleId, String roleLevel,
			String userId) {
		// The arguments go through in the same order, and GameAccessImpl.pay passes them from its
		// stored GameInfo.
		MbiCenter.getInstance().payBtn(serverId, roleId, roleLevel,
				userId);
	}

	@Override
	public void registerBtn() {
		MbiCenter.getInstance().registerBtn();
	}

	@Override
	public void register(String userId) {
		MbiCenter.getInstance().register(userId);
	}

	@Override
	public void onResume() {
		MbiCenter.getInstance().onResume();
	}

	@Override
	public void onStop() {
		MbiCenter.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		MbiCenter.getInstance().onDestroy();
	}


}
