package com.ixraro.mgp.sdk.mbi.game.platform.bean;

/**
 * 封装商品的参数
 */
public class Goods {
    private final String goodsName;
    private final String goodsNumber;
    private final String goodsId;
    private final String goodsRegisterId;
    /**
     * Stored as a double with no range check. Zero and negative values pass through unchanged.
     */
    private final double goodsPrice;

    // 下面的参数不是必须参数

    /**
     * 商品的描述
     */
    private String goodsDescribe = "";
    /**
     * 商品的图标地址
     */
    private String goodsIcon = "";
    /**
     * 推送信息，作透传用
     */
    private String pushInfo = "";
    /**
     * 商品的类型
     */
    private int type;

    /**
     * 商品的构造方法
     *
     * @param goodsName the name of goods
     * @param goodsNumber the number of goods
     * @param goodsId the id of goods
     * @param goodsRegisterId the register id of goods
     * @param goodsPrice the price of goods
     */
    public Goods(String goodsName,
                 String goodsNumber,
                 String goodsId,
                 String goodsRegisterId,
                 double goodsPrice) {
        // Stored as given, with no null or empty checks on any argument.
        this.goodsName          = goodsName;
        this.goodsNumber        = goodsNumber;
        this.goodsId            = goodsId;
        this.goodsRegisterId    = goodsRegisterId;
        this.goodsPrice         = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsRegisterId() {
        return goodsRegisterId;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }


    /**
     * get goods describe
     *
     * @return the goods describe
     *
     * @see Goods#setGoodsDescribe(String) for update value
     */
    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    /**
     * get the icon url of goods
     *
     * @return the icon url of goods
     *
     * @see Goods#setGoodsIcon(String) for update value
     */
    public String getGoodsIcon() {
        return goodsIcon;
    }

    /**
     * get the push info of goods
     *
     * @return the push info of goods
     *
     * @see Goods#setPushInfo(String) for update value
     */
    public String getPushInfo() {
        return pushInfo;
    }

    /**
     * get the type of goods
     *
     * @return the type of goods
     *
     * @see Goods#setType(int) for update value
     */
    public int getType() {
        return type;
    }

    /**
     * Set the goods describe
     *
     * @param goodsDescribe the describe of goods
     *
     * @see Goods#getGoodsDescribe() for reading value
     */
    public void setGoodsDescribe(String goodsDescribe) {
        // Null is accepted here, so the getter no longer returns "" once null is set. The same
        // holds for the icon and push info setters.
        this.goodsDescribe = goodsDescribe;
    }

    /**
     * set the icon url of goods
     *
     * @param goodsIcon the icon url of goods
     *
     * @see Goods#getGoodsIcon() for reading value
     */
    public void setGoodsIcon(String goodsIcon) {
        this.goodsIcon = goodsIcon;
    }

    /**
     * set the push info of goods
     *
     * @param pushInfo the push value of goods
     *
     * @see Goods#getPushInfo() for reading value
     */
    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    /**
     * set the type of goods
     *
     * @param type the type of goods
     *
     * @see Goods#getType() for reading value
     */
    public void setType(int type) {
        // Type defaults to 0 until this is called. Any int is accepted.
        this.type = type;
    }
}
