package com.garnorio.ccpay.task;

import android.content.Context;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * A task that calls one API of the server: apiName names it, putParams fills its parameters and
 * getRequestData() gives them as JSON.
 */
public abstract class ApiTask extends PriorityTask {

    protected String apiName;
    protected Context mContext;

    public ApiTask(Context context, String apiName) {
        mContext = context;
        this.apiName = apiName;
    }

    public abstract Object parseResult(JSONObject response);

    public abstract void putParams(TreeMap<String, Object> map);

    protected JSONObject getRequestData() {
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        putParams(map);
        return new JSONObject(map);
    }
}
