package com.license.util;

import java.util.Base64;

/**
 * Decodes the Base64 text form of the licence key and the licence file.
 */
public class a {
	public static byte[] a(String text) {
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
		return Base64.getMimeDecoder().decode(text);
	}
}
