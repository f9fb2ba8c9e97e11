/*
 * Builds a short request signature: the app key, secret and path are joined, their UTF-8 bytes are
 * hashed with MD5, and only the middle 16 of the 32 hex digits are kept.
 */
package com.ixraro.mgp.sdk.security.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5SignUtil {

	public static String computeSign(String appkey, String appSecret,
			String path) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		String signSeed = appkey + appSecret + path;
		
		String md5Result = md5Hex(signSeed);
		// Keeps hex indexes 8 to 23, which are digest bytes 4 to 11; MD5 always gives 32 hex
		// digits, so the range always fits.
		md5Result = md5Result.substring(8, 24);
		return md5Result;

	}

	/**
	 * The whole MD5 of text's UTF-8 bytes as 32 lowercase hex digits.
	 */
	public static String md5Hex(String text) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		StringBuffer hexValue = new StringBuffer();
		MessageDigest mdMd5 = MessageDigest.getInstance("MD5");
		mdMd5.update(text.getBytes("UTF-8"));
		byte[] md5Byte = mdMd5.digest();
		
		// lowercase hex, two digits per byte
		int digest = 0;
		int halfByte = 2;
		for (int i = 0; i < md5Byte.length; i++) {
			digest = md5Byte[i] & 0xff;
			for (int j = 0; j < halfByte; j++) {
				// For j = 0 the shift is 4 and gives the high nibble, and for j = 1 it is 0 and
				// gives the low one, so byte 0xa3 appends "a" then "3".
				byte byteValue = (byte) ((digest >>> (4 * (halfByte - j - 1))) & 0x0f);
				if (byteValue < 10) {
					hexValue.append((char) (byteValue + '0'));
				} else {
					hexValue.append((char) (byteValue - 10 + 'a'));
				}
			}
		}
		return hexValue.toString();
	}
}
