/*
 * Computes an MD5 hash and renders it as 32 lowercase hex characters.
 */
package com.ixraria.wxapi.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public final class DigestUtil {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f' };

	private DigestUtil() {
	}

	/**
	 * MD5 摘要，小写十六进制；出错时返回 null
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				// High nibble first: byte 0xAB, sign-extended to -85, gives 'a' then 'b' because
				// of the 0xf mask.
				str[k++] = HEX[b >>> 4 & 0xf];
				str[k++] = HEX[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
