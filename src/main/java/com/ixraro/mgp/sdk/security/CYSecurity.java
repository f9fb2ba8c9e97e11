/*
 * Offers one shared entry point for DES text encryption and signed request headers. The encrypt
 * and decrypt overloads build a fresh DesCipher per call, using the given key or, when it is null
 * or empty, the cipher's default key. Header building goes through a SignedHeaderBuilder that init
 * creates once from the app and channel settings. getHeader depends on init having run first,
 * since headerAble stays null until then.
 */
package com.ixraro.mgp.sdk.security;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.security.des.DesCipher;
import com.ixraro.mgp.sdk.security.header.impl.SignedHeaderBuilder;
import com.ixraro.mgp.sdk.security.header.interfaces.HeaderProvider;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CYSecurity {
    private static final CYSecurity SECURITY_CENTER = new CYSecurity();
    /**
     * Set only by the first init call; later calls keep the first settings.
     */
    private HeaderProvider headerAble;

    public static CYSecurity getInstance() {
        return SECURITY_CENTER;
    }

    public String decrypt(String data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(null, data);
    }

    public String decrypt(String key, String data) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // An empty key is treated like null and falls back to DesCipher's default key, so
        // encrypt("", d) and encrypt(d) give the same result.
        return !TextUtils.isEmpty(key) ? new DesCipher(key).decrypt(data)
                : new DesCipher().decrypt(data);

    }

    public String encrypt(String data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(null, data);
    }

    public String encrypt(String key, String data) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Output is a lowercase hex string that decrypt with the same key turns back into the
        // input.
        return !TextUtils.isEmpty(key) ? new DesCipher(key).encrypt(data)
                : new DesCipher().encrypt(data);
    }

    /**
     * Throws a NullPointerException if init has not been called, because headerAble is still null.
     */
    public Map getHeader(String tag) {
        return headerAble.buildHeaders(tag);
    }

    public void init(String appKey, String appSecret, String mediaChannelId, String channelId, boolean debugMode) {
        if (headerAble == null) {
            headerAble = new SignedHeaderBuilder(appKey,
                    appSecret, mediaChannelId, channelId, debugMode);
        }
    }

}
