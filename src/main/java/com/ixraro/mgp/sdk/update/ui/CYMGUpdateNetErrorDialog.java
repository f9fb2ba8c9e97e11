/*
 * Shows a network error dialog during an update and lets the user retry. The retry button checks
 * connectivity again and, if the device is online, asks the shared Update singleton to switch to
 * the download dialog or the WiFi notice dialog. The constructors cast the context to Activity, so
 * it must be one. onCreate runs initView before initEvent, because initEvent attaches its listener
 * to the button that initView looks up.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.http.Constants.DialogFragmentTag;
import com.ixraro.mgp.sdk.update.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

public class CYMGUpdateNetErrorDialog extends BaseDialog {

    private LinearLayout mLlNetErrorRetryBtn;
    private Activity mActivity;
    private boolean mIsForce;

    public CYMGUpdateNetErrorDialog(Context context) {
        super(context);
        // The cast throws ClassCastException if the context is not an Activity.
        mActivity = (Activity) context;
    }

    public CYMGUpdateNetErrorDialog(Context context, boolean isForce) {
        super(context);
        mActivity = (Activity) context;
        mIsForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_neterror"), null);
        initView(view);
        setContentView(view);

        initData();
        initEvent();
    }

    @Override
    protected void initView(View view) {
        // Without a forced update, pressing back also finishes the hosting Activity, not just this
        // dialog.
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 强制更新时屏蔽返回键
                    if (mIsForce) {
                        return true;
                    }
                    mActivity.finish();
                }
                // Returning false lets the dialog's default key handling run after the Activity is
                // finished.
                return false;
            }
        });

        mLlNetErrorRetryBtn = (LinearLayout) view.findViewById(ResourcesUtil
                .getId("update_update_neterror_retry_btn_ll"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        mLlNetErrorRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null) {
                    Log.e("CYMGUpdateNetErrorDialogFragment", "mActivity is null");
                    return;
                }
                // The flag is set optimistically and reset to false below if the check fails.
                Update.getInstance().setNetConnected(true);
                if (NetWorkUtils.isNetworkConnected(mActivity)) {
                    if (NetWorkUtils.isWifiConnected(mActivity)) {
                        // On WiFi the flow goes straight to downloading and records that WiFi is
                        // present.
                        Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_DOWNLOAD);
                        Update.getInstance().setWifiConnected(true);
                    } else {
                        // This flag is set by the WiFi notice dialog's confirm button, so a user
                        // who already accepted mobile data skips the prompt.
                        boolean isWilling = Update.getInstance().isWillingDownloadWithoutWifi();
                        if (isWilling) {
                            Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_DOWNLOAD);
                        } else {
                            Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_WIFI_NOTICE);
                            Update.getInstance().setWifiConnected(false);
                        }
                    }
                    // The dialog closes only when a connection exists; otherwise it stays open for
                    // another retry.
                    dismiss();
                } else {
                    Update.getInstance().setNetConnected(false);
                    Toast.makeText(mActivity, "当前网络异常！", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
