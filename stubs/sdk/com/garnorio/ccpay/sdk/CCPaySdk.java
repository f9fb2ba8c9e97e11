// Stand-in for the CCPay SDK core (third-party sign-in and billing service, not in this tree). Login signs
// in a local account: its uid is made once and kept, each login gets a new token. Pay answers not paid (201)
// unless a test has called setAnswerPaid(true). Every answer arrives on the main thread.
package com.garnorio.ccpay.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CCPaySdk {
    public static final int PAY_PAID = 200;
    public static final int PAY_NOT_PAID = 201;

    private static final String PREFS = "ccpay_standin";
    private static final String KEY_UID = "uid";

    private static CCPaySdk uniqueInstance = null;
    private static boolean answerPaid = false;

    private Context context;
    /** The token of the account that is logged in, null while none is. */
    private String token;
    private OnLoginOutAction loginOutAction;

    public static CCPaySdk getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new CCPaySdk();
        }
        return uniqueInstance;
    }

    /** For tests only: makes pay answer paid (200) instead of not paid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Fails while init has not run. */
    public void login(final OnLoginCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (context == null) {
                    callBack.onLoginFail();
                    return;
                }
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String uid = prefs.getString(KEY_UID, null);
                if (uid == null) {
                    uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                    prefs.edit().putString(KEY_UID, uid).apply();
                }
                token = UUID.randomUUID().toString();
                callBack.onLoginSuccess(uid, token, "cc" + uid.substring(0, 6));
            }
        });
    }

    public void setOnLoginOutAction(OnLoginOutAction action) {
        loginOutAction = action;
    }

    /** The account logs out on CCPay's own side (its account page): the stored logout action is told. */
    public void logout() {
        if (token == null) {
            return;
        }
        token = null;
        if (loginOutAction != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    loginOutAction.onLoginOut();
                }
            });
        }
    }

    /** The game has logged its user out: the account goes offline without telling the logout action. */
    public void onOffline() {
        token = null;
    }

    public void onLogOutApp() {
        token = null;
    }

    public void pay(String goodsId, String orderId, String money, OnPayListener listener) {
        answer(orderId, money, listener);
    }

    public void pay(String goodsId, String orderId, OnPayListener listener) {
        answer(orderId, "", listener);
    }

    private void answer(final String orderId, final String info, final OnPayListener listener) {
        final int code = answerPaid ? PAY_PAID : PAY_NOT_PAID;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onPayResult(code, orderId, info);
            }
        });
    }
}
