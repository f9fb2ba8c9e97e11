/*
 * Asks the user whether to download an update over a non-WiFi network. The DownloadAppInfo in the
 * Bundle decides what cancelling does. Confirming records consent on the Update singleton and
 * switches to the download dialog. Cancelling switches to the forced-update notice at update level
 * 2, and otherwise marks the download as cancelled.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.http.Constants.DialogFragmentTag;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

/**
 * 非WiFi网络下载更新提示Dialog
 *
 */
public class CYMGUpdateWifiNoticeDialog extends BaseDialog {

    /**
     * Because this field is static, every instance shares the Activity passed to the most recent
     * constructor.
     */
    private static Activity mActivity;

    private LinearLayout mLlUpdateCancelBtn;
    private LinearLayout mLlUpdateConfirmBtn;

    private DownloadAppInfo mAppInfo;
    private Bundle mBundle;

    public CYMGUpdateWifiNoticeDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    /**
     * This constructor supplies the Bundle that initData reads the app info from.
     */
    public CYMGUpdateWifiNoticeDialog(Context context, Bundle bundle) {
        super(context);
        mActivity = (Activity) context;
        mBundle = bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_wifi_notice"), null);
        initView(view);
        setContentView(view);

        initData();
        initEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping always dismisses the dialog, so it does not stay open after the host goes to
        // the background.
        dismiss();
    }

    @Override
    protected void initView(View view) {
        mLlUpdateCancelBtn = (LinearLayout) view
                .findViewById(ResourcesUtil.getId("update_update_download_cancel_btn_ll"));

        mLlUpdateConfirmBtn = (LinearLayout) view.findViewById(ResourcesUtil
                .getId("update_update_download_confirm_btn_ll"));
    }

    @Override
    protected void initData() {
    	// The key must match the one used when the Bundle was filled.
    	mAppInfo = (DownloadAppInfo)mBundle.getSerializable("DownloadAppInfo");
    }

    @Override
    protected void initEvent() {
        mLlUpdateConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The consent stays on Update, so a later retry in the network error dialog on
            	// mobile data goes straight to the download.
            	Update.getInstance().setWillingDownloadWithoutWifi(true);
            	Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_DOWNLOAD);
                dismiss();
            }
        });

        mLlUpdateCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 强制更新级别下取消时转到强制更新提示
            	if(mAppInfo.getUpdate_level() == 2){
            		Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_FORCE_NOTICE);
                    dismiss();
            	}else{
            		// Any level other than 2 simply records the cancellation and closes, and no
            		// further dialog is requested.
            		Update.getInstance().setDownloadCanceled(true);
                    dismiss();
            	}
            }
        });

    }
}
