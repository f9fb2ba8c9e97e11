/*
 * Exposes DesCipher under the platform tools package. The constructor only calls the parent's,
 * whose key and cipher setup can throw the three checked exceptions.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import com.ixraro.mgp.sdk.security.des.DesCipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * @ClassName: DesUtil
 * @Description: DES 加密（security 的 DesCipher，默认密钥），密文为十六进制
 */
public class DesUtil extends DesCipher {

    public DesUtil() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        super();
    }
}
