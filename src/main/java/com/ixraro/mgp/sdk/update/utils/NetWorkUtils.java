package com.ixraro.mgp.sdk.update.utils;

/**
 * The update dialogs' network checks: the channel platform's NetWorkUtils.
 */
public class NetWorkUtils extends com.ixraro.mgp.sdk.mbi.channel.platform.tools.NetWorkUtils {
}
