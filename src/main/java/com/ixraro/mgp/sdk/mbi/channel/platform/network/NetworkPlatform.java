/*
 * Builds and sends the channel platform's gateway requests for the product list, token check,
 * server order creation, purchase verification, order history, host list and update info. Each
 * request method gathers its parameters and wraps them in a BeanRequest with a typed
 * OnNetworkCallBack. It attaches a CYSecurity header supplier computed over the body or query
 * text, then passes the request to NetworkCenter.execute. The callback parses the response and
 * routes success, failure and finish into the caller's OnRequestListener. init must run first
 * because it sets up NetworkCenter and the CYSecurity module that every request uses, and every
 * URL here comes from the shared UrlParser.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.ErrorResult;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.TokenResult;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.SignUtils;
import com.ixraro.mgp.sdk.network.NetworkCenter;
import com.ixraro.mgp.sdk.network.core.base.ParseError;
import com.ixraro.mgp.sdk.network.core.base.Request;
import com.ixraro.mgp.sdk.network.core.listener.OnErrorListener;
import com.ixraro.mgp.sdk.network.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.network.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.network.request.BeanRequest;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eagerly created singleton; callers reach every request method through getInstance, so all
 * requests share one urlParser.
 */
public class NetworkPlatform {
    private static NetworkPlatform networkPlatform = new NetworkPlatform();
    public static NetworkPlatform getInstance() {
        return networkPlatform;
    }

    private UrlParser urlParser = UrlParser.getInstance();
    /**
     * Saved by init, but the request methods read configuration through InstanceCore.getConfig()
     * and InstanceCore.getGameInfo() rather than through this field.
     */
    private PlatformConfig platformConfig;
    private NetworkPlatform() {}


    /**
     * Must be called before any request. It sets up NetworkCenter with the context and log flag,
     * then gives CYSecurity the app key, app secret and both channel ids, and every request below
     * attaches CYSecurity's getHeader output.
     */
    public void init(Context context, PlatformConfig platformConfig) {
        this.platformConfig = platformConfig;
        NetworkCenter.getInstance().initialize(context);
        NetworkCenter.getInstance().configNetwork(platformConfig.isLog(), "Platform Network");
        //初始化了安全模块
        CYSecurity.getInstance().init(
                platformConfig.getAppKey(),
                platformConfig.getAppSecret(),
                platformConfig.getCmbiChannelId(),
                platformConfig.getChannelId(),
                platformConfig.isLog()

        );
    }

    //通用取消request
    public void cancelRequest(String action) {
        // Cancels by action name; the request methods below tag their requests with names such as
        // "PRODUCT_LIST" or "VERIFY_ORDER".
        NetworkCenter.getInstance().cancelRequest(action);
    }
    public void cancelRequest(Request request) {
        NetworkCenter.getInstance().cancelRequest(request);
    }


    //请求商品列表
    public String requestProductList(final OnRequestListener<GoodsList> requestListener) {

        // The parser turns the raw text through GoodsList.toJsonBean, and any exception there is
        // rethrown as ParseError rather than returning a partly built GoodsList.
        BeanRequest beanRequest = new BeanRequest(urlParser.getGatewayURL(UrlParser.PRODUCT_LIST), "PRODUCT_LIST", new OnNetworkCallBack<GoodsList>() {
            @Override
            public GoodsList onResultParser(String action, String data) throws ParseError {
                try {
                    return new GoodsList(GoodsList.toJsonBean(data));
                } catch (Exception e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(String action, GoodsList result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(String action, int code, String actionData) {


                // Business errors carry a JSON body whose client_message is passed to the caller.
                // If that body is not valid JSON, the raw text goes instead, and other codes
                // always pass the raw text. Each request below repeats this pattern, except that
                // order creation and verification compare against the literal 400.
                if(code == OnErrorListener.BUSINESS_CODE) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(actionData);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(actionData);
                    }
                } else {
                    requestListener.onFailed(actionData);
                }
            }

            @Override
            public void onHandleFinish(String action) {
                requestListener.onFinish();

            }
        });

        // This request has no body or query, so the security header is computed over an empty
        // string.
        beanRequest.setRequestHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(String action) {

                //数据安全头部
                Map<String, String> headers = CYSecurity.getInstance().getHeader("");
                return headers;
            }
        });

