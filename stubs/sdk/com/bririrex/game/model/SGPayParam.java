// Stand-in for the SG aggregation core (third-party, not in this tree): what a channel charger gets for one pay.
package com.bririrex.game.model;

import com.bririrex.game.interf.SGPayCallBackInf;

public class SGPayParam {
    private final String itemId;
    private final SGMoney money;
    private final String otherInfo;
    private final String orderId;
    private final SGPayCallBackInf payCallback;

    public SGPayParam(String itemId, SGMoney money, String otherInfo, String orderId,
                      SGPayCallBackInf payCallback) {
        this.itemId = itemId;
        this.money = money;
        this.otherInfo = otherInfo;
        this.orderId = orderId;
        this.payCallback = payCallback;
    }

    public String getItemId() {
        return itemId;
    }

    public SGMoney getMoney() {
        return money;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public SGPayCallBackInf getPayCallback() {
        return payCallback;
    }
}
