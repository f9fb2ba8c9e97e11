package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * 接口功能描述:测试功能接口
 */

public interface Testable {
    /**
     * 切换模式
     * @param context Context
     * @param mode 模式 0 正式 1 测试 2 预发
     */
    void switchMode(Context context,int mode);

    /**
     * 开启商品数据选择列表
     * @param activity Activity
     */
    void openTestProductList(Activity activity);
}
