/*
 * Wraps a list of Goods and converts it to and from a JSON array whose objects use snake_case
 * keys. toJsonArray and toString write the same eight keys per item, and toJsonBean reads them
 * back into new Goods objects. pushInfo is neither written nor read, so it is lost on a round
 * trip. A null list makes toJsonArray throw NullPointerException, while toString catches it and
 * returns the text of an empty array.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsList {

    private List<Goods> data;

    public GoodsList(List<Goods> data) {
        this.data = data;
    }

    public List<Goods> getData() {
        return data;
    }

    public void setData(List<Goods> data) {
        this.data = data;
    }

    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator<Goods> iterator = data.iterator();
        while (iterator.hasNext()) {
            Goods item = iterator.next();
            JSONObject jsonObject = new JSONObject();
            // The try sits inside the loop, so a failing put, such as org.json rejecting a NaN or
            // infinite goods_price, is logged and the partly filled object is still appended.
            // Later items are unaffected.
            try {
                jsonObject.put("goods_describe", item.getGoodsDescribe());
                jsonObject.put("goods_icon", item.getGoodsIcon());
                jsonObject.put("goods_id", item.getGoodsId());
                jsonObject.put("goods_name", item.getGoodsName());
                jsonObject.put("goods_number", item.getGoodsNumber());
                jsonObject.put("goods_price", item.getGoodsPrice());
                jsonObject.put("goods_register_id", item.getGoodsRegisterId());
                jsonObject.put("type", item.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    @Override
    public String toString() {
        JSONArray jsonArray = new JSONArray();
        // Unlike toJsonArray, one try wraps the whole loop. The first exception ends the loop, and
        // only the items appended before it appear in the returned text.
        try {
            Iterator<Goods> iterator = data.iterator();
            while (iterator.hasNext()) {
                Goods item = iterator.next();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goods_describe", item.getGoodsDescribe());
                jsonObject.put("goods_icon", item.getGoodsIcon());
                jsonObject.put("goods_id", item.getGoodsId());
                jsonObject.put("goods_name", item.getGoodsName());
                jsonObject.put("goods_number", item.getGoodsNumber());
                jsonObject.put("goods_price", item.getGoodsPrice());
                jsonObject.put("goods_register_id", item.getGoodsRegisterId());
                jsonObject.put("type", item.getType());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Builds a new list from JSON array text, one Goods per element, in order. Every key read here
     * is required, so an element that lacks any of them, or an element that is not an object,
     * throws JSONException. A goods_describe that was written as the name fallback comes back
     * stored as an explicit description.
     */
    public static List<Goods> toJsonBean(String goodsJsonResult) throws JSONException {
        List<Goods> list = new ArrayList<Goods>();
        JSONArray jsonArray = new JSONArray(goodsJsonResult);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonData = jsonArray.getJSONObject(i);
            Goods goods = new Goods(jsonData.getString("goods_name"), jsonData.getString("goods_number"),
                    jsonData.getString("goods_id"), jsonData.getString("goods_register_id"),
                    jsonData.getDouble("goods_price"));
            goods.setGoodsDescribe(jsonData.getString("goods_describe"));
            goods.setGoodsIcon(jsonData.getString("goods_icon"));
            goods.setType(jsonData.getInt("type"));
            list.add(goods);
        }
        return list;
    }
}
