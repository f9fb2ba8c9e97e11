package com.ixraro.mgp.sdk.security.header.impl;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.security.header.interfaces.HeaderProvider;
import com.ixraro.mgp.sdk.security.utils.Md5SignUtil;
import com.ixraro.mgp.sdk.update.http.Constants.Params;

import java.util.HashMap;
import java.util.Map;

public class SignedHeaderBuilder implements HeaderProvider {

	private final String appKey;
	private final String appSecret;
	private final String mediaChannelId;
	private final String channelId;
	private final boolean debugMode;

	

	public SignedHeaderBuilder(String appKey, String appSecret,String mediaChannelId,
			String channelId,boolean debugMode) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.mediaChannelId = mediaChannelId;
		this.channelId = channelId;
		this.debugMode = debugMode;
	}

	/**
	 * Builds the signed header key / value pairs of an http request.
	 * 
	 * @param path the path that is signed together with the app key and secret
	 * @return the header map, empty if signing failed
	 */
	@Override
	public Map buildHeaders(String path) {
		synchronized (this) {
			Map<String, String> header = new HashMap<String, String>();
			//If path is null or empty, it is assigned as the empty string "".
			if(TextUtils.isEmpty(path))
				path = "";
			
			String sign;
			try {
				sign = Md5SignUtil.computeSign(appKey, appSecret,
				path);
			} catch (Exception e) {
				return header;
			}
			
			header.put(Params.MYHTTPCLIENT_HEADER_DEBUG,String.valueOf(debugMode));
			
			header.put(Params.MYHTTPCLIENT_HEADER_TAG,"123456");
			
			header.put(Params.MYHTTPCLIENT_HEADER_SIGN,sign);

			header.put(Params.MYHTTPCLIENT_HEADER_APP_KEY, appKey);
			
			header.put(Params.MYHTTPCLIENT_HEADER_MEDIA_CHANNEL_ID, mediaChannelId);
			
			header.put(Params.MYHTTPCLIENT_HEADER_CHANNEL_ID, channelId);
			
			header.put(Params.MYHTTPCLIENT_HEADER_VERSION,"1.0");
			return header;
		}

	}

}
