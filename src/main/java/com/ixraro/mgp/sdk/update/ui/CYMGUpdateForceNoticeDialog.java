/*
 * Shows a forced-update notice dialog whose description comes from a DownloadAppInfo and a package
 * size passed in a Bundle. onCreate inflates the layout by name, binds widgets, sets the content,
 * then fills data and wires the button, so initView must run before initData and initEvent. The
 * button picks the next dialog through the Update singleton and then dismisses this one. With
 * Wi-Fi it goes to download, on another connection to a Wi-Fi notice, and offline to a
 * network-error notice.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.http.Constants.DialogFragmentTag;
import com.ixraro.mgp.sdk.update.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

public class CYMGUpdateForceNoticeDialog extends BaseDialog {

    private TextView mTvForceUpdateTitle;
    private TextView mTvForceUpdateDesc;
    private LinearLayout mLlForceUpdateBtn;

    /**
     * Static, so every instance shares the activity from the last two-argument construction;
     * onCreate and the click handler both rely on it being set.
     */
    private static Activity mActivity;
    private Bundle mBundle;
    private DownloadAppInfo mAppInfo;

    public CYMGUpdateForceNoticeDialog(Context context) {
        super(context);
    }

    public CYMGUpdateForceNoticeDialog(Context context, Bundle bundle) {
        super(context);
        mBundle = bundle;
        // The context must be an Activity or this cast throws ClassCastException.
        mActivity = (Activity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = View.inflate(mActivity,
                ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_force_notice"), null);
        initView(view);
        setContentView(view);
        initData();
        initEvent();
    }

    @Override
    protected void initView(View view) {
        mTvForceUpdateTitle = (TextView) view.findViewById(ResourcesUtil.getId("update_update_force_title_txt_tv"));
        mTvForceUpdateDesc = (TextView) view.findViewById(ResourcesUtil.getId("update_update_force_desc_txt_tv"));
        mLlForceUpdateBtn = (LinearLayout) view.findViewById(ResourcesUtil.getId("update_update_force_immediately_btn_ll"));

    }

    @Override
    protected void initData() {
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        int size = mBundle.getInt("package_size");
        // The bundle value is scaled by 1024 before formatting, so a stored 2048 is passed as
        // 2097152; a missing key gives 0, and int values above about 2.1 million overflow.
        String stringSize = DownloadUtil.bytesFormat(size * 1024);
        Log.e("CYMGUpdateForceNoticeDialogFragment", "up_force:" + size + "===size===>>" + stringSize);
        mTvForceUpdateDesc.setText(mAppInfo.getUpdate_description() + "(" + stringSize + ")");
    }

    /****
     * 对话框停止消失
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop means that leaving the screen ends the notice rather than restoring
        // it later.
        dismiss();
    }

    @Override
    protected void initEvent() {
        mLlForceUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtils.isNetworkConnected(mActivity)) {
                    if (NetWorkUtils.isWifiConnected(mActivity)) {
                        Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_DOWNLOAD);
                    } else {
                        Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_WIFI_NOTICE);
                    }
                } else {
                    Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_NETERROR_NOTICE);
                }
                dismiss();
            }
        });
    }
}
