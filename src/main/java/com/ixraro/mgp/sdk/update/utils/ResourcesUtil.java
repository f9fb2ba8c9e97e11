package com.ixraro.mgp.sdk.update.utils;

/**
 * The update dialogs' resource lookup: the channel platform's ResourcesUtil.
 */
public class ResourcesUtil extends com.ixraro.mgp.sdk.mbi.channel.platform.tools.ResourcesUtil {
}
