/*
 * Single-method callback through which the upper layer receives a PlatformConfig result.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.callback;

import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;

public interface OnPlatformCallback {
    /**
     * 上层接口回调返回调用
     * @param platformConfig 参数
     */
    void onPlatformResult(PlatformConfig platformConfig);

}
