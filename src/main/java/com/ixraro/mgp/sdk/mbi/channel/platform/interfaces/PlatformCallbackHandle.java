/*
 * Turns the Result of each channel operation into a JSON string and delivers it to one static
 * OnHandleCallback. Each method maps the Result to a numeric code through the PlatformMessage
 * method for its operation, looks up that code's message text, and has ResultHandle build the
 * string. Delivery goes through callBackResult, which runs the callback on the main thread.
 * setCallback must be called before any callBack method, because callback is dereferenced without
 * a null check. The exit and extend-API methods call the callback's own dedicated methods instead
 * of onCommonResult.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformMessage;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.result.Result;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.result.ResultHandle;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.callback.OnHandleCallback;
import com.ixraro.mgp.sdk.mbi.channel.platform.network.NetworkPlatform;
import com.ixraro.mgp.sdk.mbi.channel.platform.network.VerifyOrderCallback;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformCallbackHandle {
    /**
     * Only one receiver is kept, and each setCallback call replaces the previous one.
     */
    private static OnHandleCallback callback;

    /**
     * 回调在主线程中执行
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void setCallback(OnHandleCallback call){
        callback = call;
    }

    private static void callBackResult(final String resultData){
        PlatformLog.d("callBackResult = "+resultData);
        // A thread id of 1 is taken as the main thread, so the callback runs at once. Any other
        // thread posts the call to the main-looper handler, and the game receives it later.
        if(Thread.currentThread().getId()==1L){
            callback.onCommonResult(resultData);
        }else{
            PlatformLog.d("callBackResult(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCommonResult(resultData);
                }
            });

        }
    }

    public static void callBackInit(Result result){
        int code = PlatformMessage.getInitCode(result);
        String resultMessage = PlatformMessage.getContentByCode(code);

        // Init carries no payload, so an empty JSONObject fills the data slot.
        String resultData = ResultHandle.getCommonResult(code, resultMessage, new JSONObject());
        callBackResult(resultData);
    }

    public static void callBackProductData(Result result, JSONArray products){
        int code = PlatformMessage.getGoodsDataCode(result);
        String resultMessage = PlatformMessage.getContentByCode(code);

        // The products array is passed through unchanged as the data of the common result.
        String resultData = ResultHandle.getCommonResult(code, resultMessage, products);
        callBackResult(resultData);
    }

    public static void callBackLogin(Result result, Bundle data){
        if(data!=null){
            PlatformLog.d(data.toString());
        }
        int code = PlatformMessage.getLoginCode(result);

        String resultMessage = PlatformMessage.getContentByCode(code);
        // Login uses the login-specific format, which takes the Bundle. The Bundle is logged first
        // only when it is non-null.
        String resultData = ResultHandle.getLoginResult(code, resultMessage, data);
        callBackResult(resultData);
    }

    public static void callBackSwitchUser(Result result, Bundle data){
        if(data!=null){
            PlatformLog.d(data.toString());
        }
        int code = PlatformMessage.getSwitchUserCode(result);

        String resultMessage = PlatformMessage.getContentByCode(code);
        // Switching user reuses the login result format and differs only in the code taken from
        // getSwitchUserCode.
        String resultData = ResultHandle.getLoginResult(code, resultMessage, data);
        callBackResult(resultData);
    }

    public static void callBackPay(Result result, String orderId, Goods info){
        // A successful payment is not reported here. The order is sent for server verification,
        // and VerifyOrderCallback receives the outcome. Game info is read twice for the uid.
        if(result==Result.SUCCESS){
            VerifyOrderCallback call = new VerifyOrderCallback(InstanceCore.getGameInfo().getGameUid(), orderId, info);
            NetworkPlatform.getInstance().requestVerifyOrder(InstanceCore.getGameInfo().getGameUid(), orderId, info, call);
        }else{
            // A failed or cancelled payment is reported at once, using the current game uid.
            int code = PlatformMessage.getPayCode(result);
            String resultMessage = PlatformMessage.getContentByCode(code);

            String resultData = ResultHandle.getPayResult(code, InstanceCore.getGameInfo().getGameUid(), orderId, info, resultMessage);
            callBackResult(resultData);

        }
    }

    /**
     * Unlike callBackPay, the uid comes from the caller instead of the current game info.
     */
    public static void callBackPayVerify(Result result, String uid, String orderId, Goods info){
        int code = PlatformMessage.getPayCode(result);
        String resultMessage = PlatformMessage.getContentByCode(code);

        String resultData = ResultHandle.getPayResult(code, uid, orderId, info, resultMessage);
        callBackResult(resultData);
    }

    public static void callBackHost(Result result, JSONObject data){
        int code = PlatformMessage.getHostCode(result);
        String resultMessage = PlatformMessage.getContentByCode(code);

        String resultData = ResultHandle.getCommonResult(code, resultMessage, data);
        callBackResult(resultData);
    }

    public static void callBackLogout(Result result){
        int code = PlatformMessage.getLogoutCode(result);
        String resultMessage = PlatformMessage.getContentByCode(code);

        String resultData = ResultHandle.getCommonResult(code, resultMessage, new JSONObject());
        callBackResult(resultData);
    }

    @Deprecated
    public static void callBackExit(Result result){
        int code = PlatformMessage.getExitCode(result);
        String resultMessage = PlatformMessage.getContentByCode(code);

        String resultData = ResultHandle.getCommonResult(code, resultMessage, new JSONObject());
        callBackResult(resultData);
        // The common result is sent first. exitResult(true) follows only on SUCCESS, and it is
        // called on the current thread without posting.
        if(result==Result.SUCCESS){
            callback.exitResult(true);
        }

    }

    /**
     * This calls exitResult directly on the calling thread and sends no JSON result.
     */
    public static void callBackExitSuccess(){
        callback.exitResult(true);
    }

    public static void callBackExitNoDialog(){
        callback.exitResult(false);
    }

    public static void callbackVerifyToken(Result result, String data){
        int code = PlatformMessage.getVerifyTokenCode(result);
        String resultMessage = PlatformMessage.getContentByCode(code);
        // On success the data string is parsed as a JSON object. If data is "abc", parsing fails,
        // and the success code is still delivered, with {} as the data.
        if(result==Result.SUCCESS){
            //META_VERIFY_TOKEN:{“code”:int|int型结果码,”message”:string|返回结果描述信息,”data”:JSON Object|返回结构体}
            try{
                String resultData = ResultHandle.getCommonResult(code, resultMessage, new JSONObject(data));
                callBackResult(resultData);
            }catch (JSONException e){
                String resultData = ResultHandle.getCommonResult(code, resultMessage, new JSONObject());
                callBackResult(resultData);
            }
        }else{
            String resultData = ResultHandle.getCommonResult(code, resultMessage, new JSONObject());
            callBackResult(resultData);
        }

    }

    public static void callbackPayHistory(Result result, String info){
        int code = PlatformMessage.getPayHistoryCode(result);
        String resultMessage = PlatformMessage.getContentByCode(code);
        // This works like callbackVerifyToken but expects a JSON array. Unparsable input or any
        // non-success result yields an empty array.
        if(result==Result.SUCCESS){
            //{“code”:int|int型结果码,”message”:string|返回结果描述信息,”data”:JSON Array|购买历史数组}
            try{
                String resultData = ResultHandle.getCommonResult(code, resultMessage, new JSONArray(info));
                callBackResult(resultData);
            }catch (JSONException e){
                String resultData = ResultHandle.getCommonResult(code, resultMessage, new JSONArray());
                callBackResult(resultData);
            }
        }else{
            String resultData = ResultHandle.getCommonResult(code, resultMessage, new JSONArray());
            callBackResult(resultData);
        }
    }

    public static  void callbackExtendAPI(final Bundle bundle){
        if(Thread.currentThread().getId()==1L){
            // The channel id is parsed with Integer.valueOf, which throws NumberFormatException
            // for a non-numeric id. When the call is posted, the id is read when the runnable
            // runs, not when it is posted.
            callback.onExtendAPICallBack(Integer.valueOf(InstanceCore.getConfig().getChannelId()),bundle);
        }else{
            PlatformLog.d("callbackExtendAPI(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onExtendAPICallBack(Integer.valueOf(InstanceCore.getConfig().getChannelId()),bundle);
                }
            });
        }
    }
}
