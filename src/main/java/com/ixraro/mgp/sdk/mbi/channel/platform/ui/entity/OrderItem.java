/*
 * Immutable record of one order's fields, stored exactly as the constructor receives them; the
 * getters expose only what OrderAdapter shows.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui.entity;

/**
 * One order of the pay history, as the gateway's order query lists it.
 */
public class OrderItem {
    private final String orderId;          //订单号
    private final String goodsRegisterId;  //商品代码
    private final int    goodsNumber;      //商品个数
    private final double goodsPrice;       //商品价格
    private final String createDate;       //下单时间
    /**
     * The numeric status has no getter; rows show orderStatusMsg instead.
     */
    private final int    orderStatus;      //订单状态
    private final String goodsName;        //商品名称
    private final String orderStatusMsg;   //订单状态说明

    /**
     * No checks: a null string is stored as is and later shows as "null" when the adapter appends
     * it to a label.
     */
    public OrderItem(String orderId, String goodsRegisterId, int goodsNumber, double goodsPrice, String createDate, int orderStatus,
                     String goodsName, String orderStatusMsg) {
        this.orderId = orderId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsNumber = goodsNumber;
        this.goodsPrice = goodsPrice;
        this.createDate = createDate;
        this.orderStatus = orderStatus;
        this.goodsName = goodsName;
        this.orderStatusMsg = orderStatusMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderStatusMsg() {
        return orderStatusMsg;
    }
}