        return NetworkCenter.getInstance().execute(beanRequest);
    }

    //请求token验证
    public String requestVerifyToken(String url, final Map<String, String> data, final OnRequestListener<TokenResult> requestListener) {

        // Posts the caller's map to a caller-supplied URL; beanRequest is final so the header
        // supplier below can read back its body.
        final BeanRequest beanRequest = new BeanRequest(url, "VERIFY_LOGIN_RESULT", data, new OnNetworkCallBack<TokenResult>() {
            @Override
            public TokenResult onResultParser(String action, String data) throws ParseError {
                try {
                    // Expects a response like {'data':{'status':1,...}}: status is read from the
                    // nested object and the whole data object is also kept as JSON text, giving
                    // TokenResult(1, '{"status":1,...}'). A missing data or status key throws and
                    // becomes ParseError.
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getJSONObject("data").getInt("status");
                    String dataText = jsonObject.getString("data");
                    return new TokenResult(status, dataText);
                } catch (Exception e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(String action, TokenResult result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(String action, int code, String actionData) {

                if(code == OnErrorListener.BUSINESS_CODE) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(actionData);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(actionData);
                    }
                } else {
                    requestListener.onFailed(actionData);
                }
            }

            @Override
            public void onHandleFinish(String action) {
                requestListener.onFinish();

            }
        });
        // The header is computed over the body text read back from beanRequest rather than from
        // the input map, so it covers exactly what the request holds.
        beanRequest.setRequestHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(String action) {

                //数据安全头部
                Map<String, String> headers = CYSecurity.getInstance().getHeader(new String(beanRequest.getBody()));
                return headers;
            }
        });
        return NetworkCenter.getInstance().execute(beanRequest);



        }

    //请求服务器订单
    public String requestCreateOrder(GameInfo gameInfo, Goods item, String userId, final OnRequestListener<String> requestListener) {

        // These are final because the parser and header supplier below read them later; uid is
        // also reused in the order signature check.
        final JSONObject params = new JSONObject();
        final String uid = gameInfo.getGameUid();
        final String cmbiId =InstanceCore.getConfig().getCmbiChannelId();
        final String deviceId = InstanceCore.getConfig().getDeviceId();
        try {
            // account_id falls back to the game uid when userId is null, while user_id is always
            // the game uid.
            params.put("account_id", userId == null ? uid:userId);
            params.put("user_id", uid);
            params.put("goods_id", item.getGoodsId());
            params.put("goods_register_id", item.getGoodsRegisterId());
            params.put("goods_number", item.getGoodsNumber());
            // The price is sent as its String.valueOf text rather than as a JSON number.
            params.put("goods_price", String.valueOf(item.getGoodsPrice()));
            params.put("push_info", item.getPushInfo());
            params.put("game_channel", cmbiId);
            params.put("device_id", deviceId);
            // role_id and group_id are added only when the game info has them, so the body may
            // lack either key.
            if(gameInfo.getRoleId() != null) {
                params.put("role_id", gameInfo.getRoleId());
            }
            if(gameInfo.getServerId() != null) {
                params.put("group_id", gameInfo.getServerId());
            }
        } catch (JSONException e) {
            // A put failure is only logged; the request is still sent with whatever keys were
            // added before it.
            PlatformLog.e(e);
        }

        final BeanRequest beanRequest = new BeanRequest(urlParser.getGatewayURL(UrlParser.CREATE_ORDER_FROM_SERVER), "CREATE_ORDER_FROM_SERVER", params, new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(String action, String data) throws ParseError {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Both order_id and orderSign must be present, or getString throws and the
                    // whole response ends as ParseError.
                    String order_id = jsonObject.getString("order_id");

                    String orderSign = jsonObject.getString("orderSign");


                    // Recomputes the expected signature locally. It takes the MD5 of
                    // "uid|order_id|channelId", keeps the first 10 characters and hashes that
                    // prefix again. For uid u1, order o9 and channel c3, the first input is
                    // "u1|o9|c3". Only a response whose orderSign equals this value yields the
                    // order id.
                    String mdEcord = SignUtils.stringToMD5(uid + "|" + order_id + "|" + InstanceCore.getConfig().getChannelId());
                    String orderVerify = "";

                    if(!TextUtils.isEmpty(mdEcord)) {
                        String md5Record = mdEcord.substring(0,10);
                        orderVerify = SignUtils.stringToMD5(md5Record);
                    }

                    //订单验证，防止中途篡改
                    if(!orderSign.equals(orderVerify)) {
                        // A signature mismatch ends the same way as malformed JSON, as ParseError.
                        throw new ParseError();
                    }

                    return order_id;
                } catch (Exception e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(String action, String result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(String action, int code, String actionData) {


                // Here the literal 400, not OnErrorListener.BUSINESS_CODE, decides whether the
                // error body is parsed as a JSON error.
                if(code == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(actionData);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(actionData);
                    }
                } else {
                    requestListener.onFailed(actionData);
                }
            }

            @Override
            public void onHandleFinish(String action) {
                requestListener.onFinish();

            }
        });


        // The header is computed over params.toString(), the same JSON text sent as the body, so
        // params must not change after this point.
        beanRequest.setRequestHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(String action) {

                //数据安全头部
                Map<String, String> headers = CYSecurity.getInstance().getHeader(params.toString());
                return headers;
            }
        });

        return NetworkCenter.getInstance().execute(beanRequest);
    }

    //请求内购验证
    public String requestVerifyOrder(String uid, String orderId, Goods goodsItem, final OnRequestListener<Boolean> requestListener) {

        final String uidF = uid;

        String price = String.valueOf(goodsItem.getGoodsPrice());
        String deviceId = InstanceCore.getConfig().getDeviceId();

        String order_id = orderId;
        String goodsRegisterId = goodsItem.getGoodsRegisterId();

        // The receipt is the Base64 text, without line breaks, of a small JSON holding orderId,
        // goodsPrice and goodsRegisterId. If building it throws, receipt stays null, and
        // JSONObject.put below then leaves the receipt key out.
        String receipt = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", order_id);
            jsonObject.put("goodsPrice", price);
            jsonObject.put("goodsRegisterId",goodsRegisterId);
            receipt = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            PlatformLog.e(e);
        }

        final JSONObject params = new JSONObject();
        try {
            // account_id and user_id carry the same uid, and the device id goes under the idfa
            // key.
            params.put("account_id",uid);
            params.put("user_id", uidF);
            params.put("goods_register_id", goodsItem.getGoodsRegisterId());
            params.put("idfa", deviceId);
            params.put("receipt", receipt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BeanRequest beanRequest = new BeanRequest(urlParser.getGatewayURL(UrlParser.VERIFY_ORDER), "VERIFY_ORDER", params, new OnNetworkCallBack<Boolean>() {
            @Override
            public Boolean onResultParser(String action, String data) throws ParseError {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // True only when a message field exists and equals "success". Any other
                    // message gives false, which still arrives through onSuccess, so the listener
                    // must check the value.
                    return jsonObject.has("message") && jsonObject.getString("message").equals("success");
                } catch (Exception e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(String action, Boolean result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(String action, int code, String actionData) {


                if(code == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(actionData);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(actionData);
                    }
                } else {
                    requestListener.onFailed(actionData);
                }
            }

            @Override
            public void onHandleFinish(String action) {
                requestListener.onFinish();

            }
        });
        beanRequest.setRequestHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(String action) {

                //数据安全头部
                Map<String, String> headers = CYSecurity.getInstance().getHeader(params.toString());
                return headers;
            }
        });


        return NetworkCenter.getInstance().execute(beanRequest);
    }

    //请求订单历史
    public String requestBuyHistory(int pageIndex, int count, final OnRequestListener<String> requestListener) {
        // LinkedHashMap keeps insertion order, so the URL query and the string used for the header
        // both list user_id, page_no, page_size and status in the same order.
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("user_id", InstanceCore.getGameInfo().getGameUid());
        // Paging values are sent as text: pageIndex 1 and count 20 give page_no "1" and page_size
        // "20". status is always sent empty.
        param.put("page_no", String.valueOf(pageIndex));
        param.put("page_size", String.valueOf(count));
        param.put("status", "");
        // Builds two forms of one map: the form built with true goes into the URL, while the
        // single-argument form is what CYSecurity signs below.
        final String encodedQuery = NetworkCenter.getInstance().fixPath(param, true);
        final String plainQuery = NetworkCenter.getInstance().fixPath(param);
        String url = urlParser.getGatewayURL(UrlParser.ORDER_LIST) + "?" + encodedQuery;
        // There is no onResultParser override, so the result stays a String; String.valueOf turns
        // a null result into the text "null".
        BeanRequest beanRequest = new BeanRequest(url, "ORDER_LIST", new OnNetworkCallBack<String>() {
            @Override
            public void onHandleResult(String action, String result) {
                requestListener.onSuccess(String.valueOf(result));
            }

            @Override
            public void onHandleError(String action, int code, String actionData) {


                if(code == OnErrorListener.BUSINESS_CODE) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(actionData);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(actionData);
                    }
                } else {
                    requestListener.onFailed(actionData);
                }
            }

            @Override
            public void onHandleFinish(String action) {
                requestListener.onFinish();

            }
        });

        beanRequest.setRequestHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(String action) {
                //数据安全头部
                Map<String, String> headers = CYSecurity.getInstance().getHeader(plainQuery);
                return headers;
            }
        });

        return NetworkCenter.getInstance().execute(beanRequest);
    }

    //获取服务器host
    public String requestHost(final OnRequestListener<String> requestListener) {

        final Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("app_version", InstanceCore.getConfig().getAppVersionName());
        // The timestamp uses the device's default time zone with no separators, so 14:05:09 makes
        // the string end in 140509. A new SimpleDateFormat per call avoids sharing that
        // non-thread-safe class.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");// 设置时间格式
        String dateStr = sdf.format(new Date());
        params.put("time", dateStr);
        params.put("os", "android");

        final String encodedQuery = NetworkCenter.getInstance().fixPath(params, true);
        final String plainQuery = NetworkCenter.getInstance().fixPath(params);

        // Uses the same scheme as order history: the form built with true goes in the URL, and the
        // single-argument form is signed.
        String url = urlParser.getGatewayURL(UrlParser.GEI_HOST) + "?" + encodedQuery;
        BeanRequest beanRequest = new BeanRequest(url, "GEI_HOST", new OnNetworkCallBack<String>() {
            @Override
            public void onHandleResult(String action, String result) {
                requestListener.onSuccess(String.valueOf(result));
            }

            @Override
            public void onHandleError(String action, int code, String actionData) {


                if(code == OnErrorListener.BUSINESS_CODE) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(actionData);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(actionData);
                    }
                } else {
                    requestListener.onFailed(actionData);
                }
            }

            @Override
            public void onHandleFinish(String action) {
                requestListener.onFinish();

            }
        });

        beanRequest.setRequestHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(String action) {
                //数据安全头部
                Map<String, String> headers = CYSecurity.getInstance().getHeader(plainQuery);
                return headers;
            }
        });

        return NetworkCenter.getInstance().execute(beanRequest);
    }

    //获取更新信息
    public String requestUpdate(final OnRequestListener<UpdateInfo> requestListener) {
        final Map<String, Object> params = new LinkedHashMap<String, Object>();
        // The only parameter is the installed app version name.
        params.put("app_version", InstanceCore.getConfig().getAppVersionName());

        final String encodedQuery = NetworkCenter.getInstance().fixPath(params, true);
        final String plainQuery = NetworkCenter.getInstance().fixPath(params);

        String url = urlParser.getGatewayURL(UrlParser.UPDATE) + "?" + encodedQuery;

        BeanRequest beanRequest = new BeanRequest(url, "UPDATE", new OnNetworkCallBack<UpdateInfo>() {
            @Override
            public UpdateInfo onResultParser(String action, String data) throws ParseError {
                UpdateInfo appInfo = new UpdateInfo();
                try {
                    // All six fields are required. A missing key, or a non-integer update_level or
                    // package_size, throws and becomes ParseError, so a partly filled UpdateInfo
                    // is never returned.
                    JSONObject serverData = new JSONObject(data);
                    String download_url = serverData.getString("download_url");
                    int update_level = serverData.getInt("update_level");
                    String app_new_version = serverData.getString("app_new_version");
                    String update_title = serverData.getString("update_title");
                    String update_description = serverData.getString("update_description");
                    int package_size = serverData.getInt("package_size");

                    appInfo.setDownload_url(download_url);
                    appInfo.setUpdate_level(update_level);
                    appInfo.setApp_new_version(app_new_version);
                    appInfo.setUpdate_title(update_title);
                    appInfo.setUpdate_description(update_description);
                    appInfo.setPackage_size(package_size);
                    return appInfo;
                } catch (Exception e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(String action, UpdateInfo result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(String action, int code, String actionData) {
                if(code == OnErrorListener.BUSINESS_CODE) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(actionData);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(actionData);
                    }
                } else {
                    requestListener.onFailed(actionData);
                }
            }

            @Override
            public void onHandleFinish(String action) {
                requestListener.onFinish();

            }
        });

        beanRequest.setRequestHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(String action) {
                //数据安全头部
                Map<String, String> headers = CYSecurity.getInstance().getHeader(plainQuery);
                return headers;
            }
        });

        return NetworkCenter.getInstance().execute(beanRequest);
    }


    /**
     * The listener every request method reports to. onSuccess gets the parsed result, and onFailed
     * gets the server's client message or the raw error data. onFinish is forwarded from
     * onHandleFinish.
     */
    public interface OnRequestListener<T> {
        //总是会回调
        void onFinish();
        //成功回调

        void onSuccess(T data);
        //失败回调
        void onFailed(String errorMessage);
    }

}
