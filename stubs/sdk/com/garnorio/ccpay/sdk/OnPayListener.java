// Stand-in for the CCPay SDK core (third-party sign-in and billing service, not in this tree): pay callback. Codes:
// 200 paid; 201, 202 and 203 not paid.
package com.garnorio.ccpay.sdk;

public interface OnPayListener {
    void onPayResult(int resultCode, String orderId, String info);
}
