/*
 * Shows the download of the new package and drives it through the shared CYMGDownloader. initData
 * registers this dialog as the listener and starts init. init asks the downloader for the saved
 * state, then starts or resumes the download, and the listener callbacks update the progress and
 * the single button. Three flags, mInited, mDownloading and mCompleted, are written only on the
 * main thread and decide what the button does next. Cancelling pauses the download and marks it
 * canceled, and onStop drops the listener again.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

/**
 * 下载新安装包：初始化后开始下载并显示进度，按钮依次为暂停、继续、安装；下载完成后启动安装。
 * The bundle carries "DownloadAppInfo", "package_size" (in KB) and "isPreDownloadCanceled".
 * The downloader calls back on its own threads, so each callback is posted to the main thread.
 */
public class CYMGUpdateDownloadDialog extends BaseDialog implements DownloadListener {

    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvPercent;
    private ProgressBar mProgressBar;
    private Button mBtnOperation;

    private Activity mActivity;
    private Bundle mBundle;
    private DownloadAppInfo mAppInfo;
    private CYMGDownloader mDownloader;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * mInited means the downloader answered doInit. mDownloading means a download or resume was
     * started and no pause, failure or completion has come back yet. mCompleted means the file is
     * complete, so the button installs.
     */
    private boolean mInited;
    private boolean mDownloading;
    private boolean mCompleted;

    public CYMGUpdateDownloadDialog(Context context, Bundle bundle) {
        super(context);
        // DownloadService casts the downloader's context to an Activity.
        mActivity = (Activity) context;
        mBundle = bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_download"), null);
        // The views are found before setContentView and initData, because initData writes text
        // into them and its init call sets mTvPercent.
        initView(view);
        setContentView(view);
        initData();
        initEvent();
    }

    @Override
    protected void initView(View view) {
        mTvTitle = (TextView) view.findViewById(ResourcesUtil.getId("update_update_title_txt_tv"));
        mTvDesc = (TextView) view.findViewById(ResourcesUtil.getId("update_update_desc_txt_tv"));
        mTvPercent = (TextView) view.findViewById(ResourcesUtil.getId("update_update_download_percent_txt_tv"));
        mProgressBar = (ProgressBar) view.findViewById(ResourcesUtil.getId("update_update_download_progress_bar"));
        mBtnOperation = (Button) view.findViewById(ResourcesUtil.getId("update_update_download_operatios_btn"));
    }

    @Override
    protected void initData() {
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        // Only a forced update keeps the player here until the package is installed.
        setCancelable(mAppInfo.getUpdate_level() != 2);
        // A null title leaves the layout's own text in place.
        if (mAppInfo.getUpdate_title() != null) {
            mTvTitle.setText(mAppInfo.getUpdate_title());
        }
        if (mBundle.getBoolean("isPreDownloadCanceled")) {
            mTvDesc.setText(string("update_game_pre_update_info_txt"));
        } else {
            // package_size is in KB. The 1024L makes the product a long, so 2048 KB becomes
            // 2,097,152 bytes, and sizes above 2,097,151 KB do not wrap.
            mTvDesc.setText(mAppInfo.getUpdate_description() + "("
                    + DownloadUtil.bytesFormat(mBundle.getInt("package_size") * 1024L) + ")");
        }
        mDownloader = CYMGDownloader.getInstance(mActivity);
        // The downloader keeps the first listener of a URL, so it is removed again in onStop.
        mDownloader.registListener(mAppInfo, this);
        // init runs after the registration, so the first callbacks of the download it starts
        // already reach this dialog.
        init();
    }

