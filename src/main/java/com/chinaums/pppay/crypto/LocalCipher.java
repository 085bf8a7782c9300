package com.chinaums.pppay.crypto;

import java.util.Base64;

public final class LocalCipher {

	// Base64 text to bytes; padding is optional, so a stray '=' as in "AQAB=" is dropped
	public static final byte[] decode(String text) {
		// Throws IllegalArgumentException for a character outside the Base64 alphabet.
		return Base64.getDecoder().decode(text.replaceAll("=+$", ""));
	}

}
