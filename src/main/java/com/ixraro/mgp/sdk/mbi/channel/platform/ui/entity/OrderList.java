/*
 * Turns a JSON array of order objects into an OrderList with one OrderItem for each readable
 * entry.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderList {
	private List<OrderItem> data;

	public List<OrderItem> getData() {
		return data;
	}

	public void setData(List<OrderItem> data) {
		this.data = data;
	}

	public static OrderList toJson(JSONArray listJson) {
		OrderList orderList = new OrderList();
		List<OrderItem> listData = new ArrayList<OrderItem>();
		JSONObject itemData;
		for (int i = 0; i < listJson.length(); i++) {
			// An entry that lacks any of the eight keys, or holds a value of the wrong type,
			// throws JSONException here; it is printed and skipped, so the list may hold fewer
			// items than the array.
			try {
				itemData = listJson.getJSONObject(i);
				// Values are passed by position, so their order must match the OrderItem
				// constructor.
				OrderItem item = new OrderItem(
						itemData.getString("order_id"),
						itemData.getString("goods_register_id"),
						itemData.getInt("goods_number"),
						itemData.getDouble("goods_price"),
						itemData.getString("create_date"),
						itemData.getInt("order_status"),
						itemData.getString("goods_name"),
						itemData.getString("order_status_msg"));
				listData.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// An empty array, or one whose entries all failed, gives an empty list.
		orderList.setData(listData);
		return orderList;
	}
}
