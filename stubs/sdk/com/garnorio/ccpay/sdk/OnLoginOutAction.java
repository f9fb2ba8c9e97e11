// Stand-in for the CCPay SDK core (third-party sign-in and billing service, not in this tree): told when the CCPay account
// logs out on its own side.
package com.garnorio.ccpay.sdk;

public interface OnLoginOutAction {
    void onLoginOut();
}
