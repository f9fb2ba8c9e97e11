/*
 * Checks CYSecurity's request-header signing and its encrypt/decrypt round trips, with and without
 * a given key. The instance is a singleton, so the first test's init call sets the values that its
 * header assertions expect.
 */
package com.ixraro.mgp.sdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Test;

public class CYSecurityTest {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes. A signum of 1 keeps the digest unsigned, and %032x
     * pads leading zeros up to 32 characters.
     */
    private static String md5Hex(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void headerIsSignedWithTheMiddleOfTheMd5() throws Exception {
        CYSecurity security = CYSecurity.getInstance();
        security.init("key1", "secret1", "1000", "3061", true);
        security.init("other", "other", "0", "0", false); // only the first init counts

        Map<?, ?> header = security.getHeader("user_id=7&page_no=1");
        // The sign is characters 8 to 23 of the 32-character hex MD5, that is 16 characters, over
        // the app key, secret and path joined in that order.
        assertEquals(md5Hex("key1secret1user_id=7&page_no=1").substring(8, 24), header.get("sign"));
        assertEquals("key1", header.get("app_key"));
        assertEquals("1000", header.get("media_channel_id"));
        assertEquals("3061", header.get("channel_id"));
        assertEquals("true", header.get("debug"));
        assertEquals("123456", header.get("tag"));
        assertEquals("1.0", header.get("clientVersion"));
        // a null path is signed as ""
        assertEquals(md5Hex("key1secret1").substring(8, 24), security.getHeader(null).get("sign"));
    }

    @Test
    public void desRoundTripsWithTheDefaultAndAGivenKey() throws Exception {
        CYSecurity security = CYSecurity.getInstance();
        String text = "{\"appid\":\"1\",\"token\":\"中文\"}";
        String hex = security.encrypt(text);
        assertTrue(hex.matches("[0-9a-f]+"));
        // The ciphertext is hex, two characters per byte, so a length that is a multiple of 16
        // means whole 8-byte blocks.
        assertEquals(0, hex.length() % 16);
        assertEquals(text, security.decrypt(hex));

        String keyed = security.encrypt("k3y", text);
        // The same text under another key gives a different ciphertext, and only that key decrypts
        // it back.
        assertNotEquals(hex, keyed);
        assertEquals(text, security.decrypt("k3y", keyed));
    }
}
