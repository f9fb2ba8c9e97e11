// Stand-in for the SG aggregation core (third-party, not in this tree): its JSON helper.
package com.bririrex.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SGJson {
    public static JSONObject parse(String json) throws JSONException {
        return new JSONObject(json);
    }
}
