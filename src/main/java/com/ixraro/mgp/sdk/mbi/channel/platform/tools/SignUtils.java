package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import com.ixraro.mgp.sdk.security.utils.Md5SignUtil;

/**
 * @ClassName: SignUtils
 * @Description: MD5 摘要
 */
public class SignUtils {

    /**
     * @return the whole MD5 of text as 32 lowercase hex digits, or null when it can't be made
     */
    public static String stringToMD5(String text) {
        try {
            return Md5SignUtil.md5Hex(text);
        } catch (Exception e) {
            PlatformLog.e(e);
            return null;
        }
    }
}
