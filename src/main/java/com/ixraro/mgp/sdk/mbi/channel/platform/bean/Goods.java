/*
 * Describes one item for sale. Name, count, id, register id and price are fixed at construction.
 * Icon, description, pass-through string and type are set afterwards through setters that return
 * this, so calls can be chained. getGoodsDescribe falls back to the name when no description is
 * set, and that fallback is what GoodsList writes under goods_describe.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.bean;

import android.text.TextUtils;

/**
 * Goods Bean
 */
public class Goods
{
    private final String goodsName;        //商品名称
    private final String goodsNumber;      //商品个数
    private final String goodsId;           //商品ID
    private final String goodsRegisterId;  //商品代码
    private final double goodsPrice;       //商品价格
    /**
     * Optional fields start as empty strings rather than null, and type starts at 0 until setType
     * is called.
     */
    private String goodsIcon = "";        //商品图标路径
    private String goodsDescribe = "";    //商品描述
    private String pushInfo = "";         //透传参数
    private int type;                     //商品类型

    public Goods(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice)
    {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName()
    {
        return goodsName;
    }

    public String getGoodsNumber()
    {
        return goodsNumber;
    }

    public String getGoodsId()
    {
        return goodsId;
    }

    public String getGoodsRegisterId()
    {
        return goodsRegisterId;
    }

    public double getGoodsPrice()
    {
        return goodsPrice;
    }

    public String getGoodsIcon()
    {
        return goodsIcon;
    }

    public Goods setGoodsIcon(String goodsIcon)
    {
        this.goodsIcon = goodsIcon;
        return this;
    }

    public String getGoodsDescribe()
    {
        // A null or empty description yields the name instead. For example, name "Gold" with
        // description "" returns "Gold", while a non-empty description is returned unchanged.
        return TextUtils.isEmpty(goodsDescribe) ? goodsName : goodsDescribe;
    }

    public Goods setGoodsDescribe(String goodsDescribe)
    {
        this.goodsDescribe = goodsDescribe;
        return this;
    }

    public String getPushInfo()
    {
        return pushInfo;
    }

    public Goods setPushInfo(String pushInfo)
    {
        this.pushInfo = pushInfo;
        return this;
    }

    public int getType()
    {
        return type;
    }

    public Goods setType(int type)
    {
        this.type = type;
        return this;
    }

    /**
     * Prints the raw goodsDescribe field, so an unset description shows as empty here even though
     * getGoodsDescribe would return the name.
     */
    @Override
    public String toString()
    {
        return "Goods{" +
                "goodsName='" + goodsName + '\'' +
                ", goodsNumber='" + goodsNumber + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsRegisterId='" + goodsRegisterId + '\'' +
                ", goodsPrice=" + goodsPrice +
                ", goodsIcon='" + goodsIcon + '\'' +
                ", goodsDescribe='" + goodsDescribe + '\'' +
                ", pushInfo='" + pushInfo + '\'' +
                ", type=" + type +
                '}';
    }

}
