/*
 * Serves the test tools behind Testable. openTestProductList keeps one ProductTestDialog and shows
 * it, building a new one when none exists or when a different activity asks. switchMode stores a
 * new mode in DebugConfig, shows a toast naming the mode, and then ends the process about two
 * seconds later.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.channel.platform.core.DebugConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.Testable;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.dialog.ProductTestDialog;

/**
 * 接口功能描述:测试功能实现类
 */

public class TestImpl implements Testable {
    /**
     * Built on the first call from an activity and then reused by it, so it keeps the game info it
     * was created with.
     */
    private ProductTestDialog productTestDialog;

    @Override
    public void openTestProductList(Activity activity) {
        // A new dialog is built for a different activity because a dialog is tied to the activity
        // it was created with; the new one also takes the current game info.
        if(productTestDialog==null||productTestDialog.getOwnerActivity()!=activity){
            productTestDialog = new ProductTestDialog(activity, InstanceCore.getGameInfo());
        }
        productTestDialog.show();
    }

    @Override
    public void switchMode(Context context,int mode) {
        // Only modes below 3 are stored and announced. The exit below is scheduled whether or not
        // the mode was accepted.
        if(mode<3){
            DebugConfig.getInstance(context).setMode(mode);

            StringBuilder sb = new StringBuilder();
            // MODE_ON_LINE is labelled 正式 and MODE_DEBUG is labelled 测试. Any other value below 3
            // falls through to 预发布.
            sb.append(String.format("<%s>模式切换成功\n", mode==PlatformConfig.MODE_ON_LINE?"正式":(mode==PlatformConfig.MODE_DEBUG?"测试":"预发布")));
            sb.append("程序稍后后退出，请重新运行");
            Toast.makeText(context,sb,Toast.LENGTH_SHORT).show();
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The 2000 ms delay gives the toast time to appear before System.exit ends the
        // process.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        },2000);
    }
}
