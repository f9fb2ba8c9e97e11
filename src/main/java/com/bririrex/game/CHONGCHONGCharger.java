/*
 * Sends fixed-amount purchases to CCPaySdk and turns its numeric result codes into SGResult values
 * for the caller's pay callback. Unfixed amounts are refused at once. payFixed checks that
 * otherInfo is JSON holding a goodsId. It then picks one of two SDK pay calls, depending on
 * whether SGVar.productId is empty. Each validation failure reports SGResult.unknown through the
 * same callback before returning.
 */
package com.bririrex.game;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.OnPayListener;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.utils.SGJson;
import com.bririrex.sdk.utils.SGToast;

import org.json.JSONException;

public class CHONGCHONGCharger extends SGChargerCommon {

    private static CHONGCHONGCharger uniqueInstance = null;

    public CHONGCHONGCharger() {
    }

    /**
     * Created on first use and not synchronized, so concurrent first calls could build two
     * chargers.
     */
    public static CHONGCHONGCharger instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new CHONGCHONGCharger();
        }
        return uniqueInstance;
    }

    // 不支持非定额支付
    @Override
    public void payUnFixed(final Context paramContext,final SGPayParam param) {
        Log.i("chongchong Charger", "");
        SGToast.showMessage(paramContext, "不支持非定额支付");
        // The callback still fires so the caller does not wait on a payment that was never
        // started.
        param.getPayCallback().onPay(SGResult.unknown);
    }

    @Override
    public void payFixed(final Context paramContext, final SGPayParam param) {
        Log.i("chongchong Charger", "");
        // intValue drops any fraction of a yuan, so an amount of 6.5 yuan is sent as 6.
        int money = param.getMoney().valueOfRMBYuan().intValue();
        // 检查附加信息
        String otherInfo = param.getOtherInfo();
        // Values of two characters or fewer are rejected before parsing, so even "{}" is refused;
        // at least three characters must be present.
        if (otherInfo==null || otherInfo.equalsIgnoreCase("") || otherInfo.length() <= 2){
            SGToast.showMessage(paramContext, "");
            param.getPayCallback().onPay(SGResult.unknown);
            return;
        }
        Log.e("other1 info:",otherInfo);

        String goodsId = null;
        try {
            // Parse errors caught below end the payment with SGResult.unknown instead of calling
            // the SDK.
            goodsId = SGJson.parse(otherInfo).getString("goodsId");
            Log.e("other2 info:", param.getOtherInfo()+":goodsId:"+ goodsId+":money:"+money);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            param.getPayCallback().onPay(SGResult.unknown);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            param.getPayCallback().onPay(SGResult.unknown);
            return;
        }

        if (goodsId==null || goodsId.equalsIgnoreCase("")) {
            SGToast.showMessage(paramContext, "");
            param.getPayCallback().onPay(SGResult.unknown);
            return;
        }
        // An empty SGVar.productId selects the overload that also passes the amount as text (6
        // becomes "6"). Otherwise only the goods id and order id are sent.
        if(SGVar.productId.equalsIgnoreCase("")){
            CCPaySdk.getInstance().pay(goodsId,param.getOrderId(),""+money, new OnPayListener() {
                public void onPayResult(int resultCode,String signvalue,String resultInfo) {
                    // 200 is success and 201 to 203 all report code -990000. Any other code
                    // reaches no case, so no callback is made.
                    switch (resultCode) {
                        case 200:
                            //success: 支付成功。
                            Log.e("ssss", "");
                            param.getPayCallback().onPay(SGResult.succ);
                            break;
                        case 201:
                            Log.e("ssss", "");
                            param.getPayCallback().onPay(SGResult.withCodeMsg(-990000, ""));
                            break;
                        case 202:
                            Log.e("ssss", "");
                            param.getPayCallback().onPay(SGResult.withCodeMsg(-990000, ""));
                            break;
                        case 203:
                            Log.e("ssss", "");
                            param.getPayCallback().onPay(SGResult.withCodeMsg(-990000, ""));
                            break;
                    }
                }
            });
        } else{
            CCPaySdk.getInstance().pay(goodsId, param.getOrderId(), new OnPayListener() {
                @Override
                public void onPayResult(int status, String tn, String money) {
                    // In this branch 201 and 202 report unknown at once, while 203 reports unknown
                    // after a delay.
                    switch (status) {
                        case 200:
                            SGLog.e("");
                            param.getPayCallback().onPay(SGResult.succ);
                            break;
                        case 201:
                            SGLog.e("");
                            param.getPayCallback().onPay(SGResult.unknown);
                            break;
                        case 202:
                            SGLog.e("");
                            param.getPayCallback().onPay(SGResult.unknown);
                            break;
                        case 203:
                            SGLog.e("");
                            //延迟1秒回调
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    param.getPayCallback().onPay(SGResult.unknown);
                                }
                            }, 1000);
                            break;
                    }
                }
            });
        }

        // These logs run as soon as pay returns, which can be before the listener has reported any
        // result.
        SGLog.e("=======PAY====getItemId:" + param.getItemId());
        SGLog.e("=======PAY====getOrderId:" + param.getOrderId());
        SGLog.e("=======PAY====money:" + money);
    }
}
