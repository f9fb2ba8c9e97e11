// Stand-in for the SG aggregation core (third-party, not in this tree): the proxy a game calls. It routes
// each call to the channel plug-in in the tree (CHONGCHONGUserManagerImpl, CHONGCHONGCharger,
// CHONGCHONGActivityStubImpl); what the plug-in has no counterpart for is answered here.
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUpdateCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGMoney;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.model.UpdateInfo;
import com.bririrex.game.utils.SGLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SGGameProxy {
    private static SGGameProxy uniqueInstance = null;

    private SGCommonResult initCallback;
    private String uid;
    private String uName;

    public static SGGameProxy instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new SGGameProxy();
        }
        return uniqueInstance;
    }

    /** Keeps the settings for the plug-in; the answer comes through initCallBack once the plug-in has started. */
    public void initWithConfig(Activity activity, SGGameConfig config, SGCommonResult callback) {
        SGVar.productId = config.getProductId() == null ? "" : config.getProductId();
        SGVar.orientation = config.getOrientation();
        initCallback = callback;
    }

    /** Called by the plug-in when its SDK has started. */
    public void initCallBack(SGResult result) {
        if (initCallback != null) {
            initCallback.onComplete(result, new Bundle());
        }
    }

    /** The stand-in core has no newer version to offer. */
    public void checkVersionUpdate(Activity activity, SGUpdateCallBackInf callback) {
        callback.onResult(new UpdateInfo(false, null));
    }

    public void applicationInit(Activity activity) {
    }

    public void onCreate(Activity activity) {
        CHONGCHONGActivityStubImpl.instance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        CHONGCHONGActivityStubImpl.instance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        CHONGCHONGActivityStubImpl.instance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        CHONGCHONGActivityStubImpl.instance().onResume(activity);
    }

    public void onPause(Activity activity) {
        CHONGCHONGActivityStubImpl.instance().onPause(activity);
    }

    public void onStop(Activity activity) {
        CHONGCHONGActivityStubImpl.instance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        CHONGCHONGActivityStubImpl.instance().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CHONGCHONGActivityStubImpl.instance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        CHONGCHONGActivityStubImpl.instance().onNewIntent(intent);
    }

    public void setUserListener(Activity activity, SGUserListenerInf listener) {
        CHONGCHONGUserManagerImpl.instance().setUserListener(activity, listener);
    }

    public void login(Activity activity, Bundle param) {
        CHONGCHONGUserManagerImpl.instance().login(activity, param);
    }

    public void logout(Activity activity, Bundle param) {
        CHONGCHONGUserManagerImpl.instance().logout(activity, param);
    }

    public void changeAccount(Activity activity, Bundle param) {
        CHONGCHONGUserManagerImpl.instance().changeAccount(activity, param);
    }

    public void userCenter(Activity activity) {
        CHONGCHONGUserManagerImpl.instance().userCenter(activity);
    }

    public boolean isHasUserCenter() {
        return CHONGCHONGUserManagerImpl.instance().isHasUserCenter();
    }

    public boolean isSupportChangeAccount(Activity activity, Bundle param) {
        return CHONGCHONGUserManagerImpl.instance().isSupportChangeAccount();
    }

    public void showFloatMenu(Activity activity) {
        CHONGCHONGUserManagerImpl.instance().showFloatMenu(activity);
    }

    public void hideFloatMenu(Activity activity) {
        CHONGCHONGUserManagerImpl.instance().hideFloatMenu(activity);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    /** The login data the plug-in hands over, every key kept, as the JSON text the game gets as its token. */
    public String getLoginSuccString(Bundle data) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (String key : data.keySet()) {
            map.put(key, data.getString(key));
        }
        return new JSONObject(map).toString();
    }

    public void submitExtendData(Activity activity, Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : data.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        SGLog.e("submitExtendData " + data);
        CHONGCHONGUserManagerImpl.instance().submitExtendData(activity, bundle);
    }

    public void reportOptData(Activity activity, String roleName, String roleId, String roleLevel,
                              String pointId, String pointName, String ext, SGReportDataBackInf callback) {
        SGRoleParam param = new SGRoleParam(roleId, roleName, roleLevel, null, pointId);
        SGLog.e("reportOptData " + param);
        CHONGCHONGUserManagerImpl.instance().reportOptData(activity, param);
        callback.onCallBack(SGResult.succ);
    }

    public void createRole(Activity activity, String roleName, String roleId, String serverId,
                           SGRoleOptCallBackInf callback) {
        SGRoleParam param = new SGRoleParam(roleId, roleName, null, serverId, null);
        SGLog.e("createRole " + param);
        CHONGCHONGUserManagerImpl.instance().roleCreate(activity, param);
        callback.onCreate(SGResult.succ);
    }

    public void upgradeRole(Activity activity, String roleName, String roleLevel, String roleId,
                            String serverId, SGRoleOptCallBackInf callback) {
        SGRoleParam param = new SGRoleParam(roleId, roleName, roleLevel, serverId, null);
        SGLog.e("upgradeRole " + param);
        CHONGCHONGUserManagerImpl.instance().roleUpgrade(activity, param);
        callback.onUpgrade(SGResult.succ);
    }

    /**
     * A fixed-price pay through the plug-in's charger. The order id is what follows the first "&" of
     * otherInfo ("productId&orderId"); the charger gets otherInfo as JSON with the item id as goodsId.
     * The amount is in fen; count does not change it.
     */
    public void payFixed(Activity activity, String name, String itemId, int amount, int count,
                         String otherInfo, SGPayCallBackInf callback) {
        String orderId = otherInfo == null ? null : otherInfo.substring(otherInfo.indexOf('&') + 1);
        String goods = "{\"goodsId\":" + JSONObject.quote(itemId) + "}";
        CHONGCHONGCharger.instance().payFixed(activity,
                new SGPayParam(itemId, new SGMoney(amount), goods, orderId, callback));
    }

    /** The plug-in has no exit dialog of its own. */
    public void exit(Activity activity, SGExitCallbackInf callback) {
        callback.onNo3rdExiterProvide();
    }
}
