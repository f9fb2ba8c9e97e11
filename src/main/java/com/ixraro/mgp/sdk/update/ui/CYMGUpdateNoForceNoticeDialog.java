/*
 * Asks the player whether to take an optional update now. It fills the title and description from
 * the bundle's DownloadAppInfo. On "update now" it picks the next dialog from the network state
 * through Update, then dismisses itself. It keeps BaseDialog's non-cancelable setting, so back and
 * outside taps do nothing and only its two buttons close it.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.http.Constants.DialogFragmentTag;
import com.ixraro.mgp.sdk.update.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

/**
 * 非强制更新提示：“立即更新”与强制更新提示相同，“下次再说”关闭提示，游戏继续。
 * The bundle carries "DownloadAppInfo" and "package_size" (in KB).
 */
public class CYMGUpdateNoForceNoticeDialog extends BaseDialog {

    private TextView mTvTitle;
    private TextView mTvDesc;
    private LinearLayout mLlNextTimeBtn;
    private LinearLayout mLlUpdateBtn;

    private Activity mActivity;
    private Bundle mBundle;

    public CYMGUpdateNoForceNoticeDialog(Context context, Bundle bundle) {
        super(context);
        mActivity = (Activity) context;
        mBundle = bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity,
                ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_not_force_notice"), null);
        initView(view);
        setContentView(view);
        initData();
        initEvent();
    }

    @Override
    protected void initView(View view) {
        mTvTitle = (TextView) view.findViewById(ResourcesUtil.getId("update_update_not_force_title_tv"));
        mTvDesc = (TextView) view.findViewById(ResourcesUtil.getId("update_update_not_force_desc_tv"));
        mLlNextTimeBtn = (LinearLayout) view.findViewById(ResourcesUtil.getId("update_update_no_force_nexttime_btn_ll"));
        mLlUpdateBtn = (LinearLayout) view.findViewById(ResourcesUtil.getId("update_update_no_force_immediately_btn_ll"));
    }

    @Override
    protected void initData() {
        DownloadAppInfo appInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        // package_size is in KB. The 1024L keeps the byte count a long, so 512 KB gives 524,288
        // bytes.
        String stringSize = DownloadUtil.bytesFormat(mBundle.getInt("package_size") * 1024L);
        // Without a title, the layout's own text stays.
        if (appInfo.getUpdate_title() != null) {
            mTvTitle.setText(appInfo.getUpdate_title());
        }
        mTvDesc.setText(appInfo.getUpdate_description() + "(" + stringSize + ")");
    }

    @Override
    protected void initEvent() {
        mLlNextTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mLlUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the network-error notice comes next, and Wi-Fi goes straight
                // to the download. Any other connection goes to the Wi-Fi notice first.
                if (!NetWorkUtils.isNetworkConnected(mActivity)) {
                    Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_NETERROR_NOTICE);
                } else if (NetWorkUtils.isWifiConnected(mActivity)) {
                    Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_DOWNLOAD);
                } else {
                    Update.getInstance().changeDialogFragment(DialogFragmentTag.UPDATE_WIFI_NOTICE);
                }
                // The dialog is dismissed after every branch, once the next dialog has been
                // requested.
                dismiss();
            }
        });
    }
}
