/*
 * Builds the JSON strings handed back to the game. Each carries a state_code and a message, and
 * usually a data member. The two getCommonResult overloads put an array or an object in data.
 * getPayResult puts the uid, order id and goods price in data. getLoginResult copies a login
 * Bundle and adds SDK and channel fields from InstanceCore's config. It encrypts that object with
 * DesUtil and sends only the cipher text plus two keys in clear. A JSON or encryption exception is
 * logged through PlatformLog, and the method still returns whatever was put before the failure.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.core.result;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.DesUtil;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultHandle {

	/**
	 * 组装返回给游戏方的通用结果（数组数据）
	 * 
	 * @param error_code
	 * @param message
	 * @param array
	 * @return
	 */
	static public String getCommonResult(final int error_code,
			final String message, final JSONArray array) {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("state_code", error_code);
			jo.put("message", message);
			jo.put("data", array);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		// Gives, for example, {"state_code":0,"message":"ok","data":[...]}. A null array leaves
		// data out, because org.json's put with a null value removes the key.
		return jo.toString();
	}

	/**
	 * 组装返回给游戏方的通用结果（对象数据）
	 * 
	 * @param error_code
	 * @param message
	 * @param jsonObject
	 * @return
	 */
	static public String getCommonResult(final int error_code, final String message,
			final JSONObject jsonObject) {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("state_code", error_code);
			jo.put("message", message);
			jo.put("data", jsonObject);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		return jo.toString();
	}

	/**
	 *  一个用于向游戏客户端反映支付后信息的接口
	 *  
	 * @param error_code
	 * @param uid
	 * @param orderID
	 * @param item
	 * @param message
	 * @return
	 */
	static public String getPayResult(final int error_code, final String uid,
			final String orderID, final Goods item, final String message) {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("state_code", error_code);
			jo.put("message", message);
			JSONObject val = new JSONObject();
			val.put("uid", uid);
			val.put("order_id", orderID);
			// A null item gives an empty price string rather than an exception, so the pay result
			// still serialises without goods.
			val.put("price", item == null ? "" : String.valueOf(item.getGoodsPrice()));

			jo.put("data", val);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		return jo.toString();
	}

	/**
	 *  一个用于向游戏客户端反映登录后信息的接口
	 *  
	 * @param error_code
	 * @param message
	 * @param bundle
	 * @return
	 */
	static public String getLoginResult(final int error_code, final String message,
			final Bundle bundle) {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("state_code", error_code);
			jo.put("message", message);
			JSONObject val = new JSONObject();
			// With a null bundle, no data member is added, and the result holds only state_code
			// and message.
			if (null != bundle) {
				Set<String> keys = bundle.keySet();
				Iterator<String> iterator = keys.iterator();
				String key;
				while (iterator.hasNext()) {
					key = iterator.next();
					// channel_id and opcode are kept out of the encrypted payload; they are sent
					// in clear in the outer data object below.
					if ("channel_id".equals(key)
							|| "opcode".equals(key))
						continue;
					val.put(key, bundle.get(key));
				}

				// These three keys are put after the bundle copy, so they overwrite any bundle
				// entries with the same names.
				val.put("sdkversion",
						InstanceCore.getConfig().getSdkVersionName());
				val.put("system", "android");
				val.put("gamechannel", InstanceCore.getConfig()
						.getCmbiChannelId());
				// 加密失败时最多重试3次
				String valInfo = "";
				int index = 0;
				// The loop ends once encryption returns non-empty text, or after three thrown
				// exceptions. After three failures valInfo stays empty and is sent as the empty
				// string.
				while (TextUtils.isEmpty(valInfo) && index != 3) {
					try {
						valInfo = new DesUtil().encrypt(val.toString());
					} catch (Exception e) {
						PlatformLog.e(e);
						index++;
					}
				}
				// The game receives data as {validateInfo, channel_id, opcode}. Bundle.getString
				// returns null for a missing key, and put then leaves that key out.
				JSONObject validateVal = new JSONObject();
				validateVal.put("validateInfo", valInfo);
				validateVal.put("channel_id", bundle.getString("channel_id"));
				validateVal.put("opcode", bundle.getString("opcode"));
				jo.put("data", validateVal);
			}
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		return jo.toString();
	}
}
