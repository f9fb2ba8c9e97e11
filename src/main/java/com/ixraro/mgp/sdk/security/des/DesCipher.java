/*
 * Encrypts and decrypts text with DES, writing ciphertext as lowercase hex. A key string is cut or
 * zero-padded to exactly 8 bytes and used to set up one encrypting and one decrypting Cipher in
 * the constructor. encrypt turns text bytes into cipher bytes and then hex; decrypt reverses this
 * with fromHex before decoding.
 */
package com.ixraro.mgp.sdk.security.des;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DesCipher
 * <p/>
 * DES 加解密，密文以十六进制字符串表示
 */

public class DesCipher {
    /**
     * Key used by the no-argument constructor.
     */
    private static String defaultKey = "YOUR_KEY";

    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public DesCipher() throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        this(defaultKey);
    }

    public DesCipher(String secret) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        // The secret's bytes use the platform default charset before being cut to 8 bytes.
        Key key = buildKey(secret.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Writes two hex digits per byte, so output length is twice the input length.
     */
    public static String toHex(byte[] buf) {
        int len = buf.length;
        StringBuffer result = new StringBuffer(2 * len);
        for (int i = 0; i < len; i++) {
            int value = (buf[i]);
            // Maps a negative byte to its unsigned value, for example -1 to 255, which is written
            // as "ff".
            while (value < 0) {
                value += 256;
            }
            // Pads values below 16 with a leading zero, so 10 becomes "0a" and not "a".
            if (value < 16) {
                result.append("0");
            }
            result.append(Integer.toString(value, 16));
        }
        return result.toString();
    }

    /**
     * Expects an even-length hex string; with an odd length the last two-character slice runs past
     * the end and throws.
     */
    public static byte[] fromHex(String hex) {
        byte[] tmp = hex.getBytes();
        int len = tmp.length;
        byte[] buf = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String subStr = new String(tmp, i, 2);
            // Parsing "ff" gives 255, which the cast turns back into -1, reversing toHex.
            buf[i / 2] = (byte) Integer.parseInt(subStr, 16);
        }
        return buf;
    }

    // 取密钥的前 8 字节，不足补 0
    private Key buildKey(byte[] secret) {
        // The array starts as zeros, so a 3-byte secret such as "abc" leaves the last five bytes
        // 0, and bytes beyond the eighth are ignored.
        byte[] data = new byte[8];
        for (int i = 0; i < secret.length && i < data.length; i++) {
            data[i] = secret[i];
        }
        return new SecretKeySpec(data, "DES");
    }

    public String encrypt(String data) throws BadPaddingException, IllegalBlockSizeException {
        // Text bytes use the platform default charset, and decrypt decodes with the same default.
        return toHex(encryptBytes(data.getBytes()));
    }

    public byte[] encryptBytes(byte[] in) throws BadPaddingException, IllegalBlockSizeException {
        return encryptCipher.doFinal(in);
    }


    /**
     * Fails with a padding or block-size exception if the hex does not decode to DES output made
     * with the same key.
     */
    public String decrypt(String hexStr) throws BadPaddingException, IllegalBlockSizeException {
        return new String(decryptBytes(fromHex(hexStr)));
    }

    public byte[] decryptBytes(byte[] in) throws BadPaddingException, IllegalBlockSizeException {
        return decryptCipher.doFinal(in);
    }
}