    @Override
    protected void initEvent() {
        mBtnOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are checked from most to least advanced. Once complete the button
                // installs, while downloading it pauses, and after a successful init it resumes.
                // If init never succeeded, the button runs init again.
                if (mCompleted) {
                    mDownloader.doInstall(mAppInfo);
                } else if (mDownloading) {
                    // mDownloading stays true until onDownloadPaused comes back through
                    // showStopped, so a quick second click sends another pause.
                    mDownloader.doPause(mAppInfo);
                } else if (mInited) {
                    // This is set before doResume, so the label reads pause even before the
                    // downloader reports any progress.
                    setDownloading();
                    mDownloader.doResume(mAppInfo);
                } else {
                    init();
                }
            }
        });
        // This runs only when the dialog is cancelled, which initData allows only when the update
        // level is not 2. A plain dismiss does not trigger it.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onPause();
            }
        });
    }

    /**
     * Asks the downloader for the package's size (or its saved record), then downloads with the
     * info it returns.
     */
    private void init() {
        // This placeholder stays until the init answer or a failure message replaces it.
        mTvPercent.setText(string("update_loading"));
        mDownloader.doInit(mAppInfo, new DownloadInitListener() {
            @Override
            public void onInitSuccess(final DownloadAppInfo appInfo, final ProgressInfo progressInfo) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The downloader's info replaces the bundle's, so the later pause, resume,
                        // install and onStop calls all use what the downloader returned.
                        mAppInfo = appInfo;
                        mInited = true;
                        showProgress(progressInfo.getProgress());
                        // A package already complete from an earlier run is not installed here.
                        // setCompleted only switches the button to install.
                        if (appInfo.getDownloadStatus() == DownloadState.FINISHED) {
                            setCompleted();
                        } else {
                            setDownloading();
                            Update.getInstance().setDownloaded(true);
                            mDownloader.doDownload(appInfo);
                        }
                    }
                });
            }

            @Override
            public void onInitFail(DownloadAppInfo appInfo, String errorInfo) {
                // mInited stays false, so the next button click calls init again. showStopped
                // posts to the main thread itself.
                showStopped(errorInfo);
            }
        });
    }

    /**
     * 游戏退出时暂停下载，并记为已取消，下次启动直接进入下载
     */
    public void onPause() {
        // The pause is sent only while a download runs, but the canceled flag is set in every
        // case.
        if (mDownloading) {
            mDownloader.doPause(mAppInfo);
        }
        Update.getInstance().setDownloadCanceled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After a successful init, this URL comes from the downloader's copy of the info.
        CallbackManager.getInstance().removeListener(mAppInfo.getDownload_url());
    }

    private String string(String name) {
        // Looks up the string resource id by name through ResourcesUtil, then reads the text from
        // the Activity.
        return mActivity.getString(ResourcesUtil.getString(name));
    }

    private void showProgress(int progress) {
        // Shows the value as given, so 42 reads "42%" beside the bar.
        mProgressBar.setProgress(progress);
        mTvPercent.setText(progress + "%");
    }

    private void setDownloading() {
        mDownloading = true;
        mBtnOperation.setText(string("update_game_update_download_pause"));
    }

    private void setCompleted() {
        mCompleted = true;
        // This is cleared so that the next click installs instead of pausing.
        mDownloading = false;
        showProgress(100);
        mTvDesc.setText(string("update_game_pre_update_complete_info_txt"));
        mBtnOperation.setText(string("update_game_update_sure"));
    }

    private void showStopped(final String info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloading = false;
                // A null info, as after a pause, leaves the percent text as it was, for example
                // "42%". An error message replaces it.
                if (info != null) {
                    mTvPercent.setText(info);
                }
                mBtnOperation.setText(string("update_game_update_download_resume"));
            }
        });
    }

    @Override
    public void onDownloadWaiting(DownloadAppInfo appInfo) {
    }

    @Override
    public void onDownloadPaused(DownloadAppInfo appInfo) {
        showStopped(null);
    }

    @Override
    public boolean onDownloadResume(DownloadAppInfo appInfo) {
        return false;
    }

    @Override
    public void onDownloadSuccess(DownloadAppInfo appInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setCompleted();
                // The flag is stored in the update preferences, and the install then starts at
                // once, unlike a package that init finds already complete.
                UpdateSpUtil.setIsDownloadCompleted(mActivity, true);
                mDownloader.doInstall(mAppInfo);
            }
        });
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo) {
        showStopped(errorInfo);
    }

    @Override
    public void onDownloading(DownloadAppInfo appInfo, final ProgressInfo progressInfo) {
        // The value is read on the downloader's thread, and only the int is posted. The Runnable
        // therefore carries the progress as it was at callback time.
        final int progress = progressInfo.getProgress();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showProgress(progress);
            }
        });
    }
}
