// Stand-in for the CCPay SDK core (third-party sign-in and billing service, not in this tree): login callback.
package com.garnorio.ccpay.sdk;

public interface OnLoginCallBack {
    void onLoginSuccess(String uid, String token, String userName);

    void onLoginFail();

    void onLoginCancel();
}
