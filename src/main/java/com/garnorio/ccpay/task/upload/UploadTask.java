/*
 * Uploads one image file as a multipart POST with a JSON "data" part and an "image" file part,
 * then pulls the returned URLs out of the JSON reply. Results go to the UploadListener, posted
 * through mHandler when one exists and called directly otherwise. The start notice is sent only
 * when both a listener and a handler exist. The file size is read once in the constructor, and
 * execute returns true after success and after failure. The HTTP client is shared through
 * HttpClientHolder.
 */
package com.garnorio.ccpay.task.upload;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.util.Log;

import com.garnorio.ccpay.task.ApiTask;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class UploadTask extends ApiTask {

    String filePath;
    private File imageFile;

    long fileSize = 0;

    private String previewUrl;

    UploadListener uploadListener;

    private AndroidHttpClient httpClient;
    Handler mHandler;

    public UploadTask(Context context, Handler handler, String filePath, UploadListener listener) {

        super(context, null);

        // apiName is also the key of the response object that holds the upload result.
        apiName = "v3.file.uploadImage";

        mContext = context;
        mHandler = handler;
        imageFile = new File(filePath);
        this.filePath = filePath;
        // fileSize stays 0 if the file does not exist when the task is built.
        if (imageFile.exists())
            fileSize = imageFile.length();
        uploadListener = listener;

        httpClient = HttpClientHolder.getInstance().httpClient;
    }

    @Override
    public final Object parseResult(JSONObject response) {

        return null;
    }

    @Override
    public final void putParams(TreeMap map) {
    }

    public final int getPriority() {

        return 2;
    }

    public final boolean execute() {

        int statusCode = 0;
        HttpPost post = new HttpPost("http://upload.example/api/v3/file" + "/uploadImage");
        ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new UploadProgressListener(this));
        StringBody stringBody_data = null;
        try {
            // If the request data cannot be encoded, the data part is left out and only the image
            // is sent.
            stringBody_data = new StringBody(getRequestData().toString());
        } catch (UnsupportedEncodingException e) {
        }
        if (stringBody_data != null)
            reqEntity.addPart("data", stringBody_data);
        reqEntity.addPart("image", new FileBody(imageFile));
        post.setEntity(reqEntity);

        try {
            if ((uploadListener != null) && (mHandler != null))
                mHandler.post(new UploadStartRunnable(this));

            // Blocks the calling thread until the server replies or an IOException is thrown.
            HttpResponse response = httpClient.execute(post);
            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String resultSet = EntityUtils.toString(response.getEntity(), "UTF-8");
                String url = null;
                try {
                    // 从服务器返回json字符串中，解析得到地址
                    JSONObject imageUrlObj = new JSONObject(resultSet).getJSONObject(apiName);
                    if (imageUrlObj.getBoolean("isSuccess")) {
                        JSONObject results = imageUrlObj.getJSONObject("results");
                        url = results.getString("");
                        previewUrl = results.getString("previewUrl");
                    }
                    Log.v("TAG", "upload DONE : " + url);
                } catch (Exception e1) {
                    Log.v("TAG", "upload parse error : " + e1);
                }

                // Success depends only on url being set; pUrl is passed along as it stands.
                if (url != null) {
                    String pUrl = previewUrl;
                    if (uploadListener != null) {
                        if (mHandler != null)
                            mHandler.post(new UploadSuccessRunnable(this, url, pUrl));
                        else
                            uploadListener.onUploadSuccess(filePath, url, pUrl);
                    }
                } else
                    notifyFailure();
                Log.v("TAG1", "bitmap : " + imageFile.getAbsolutePath() + "done code : " + statusCode + " response : " + resultSet);
            } else {
                // On any status other than 200, the response body is consumed to release it before
                // failure is reported.
                if (response.getEntity() != null)
                    response.getEntity().consumeContent();
                notifyFailure();
            }
        } catch (IOException e) {
            // Network errors are reported as failure and not rethrown, so execute still returns
            // true.
            notifyFailure();
        }

        return true;
    }

    /**
     * Posts UploadFailedRunnable when a handler exists, otherwise calls onUploadFailed directly
     * with the file path.
     */
    private void notifyFailure() {

        if (uploadListener != null) {
            if (mHandler != null)
                mHandler.post(new UploadFailedRunnable(this));
            else
                uploadListener.onUploadFailed(filePath);
        }
    }
}
