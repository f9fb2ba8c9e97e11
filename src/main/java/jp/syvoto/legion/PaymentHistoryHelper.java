/*
 * Keeps one shared in-memory list of order IDs taken from a payment-history JSON array and answers
 * whether a given ID is in it. Each call to saveCyPayHistory replaces the list with the non-empty
 * order_id values of status 2 among the first 20 elements, then notifies LbBridge if any were
 * kept. isCyChargeSuccess returns false until a save has filled the list.
 */
package jp.syvoto.legion;

import java.util.ArrayList;
import java.util.List;

import jp.syvoto.legion.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistoryHelper {
	private static PaymentHistoryHelper smInstance = null;
	/**
	 * constant of get payment history(page)
	 */
	public static final int CYPAYHISTORY_PERPAGESIZE = 20;
	/**
	 * Only entries whose order_status equals this value are kept.
	 */
	private static final int CYPAY_HISTORY_ORDER_STATUS = 2;
	public static final int   CYPAYHISTORY_CURPAGE = 1;
	/**
	 * Null until the first saveCyPayHistory call.
	 */
	private List<String> historyOrderList = null;
	
	/**
	 * get payHistoryInstance
	 * @return
	 *  payHistoryInstance
	 */
	public static PaymentHistoryHelper getInstance() {
		if(smInstance == null) {
			smInstance = new PaymentHistoryHelper();
		}
		return smInstance;
	}

	/**
	 * Scans the list in order; returns false for an empty orderID or before any save.
	 */
	public boolean isCyChargeSuccess(String orderID) {
		boolean ret = false;
		// 校验orderID
		if(!orderID.isEmpty() && historyOrderList != null) {
			for(String id : historyOrderList)
			{
				if(id.equals(orderID))
				{
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	//保存充值历史
	public void saveCyPayHistory(JSONArray jArrWithJSONObj) {
		Logger.i("INFO", "saveCyPayHistory begin");
		if(historyOrderList == null)
		{
			historyOrderList = new ArrayList<String>();
		}
		// Cleared first so IDs from an earlier history do not remain.
		historyOrderList.clear();
		try {
			int size = jArrWithJSONObj.length();
			// At most 20 elements are examined; with 25 entries only indices 0 to 19 are read.
			for (int i = 0; i < size && i < CYPAYHISTORY_PERPAGESIZE; i++) {
				JSONObject object = jArrWithJSONObj.getJSONObject(i);
				int  orderStatus = object.getInt("order_status");
				if(orderStatus == CYPAY_HISTORY_ORDER_STATUS)
				{
					String str = object.getString("order_id");
					if(!str.isEmpty())
					{
						Logger.i("INFO", "saveCyPayHistory orderID="+str);
						historyOrderList.add(str);
					}
					
				}
			}

		} catch (JSONException e) {
			// A malformed element ends the loop, but the IDs added before it stay and still count
			// for the notification below.
			e.printStackTrace();
		}
		if(historyOrderList.size() > 0)
		{
			LbBridge.getInstance().cysdkpayhistorygetsuccess();
		}
		
		Logger.i("INFO", "saveCyPayHistory end");
	}
}
