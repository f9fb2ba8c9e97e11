/*
 * Adapts CCPaySdk login and logout to the game's SGUserManagerInf and relays the outcomes to one
 * static SGUserListenerInf. setUserListener must be called before logout, changeAccount or an
 * SDK-triggered logout. Login's callbacks check for null, but those three paths call the listener
 * directly. Each login call also registers the SDK logout action again. Role, float-menu and
 * user-center hooks do nothing, and isHasUserCenter reports false.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.OnLoginCallBack;
import com.garnorio.ccpay.sdk.OnLoginOutAction;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;

public class CHONGCHONGUserManagerImpl implements SGUserManagerInf {

    public static String userName;
    private static CHONGCHONGUserManagerImpl uniqueInstance = null;

    public static CHONGCHONGUserManagerImpl instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new CHONGCHONGUserManagerImpl();
        }
        return uniqueInstance;
    }

    /**
     * Static, so it is shared by all instances and overwritten by every setUserListener call.
     */
    static public SGUserListenerInf userListener;

    // login
    @Override
    public void login(final Activity paramActivity, Bundle param) {
        Log.e("=========", "============login========");
        CCPaySdk.getInstance().login(new OnLoginCallBack() {
            @Override
            public void onLoginSuccess(String uid, String token, String userName) {
                // The SDK's login data is packed into a Bundle and formatted by SGGameProxy. The
                // resulting string is sent as both message and data with code 1000.
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                // Plus signs are removed from the token before it is stored.
                bundle.putString("", token.replace("+", ""));
                bundle.putString("userName", userName);
                String succString = SGGameProxy.instance().getLoginSuccString(bundle);
                // Without a listener, a successful login is dropped silently.
                if (userListener!=null){
                    Log.e("=========", succString);
                    userListener.onLogin(SGResult.withCodeMsg(1000, succString,succString));
                }
            }
            @Override
            public void onLoginFail() {
                if(userListener != null) {
                    userListener.onLogin(SGResult.unknown);
                }
            }

            @Override
            public void onLoginCancel() {
                if(userListener != null) {
                    userListener.onLogin(SGResult.unknown);
                }
            }
        });

        // 退出账号回调接口
        CCPaySdk.getInstance().setOnLoginOutAction(new OnLoginOutAction() {
            public void onLoginOut() {
                //退出账号
                Log.e("ssss", "============setOnChange========:");
                //延迟1秒回调
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.e("ssss", "============setOnChange========:");
                        userListener.onLogout(SGResult.succ);
                    }
                }, 1000);

            }
        });
    }


    @Override
    public void logout(Activity paramActivity, Bundle param) {
        // The listener hears of the logout before the SDK goes offline; changeAccount uses the
        // opposite order.
        userListener.onLogout(SGResult.succ);
        CCPaySdk.getInstance().onOffline();
    }

    @Override
    public void submitExtendData(Activity paramActivity, Bundle param) {
    }

    @Override
    public void setUserListener(Activity paramActivity, SGUserListenerInf listener) {
        userListener = listener;
    }

    @Override
    public void userCenter(Activity paramActivity) {
    }

    @Override
    public boolean isHasUserCenter() {
        return false;
    }

    @Override
    public void changeAccount(Activity paramActivity, Bundle param) {
        CCPaySdk.getInstance().onOffline();
        userListener.onLogout(SGResult.succ);
    }

    @Override
    public boolean isSupportChangeAccount() {
        // Returning true lets callers use changeAccount, which only logs out and leaves the next
        // login to the caller.
        return true;
    }

    @Override
    public void showFloatMenu(Activity paramActivity) {
    }

    @Override
    public void hideFloatMenu(Activity paramActivity) {
    }

    @Override
    public void roleCreate(Activity paramActivity, SGRoleParam gameRoleData) {
    }

    @Override
    public void roleUpgrade(Activity paramActivity, SGRoleParam params) {
    }

    @Override
    public void reportOptData(Activity paramActivity, SGRoleParam params) {
    }

}
