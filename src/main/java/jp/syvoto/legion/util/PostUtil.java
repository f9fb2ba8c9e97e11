/*
 * Runs one HTTP POST per task instance off the UI thread. It builds a form-encoded body from
 * param_map, adds client and device headers, sends the body, reads the response text and passes a
 * BackgroundLoader.LoadedInfo, or null on failure, to the handler. URLs containing
 * MoneyProcessPage are handled inside doInBackground, and all others in onPostExecute.
 * onPostExecute clears every reference afterwards, so an instance serves a single execution.
 */
package jp.syvoto.legion.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import jp.syvoto.legion.constants.Settings;
import jp.syvoto.legion.legion;

public class PostUtil extends AsyncTask<Void,Void,Void> {
    private URL url;
    private Map<String,String> param_map;
    private BackgroundLoader.LoadedInfo _info = null;
    private BackgroundLoader.Handler handler = null;
    private legion activity = null;
    /**
     * Static, so it is computed on the first request in the process and reused by every later
     * request.
     */
    private static String	viewSize = null;

    public PostUtil(legion context,URL url, Map<String,String> map, BackgroundLoader.Handler handler){
        super();
        activity = context;
        this.url = url;
        param_map = map;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Void... lp) {
        HttpURLConnection con = null;
        // リクエストのbody部にセットするデータの作成
        StringBuilder sb = new StringBuilder();
        try {
            // Keys are appended as given, and values are URL-encoded as UTF-8 in the map's
            // iteration order. For example a="x y", b="1" gives "a=x+y&b=1".
            Iterator<Map.Entry<String,String>> iterator = param_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String,String> entry = iterator.next();

                if (sb.length() > 0) sb.append('&');
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Returning here leaves _info null, so onPostExecute still calls the handler with
            // null.
            return null;
        }

        String params = sb.toString();
        // 接続・データの入出力に使う変数などの初期化
        BufferedReader reader = null;
        DataOutputStream dos = null;

        try {
            con = (HttpURLConnection) url.openConnection();
            //リクエストメソッドに"POST"をセットする。
            con.setRequestMethod("POST");
            // Only the Content-Type header differs for money URLs. The body is built the same way
            // for both.
            if(url.toString().contains("MoneyProcessPage"))
                con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            else
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // params is URL-encoded and therefore ASCII, so its byte count matches what writeBytes
            // sends, one byte per char.
            con.setRequestProperty("Content-Length", Integer.toString(params.getBytes().length));
            // Needs NoahUtils.initialize() to have run, because getGameUserId reads its settings.
            con.addRequestProperty("USER_ID_FBA9X88MAE", NoahUtils.get().getGameUserId());
            con.addRequestProperty("USER_TOKEN_JCRRJ98EBK", legion.UserToken);
            con.addRequestProperty("F4S_IOS_ADDRESS", NoahUtils.getMacAddressString());
            con.addRequestProperty("F4S_IOS_DEVID", NoahUtils.get().getDeviceId((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)));
            con.addRequestProperty("F4S_CLIENT_VER", Misc.getClientVersion(this.activity));
            con.addRequestProperty("F4S_OS_VERSION", Build.VERSION.RELEASE);
            con.addRequestProperty("F4S_IOS_PLATFORM", Build.HARDWARE);
            if(viewSize == null){
                DisplayMetrics dm = legion.Legion.getResources().getDisplayMetrics();
                View view = legion.getGlRenderView();
                // The longer side comes first, in density-independent units. For example a
                // 1920x1080 px view at density 3.0 gives "640.0,360.0".
                viewSize = ((float)Math.max(view.getWidth(), view.getHeight())/dm.density)
                        +","+((float)Math.min(view.getWidth(), view.getHeight())/dm.density);
                Log.d("dpi",viewSize);
            }
            con.addRequestProperty("F4S_WEBVIEW_SIZE", viewSize);
            con.addRequestProperty("F4S_IOS_NOAHID", "0");
            con.addRequestProperty("F4S_DL_VERSION", String.format("%d",new SettingUtils(activity.getApplicationContext()).getInteger(Settings.ZIP_DL_VERSION, 0)));
            con.addRequestProperty("F4S_DPI",Integer.toString(activity.getDpi()));
            con.setUseCaches(false);
            con.setDefaultUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            dos = new DataOutputStream(con.getOutputStream());
            // 外部サーバーにデータを送信
            dos.writeBytes(params);
            dos.flush();


            // 外部サーバーからのデータ受信
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuilder sbBuilder = new StringBuilder();
            String lineBuffer;

            while (null != (lineBuffer = reader.readLine())) {
                sbBuilder.append(lineBuffer).append("\n");
            }
            // readLine strips line terminators, so each line is rejoined with "\n" and CRLF
            // responses come back as LF.
            _info = new BackgroundLoader.LoadedInfo(sbBuilder.toString(),con.getURL(),con.getResponseCode());
            // Money responses are handled here on the background thread. All other responses, and
            // any failure, are handled in onPostExecute on the UI thread, so each request reaches
            // the handler once.
            if(url.toString().contains("MoneyProcessPage")){
                handler.handle(_info);
            }

        }catch (Exception e) {
            // Any failure leaves _info null, which onPostExecute passes to the handler, for money
            // URLs too.
            _info = null;
        } finally {
            // Close failures are ignored, and disconnect releases the connection in every case.
            if (null != reader)
                try { reader.close(); } catch (IOException ioe) {
            }
            if (null != dos)
                try { dos.close(); } catch (IOException ioe) {
            }
            if (null != con)
                con.disconnect();
        }
        return null;
    }

    protected void onPostExecute(Void v) {
        // Mirrors the check in doInBackground, so successful money responses are not handled
        // twice.
        if(!url.toString().contains("MoneyProcessPage") || _info == null){
            handler.handle(_info);
        }
        // Clearing the fields drops the references to the activity and the handler once the result
        // is delivered.
        _info = null;
        activity = null;
        url = null;
        param_map = null;
        handler = null;
    }

}
